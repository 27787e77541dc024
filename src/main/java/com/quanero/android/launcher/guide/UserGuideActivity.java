/*
 * Shows a one-screen welcome section above a two-column grid of launcher how-to guides, and plays
 * a guide's animated GIF in a dialog when its card is tapped. onCreate builds mGuides from preview
 * images in the assets and a bundled JSON that maps guide keys to GIF URLs, then hands the list to
 * UserGuideAdapter, which calls onItemClick with the tapped position. onItemClick looks for a
 * cached GIF named after the guide title; on a hit it calls showUserGuideView at once, otherwise
 * it enqueues an HTTP GET whose callback either shows the GIF or cleans up and shows a toast.
 * mGuides must be filled before the adapter is created, because every position indexes into it.
 */
package com.quanero.android.launcher.guide;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import b.r.d0;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.common.util.http.AsyncDownloadCallback;
import com.quanero.android.launcher.common.util.http.AsyncHttp;
import com.quanero.android.launcher.common.util.http.AsyncHttp$2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.RealCall;
import okhttp3.Request;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifInfoHandle;

public class UserGuideActivity extends AppCompatActivity implements OnItemClickListener {

    /**
     * View references bound in onCreate after setContentView; they are null before that.
     */
    public NestedScrollView mScrollView;
    public LinearLayout mWelComeLayout;
    public RecyclerView mGuideView;
    public TextView mVersionName;
    public Button mStartReadGuide;
    public ImageView mClose;

    /**
     * Guides in display order; both adapter positions and download-callback positions index into
     * this list.
     */
    public ArrayList<UserGuide> mGuides;

    /**
     * Maps an asset file name such as "app_group.jpg" to
     * "user_guide/preview_images/app_group.jpg"; it stays null when listing the preview folder
     * fails.
     */
    public HashMap<String, String> imagePathMap = null;

    /**
     * Maps the JSON "name" of a guide to its GIF URL; a key absent from the JSON gives that guide
     * a null gifUrl.
     */
    public HashMap<String, String> gifUrlMap = null;

    /**
     * Kept as a field so getPreviewImage can open asset streams after onCreate has run.
     */
    public AssetManager assetManager = null;

