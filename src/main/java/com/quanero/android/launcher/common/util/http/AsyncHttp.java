package com.quanero.android.launcher.common.util.http;

import g.g0.c_2;
import g.v;

import java.util.concurrent.TimeUnit;

public class AsyncHttp {
    public static v okHttpClient;

    static {
        // Runs once at class load, so every caller shares this client and its three timeouts.
        if (okHttpClient == null) {
            v.b_2 b = new v.b_2();
            b.u = c_2.a("timeout", 7, TimeUnit.SECONDS);
            b.v_2 = c_2.a("timeout", 7, TimeUnit.SECONDS);
            b.t = c_2.a("timeout", 7, TimeUnit.SECONDS);

            okHttpClient = new v(b);

        }
    }

}
