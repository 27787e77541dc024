/*
 * Runs the launcher's icon settings screen, with one row for the icon pack and one for the icon
 * shape. setUpViews finds icon packs by querying activities for each CustomIconUtils.ICON_INTENTS
 * action and restores both current choices from preferences. It also wires each row to open a
 * bottom-sliding selector popup. When a new entry is chosen, the callback updates the shared name
 * and icon fields, refreshes the row, saves the preference and queues a reapply on the
 * LauncherModel worker looper. The views that setUpViews and the update methods use are assigned
 * in bindViews.
 */
package com.quanero.android.launcher.settings.icon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.r.d0;

import app.res.popup.core.PopupInfo;

import com.blankj.utilcode.util.ToastUtils;

import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.view.core.AttachPopupView;
import lib.ui.popup.base.view.core.BasePopupView;
import lib.ui.popup.base.view.core.BottomPopupView;
import lib.ui.popup.base.view.core.CenterPopupView;
import lib.ui.popup.base.view.core.ImageViewerPopupView;
import lib.ui.popup.base.view.core.PositionPopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.dynamic.icon.CustomIconUtils;
import com.quanero.android.launcher.common.dynamic.icon.IconPack;
import com.quanero.android.launcher.common.dynamic.iconshape.IconShape;
import com.quanero.android.launcher.common.dynamic.iconshape.IconShapeOverride;
import com.quanero.android.launcher.common.util.LooperExecutor;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.settings.BaseSettingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconSettingFragment extends BaseSettingFragment {

  /**
   * Null until bindViews assigns them. setUpViews and the two update methods dereference these
   * without checks.
   */
  public RelativeLayout mIconPackPicker;
  public RelativeLayout mIconShapePicker;

  public TextView mIconPackName;
  public TextView mIconShapeName;

  public ImageView mIconPackIcon;
  public ImageView mIconShapeIcon;

  /**
   * Placeholder image for the "system default" choice of both pickers.
   */
  public Drawable mEmptyIcon;

  /**
   * Name and image shown in the icon pack row. The picker callback compares a chosen pack's label
   * against this name to decide whether anything changed.
   */
  public String mCurrentIconPackName;
  public Drawable mCurrentIconPackIcon;
  /**
   * Keyed by package name. A package that answers several icon intents, or has several matching
   * activities, appears only once.
   */
  public HashMap<String, IconPack> mIconPackMap;

  /**
   * Name and image shown in the shape row, and the name a newly chosen shape is compared against.
   */
  public String mCurrentIconShapeName;
  public Drawable mCurrentIconShapeIcon;
  public HashMap<String, IconShape> mIconShapeMap;

  public String mSystemDefault;

  @Override
  public void setUpViews() {

    mSystemDefault = getString(R.string.system_default);
    mEmptyIcon = mContext.getResources().getDrawable(R.drawable.ic_empty_icon);

    // These defaults stay in place whenever the saved pack cannot be resolved below.
    mCurrentIconPackName = mSystemDefault;
    mCurrentIconPackIcon = mEmptyIcon;

    PackageManager pm = mContext.getPackageManager();

    HashMap<String, IconPack> iconPackMap = new HashMap<>();

    // collect apps that handle any of the icon pack intents
    for (String intentAction : CustomIconUtils.ICON_INTENTS) {
      List<ResolveInfo> list = pm.queryIntentActivities(
          new Intent(intentAction), PackageManager.GET_META_DATA);
      for (ResolveInfo r : list) {
        IconPack iconPack = new IconPack();
        iconPack.appLabel = r.loadLabel(pm).toString();
        iconPack.icon = r.loadIcon(pm);
        iconPack.packageName = r.activityInfo.packageName;
        // A later match for the same package overwrites the earlier one, so the last ResolveInfo
        // seen wins.
        iconPackMap.put(iconPack.packageName, iconPack);
      }
    }

    mIconPackMap = iconPackMap;

    // The stored value is a package name, read with "" as the default, and it is looked up as a
    // key of mIconPackMap.
    String currentIconPack = mPreferences.getString("pref_icon_pack", "");

    // Example: a saved package with no icon packs installed gives an empty map, so a toast is
    // shown. If packs are installed but the saved package is not among them, get returns null, no
    // toast is shown and the row stays at system default. If the package is found and d0.a returns
    // false for its label, the row shows that label and icon.
    if (!d0.a(currentIconPack)) {
      if (mIconPackMap != null && mIconPackMap.size() > 0) {
        IconPack iconPack = mIconPackMap.get(currentIconPack);
        if (iconPack != null) {
          String appLabel = iconPack.appLabel;
          if (!d0.a(appLabel)) {
            mCurrentIconPackName = appLabel;
            mCurrentIconPackIcon = iconPack.icon;
          } else {
            ToastUtils.showShort(R.string.error_target_icon_pack_not_found);
          }
        }
      } else {
        ToastUtils.showShort(R.string.error_target_icon_pack_not_found);
      }
    }

    updateIconPackUI();

    // Built once per setUpViews call and shared by every popup opened from this row.
    ArrayList<IconPack> iconPacks = new ArrayList<>();

    // add system default entry
    iconPacks.add(new IconPack(mSystemDefault, mEmptyIcon));

    if (mIconPackMap != null && mIconPackMap.size() > 0) {
      for (Map.Entry<String, IconPack> entry : mIconPackMap.entrySet()) {
        iconPacks.add(entry.getValue());
      }
    }

    mIconPackPicker.setOnClickListener((v) -> {
      BasePopupView iconPackSelectorPopup =
          new IconPackSelectorPopup(
              mContext,
              iconPacks,
              iconPack -> {
                // Choices are compared by label, not package. Choosing the entry already shown,
                // including system default when no pack is set, changes nothing.
                String iconPackName = iconPack.appLabel;
                if (!iconPackName.equals(mCurrentIconPackName)) {
                  ToastUtils.showShort(iconPackName);
                  mCurrentIconPackName = iconPackName;
                  mCurrentIconPackIcon = iconPack.icon;
                  updateIconPackUI();

                  // The row is already updated here. The preference write and reset run only when
                  // the chosen package differs from the one CustomIconUtils.getCurrentPack
                  // reports.
                  String packageName = iconPack.packageName;
                  if (!CustomIconUtils.getCurrentPack(mContext).equals(packageName)) {
                    // Indeterminate and not cancelable, so it stays up until the reset callback
                    // cancels it.
                    ProgressDialog progressDialog =
                        ProgressDialog.show(
                            mContext,
                            null,
                            mContext.getString(R.string.state_loading),
                            true, // indeterminate
                            false); // cancelable

                    // apply current icon pack
                    SharedPreferences preferences = Utilities.getPrefs(mContext);
                    // The package name is stored before the reset is queued, and it is the same
                    // key setUpViews reads on the next visit.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("pref_icon_pack", packageName);
                    editor.apply();

                    // The dialog closes only when resetIconPack invokes this callback. That call
                    // runs on the LauncherModel worker looper, off the UI thread.
                    CustomIconUtils.OnIconPackAppliedCallback callback = progressDialog::cancel;
                    new LooperExecutor(LauncherModel.getWorkerLooper())
                        .execute(() -> CustomIconUtils.resetIconPack(mContext, callback));
                  }

                }
              });

      PopupInfo popupParams = new PopupInfo();
      // The popup slides in from the bottom. The info object is attached to the popup before
      // show().
      popupParams.popupAnimation = PopupAnimation.TranslateFromBottom;

      // popup type check, result unused
      if (!(iconPackSelectorPopup instanceof CenterPopupView) && !(iconPackSelectorPopup instanceof BottomPopupView)
          && !(iconPackSelectorPopup instanceof AttachPopupView) && !(iconPackSelectorPopup instanceof ImageViewerPopupView)) {
        boolean isPositionPopup = iconPackSelectorPopup instanceof PositionPopupView;
      }

      iconPackSelectorPopup.popupInfo = popupParams;

      iconPackSelectorPopup.show();
    });

    mCurrentIconShapeName = mSystemDefault;
    mCurrentIconShapeIcon = mEmptyIcon;

    mIconShapeMap = IconShapeOverride.getSupportedShapes(mContext);
    String currentIconShape = mPreferences.getString("pref_icon_shape", "");
    // This restores only a value that is a key of mIconShapeMap. The callback below saves
    // iconShape.name, so a choice survives a later visit only if the map's keys are the shapes'
    // names.
    if (!d0.a(currentIconShape) && mIconShapeMap.containsKey(currentIconShape)) {
      mCurrentIconShapeName = currentIconShape;
      mCurrentIconShapeIcon = mIconShapeMap.get(currentIconShape).icon;
    }

    updateIconShapeUI();

    mIconShapePicker.setOnClickListener((v) -> {

      // Below Android 8.0 (API 26) the shape row only shows a toast and no popup opens.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        ToastUtils.showShort(R.string.error_icon_shape_not_supported);
      } else {

        // Rebuilt from the map values on every click, in map iteration order. Unlike the pack
        // list, no system default entry is added.
        ArrayList<IconShape> iconShapes = new ArrayList<>();

        mIconShapeMap.forEach((key, icon) -> {
          iconShapes.add(icon);
        });

        BasePopupView iconShapeSelectorPopup =
            new IconShapeSelectorPopup(
                mContext,
                iconShapes,
                iconShape -> {
                  String iconShapeName = iconShape.name;
                  if (!iconShapeName.equals(mCurrentIconShapeName)) {
                    ToastUtils.showShort(iconShapeName);
                    mCurrentIconShapeName = iconShapeName;
                    mCurrentIconShapeIcon = iconShape.icon;
                    updateIconShapeUI();

                    // The new name is written first, then IconShapeOverride.apply runs on the UI
                    // thread, and then OverrideApplyHandler is queued on the worker looper.
                    mPreferences
                        .edit()
                        .putString("pref_icon_shape", iconShapeName)
                        .apply();

                    IconShapeOverride.apply(mContext);
                    new LooperExecutor(LauncherModel.getWorkerLooper())
                        .execute(new IconShapeOverride.OverrideApplyHandler(mContext));
                  }
                });

        PopupInfo popupParams = new PopupInfo();
        popupParams.popupAnimation = PopupAnimation.TranslateFromBottom;

        // popup type check, result unused
        if (!(iconShapeSelectorPopup instanceof CenterPopupView) && !(iconShapeSelectorPopup instanceof BottomPopupView)
            && !(iconShapeSelectorPopup instanceof AttachPopupView) && !(iconShapeSelectorPopup instanceof ImageViewerPopupView)) {
          boolean isPositionPopup = iconShapeSelectorPopup instanceof PositionPopupView;
        }

        iconShapeSelectorPopup.popupInfo = popupParams;

        iconShapeSelectorPopup.show();
      }
    });
  }

  @Override
  public void bindViews() {
    // Views are looked up in the activity, not the fragment's own view, so the fragment layout
    // must already be in the activity's hierarchy when this runs.
    mIconPackPicker = (RelativeLayout) mActivity.findViewById(R.id.icon_pack_picker);
    mIconShapePicker = (RelativeLayout) mActivity.findViewById(R.id.icon_shape_picker);
    mIconPackName = (TextView) mActivity.findViewById(R.id.icon_pack_name);
    mIconShapeName = (TextView) mActivity.findViewById(R.id.icon_shape_name);
    mIconPackIcon = (ImageView) mActivity.findViewById(R.id.icon_pack_app_icon);
    mIconShapeIcon = (ImageView) mActivity.findViewById(R.id.icon_shape_icon);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment machinery adds the returned view to the
    // container.
    return inflater.inflate(R.layout.fm_icon_settings, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Skips setText when d0.a returns true for the name, and skips the image when the icon is null.
   * In either case the row keeps what it showed before.
   */
  public final void updateIconPackUI() {
    if (!d0.a(mCurrentIconPackName)) {
      mIconPackName.setText(mCurrentIconPackName);
    }
    if (mCurrentIconPackIcon != null) {
      mIconPackIcon.setImageDrawable(mCurrentIconPackIcon);
    }
  }

  /**
   * Called once during setup and again after each new shape choice. The same skip rules as
   * updateIconPackUI apply.
   */
  public final void updateIconShapeUI() {
    if (!d0.a(mCurrentIconShapeName)) {
      mIconShapeName.setText(mCurrentIconShapeName);
    }
    if (mCurrentIconShapeIcon != null) {
      mIconShapeIcon.setImageDrawable(mCurrentIconShapeIcon);
    }
  }
}
