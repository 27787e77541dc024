/*
 * Lets the user choose the list animation and turn two bottom-edge gestures on or off, storing
 * each choice in shared preferences. setViews first reads each stored value and checks the
 * matching radio button or switch. It then attaches listeners that write every change straight
 * back with apply. The checks are made before the listeners are attached, so restoring the saved
 * state does not trigger a write.
 */
package com.quanero.android.launcher.settings.others;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.settings.BaseSettingFragment;

public class OtherSettings extends BaseSettingFragment {
    public RadioGroup mListViewAnimationSelectorGroup;
    public RadioButton mNoAnimation;
    public RadioButton mAlphaAnimation;
    public RadioButton mScaleAnimation;
    public RadioButton mSlideFromBottomAnimation;
    public Switch mHomePageBottomGestureSwitch;
    public Switch mAllAppPageBottomGestureSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_other_settings, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindViews() {
        mListViewAnimationSelectorGroup = mActivity.findViewById(R.id.list_view_animation_selector_group);
        mNoAnimation = mActivity.findViewById(R.id.no_animation);
        mAlphaAnimation = mActivity.findViewById(R.id.alpha_animation);
        mScaleAnimation = mActivity.findViewById(R.id.scale_animation);
        mSlideFromBottomAnimation = mActivity.findViewById(R.id.slide_from_bottom_animation);
        mHomePageBottomGestureSwitch = mActivity.findViewById(R.id.home_page_bottom_gesture_switch);
        mAllAppPageBottomGestureSwitch = mActivity.findViewById(R.id.all_app_page_bottom_gesture_switch);
    }

    @Override
    public void setViews() {
        int blueColor = mContext.getResources().getColor(R.color.common_blue);

        // 0 = none, 1 = alpha, 2 = scale, 3 = slide from bottom
        int listViewAnimation = mPreferences.getInt("pref_list_view_animation", 1);
        // A missing key gives 1, so alpha is checked by default; a stored value outside 0 to 3
        // matches no case and leaves every button unchecked.
        switch (listViewAnimation) {
            case 0:
                mNoAnimation.setChecked(true);
                break;
            case 1:
                mAlphaAnimation.setChecked(true);
                break;
            case 2:
                mScaleAnimation.setChecked(true);
                break;
            case 3:
                mSlideFromBottomAnimation.setChecked(true);
                break;
        }
        // Maps the checked button id back to the stored code; for example, picking slide from
        // bottom saves 3. An id that matches no case keeps the value read when setViews ran, not
        // the latest one saved.
        mListViewAnimationSelectorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int animationType = listViewAnimation;
            switch (checkedId) {
                case R.id.no_animation:
                    animationType = 0;
                    break;
                case R.id.alpha_animation:
                    animationType = 1;
                    break;
                case R.id.scale_animation:
                    animationType = 2;
                    break;
                case R.id.slide_from_bottom_animation:
                    animationType = 3;
                    break;
            }
            // apply commits the edit in memory at once and writes it to disk in the background, so
            // the listener does not block the UI thread.
            mPreferences.edit().putInt("pref_list_view_animation", animationType).apply();
        });

        // Both gestures default to enabled when their key is absent.
        boolean homePageBottomGestureEnabled = mPreferences.getBoolean("pref_home_page_bottom_gesture_enabled", true);
        mHomePageBottomGestureSwitch.setChecked(homePageBottomGestureEnabled);
        mHomePageBottomGestureSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            mHomePageBottomGestureSwitch.setChecked(isChecked);
            // Stores the new switch state under the same key read above, so the next setViews
            // shows it.
            mPreferences.edit().putBoolean("pref_home_page_bottom_gesture_enabled", isChecked).apply();
        });

        boolean allAppPageBottomGestureEnabled = mPreferences.getBoolean("pref_all_app_page_bottom_gesture_enabled", true);
        mAllAppPageBottomGestureSwitch.setChecked(allAppPageBottomGestureEnabled);
        mAllAppPageBottomGestureSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            mAllAppPageBottomGestureSwitch.setChecked(isChecked);
            mPreferences.edit().putBoolean("pref_all_app_page_bottom_gesture_enabled", isChecked).apply();
        });
    }
}
