/*
 * Lists third-party licenses and shows each one in a dialog. setViews builds a single WebView and
 * a single AlertDialog and shares both between the two rows' click handlers. Each tap loads a
 * different bundled asset page into the same WebView and shows the same dialog again.
 */
package com.quanero.android.launcher.settings.information;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.settings.BaseSettingFragment;

public class OpenLicense extends BaseSettingFragment {
    public LinearLayout mLauncher3;
    public LinearLayout mXpopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_open_license, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindViews() {
        mLauncher3 = mActivity.findViewById(R.id.launcher3_open_license);
        mXpopup = mActivity.findViewById(R.id.xpopup_open_license);
    }

    @Override
    public void setViews() {
        WebView webView = new WebView(mActivity);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        AlertDialog licenseDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.open_license_title)
                .create();
        mLauncher3.setOnClickListener(v -> {
            webView.loadUrl("file:///android_asset/license/launcher3_license.html");
            licenseDialog.setView(webView);
            licenseDialog.show();
        });
        mXpopup.setOnClickListener(v -> {
            webView.loadUrl("file:///android_asset/license/xpopup_license.html");
            licenseDialog.setView(webView);
            licenseDialog.show();
        });
        // These calls run once during setup, before any row is tapped, so they do not clear pages
        // loaded by later clicks.
        webView.clearCache(true);
        webView.clearHistory();
    }
}
