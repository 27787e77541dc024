/*
 * Builds the page display settings screen from four inner helpers, each created in setViews and
 * each doing its work in its own constructor. The helpers find their views through the host
 * activity and read or write the shared preferences. The home page style helper highlights one of
 * two labels and stores 0 or 1. The transition helper maps a three-option dialog onto a stored 0
 * or 1. The icon style helper shows the current icon pack and icon shape and opens pickers that
 * store a new choice, then rebuild icons on the launcher model's worker looper. Because views are
 * looked up in the activity, setViews only finds them once this fragment's layout is attached.
 */
package com.quanero.android.launcher.settings.page;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.icon.pack.IconPackDismissCallback;
import app.icon.pack.IconShapeCollector;
import app.ui.util.UiUtils;
import app.res.popup.core.PopupInfo;
import app.res.popup.dialog.OptionDialog;
import app.res.popup.listener.OnOptionSelectedListener;
import lib.ui.popup.base.enums.PopupAnimation;

import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.component.dialog.HorizontalProgressDialog;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.launcher.util.LooperExecutor;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.dynamic.icon.CustomIconUtils;
import com.quanero.android.launcher.workspace.dynamic.icon.IconPack;
import com.quanero.android.launcher.workspace.dynamic.iconshape.IconShape;
import com.quanero.android.launcher.workspace.dynamic.iconshape.IconShapeOverride;
import com.quanero.android.launcher.workspace.model.LauncherModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PagesSettingFragment extends BaseSettingFragment {
    @Override
    public int getTitle() {
        return R.string.page_display_setting_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getTitleSummary() {
        return 0;
    }

    @Override
    public void bindViews() {}

    @Override
    public void setViews() {
        // The instances are not kept; the click listeners they register hold every reference
        // needed later.
        new HomePageStyleSetting();
        new AppDisplaySetting();
        new IconStyleSetting();
        new AppTransitionAnimationSetting();
    }

    @Override
    public boolean isTinyTopBar() {
        return false;
    }

    // Style 0 is the grid layout and style 1 is the vertical list, matching the two rows clicked
    // below.
    public class HomePageStyleSetting {
        public TextView mGridStyleText;
        public TextView mVerticalListStyleText;

        @SuppressLint("CommitPrefEdits")
        public HomePageStyleSetting() {
            // GridBinding
            LinearLayout gridBinding = mActivity.findViewById(R.id.ll_grid_style);
            // VerticalListBinding
            LinearLayout verticalListBinding = mActivity.findViewById(R.id.ll_list_style);
            // GridTextBinding
            mGridStyleText = mActivity.findViewById(R.id.tv_grid_style);
            // VerticalListTextBinding
            mVerticalListStyleText = mActivity.findViewById(R.id.tv_list_style);

            // Applying the stored style highlights the matching label and writes the same value
            // back. A value other than 0 or 1 changes neither label but is still written.
            int currentStyle = mPreferences.getInt("pref_home_page_style", 0);
            applyPageStyle(currentStyle);

            gridBinding.setOnClickListener(view -> applyPageStyle(0));
            verticalListBinding.setOnClickListener(view -> applyPageStyle(1));
        }

        @SuppressLint("ApplySharedPref")
        public final void applyPageStyle(int style) {
            int activated = mContext.getResources().getColor(R.color.primaryColor);
            // A style with no matching case leaves both label colors as they were.
            switch (style) {
                case 0:
                    mGridStyleText.setTextColor(activated);
                    mVerticalListStyleText.setTextColor(Color.BLACK);
                    break;
                case 1:
                    mVerticalListStyleText.setTextColor(activated);
                    mGridStyleText.setTextColor(Color.BLACK);
                    break;
            }

            // commit() writes on the calling thread before returning, so the new style is saved by
            // the time the click handler finishes.
            mPreferences.edit()
                    .putInt("pref_home_page_style", style).commit();
        }
    }

    public class AppDisplaySetting {
        public AppDisplaySetting() {
            // This row changes nothing itself; it asks the host activity to show a separate
            // sub-page.
            mActivity.findViewById(R.id.ll_app_display_setting).setOnClickListener(
                    v -> mActivity.displayFragment(new AppDisplaySettingFragment())
            );
        }
    }

    // A stored 0 means clip reveal and a stored 1 means scale up.
    public class AppTransitionAnimationSetting {
        public AppTransitionAnimationSetting() {
            mValueText = mActivity.findViewById(R.id.tv_app_transition_animation_value);
            int animation = mPreferences.getInt("pref_app_transition_animation", 0);
            // Any other stored value leaves valueText null, and setText(null) shows an empty
            // label.
            String valueText = null;
            switch (animation) {
                case 0:
                    valueText = mContext.getString(R.string.app_transition_animation_value_clip_reveal);
                    break;
                case 1:
                    valueText = mContext.getString(R.string.app_transition_animation_value_scale_up);
                    break;
            }
            mValueText.setText(valueText);

            mActivity.findViewById(R.id.ll_app_transition_animation).setOnClickListener(v -> {
                OptionDialog dialog = new OptionDialog(mContext);
                dialog.title = mContext.getString(R.string.app_transition_animation_title);
                dialog.options = new String[]{
                        mContext.getString(
                                R.string.app_transition_animation_value),
                        mContext.getString(
                                R.string.app_transition_animation_value_clip_reveal),
                        mContext.getString(
                                R.string.app_transition_animation_value_scale_up)};
                dialog.summary = null;
                dialog.selectedIndex = -1;
                dialog.listener = (index, name) -> {
                    // The dialog has three options but only two stored values. Index 2 (scale up)
                    // stores 1, and index 0 (the first option) and index 1 (clip reveal) both
                    // store 0. Picking the first option therefore shows its own text now but clip
                    // reveal once the page is rebuilt.
                    int value = 0;
                    if (index == 2) value = 1;

                    // The commit result is only logged, and only when LauncherProfile.DEBUG_MODE
                    // is set.
                    boolean commit = mPreferences.edit()
                            .putInt("pref_app_transition_animation", value)
                            .commit();
                    mValueText.setText(name);
                    if (LauncherProfile.DEBUG_MODE) {
                        Log.d("PagesSetting", "commit: " + commit);
                    }
                };
                dialog.popupInfo = new PopupInfo();
                dialog.show();
            });
        }


        /**
         * Set in the constructor and read later by the dialog listener to show the picked option.
         */
        public TextView mValueText;
    }

    // The current name and icon pairs for pack and shape live in the fields below, and
    // updateIconPackUI and updateIconShapeUI copy them into the views.
    public class IconStyleSetting {
        public RelativeLayout mIconPackPicker;
        public RelativeLayout mIconShapePicker;
        public TextView mIconPackName;
        public TextView mIconShapeName;
        public ImageView mIconPackIcon;
        public ImageView mIconShapeIcon;

        /**
         * The placeholder icon and the system default label are the initial state for both pickers
         * and make up the first entry of the pack picker.
         */
        public Drawable mEmptyIcon;
        public String mSystemDefault;

        public String mCurrentIconPackName;
        public Drawable mCurrentIconPackIcon;

        public String mCurrentIconShapeName;
        public Drawable mCurrentIconShapeIcon;
        public HashMap<String, IconShape> mIconShapeMap;

        public IconStyleSetting() {
            mIconPackPicker = mActivity.findViewById(R.id.icon_pack_picker);
            mIconShapePicker = mActivity.findViewById(R.id.icon_shape_picker);
            mIconPackName = mActivity.findViewById(R.id.icon_pack_name);
            mIconShapeName = mActivity.findViewById(R.id.icon_shape_name);
            mIconPackIcon = mActivity.findViewById(R.id.icon_pack_app_icon);
            mIconShapeIcon = mActivity.findViewById(R.id.icon_shape_icon);

            mEmptyIcon = mContext.getResources()
                    .getDrawable(R.drawable.ic_empty_icon, null);
            mSystemDefault = getString(R.string.system_default);

            // The default is shown unless the stored pack is found among the providers and has a
            // non-empty label.
            mCurrentIconPackName = mSystemDefault;
            mCurrentIconPackIcon = mEmptyIcon;
            HashMap<String, IconPack> iconPacks = CustomIconUtils.getPackProviders(getContext());
            // An empty stored package stands for the system default, so no lookup or toast
            // happens.
            String currentPackPkn = mPreferences.getString("pref_icon_pack", "");
            if (!UiUtils.isNullOrEmpty(currentPackPkn)) {
                // A toast appears when no provider exists at all. A stored package that is missing
                // from a non-empty map is skipped without a message, and the default stays shown.
                if (iconPacks.size() == 0) {
                    ToastUtils.showShort(R.string.error_target_icon_pack_not_found);
                } else {
                    IconPack iconPack = iconPacks.get(currentPackPkn);
                    if (iconPack != null) {
                        String iconPackName = iconPack.appLabel;
                        // A pack that is found but has an empty label is reported, and the default
                        // remains.
                        if (!UiUtils.isNullOrEmpty(iconPackName)) {
                            mCurrentIconPackName = iconPackName;
                            mCurrentIconPackIcon = iconPack.icon;
                        } else {
                            ToastUtils.showShort(R.string.error_target_icon_pack_not_found);
                        }
                    }
                }
            }

            updateIconPackUI();

            // pick an icon pack
            mIconPackPicker.setOnClickListener(v -> {
                // add all supported IconPacks
                ArrayList<IconPack> packList = new ArrayList<>();
                // The system default entry is always added first, so dialog position 0 selects it;
                // the provider entries follow in the map's iteration order.
                packList.add(new IconPack(mSystemDefault, mEmptyIcon));
                HashMap<String, IconPack> providers = CustomIconUtils.getPackProviders(mContext);
                if (providers.size() != 0) {
                    for (Map.Entry<String, IconPack> entry : providers.entrySet()) {
                        packList.add(entry.getValue());
                    }
                }

                // transform iconPacks to dialog display items
                int size = packList.size();
                String[] iconPackNames = new String[size];
                Drawable[] iconPackIcons = new Drawable[size];
                // Index i in iconPackNames, iconPackIcons and packList refers to the same pack,
                // and onSelect relies on this to map a position back to packList.
                for (int i = 0; i < packList.size(); i++) {
                    iconPackNames[i] = packList.get(i).appLabel;
                    iconPackIcons[i] = packList.get(i).icon;
                }
                OnOptionSelectedListener listener = new OnOptionSelectedListener() {
                    @Override
                    public void onSelect(int position, String targetName) {
                        IconPack iconPack = packList.get(position);
                        // A choice is accepted only when the reported name matches the pack at
                        // that position, and it is ignored when it equals the name already shown.
                        if (targetName.equals(iconPack.appLabel)) {
                            if (!targetName.equals(mCurrentIconPackName)) {
                                ToastUtils.showShort(iconPack.appLabel);
                                mCurrentIconPackName = iconPack.appLabel;
                                mCurrentIconPackIcon = iconPack.icon;
                                updateIconPackUI();

                                String packageName = iconPack.packageName;
                                // The comparison is against the pack CustomIconUtils reports as
                                // current, so the rebuild and progress dialog are skipped when
                                // that package is already in use.
                                if (!CustomIconUtils.getCurrentPack(mContext).equals(packageName)) {
                                    HorizontalProgressDialog dialog = new HorizontalProgressDialog(
                                            mContext.getString(R.string.state_applying));
                                    dialog.show(mActivity.getSupportFragmentManager(), null);
                                    // apply() updates the in-memory preferences at once and writes
                                    // them to disk in the background.
                                    SharedPreferences.Editor editor = Utilities.getPrefs(mContext).edit();
                                    editor.putString("pref_icon_pack", packageName);
                                    editor.apply();
                                    // the progress dialog is closed once the pack has been applied
                                    CustomIconUtils.OnIconPackAppliedCallback callback = new IconPackDismissCallback(dialog);
                                    // The reset is posted to the model's worker looper, so the
                                    // click handler returns at once while the progress dialog
                                    // stays up.
                                    new LooperExecutor(LauncherModel.getWorkerLooper())
                                            .execute(() -> CustomIconUtils.resetIconPack(mContext, callback));
                                }
                            }
                        }
                    }
                };

                OptionDialog dialog = new OptionDialog(mContext);
                dialog.title = mContext.getString(R.string.icon_pack);
                dialog.options = iconPackNames;
                dialog.icons = iconPackIcons;
                dialog.listener = listener;
                dialog.popupInfo = new PopupInfo();
                dialog.show();
            });

            // pick an icon shape
            mCurrentIconShapeName = mSystemDefault;
            mCurrentIconShapeIcon = mEmptyIcon;
            mIconShapeMap = IconShapeOverride.getSupportedShapes(mContext);
            String storedShape = mPreferences.getString("pref_icon_shape", "");
            if (!UiUtils.isNullOrEmpty(storedShape) && mIconShapeMap.containsKey(storedShape)) {
                // The stored value is the shape name that the pick handler below writes, and it is
                // used as the map key. A name that is no longer a key keeps the default shown.
                mCurrentIconShapeName = storedShape;
                mCurrentIconShapeIcon = mIconShapeMap.get(storedShape).icon;
            }
            updateIconShapeUI();

            // show the shape picker sliding in from the bottom
            mIconShapePicker.setOnClickListener(v -> {
                // Below API 26 (Android 8.0) the picker is never opened, and the user only sees a
                // toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    ToastUtils.showShort(R.string.error_icon_shape_not_supported);
                } else {
                    ArrayList<IconShape> iconShapes = new ArrayList<>();
                    // A new list is built from mIconShapeMap on each click and handed to the
                    // popup, and its order sets the popup's row positions.
                    mIconShapeMap.forEach(new IconShapeCollector(iconShapes));
                    IconShapePickView iconShapePickView = new IconShapePickView(mContext, iconShapes,
                            iconShape -> {
                                String shapeName = iconShape.name;
                                // Picking the shape already shown does nothing, so no preference
                                // write, override or rebuild happens.
                                if (!shapeName.equals(mCurrentIconShapeName)) {
                                    ToastUtils.showShort(shapeName);
                                    mCurrentIconShapeName = shapeName;
                                    mCurrentIconShapeIcon = iconShape.icon;
                                    updateIconShapeUI();
                                    // The stored name must be a key of mIconShapeMap, because the
                                    // constructor only restores a stored name that it finds there.
                                    mPreferences.edit()
                                            .putString("pref_icon_shape", shapeName)
                                            .apply();
                                    IconShapeOverride.apply(mContext);
                                    new LooperExecutor(LauncherModel.getWorkerLooper())
                                            .execute(new IconShapeOverride.OverrideApplyHandler(mContext));
                                }
                            });
                    PopupInfo info = new PopupInfo();
                    // Only this popup slides in from the bottom; the option dialogs in this class
                    // use a plain PopupInfo.
                    info.popupAnimation = PopupAnimation.TranslateFromBottom;
                    iconShapePickView.popupInfo = info;
                    iconShapePickView.show();
                }
            });
        }

        /**
         * A null or empty name, or a null icon, leaves the view's earlier text or image in place
         * instead of clearing it.
         */
        public final void updateIconPackUI() {
            if (!UiUtils.isNullOrEmpty(mCurrentIconPackName)) {
                mIconPackName.setText(mCurrentIconPackName);
            }
            if (mCurrentIconPackIcon != null) {
                mIconPackIcon.setImageDrawable(mCurrentIconPackIcon);
            }
        }

        /**
         * Uses the same guards as updateIconPackUI, applied to the shape name and shape icon
         * views.
         */
        public final void updateIconShapeUI() {
            if (!UiUtils.isNullOrEmpty(mCurrentIconShapeName)) {
                mIconShapeName.setText(mCurrentIconShapeName);
            }
            if (mCurrentIconShapeIcon != null) {
                mIconShapeIcon.setImageDrawable(mCurrentIconShapeIcon);
            }
        }
    }
}