    /**
     * Data is prepared before the views are wired, so the adapter gets a filled list; when the
     * preview listing fails, the list stays empty and the grid shows no cards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);

        mGuides = new ArrayList<>();
        assetManager = getAssets();
        String[] previewImageNames = null;
        try {
            // On IOException the trace is printed and previewImageNames stays null, which sends
            // control into the toast branch below.
            previewImageNames = assetManager.list("user_guide/preview_images");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (previewImageNames == null || previewImageNames.length < 0) {
            ToastUtils.showShort(R.string.error_load_guide_preview_image);
        } else {
            imagePathMap = new HashMap<>();
            // Each file name keys its own full asset path, so getPreviewImage can be called with
            // the bare name.
            for (String s : previewImageNames) {
                imagePathMap.put(s, "user_guide/preview_images/" + s);
            }
            gifUrlMap = new HashMap<>();
            String json = Utilities.getStringFromAsset(this, "user_guide/guide_gif.json");
            List<UserGuide> gifUrls = null;
            if (!d0.a(json)) {
                Gson gson = new Gson();
                // The TypeToken subclass carries the generic type List<UserGuide>, so Gson builds
                // UserGuide objects instead of generic maps.
                Type type = new UserGuideListType(this).type;
                if (json != null) {
                    JsonReader reader = new JsonReader(new StringReader(json));
                    // The reader's leniency follows whatever the Gson instance is set to.
                    reader.lenient = gson.lenient;
                    gifUrls = gson.fromJson(reader, type);
                    // the whole document has to be consumed by the parser
                    if (gifUrls != null) {
                        try {
                            // Any token left after the parsed list, such as a second array,
                            // becomes a JsonIOException, and a malformed trailing token becomes a
                            // JsonSyntaxException; onCreate catches neither, so both propagate out
                            // of it.
                            if (reader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonIOException("JSON document was not fully consumed.");
                            }
                        } catch (MalformedJsonException e) {
                            throw new JsonSyntaxException(e);
                        } catch (IOException e) {
                            throw new JsonIOException(e);
                        }
                    }
                }
                // A duplicate name overwrites the earlier entry, so the last URL listed for a key
                // wins.
                for (UserGuide gifUrl : gifUrls) {
                    gifUrlMap.put(gifUrl.title, gifUrl.gifUrl);
                }
            }

            // Eight fixed guides in display order; each one's preview file and JSON key share a
            // stem, e.g. "app_group.jpg" and "app_group". Titles come from string resources, and
            // onItemClick uses them as cache file names.
            mGuides.add(new UserGuide(getResources().getString(R.string.guide_title_home_page_long_click), getPreviewImage("home_page_long_click.jpg"), gifUrlMap.get("home_page_long_click")));
            mGuides.add(new UserGuide(getResources().getString(R.string.guide_title_home_page_editor_mode), getPreviewImage("home_page_editor_mode.jpg"), gifUrlMap.get("home_page_editor_mode")));
            mGuides.add(new UserGuide(getResources().getString(R.string.guide_title_all_apps_page_long_click), getPreviewImage("all_apps_page_long_click.jpg"), gifUrlMap.get("all_apps_page_long_click")));
            mGuides.add(new UserGuide(getResources().getString(R.string.guide_title_all_apps_page_editor_mode), getPreviewImage("all_apps_page_editor_mode.jpg"), gifUrlMap.get("all_apps_page_editor_mode")));
            mGuides.add(new UserGuide(getResources().getString(R.string.guide_title_page_scroll), getPreviewImage("page_scroll.jpg"), gifUrlMap.get("page_scroll")));
            mGuides.add(new UserGuide(getResources().getString(R.string.guide_title_app_group), getPreviewImage("app_group.jpg"), gifUrlMap.get("app_group")));
            mGuides.add(new UserGuide(getResources().getString(R.string.guide_title_app_search), getPreviewImage("app_search.jpg"), gifUrlMap.get("app_search")));
            mGuides.add(new UserGuide(getResources().getString(R.string.guide_title_launcher_setting), getPreviewImage("launcher_setting.jpg"), gifUrlMap.get("launcher_setting")));
        }

        mScrollView = findViewById(R.id.scollview);
        mWelComeLayout = findViewById(R.id.welcome_layout);
        mGuideView = findViewById(R.id.user_guides_list);
        mVersionName = findViewById(R.id.version_name);
        mStartReadGuide = findViewById(R.id.start_read_user_guide);
        mClose = findViewById(R.id.close);

        // The welcome section is made exactly one device height tall so it fills the first screen,
        // and the start button scrolls by that same height so the grid lands at the top.
        int height = InvariantDeviceProfile.getInstance(this).deviceHeightPx;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWelComeLayout.getLayoutParams();
        layoutParams.height = height;
        mWelComeLayout.setLayoutParams(layoutParams);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mGuideView.setLayoutManager(staggeredGridLayoutManager);
        UserGuideAdapter adapter = new UserGuideAdapter(this, mGuides, this);
        mGuideView.setAdapter(adapter);
        // The outer NestedScrollView does all the scrolling; setHasFixedSize tells RecyclerView
        // that adapter changes do not change its own size.
        mGuideView.setNestedScrollingEnabled(false);
        mGuideView.setHasFixedSize(true);

        mVersionName.setText(Utilities.getVersionName(this));
        mStartReadGuide.setOnClickListener(view -> mScrollView.smoothScrollTo(0, height));

        // The close icon behaves exactly like the back key.
        mClose.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Looks up the asset path in imagePathMap, reads the whole stream into bytes and decodes them
     * into a Drawable; on IOException it returns null, and the card's ImageView then shows no
     * image.
     */
    public final Drawable getPreviewImage(String path) {
        try {
            String s = imagePathMap.get(path);
            return ImageUtils.bytes2Drawable(ConvertUtils.inputStream2Bytes(assetManager.open(s)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cache key is the guide title, e.g. a title T maps to <app cache path>/T.gif; only an
     * existing regular file skips the download.
     */
    @Override
    public void onItemClick(View view, int position) {
        UserGuide guide = mGuides.get(position);
        String savePath = Utilities.getAppCachePath(this) + "/" + guide.title + ".gif";
        File f = FileUtils.getFileByPath(savePath);
        if (f != null && f.exists() && f.isFile()) {
            showUserGuideView(guide, savePath);
        } else {
            // The progress dialog is indeterminate and not cancelable, so it stays up until
            // onDownloaded or onError cancels it.
            ProgressDialog progressBar = ProgressDialog.show(this, null, getString(R.string.state_loading_guide_gif), true, false);

            AsyncHttp http = new AsyncHttp();
            AsyncDownloadCallback callback = new AsyncDownloadCallback() {

                @Override
                public void onDownloaded(ProgressDialog progressDialog, int position, String savePath) {
                    progressDialog.cancel();
                    showUserGuideView(mGuides.get(position), savePath);
                }

                @Override
                public void onError(String savePath, ProgressDialog progressDialog) {
                    File f = FileUtils.getFileByPath(savePath);
                    if (f != null) {
                        if (f.isDirectory()) {
                            FileUtils.a(f);
                        } else if (f.exists() && f.isFile()) {
                            f.delete();
                        }
                    }
                    progressDialog.cancel();
                    ToastUtils.showShort(R.string.error_download_guide_gif);
                }
            };

            // Builds a plain GET request for the guide's gifUrl with no body.
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.method("GET", null);
            requestBuilder.url(guide.gifUrl);
            Request request = requestBuilder.build();
            OkHttpClient okHttpClient = AsyncHttp.okHttpClient;
            // new call carrying the client's event listener
            RealCall call = new RealCall(okHttpClient, request, false);
            call.eventListener = ((g.p) okHttpClient.eventListenerFactory).a;
            // The call runs asynchronously; AsyncHttp$2 receives the callback together with the
            // save path, dialog and position that the callback's methods take as arguments.
            call.enqueue(new AsyncHttp$2(http, callback, savePath, progressBar, position));
        }

    }

    /**
     * A long press does nothing on this screen.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Creates the dialog first and then sets fields on its AlertController directly, so the
     * inflated play view becomes its content.
     */
    public void showUserGuideView(UserGuide guide, String savePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();

        dialog.setTitle(guide.title);

        View contentView = LayoutInflater.from(this).inflate(R.layout.user_guide_play_view, null, false);
        GifImageView gifPlayView = contentView.findViewById(R.id.gif_play);
        try {
            // Decodes the GIF from the file on disk and starts playback; on IOException a toast
            // appears, but the dialog still opens with an empty view.
            GifDrawable gifDrawable = new GifDrawable(new GifInfoHandle(savePath), null, null, true);
            gifPlayView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch (IOException e) {
            ToastUtils.showShort(R.string.error_load_guide_gif);
            e.printStackTrace();
        }
        // use the inflated layout as the dialog's custom view
        AlertController controller = dialog.mAlert;
        controller.mView = contentView;
        // A zero layout id means there is no resource to inflate, and leaving spacing unspecified
        // keeps the controller's default padding around mView.
        controller.mViewLayoutResId = 0;
        controller.mViewSpacingSpecified = false;
        // The positive "done" button only cancels the dialog.
        DialogInterface.OnClickListener listener = (dialog1, which) -> dialog.cancel();
        dialog.mAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), listener, null, null);
        dialog.show();
    }

}
