package com.quanero.android.launcher.common.util.http;

import android.text.TextUtils;
import android.util.Log;

import c.d.b.e0.a_2;
import c.d.b.e0.b_2;
import c.d.b.e0.d_2;
import c.d.b.j;
import c.d.b.o;
import c.d.b.p;
import c.d.b.q;
import c.d.b.r;
import c.d.b.w;

import com.quanero.android.launcher.feed.model.WeatherModel$1;
import com.quanero.android.launcher.feed.model.weather.SimpleHourlyWeather;

import g.b0;
import g.d0;
import g.e_2;
import g.f_2;
import g.g0.c_2;
import g.u;

import h.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

/**
 * Parses the weather reply, passes the hourly weather to the model, then caches the raw JSON on
 * disk.
 */
public class ResponseCallback implements f_2 {
    public final AsyncDataLoaderCallback callback;

    public ResponseCallback(AsyncHttp asyncHttp, AsyncDataLoaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(e_2 call, IOException e) {
        String message = "" + e;
    }

    @Override
    public void onResponse(e_2 call, b0 response) throws IOException {
        int code = response.d;
        // Non-2xx replies are dropped and the callback is never told.
        if (code < 200 || code >= 300) {
            return;
        }

        // Read the whole body as a string, honouring the content type's charset
        d0 body = response.h;
        g_2 source = body.i();
        String json;
        try {
            u contentType = body.h();
            // Falls back to the default charset when the content type is missing or names an
            // unknown charset.
            Charset charset = c_2.i;
            if (contentType != null) {
                try {
                    if (contentType.b != null) {
                        charset = Charset.forName(contentType.b);
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
            json = source.a(c_2.a(source, charset));
        } finally {
            // Closes the source even if reading throws.
            c_2.a(source);
        }

        // Any other callback type fails here with ClassCastException.
        WeatherModel$1 weatherCallback = (WeatherModel$1) callback;
        if (TextUtils.isEmpty(json)) {
            return;
        }

        StringReader reader = new StringReader(json);
        o root;
        try {
            a_2 jsonReader = new a_2(reader);
            root = b.r.d0.b(jsonReader);
            // Unless the root is a q, anything after the first JSON value is rejected.
            if (!(root instanceof q) && jsonReader.x() != b_2.END_DOCUMENT) {
                throw new w("Did not consume the entire document.");
            }
        } catch (d_2 e) {
            throw new w(e);
        } catch (IOException e) {
            throw new p(e);
        } catch (NumberFormatException e) {
            throw new w(e);
        }

        r result = root.b();
        // Only a code of "10000" counts as success; any other value ends processing quietly.
        if (!result.a("code").d().equals("10000")) {
            return;
        }
        // Only the first HeWeather5 entry is used.
        o weatherJson = result.a("result").b().a("HeWeather5").a().b.get(0).b();
        j gson = new j();
        Object parsed = gson.a(new c.d.b.c0.z.e_2(weatherJson), SimpleHourlyWeather.class);
        SimpleHourlyWeather weather = SimpleHourlyWeather.class.cast(parsed);
        if (weather == null) {
            return;
        }
        // Delivered before caching, so a cache failure never blocks the update.
        weatherCallback.this$0.simpleWeather.b(weather);

        // Store the raw weather JSON in the disk cache
        c.b.a.b.a_2 cache = c.b.a.b.a_2.a();
        String value = weatherJson.toString();
        byte[] bytes;
        if (value == null) {
            bytes = null;
        } else {
            bytes = value.getBytes();
        }
        if (bytes == null) {
            return;
        }
        // The disk manager is created lazily; if the directory can't be made, nothing is cached.
        if (cache.b.exists()) {
            if (cache.e == null) {
                cache.e = new c.b.a.b.a_2.b_2(cache.b, cache.c, cache.d, null);
            }
        } else if (!cache.b.mkdirs()) {
            Log.e("CacheDiskUtils", "can't make dirs in " + cache.b.getAbsolutePath());
        } else {
            cache.e = new c.b.a.b.a_2.b_2(cache.b, cache.c, cache.d, null);
        }
        c.b.a.b.a_2.b_2 diskManager = cache.e;
        if (diskManager == null) {
            return;
        }
        try {
            // Waits for g to finish before the counters change; an interrupt is only logged.
            diskManager.g.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        File file = new File(diskManager.f, "cdu_st_-1173174076");
        // Removes the old entry's count and size first so the re-add below doesn't count it twice.
        if (file.exists()) {
            diskManager.b.addAndGet(-1);
            diskManager.a.addAndGet(-file.length());
        }
        FileChannel channel = null;
        try {
            // false truncates any previous content.
            channel = new FileOutputStream(file, false).getChannel();
            channel.write(ByteBuffer.wrap(bytes));
            channel.force(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The map timestamp, not the file's, decides eviction order.
        Long now = System.currentTimeMillis();
        file.setLastModified(now);
        diskManager.e.put(file, now);
        diskManager.b.addAndGet(1);
        diskManager.a.addAndGet(file.length());

        // Evict least recently used files until the cache is within its limits
        while (diskManager.b.get() > diskManager.d || diskManager.a.get() > diskManager.c) {
            long removedSize = 0L;
            if (!diskManager.e.isEmpty()) {
                Long oldestUsage = Long.MAX_VALUE;
                Set<Map.Entry<File, Long>> entries = diskManager.e.entrySet();
                File oldestFile;
                synchronized (diskManager.e) {
                    oldestFile = null;
                    for (Map.Entry<File, Long> entry : entries) {
                        Long usage = entry.getValue();
                        if (usage < oldestUsage) {
                            oldestFile = entry.getKey();
                            oldestUsage = usage;
                        }
                    }
                }
                if (oldestFile != null) {
                    long length = oldestFile.length();
                    if (oldestFile.delete()) {
                        diskManager.e.remove(oldestFile);
                        removedSize = length;
                    }
                }
            }
            // removedSize stays 0 when nothing was deleted, so only the count drops.
            diskManager.a.addAndGet(-removedSize);
            diskManager.b.addAndGet(-1);
        }
    }

}
