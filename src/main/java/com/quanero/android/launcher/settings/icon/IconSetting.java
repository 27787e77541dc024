/*
 * Settings screen for choosing the launcher's icon pack and icon shape. setViews reads the stored
 * "pref_icon_pack" and "pref_icon_shape" values, fills the two summary rows through
 * updateIconPackUI and updateIconShapeUI, and then wires each row to open a picker popup. A pick
 * updates the cached name and icon fields, refreshes the row and writes the preference. The icon
 * reload then goes to a LooperExecutor on the launcher model's worker looper. The update methods
 * write into the views that bindViews looks up, so bindViews has to come first.
 */
package com.quanero.android.launcher.settings.icon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.popup.core.PopupInfo;
import app.ui.util.UiUtils;

import com.blankj.utilcode.util.ToastUtils;

import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.interfaces.SimpleCallback;
import lib.ui.popup.base.view.core.AttachPopupView;
import lib.ui.popup.base.view.core.BasePopupView;
import lib.ui.popup.base.view.core.BottomPopupView;
import lib.ui.popup.base.view.core.CenterPopupView;
import lib.ui.popup.base.view.core.ImageViewerPopupView;
import lib.ui.popup.base.view.core.PositionPopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.dynamic.icon.CustomIconUtils;
import com.quanero.android.launcher.dynamic.icon.IconPack;
import com.quanero.android.launcher.dynamic.iconshape.IconShape;
import com.quanero.android.launcher.dynamic.iconshape.IconShapeOverride;
import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.launcher.util.LooperExecutor;
import com.quanero.android.launcher.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IconSetting extends BaseSettingFragment {

    public RelativeLayout mIconPackPicker;
    public RelativeLayout mIconShapePicker;
    public TextView mIconPackName;
    public TextView mIconShapeName;
    public ImageView mIconPackIcon;
    /**
     * Text shown in the pack row, and also compared with a picked pack's label to skip re-applying
     * the pack that is already shown.
     */
    public String mCurrentIconPackName;
    public ImageView mIconShapeIcon;
    public String mCurrentIconShapeName;
    public Drawable mCurrentIconPackIcon;
    public Drawable mCurrentIconShapeIcon;
    public Drawable mEmptyIcon;
    /**
     * Localized label used both as the fallback row text and as the name of the first entry in the
     * pack picker.
     */
    public String mSystemDefault;
    /**
     * Supported shapes keyed by name; the value saved in "pref_icon_shape" is looked up by this
     * key.
     */
    public HashMap<String, IconShape> mIconShapeMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_icon_settings, container, false);
    }

    @Override
    public void bindViews() {
        // The views are found through the activity, so the fragment's layout has to be attached to
        // it by this point.
        mIconPackPicker = mActivity.findViewById(R.id.icon_pack_picker);
        mIconShapePicker = mActivity.findViewById(R.id.icon_shape_picker);
        mIconPackName = mActivity.findViewById(R.id.icon_pack_name);
        mIconShapeName = mActivity.findViewById(R.id.icon_shape_name);
        mIconPackIcon = mActivity.findViewById(R.id.icon_pack_app_icon);
        mIconShapeIcon = mActivity.findViewById(R.id.icon_shape_icon);
    }

    @Override
    public void setViews() {
        mSystemDefault = getString(R.string.system_default);
        mEmptyIcon = mContext.getResources().getDrawable(R.drawable.ic_empty_icon);

        // Both rows start from the system default, and the stored pack replaces it only if it
        // resolves to a provider with a non-empty label.
        mCurrentIconPackName = mSystemDefault;
        mCurrentIconPackIcon = mEmptyIcon;
        HashMap<String, IconPack> providers = CustomIconUtils.getPackProviders(getContext());
        // An empty string means no pack was ever saved, which skips the lookup and both toasts.
        String currentPack = mPreferences.getString("pref_icon_pack", "");
        if (!UiUtils.isNullOrEmpty(currentPack)) {
            // A not-found toast shows if no providers are installed at all, or if the provider's
            // label is empty. A stored pack that is simply missing from a non-empty map keeps the
            // default without any toast.
            if (providers.size() > 0) {
                IconPack current = providers.get(currentPack);
                if (current != null) {
                    String appLabel = current.appLabel;
                    if (!UiUtils.isNullOrEmpty(appLabel)) {
                        mCurrentIconPackName = appLabel;
                        mCurrentIconPackIcon = current.icon;
                    } else {
                        ToastUtils.showShort(R.string.error_target_icon_pack_not_found);
                    }
                }
            } else {
                ToastUtils.showShort(R.string.error_target_icon_pack_not_found);
            }
        }

        updateIconPackUI();
        mIconPackPicker.setOnClickListener(view -> {
            // Runs when a row is tapped. Comparing labels means that picking the entry already
            // shown does nothing, for example choosing the system default while the row already
            // reads system default.
            IconPackPickView popup = new IconPackPickView(mContext, pack -> {
                String appLabel = pack.appLabel;
                if (appLabel.equals(mCurrentIconPackName)) {
                    return;
                }

                ToastUtils.showShort(appLabel);
                mCurrentIconPackName = appLabel;
                mCurrentIconPackIcon = pack.icon;
                updateIconPackUI();

                String newPack = pack.packageName;
                // Package names are compared here rather than labels, so the refresh runs only
                // when the applied pack really differs from the new one.
                String appliedPack = CustomIconUtils.getCurrentPack(mContext);
                if (!appliedPack.equals(newPack)) {
                    // Indeterminate, non-cancelable dialog that stays up until the refresh
                    // callback cancels it.
                    ProgressDialog dialog = ProgressDialog.show(mContext, null,
                            mContext.getString(R.string.state_applying), true, false);

                    // The new pack is saved before the refresh is queued, so the stored value
                    // already names it when the worker runs.
                    SharedPreferences.Editor prefs = Utilities.getPrefs(mContext).edit();
                    prefs.putString("pref_icon_pack", newPack);
                    prefs.apply();

                    // Copies mContext into a local variable so the worker lambda captures this
                    // context value and does not read the fragment field later.
                    Context context = mContext;
                    // The method reference makes the progress dialog close as soon as refreshIcons
                    // reports that the pack has been applied.
                    CustomIconUtils.OnIconPackAppliedCallback callback = dialog::cancel;
                    new LooperExecutor(LauncherModel.getWorkerLooper()).execute(
                            () -> CustomIconUtils.refreshIcons(context, callback));
                }
            });
            PopupInfo popupInfo = new PopupInfo();
            // The list is rebuilt each time the popup opens, so it reflects the icon-pack
            // providers installed at that moment.
            popupInfo.xPopupCallback = new SimpleCallback() {
                @Override
                public void beforeShow() {
                    // The system default entry comes first, then the installed icon packs
                    ArrayList<IconPack> iconPacks = new ArrayList<>();
                    iconPacks.add(new IconPack(mSystemDefault, mEmptyIcon));
                    HashMap<String, IconPack> packProviders =
                            CustomIconUtils.getPackProviders(IconSetting.this.getContext());
                    if (packProviders.size() > 0) {
                        // Entries after the first follow HashMap iteration order, so their order
                        // is not fixed.
                        for (Map.Entry<String, IconPack> entry : packProviders.entrySet()) {
                            iconPacks.add(entry.getValue());
                        }
                    }

                    popup.setIconPacks(iconPacks);
                }
            };
            popupInfo.popupAnimation = PopupAnimation.TranslateFromBottom;
            //noinspection ConstantConditions
            if ((Object) popup instanceof CenterPopupView) {
            } else if ((Object) popup instanceof BottomPopupView) {
            } else if ((Object) popup instanceof AttachPopupView) {
            } else if ((Object) popup instanceof ImageViewerPopupView) {
            } else if ((Object) popup instanceof PositionPopupView) {
            }
            // Set before show so the beforeShow callback and the bottom slide animation are in
            // place when the popup opens.
            popup.popupInfo = popupInfo;
            popup.show();
        });


        // The shape row also defaults to system default. A stored shape name replaces both the
        // label and the icon, which is taken from mIconShapeMap.
        mCurrentIconShapeName = mSystemDefault;
        mCurrentIconShapeIcon = mEmptyIcon;
        mIconShapeMap = IconShapeOverride.getSupportedShapes(mContext);
        String current = mPreferences.getString("pref_icon_shape", "");
        if (!UiUtils.isNullOrEmpty(current)) {
            mCurrentIconShapeName = current;
            mCurrentIconShapeIcon = mIconShapeMap.get(current).icon;
        }
        updateIconShapeUI();

        mIconShapePicker.setOnClickListener(view -> {
            // Below Android O (API 26) the shape choice is refused with a toast and no popup is
            // built.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ToastUtils.showShort(R.string.error_icon_shape_not_supported);
            } else {
                ArrayList<IconShape> shapes = new ArrayList<>();
                // Copies the map's values into a list, in map iteration order, because the popup
                // adapter needs a list.
                mIconShapeMap.forEach((key, icon) -> shapes.add(icon));
                BasePopupView popup = new IconShapePickView(mContext, shapes, pack -> {
                    String name = pack.name;
                    // Same guard as in the pack picker: choosing the shape already shown returns
                    // without saving or reapplying.
                    if (name.equals(mCurrentIconShapeName)) {
                        return;
                    }

                    ToastUtils.showShort(name);
                    mCurrentIconShapeName = name;
                    mCurrentIconShapeIcon = pack.icon;
                    updateIconShapeUI();

                    // Saved under the same key that setViews reads, so the row shows this shape on
                    // the next visit.
                    mPreferences.edit().putString("pref_icon_shape", name).apply();

                    // IconShapeOverride.apply runs on the calling thread, and then
                    // OverrideApplyHandler is queued on the worker looper.
                    IconShapeOverride.apply(mContext);
                    new LooperExecutor(LauncherModel.getWorkerLooper()).execute(
                            new IconShapeOverride.OverrideApplyHandler(mContext));
                });

                PopupInfo popupInfo = new PopupInfo();
                popupInfo.popupAnimation = PopupAnimation.TranslateFromBottom;
                //noinspection ConstantConditions
                if (popup instanceof CenterPopupView) {
                } else if (popup instanceof BottomPopupView) {
                } else if (popup instanceof AttachPopupView) {
                } else if (popup instanceof ImageViewerPopupView) {
                } else if (popup instanceof PositionPopupView) {
                }
                popup.popupInfo = popupInfo;
                popup.show();
            }
        });
    }

    /**
     * A null or empty name, or a null icon, leaves that part of the row as it was instead of
     * clearing it.
     */
    public final void updateIconPackUI() {
        if (!UiUtils.isNullOrEmpty(mCurrentIconPackName)) {
            mIconPackName.setText(mCurrentIconPackName);
        }
        if (mCurrentIconPackIcon != null) {
            mIconPackIcon.setImageDrawable(mCurrentIconPackIcon);
        }
    }

    public final void updateIconShapeUI() {
        if (!UiUtils.isNullOrEmpty(mCurrentIconShapeName)) {
            mIconShapeName.setText(mCurrentIconShapeName);
        }

        if (mCurrentIconShapeIcon != null) {
            mIconShapeIcon.setImageDrawable(mCurrentIconShapeIcon);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
