/*
 * Shows the miscellaneous launcher settings and persists every change immediately to
 * `mPreferences`. `setViews` reads each stored value, sets the matching widget, and only then
 * attaches a listener that writes back on user change. As a result, restoring saved state does not
 * write anything. Views are looked up through `mActivity` rather than the fragment's own view, so
 * the layout inflated in `onCreateView` must already be in the activity's hierarchy when
 * `setViews` runs. The top-slide setting is edited through an `OptionDialog` whose chosen index is
 * stored directly and mapped back to a label on the next load.
 */
package com.quanero.android.launcher.settings.others;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.res.popup.core.PopupInfo;
import app.res.popup.dialog.OptionDialog;
import app.res.popup.listener.OnOptionSelectedListener;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;

public class OthersSettingsFragment extends BaseSettingFragment {


    /**
     * The four buttons correspond to the stored values 0 to 3 of "pref_list_view_animation", in
     * the order declared here.
     */
    public RadioGroup mListViewAnimationSelectorGroup;
    public RadioButton mNoAnimation;
    public RadioButton mAlphaAnimation;
    public RadioButton mScaleAnimation;
    public RadioButton mSlideFromBottomAnimation;

    public Switch mNavBarVisibleSwitch;
    public Switch mVibrateSwitch;
    @Override
    public void bindViews() {

    }

    @Override
    public void setViews() {
        mListViewAnimationSelectorGroup = mActivity.findViewById(R.id.list_view_animation_selector_group);

        mNoAnimation = mActivity.findViewById(R.id.no_animation);
        mAlphaAnimation = mActivity.findViewById(R.id.alpha_animation);
        mScaleAnimation = mActivity.findViewById(R.id.scale_animation);
        mSlideFromBottomAnimation = mActivity.findViewById(R.id.slide_from_bottom_animation);

        // When nothing is stored, the default of 1 checks the alpha button. A stored value outside
        // 0 to 3 leaves no button checked.
        int animation = mPreferences.getInt("pref_list_view_animation", 1);
        switch(animation) {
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
            default:break;
        }
        // Maps the checked button id back to its stored integer. An id that matches none of the
        // four cases writes back the value captured at setup (`animation`), so the stored
        // preference is left as it was loaded.
        mListViewAnimationSelectorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int value = animation;
            switch (checkedId) {
                case R.id.no_animation:
                    value = 0;
                    break;
                case R.id.alpha_animation:
                    value = 1;
                    break;
                case R.id.scale_animation:
                    value = 2;
                    break;
                case R.id.slide_from_bottom_animation:
                    value = 3;
                    break;
                default:break;
            }
            // `apply` queues the write asynchronously, unlike the `commit` calls used by the
            // switches below, which write synchronously.
            mPreferences.edit().putInt("pref_list_view_animation", value).apply();
        });

        mNavBarVisibleSwitch = mActivity.findViewById(R.id.sw_is_nav_bar_visible);
        // The navigation-bar and vibrate switches both default to off when the key is absent.
        boolean isNavBarVisible = mPreferences.getBoolean("pref_is_nav_bar_visible", false);
        mNavBarVisibleSwitch.setChecked(isNavBarVisible);
        mNavBarVisibleSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mPreferences.edit().putBoolean("pref_is_nav_bar_visible", isChecked).commit();
        });
        mVibrateSwitch = mActivity.findViewById(R.id.sw_vibrate);
        boolean isVibrate = mPreferences.getBoolean("pref_launcher_show_vibrate", false);
        mVibrateSwitch.setChecked(isVibrate);
        mVibrateSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mPreferences.edit().putBoolean("pref_launcher_show_vibrate", isChecked).commit();
        });
        // Stored indexes 0 to 3 select labels in the same order as the dialog's option array
        // below. For example, a stored 2 shows the plain notification-bar label. Any other value
        // keeps the notification-bar-first label set on the line before the switch.
        int topSlideEffect = mPreferences.getInt("pref_top_slide_effect", 0);
        int textRes = R.string.page_top_slide_effect_value_notification_bar_first;
        switch (topSlideEffect) {
            case 0:
                textRes = R.string.page_top_slide_effect_value_notification_bar_first;
                break;
            case 1:
                textRes = R.string.page_top_slide_effect_value_search_first;
                break;
            case 2:
                textRes = R.string.page_top_slide_effect_value_notification_bar;
                break;
            case 3:
                textRes = R.string.page_top_slide_effect_value_search;
                break;
            default:
                break;
        }
        TextView currentEffect = mActivity.findViewById(R.id.tv_page_top_slide_effect_value);
        currentEffect.setText(textRes);
        mActivity.findViewById(R.id.ll_page_top_slide_effect).setOnClickListener(v -> {
            PopupInfo popupInfo = new PopupInfo();
            String dialogTitle = mContext.getString(R.string.page_top_slide_effect_title);
            // This order must stay in step with the switch above, because the dialog's selected
            // index is stored as-is and decoded by that switch.
            String[] selectOptions = {mContext.getString(R.string.page_top_slide_effect_value_notification_bar_first),
                    mContext.getString(R.string.page_top_slide_effect_value_search_first),
                    mContext.getString(R.string.page_top_slide_effect_value_notification_bar),
                    mContext.getString(R.string.page_top_slide_effect_value_search)};
            int dialogSelectedOption = -1;
            // Stores the chosen position and shows the chosen text straight away. Picking the
            // second entry stores 1, which the next load maps back to the search-first label.
            final OnOptionSelectedListener listener = (selectedIndex, selectedOption) -> {
                boolean result = mPreferences.edit().putInt("pref_top_slide_effect", selectedIndex).commit();
                currentEffect.setText(selectedOption);
                // The boolean returned by `commit` is logged only in debug builds.
                if (LauncherProfile.DEBUG_MODE) {
                    Log.d("OthersSettingsFragment", "commit: " + result);
                }
            };

            OptionDialog optionDialog = new OptionDialog(mContext);
            optionDialog.title = dialogTitle;
            optionDialog.options = selectOptions;
            optionDialog.summary = null;
            optionDialog.selectedIndex = dialogSelectedOption;
            optionDialog.listener = listener;
            optionDialog.popupInfo = popupInfo;

            optionDialog.show();
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with `attachToRoot` false because the fragment machinery adds the
        // returned view to `container` itself.
        return inflater.inflate(R.layout.setting_fragment_others, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getTitle() {
        return R.string.others_setting_title;
    }

    @Override
    public int getTitleSummary() {
        return 0;
    }

    @Override
    public boolean isTinyTopBar() {
        return false;
    }
}
