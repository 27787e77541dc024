/*
 * Holds one shared OkHttpClient, built once in a static initializer with 7-second read, write and
 * connect timeouts, that other classes reach through the public static field.
 */
package com.quanero.android.launcher.common.util.http;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import java.util.concurrent.TimeUnit;

public class AsyncHttp {
    public static OkHttpClient okHttpClient;

    static {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // checkDuration rejects negative or oversized values and converts 7 seconds to 7000
            // milliseconds for the builder.
            builder.readTimeout = Util.checkDuration("timeout", 7, TimeUnit.SECONDS);
            builder.writeTimeout = Util.checkDuration("timeout", 7, TimeUnit.SECONDS);
            builder.connectTimeout = Util.checkDuration("timeout", 7, TimeUnit.SECONDS);

            okHttpClient = new OkHttpClient(builder);

        }
    }

}
