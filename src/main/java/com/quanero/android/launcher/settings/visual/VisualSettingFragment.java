/*
 * Builds the visual-effects settings screen: a three-way theme choice and a set of background-blur
 * controls, each read from shared preferences and written back as soon as the user changes it.
 * setViews reads the stored values, checks or positions the matching widgets and attaches
 * listeners that commit each change at once. Both the "follow wallpaper" theme and every blur
 * control are disabled when the theme manager reports a non-static wallpaper. blurDemoImage draws
 * a sample drawable into a bitmap, blurs it with the chosen radius and shows it, so the user can
 * preview the radius setting.
 */
package com.quanero.android.launcher.settings.visual;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import app.ui.util.BlurUtils;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.library.seekbar.SignSeekBar;

public class VisualSettingFragment extends BaseSettingFragment {

    /**
     * Theme manager singleton, fetched in setViews and null before then.
     */
    public ThemeManager mThemeManger;

    @Override
    public int getTitle() {
        return R.string.visual_setting_title;
    }

    @Override
    public int getTitleSummary() {
        return 0;
    }

    @Override
    public boolean isTinyTopBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.setting_fragment_visual_effect, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty; all view lookups and wiring happen in setViews.
     */
    @Override
    public void bindViews() {
    }

    @Override
    public void setViews() {
        mThemeManger = ThemeManager.getInstance(mContext);

        // Views are looked up through the hosting activity rather than the fragment's own root
        // view, so the layout must already be attached when this runs.
        RadioGroup themeSelectorGroup = mActivity.findViewById(R.id.theme_selector_group);
        RadioButton themeFollowWallpaper = mActivity.findViewById(R.id.theme_follow_wallpaper);
        RadioButton themeLight = mActivity.findViewById(R.id.light_theme);
        RadioButton themeDark = mActivity.findViewById(R.id.dark_theme);
        // Following the wallpaper is only offered for a static wallpaper; otherwise the option is
        // greyed out and disabled, though it can still show as checked below if it is the stored
        // value.
        if (!mThemeManger.isStaticWallpaper()) {
            themeFollowWallpaper.setTextColor(mContext.getResources().getColor(R.color.disabled_text_color));
            themeFollowWallpaper.setEnabled(false);
        }
        // 0 = follow wallpaper, 1 = light, 2 = dark
        int currentTheme = mPreferences.getInt("pref_launcher_theme", 0);
        // Stored values other than 0, 1 or 2 match no case, so no button starts checked.
        switch (currentTheme) {
            case 0:
                themeFollowWallpaper.setChecked(true);
                break;
            case 1:
                themeLight.setChecked(true);
                break;
            case 2:
                themeDark.setChecked(true);
                break;
        }
        // Maps the checked button id back to the stored code, e.g. checking the dark button stores
        // 2.
        themeSelectorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int theme;
            //noinspection SwitchIntDef
            switch (checkedId) {
                case R.id.dark_theme:
                    theme = 2;
                    break;
                case R.id.light_theme:
                    theme = 1;
                    break;
                case R.id.theme_follow_wallpaper:
                    theme = 0;
                    break;
                default:
                    // An unknown id keeps the theme read when the screen was built, not any value
                    // chosen since.
                    theme = currentTheme;
                    break;
            }
            // The new theme is pushed into the manager's in-memory field and committed
            // synchronously to the manager's own preferences; the commit result is only logged in
            // debug mode.
            ThemeManager themeManager = ThemeManager.getInstance(getContext());
            themeManager.mCurrentTheme = theme;
            boolean commit = themeManager.mPreferences.edit().putInt("pref_launcher_theme", theme).commit();
            if (LauncherProfile.DEBUG_MODE) {
                Log.d("ThemeManager", "updateCurrentTheme invoked,Commit pref_launcher_theme " + commit);
            }
        });

        // The same static-wallpaper check gates the blur section: with a non-static wallpaper the
        // six controls are disabled, no stored values are loaded into them, no listeners are
        // attached and the demo image is not blurred.
        boolean isStaticWallpaper = mThemeManger.isStaticWallpaper();
        final SignSeekBar backgroundBlurRadiusSb = mActivity.findViewById(R.id.sb_blurred_background_radius);
        Switch appLibBackgroundBlurSwitch = mActivity.findViewById(R.id.sw_app_lib_bg_blurred);
        Switch launcherMenuBackgroundBlurSwitch = mActivity.findViewById(R.id.sw_launcher_menu_bg_blurred);
        Switch appShortcutsBackgroundBlurSwitch = mActivity.findViewById(R.id.sw_app_shortcuts_bg_blurred);
        Switch appFolderBgBlurSwitch = mActivity.findViewById(R.id.sw_app_folder_bg_blurred);
        Switch globalSearchBgBlurSwitch = mActivity.findViewById(R.id.sw_global_search_bg_blurred);
        if (!isStaticWallpaper) {
            backgroundBlurRadiusSb.setEnabled(false);
            appLibBackgroundBlurSwitch.setEnabled(false);
            launcherMenuBackgroundBlurSwitch.setEnabled(false);
            appShortcutsBackgroundBlurSwitch.setEnabled(false);
            appFolderBgBlurSwitch.setEnabled(false);
            globalSearchBgBlurSwitch.setEnabled(false);
        } else {
            // The default radius is 15; the demo image is blurred once up front so the preview
            // matches the slider before any drag.
            int blurRadius = mPreferences.getInt("pref_blurred_background_radius", 15);
            blurDemoImage(blurRadius);
            backgroundBlurRadiusSb.setProgress(blurRadius);
            // Only the action-up callback acts; the other two callbacks do nothing.
            backgroundBlurRadiusSb.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

                }

                @Override
                public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

                }

                @Override
                public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                    // Saves only when the finger is lifted, avoiding a blur and a write on every
                    // drag step. The comparison is against the radius saved last.
                    if (progress != mPreferences.getInt("pref_blurred_background_radius", 15)) {
                        // For example, with 15 saved, dragging to 22 and lifting re-blurs at 22
                        // and saves 22; dragging away and back to 15 before lifting writes
                        // nothing.
                        blurDemoImage(progress);
                        mPreferences.edit().putInt("pref_blurred_background_radius", progress).commit();
                    }
                }
            });
            // Each switch defaults to on when no value is stored and commits its new state
            // immediately on every toggle; the four switches below follow the same pattern with
            // their own keys.
            appLibBackgroundBlurSwitch.setChecked(mPreferences.getBoolean("pref_app_lib_blurred_bg_enabled", true));
            appLibBackgroundBlurSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mPreferences.edit().putBoolean("pref_app_lib_blurred_bg_enabled", isChecked).commit();
                }
            });
            launcherMenuBackgroundBlurSwitch.setChecked(mPreferences.getBoolean("pref_launcher_menu_blurred_bg_enabled", true));
            launcherMenuBackgroundBlurSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mPreferences.edit().putBoolean("pref_launcher_menu_blurred_bg_enabled", isChecked).commit();
                }
            });
            appShortcutsBackgroundBlurSwitch.setChecked(mPreferences.getBoolean("pref_app_shortcuts_blurred_bg_enabled", true));
            appShortcutsBackgroundBlurSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mPreferences.edit().putBoolean("pref_app_shortcuts_blurred_bg_enabled", isChecked).commit();
                }
            });
            appFolderBgBlurSwitch.setChecked(mPreferences.getBoolean("pref_app_folder_blurred_bg_enabled", true));
            appFolderBgBlurSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mPreferences.edit().putBoolean("pref_app_folder_blurred_bg_enabled", isChecked).commit();
                }
            });

            globalSearchBgBlurSwitch.setChecked(mPreferences.getBoolean("pref_global_search_blurred_bg_enabled", true));
            globalSearchBgBlurSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mPreferences.edit().putBoolean("pref_global_search_blurred_bg_enabled", isChecked).commit();
                }
            });
        }
    }

    /**
     * Called on first display and after each accepted radius change; each call starts again from
     * the resource drawable rather than from the previously shown bitmap.
     */
    public final void blurDemoImage(int radius) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.blurred_background_demo);
        Bitmap bitmap;
        // A bitmap drawable's own bitmap is used directly; any other drawable is drawn onto a new
        // bitmap below.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size, such as a plain colour, gets a 1x1 bitmap;
            // non-opaque drawables need ARGB_8888 to keep alpha, while opaque ones use the smaller
            // RGB_565.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
            }
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the whole canvas so the drawable fills the bitmap, shrunk to one
            // pixel in the fallback case.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }


        // The blurred result replaces the local reference and is what the preview image view
        // shows.
        bitmap = BlurUtils.blurBitmap(bitmap, 1f, radius);
        ImageView backgroundBlurredView = mActivity.findViewById(R.id.iv_blurred_background_demo);
        backgroundBlurredView.setImageBitmap(bitmap);
    }
}
