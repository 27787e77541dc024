/*
 * Builds the default weather card on a feed page: a summary row with an icon and city text, and a
 * horizontal hourly list. The constructor maps each file in the assets "weather" folder to its
 * asset path, finds the views and gets a WeatherModel shared through the launcher's
 * ViewModelProvider. It then sends one asynchronous GET for weather data, with a callback that is
 * given the model, and observes the model's simpleWeather so new values go to
 * setSimpleHourlyWeather. The hourly adapter reads its rows from hourlies and counts 0 while that
 * is null.
 */
package com.quanero.android.launcher.feed;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.util.http.AsyncHttp;
import com.quanero.android.launcher.common.util.http.AsyncHttp$1;
import com.quanero.android.launcher.feed.model.WeatherModel;
import com.quanero.android.launcher.feed.model.WeatherDataCallback;
import com.quanero.android.launcher.feed.model.weather.Hourly;
import com.quanero.android.launcher.feed.model.weather.SimpleHourlyWeather;

import g.p;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RealCall;
import okhttp3.Request;

public class DefaultWeatherViewController implements View.OnClickListener {

    public LinearLayout mWeatherView;
    public LinearLayout mSimpleInfoView;

    public RecyclerView mHourlyWeatherView;

    public ImageView mWeatherIcon;

    public TextView mCityWeather;

    public HourlyWeatherAdapter mHourlyAdapter;


    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * Keys are bare file names from the assets "weather" folder and values are the paths to open
     * with mAssetMgr, e.g. "sun.png" maps to "weather/sun.png"; stays null if listing fails or
     * returns null.
     */
    public HashMap<String, String> weatherIconMaps;
    //天气相关icon资源
    public AssetManager mAssetMgr;


    /**
     * Rows for HourlyWeatherAdapter; while null the list shows no items.
     */
    public ArrayList<Hourly> hourlies;

    public WeatherModel mWeatherModel;

    public final Launcher mLauncher;

    public DefaultWeatherViewController(View view, Launcher launcher) {
        mLauncher = launcher;
        mAssetMgr = mLauncher.getAssets();
        try {
            // AssetManager.list returns names directly inside the folder, not full paths, which is
            // why "weather/" is added below.
            String[] list = mAssetMgr.list("weather");//获取文件列表（type/xxx）
            if (list != null) {
                weatherIconMaps = new HashMap<>();
                for (String iconName : list) {
                    weatherIconMaps.put(iconName, "weather/" + iconName);
                }
            }
        } catch (IOException e) {
            // On failure the map stays null and construction carries on, so the views are still
            // set up.
            e.printStackTrace();
        }


        //天气视图
        mWeatherView = view.findViewById(R.id.default_weather_forecast_view);

        //预览
        mSimpleInfoView = mWeatherView.findViewById(R.id.simple_info);
        mSimpleInfoView.setOnClickListener(this);
        mWeatherIcon = mSimpleInfoView.findViewById(R.id.weather_icon);
        mCityWeather = mSimpleInfoView.findViewById(R.id.city_weather);

        //逐小时预览
        mHourlyWeatherView = mWeatherView.findViewById(R.id.hourly_forecast);
        mHourlyWeatherView.setOnClickListener(this);
        mHourlyAdapter = new HourlyWeatherAdapter();
        mHourlyWeatherView.setAdapter(mHourlyAdapter);
        // Horizontal and not reversed, so hourly items scroll sideways in time order.
        mHourlyWeatherView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false));

        // A ViewModelProvider scoped to the launcher returns the same WeatherModel to every caller
        // using that launcher, so the data fetched here is shared with them.
        mWeatherModel = new ViewModelProvider(mLauncher).get(WeatherModel.class);

        //请求天气数据
        AsyncHttp asyncHttp = new AsyncHttp();
        WeatherDataCallback weatherCallback = new WeatherDataCallback(mWeatherModel);
        Request.Builder requestBuilder = new Request.Builder();
        // The header is added by appending the name and then the value to the builder's flat list
        // after checkName and checkValue validate both; names and values must alternate in that
        // order.
        Headers.Builder headersBuilder = requestBuilder.headers;
        Headers.checkName("Content-Type");
        Headers.checkValue("application/json;charset=utf-8", "Content-Type");
        headersBuilder.namesAndValues.add("Content-Type");
        headersBuilder.namesAndValues.add("application/json;charset=utf-8");
        // A GET request is given a null body, as OkHttp requires for this method.
        requestBuilder.method("GET", null);
        requestBuilder.url("https://way.jd.com/he/freeweather?city=上海&appkey=YOUR_APP_KEY");
        Request request = requestBuilder.build();
        OkHttpClient okHttpClient = AsyncHttp.okHttpClient;
        RealCall call = new RealCall(okHttpClient, request, false);
        call.eventListener = ((p) okHttpClient.eventListenerFactory).a;
        // enqueue returns at once and runs the request on OkHttp's dispatcher threads; the result
        // goes to the callback built from asyncHttp and weatherCallback, not to this method.
        call.enqueue(new AsyncHttp$1(asyncHttp, weatherCallback));

        // Tied to the launcher's lifecycle: values arrive on the main thread while it is started,
        // the observer is removed when it is destroyed, and a value already held is delivered once
        // observing becomes active.
        mWeatherModel.simpleWeather.observe(mLauncher, weather -> setSimpleHourlyWeather(weather));
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressLint("SetTextI18n")
    public final void setSimpleHourlyWeather(SimpleHourlyWeather simpleHourlyWeather) {
        if (simpleHourlyWeather != null) {
            hourlies = null;
            throw null;
        }
        throw null;
    }


    public class HourlyWeatherViewHolder extends RecyclerView.ViewHolder {
        public TextView mTime;
        public TextView mTemperature;

        public ImageView mWeatherIcon;

        public HourlyWeatherViewHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.forecast_time);
            mTemperature = itemView.findViewById(R.id.temperature);
            mWeatherIcon = itemView.findViewById(R.id.weather_icon);
        }
    }


    public class HourlyWeatherAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView adds the view itself, while the parent still
            // supplies the layout params.
            View view = mLauncher.getLayoutInflater().inflate(
                    R.layout.default_weather_hourly_forecast_item_view,
                    parent,
                    false);
            return new HourlyWeatherViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HourlyWeatherViewHolder viewHolder = (HourlyWeatherViewHolder) holder;
            if (hourlies.get(position) == null) {
                throw null;
            }
            viewHolder.mTemperature.setText("null°");
            if (hourlies.get(position) == null) {
                throw null;
            }
            String time;
            try {
                time = simpleDateFormat.parse(null).getHours() + "时";
            } catch (ParseException e) {
                e.printStackTrace();
                time = null;
            }
            viewHolder.mTime.setText(time);
            if (hourlies.get(position) != null) {
                throw null;
            }
            throw null;
        }

        @Override
        public int getItemCount() {
            // A null list gives 0, so no bind is requested before hourlies is set.
            return hourlies == null ? 0 : hourlies.size();
        }
    }


}
