/*
 * Shows the About page of the settings screen. bindViews looks up the version label, two credit
 * links and the license row, and setViews fills them in. setViews reads the fields that bindViews
 * sets, so bindViews has to run first. Tapping the license row swaps in the OpenLicense fragment.
 */
package com.quanero.android.launcher.settings.information;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.launcher.util.Utilities;

public class AppInformation extends BaseSettingFragment {
    public TextView mAppVersionName;
    public TextView mDeveloperLink;
    public TextView mIconDesignerLink;
    public LinearLayout mOpenLicense;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_app_information, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindViews() {
        // Lookups go through the activity, so they find these views only once this fragment's
        // inflated layout is attached to the activity's hierarchy.
        mAppVersionName = mActivity.findViewById(R.id.version_name);
        mDeveloperLink = mActivity.findViewById(R.id.developer_link);
        mIconDesignerLink = mActivity.findViewById(R.id.icon_designer_link);
        mOpenLicense = mActivity.findViewById(R.id.open_license);
    }

    @Override
    public void setViews() {
        mAppVersionName.setText(Utilities.getVersionName(mActivity));

        // fromHtml turns the anchor markup into a clickable span; without the LinkMovementMethod
        // set on the next line, taps on the span would not open the link.
        mDeveloperLink.setText(Html.fromHtml("<a href='http://profiles.example/u/100001'>Sample Developer</a>"));
        mDeveloperLink.setMovementMethod(LinkMovementMethod.getInstance());
        mIconDesignerLink.setText(Html.fromHtml("<a href='http://profiles.example/u/100002'>Sample Designer</a>"));
        mIconDesignerLink.setMovementMethod(LinkMovementMethod.getInstance());

        mOpenLicense.setOnClickListener(v ->
                mActivity.displayFragment(new OpenLicense(), R.string.open_license_title));
    }
}
