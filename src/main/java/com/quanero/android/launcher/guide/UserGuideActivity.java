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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import b.b.k.g_2;
import b.b.k.h_2;
import b.r.d0;

import c.b.a.b.e_2;
import c.b.a.b.n;
import c.d.b.e0.d_2;
import c.d.b.j;
import c.d.b.p;
import c.d.b.w;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.common.util.http.AsyncDownloadCallback;
import com.quanero.android.launcher.common.util.http.AsyncHttp;
import com.quanero.android.launcher.common.util.http.AsyncHttp$2;

import g.a0;
import g.v;
import g.x;
import g.y;

import i.a.a.c_2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifInfoHandle;

/**
 * Guide screen: a full-height welcome panel above a two-column list of guides. Tapping a guide
 * shows its GIF, downloading it first if no cached file exists.
 */
public class UserGuideActivity extends h_2 implements OnItemClickListener {

    public NestedScrollView mScrollView;
    public LinearLayout mWelComeLayout;
    public RecyclerView mGuideView;
    public TextView mVersionName;
    public Button mStartReadGuide;
    public ImageView mClose;

    public ArrayList<UserGuide> mGuides;

    public HashMap<String, String> imagePathMap = null;

    public HashMap<String, String> gifUrlMap = null;

    public AssetManager assetManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);

        mGuides = new ArrayList<>();
        assetManager = getAssets();
        String[] previewImageNames = null;
        try {
            previewImageNames = assetManager.list("user_guide/preview_images");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If listing the preview folder fails, only a toast is shown and mGuides stays empty, so
        // the list shows no items.
        if (previewImageNames == null || previewImageNames.length < 0) {
            n.a(R.string.error_load_guide_preview_image);
        } else {
            imagePathMap = new HashMap<>();
            // Keyed by file name, e.g. "app_search.jpg" maps to
            // "user_guide/preview_images/app_search.jpg". getPreviewImage looks names up here.
            for (String s : previewImageNames) {
                imagePathMap.put(s, "user_guide/preview_images/" + s);
            }
            gifUrlMap = new HashMap<>();
            String json = Utilities.getStringFromAsset(this, "user_guide/guide_gif.json");
            List<UserGuide> gifUrls = null;
            // An empty JSON asset leaves gifUrlMap empty, so every guide below gets a null gifUrl.
            if (!d0.a((CharSequence) json)) {
                j gson = new j();
                Type type = new UserGuideActivity$1(this).type;
                if (json != null) {
                    c.d.b.e0.a_2 reader = new c.d.b.e0.a_2(new StringReader(json));
                    reader.c_4 = gson.j;
                    gifUrls = (List<UserGuide>) gson.a(reader, type);
                    // the whole document has to be consumed by the parser
                    if (gifUrls != null) {
                        try {
                            if (reader.x() != c.d.b.e0.b_2.END_DOCUMENT) {
                                throw new p("JSON document was not fully consumed.");
                            }
                        } catch (d_2 e) {
                            throw new w(e);
                        } catch (IOException e) {
                            throw new p(e);
                        }
                    }
                }
                // Each entry's title is the key, e.g. "home_page_long_click", matching the keys
                // used when building mGuides below.
                for (UserGuide gifUrl : gifUrls) {
                    gifUrlMap.put(gifUrl.title, gifUrl.gifUrl);
                }
            }

            // The order here is the list order, because onItemClick indexes mGuides by adapter
            // position. A key absent from the JSON yields a null gifUrl.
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

        // The welcome panel is made exactly one screen tall, so scrolling to y = height lands on
        // the guide list.
        int height = InvariantDeviceProfile.getInstance(this).deviceHeightPx;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWelComeLayout.getLayoutParams();
        layoutParams.height = height;
        mWelComeLayout.setLayoutParams(layoutParams);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mGuideView.setLayoutManager(staggeredGridLayoutManager);
        UserGuideAdapter adapter = new UserGuideAdapter(this, mGuides, this);
        mGuideView.setAdapter(adapter);
        // The list sits inside the NestedScrollView. With its own nested scrolling off, the outer
        // view scrolls the whole page.
        mGuideView.setNestedScrollingEnabled(false);
        mGuideView.setHasFixedSize(true);

        mVersionName.setText(Utilities.getVersionName(this));
        mStartReadGuide.setOnClickListener(view -> mScrollView.smoothScrollTo(0, height));

        mClose.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Takes a file name, not a path. Returns null if the asset cannot be opened.
     */
    public final Drawable getPreviewImage(String path) {
        try {
            String s = imagePathMap.get(path);
            return e_2.a(c.b.a.b.c_2.a(assetManager.open(s)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        UserGuide guide = mGuides.get(position);
        // The cache file is named after the displayed title, as "<cache path>/<title>.gif". A
        // title in another language gives a different file and a new download, and two guides with
        // the same title would share one file.
        String savePath = Utilities.getAppCachePath(this) + "/" + guide.title + ".gif";
        File f = c.b.a.b.d_2.a(savePath);
        // Any regular file at this path counts as cached. Its content is not checked.
        if (f != null && f.exists() && f.isFile()) {
            showUserGuideView(guide, savePath);
        } else {
            // Indeterminate and not cancelable, so the user stays on this dialog until
            // onDownloaded or onError cancels it.
            ProgressDialog progressBar = ProgressDialog.show(this, null, getString(R.string.state_loading_guide_gif), true, false);

            AsyncHttp http = new AsyncHttp();
            AsyncDownloadCallback callback = new AsyncDownloadCallback() {

                @Override
                public void onDownloaded(ProgressDialog progressDialog, int position, String savePath) {
                    progressDialog.cancel();
                    // Uses the position passed back by the callback, not the guide captured in
                    // onItemClick.
                    showUserGuideView(mGuides.get(position), savePath);
                }

                @Override
                public void onError(String savePath, ProgressDialog progressDialog) {
                    // Removes whatever was left at savePath, so the existence check in onItemClick
                    // never takes a partial file for a cached GIF.
                    File f = c.b.a.b.d_2.a(savePath);
                    if (f != null) {
                        if (f.isDirectory()) {
                            c.b.a.b.d_2.a(f);
                        } else if (f.exists() && f.isFile()) {
                            f.delete();
                        }
                    }
                    progressDialog.cancel();
                    n.a(R.string.error_download_guide_gif);
                }
            };

            // A plain GET with no body to the guide's gifUrl.
            y.a_2 requestBuilder = new y.a_2();
            requestBuilder.a("GET", (a0) null);
            requestBuilder.a(guide.gifUrl);
            y request = requestBuilder.a();
            v okHttpClient = AsyncHttp.okHttpClient;
            // new call carrying the client's event listener
            x call = new x(okHttpClient, request, false);
            call.e = ((g.p) okHttpClient.h).a;
            call.a(new AsyncHttp$2(http, callback, savePath, progressBar, position));
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Plays the GIF at savePath in a dialog whose single button closes it. If decoding fails, a
     * toast appears and the dialog still opens without the animation.
     */
    public void showUserGuideView(UserGuide guide, String savePath) {
        g_2.a_2 builder = new g_2.a_2(this);
        final g_2 dialog = builder.a();

        dialog.setTitle(guide.title);

        View inflate = LayoutInflater.from(this).inflate(R.layout.user_guide_play_view, null, false);
        GifImageView gifPlayView = inflate.findViewById(R.id.gif_play);
        try {
            c_2 gifDrawable = new c_2(new GifInfoHandle(savePath), null, null, true);
            gifPlayView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch (IOException e) {
            n.a(R.string.error_load_guide_gif);
            e.printStackTrace();
        }
        // use the inflated layout as the dialog's custom view
        AlertController controller = dialog.d;
        controller.h = inflate;
        controller.i = 0;
        controller.n = false;
        DialogInterface.OnClickListener listener = (dialog1, which) -> dialog.cancel();
        // -1 is DialogInterface.BUTTON_POSITIVE.
        dialog.d.a(-1, getString(R.string.done), listener, null, null);
        dialog.show();
    }

}
