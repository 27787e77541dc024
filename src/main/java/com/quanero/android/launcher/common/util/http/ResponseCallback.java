/*
 * Handles an OkHttp response by reading the body as text, parsing it as JSON and, when its code is
 * "10000", binding the first element of result.HeWeather5 to a SimpleHourlyWeather. The parsed
 * weather is posted to the model reached through the callback given to the constructor. The raw
 * weather JSON is then written to the CacheDiskUtils disk cache under a fixed file name. After the
 * write, the manager's count and size counters are updated and least recently used files are
 * evicted.
 */
package com.quanero.android.launcher.common.util.http;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.quanero.android.launcher.feed.model.WeatherDataCallback;
import com.quanero.android.launcher.feed.model.weather.SimpleHourlyWeather;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

public class ResponseCallback implements Callback {
    /**
     * Must be a WeatherDataCallback at runtime, because onResponse casts it and would throw
     * ClassCastException otherwise.
     */
    public final AsyncDataLoaderCallback callback;

    public ResponseCallback(AsyncHttp asyncHttp, AsyncDataLoaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a network failure nothing reaches the callback, so the weather model keeps whatever
        // value it already had.
        String message = "" + e;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code;
        // Non-2xx responses, such as 404 or 500, end processing silently.
        if (code < 200 || code >= 300) {
            return;
        }

        // Read the whole body as a string, honouring the content type's charset
        ResponseBody body = response.body;
        BufferedSource source = body.source();
        String json;
        try {
            MediaType contentType = body.contentType();
            // UTF-8 is the default. A charset named in Content-Type replaces it, and an unknown
            // name raises an IllegalArgumentException subtype that keeps the default.
            Charset charset = Util.UTF_8;
            if (contentType != null) {
                try {
                    if (contentType.charset != null) {
                        charset = Charset.forName(contentType.charset);
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
            // A byte-order mark at the start of the body overrides the chosen charset.
            json = source.readString(Util.bomAwareCharset(source, charset));
        } finally {
            // Closing the source in finally releases it even when decoding throws.
            Util.closeQuietly(source);
        }

        WeatherDataCallback weatherCallback = (WeatherDataCallback) callback;
        // An empty body stops here, before any JSON parse is attempted.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        StringReader reader = new StringReader(json);
        JsonElement root;
        try {
            JsonReader jsonReader = new JsonReader(reader);
            root = b.r.d0.b(jsonReader);
            // Unless the root is a JsonNull, anything after the first JSON value is rejected.
            if (!(root instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
        } catch (MalformedJsonException e) {
            // Parse errors surface as Gson's unchecked exceptions and escape onResponse rather
            // than reaching the callback.
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }

        // getAsJsonObject throws IllegalStateException when the root is not an object, such as a
        // top-level array or JSON null.
        JsonObject result = root.getAsJsonObject();
        // Only the string "10000" counts as success. Any other code ends processing before
        // anything is posted or cached.
        if (!result.get("code").getAsString().equals("10000")) {
            return;
        }
        // Navigates result, then HeWeather5, and takes its element at index 0. For example,
        // {"code":"10000","result":{"HeWeather5":[{...}]}} yields the inner {...}.
        JsonElement weatherJson = result.get("result").getAsJsonObject().get("HeWeather5")
                .getAsJsonArray().b.get(0).getAsJsonObject();
        Gson gson = new Gson();
        // JsonTreeReader binds the tree directly instead of serializing it back to text.
        Object parsed = gson.fromJson(new JsonTreeReader(weatherJson), SimpleHourlyWeather.class);
        SimpleHourlyWeather weather = SimpleHourlyWeather.class.cast(parsed);
        if (weather == null) {
            return;
        }
        // The weather is published before caching, so a later cache failure does not withhold it
        // from the model.
        weatherCallback.weatherModel.simpleWeather.postValue(weather);

        // Store the raw weather JSON in the disk cache
        CacheDiskUtils cache = CacheDiskUtils.getInstance();
        // The cached value is the weather object's JSON text, not the whole response.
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
        // The manager is built lazily when the directory exists or can be created. It stays null
        // when mkdirs fails, which ends the method below.
        if (cache.mCacheDir.exists()) {
            if (cache.mDiskCacheManager == null) {
                cache.mDiskCacheManager = new CacheDiskUtils.DiskCacheManager(cache.mCacheDir,
                        cache.mMaxSize, cache.mMaxCount, null);
            }
        } else if (!cache.mCacheDir.mkdirs()) {
            Log.e("CacheDiskUtils", "can't make dirs in " + cache.mCacheDir.getAbsolutePath());
        } else {
            cache.mDiskCacheManager = new CacheDiskUtils.DiskCacheManager(cache.mCacheDir,
                    cache.mMaxSize, cache.mMaxCount, null);
        }
        CacheDiskUtils.DiskCacheManager diskManager = cache.mDiskCacheManager;
        if (diskManager == null) {
            return;
        }
        try {
            // Waits for mThread to finish before the counters change; an interrupt is only logged.
            diskManager.mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Every write uses the same fixed file name, so each response replaces the previously
        // cached entry.
        File file = new File(diskManager.cacheDir, "cdu_st_-1173174076");
        // The old file's count and size are subtracted first, so the additions after the write net
        // out. For example, replacing a 300-byte file with 500 bytes gives +200 bytes and 0 files.
        if (file.exists()) {
            diskManager.cacheCount.addAndGet(-1);
            diskManager.cacheSize.addAndGet(-file.length());
        }
        FileChannel channel = null;
        try {
            // Opening with append false truncates the file, and force(true) flushes content and
            // metadata to storage.
            channel = new FileOutputStream(file, false).getChannel();
            channel.write(ByteBuffer.wrap(bytes));
            channel.force(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A write failure is only printed, and the counters below are still updated with the
            // file's current length.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Long now = System.currentTimeMillis();
        // The modification time and the lastUsageDates entry share one timestamp, marking this
        // file as the newest for eviction.
        file.setLastModified(now);
        diskManager.lastUsageDates.put(file, now);
        diskManager.cacheCount.addAndGet(1);
        diskManager.cacheSize.addAndGet(file.length());

        // Evict least recently used files until the cache is within its limits
        while (diskManager.cacheCount.get() > diskManager.countLimit
                || diskManager.cacheSize.get() > diskManager.sizeLimit) {
            // removedSize stays 0 when no file is deleted, so only the count drops on that pass.
            long removedSize = 0L;
            if (!diskManager.lastUsageDates.isEmpty()) {
                // Linear scan for the smallest timestamp. For example, stamps 100, 50 and 80
                // select the file stamped 50, and the strict less-than keeps the first of equal
                // stamps.
                Long oldestUsage = Long.MAX_VALUE;
                Set<Map.Entry<File, Long>> entries = diskManager.lastUsageDates.entrySet();
                File oldestFile;
                synchronized (diskManager.lastUsageDates) {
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
                    // The length is read before deleting because a deleted file reports 0. The
                    // entry is removed and its size counted only when delete succeeds.
                    if (oldestFile.delete()) {
                        diskManager.lastUsageDates.remove(oldestFile);
                        removedSize = length;
                    }
                }
            }
            diskManager.cacheSize.addAndGet(-removedSize);
            diskManager.cacheCount.addAndGet(-1);
        }
    }

}
