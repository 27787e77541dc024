/*
 * Shows a popup, anchored to a view, that lists settings entries as shortcut rows and hands each
 * row tap to that entry's own click listener. The constructor builds the entry list: aggregation
 * and widgets settings always, and feed settings when the feed preference allows it. onCreate then
 * inflates one row per entry into the options container. onClick reads the entry back from the
 * tapped row's tag.
 */
package com.quanero.android.launcher.workspace.aggregation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.util.UiUtils;

import c.e.a.a.l.e.b_2;
import c.e.a.a.l.e.c_2;

import lib.ui.popup.base.view.core.AttachPopupView;

import com.quanero.android.launcher.BaseShortcut;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.shortcuts.ShortcutItemView;
import com.quanero.android.launcher.util.Utilities;

import java.util.ArrayList;

/**
 * The list of entries is fixed when the popup is constructed, so a preference change only shows up
 * in popups created afterwards.
 */
public class AggregationOptionsView extends AttachPopupView implements View.OnClickListener {

  /**
   * Passed as the Activity argument to each entry's getOnClickListener when a row is tapped.
   */
  public final Launcher mLauncher;
  public LinearLayout mOptionsContainer;
  public ArrayList<BaseShortcut> mOptions;

  @Override
  public int getImplLayoutId() {
    return R.layout.aggregation_options_view;
  }

  @Override
  public void onCreate() {
    // As built by the constructor, mOptions holds two or three entries when the popup creates its
    // content.
    mOptionsContainer = findViewById(R.id.options_container);

    if (UiUtils.isNotEmpty(mOptions)) {
      final LayoutInflater inflater = LayoutInflater.from(getContext());
      for (BaseShortcut option : mOptions) {
        ShortcutItemView view = (ShortcutItemView) inflater
            .inflate(R.layout.app_shortcut_item_view, mOptionsContainer, false);
        view.applyShortcutInfo(option);
        // One listener serves every row; onClick tells rows apart by their tag, not by view id.
        view.setOnClickListener(this);
        mOptionsContainer.addView(view);
      }
    }
  }


  public AggregationOptionsView(Context context) {
    super(context);
    mLauncher = Launcher.getLauncher(context);
    mOptions = new ArrayList<>();
    mOptions.add(new AggregationSettings());
    mOptions.add(new WidgetsSettings());
    // The default of true means the feed entry is shown unless the preference has been explicitly
    // stored as false.
    if (Utilities.getPrefs(context).getBoolean("pref_enable_feed_page", true)) {
      mOptions.add(new FeedSettings());
    }
  }


  @Override
  public void onClick(View v) {
    if (v instanceof ShortcutItemView) {
      Object tag = v.getTag();
      // The cast needs the row's tag to hold the BaseShortcut it was built from; any other tag
      // throws ClassCastException.
      BaseShortcut option = (BaseShortcut) tag;
      // The ItemInfo argument is null because these entries belong to no workspace item; the
      // overrides below ignore both arguments.
      option.getOnClickListener(mLauncher, null).onClick(v);
    }
  }

  /**
   * Entry with the settings icon and the aggregation title.
   */
  public static class AggregationSettings extends BaseShortcut {

    public AggregationSettings() {
      super(R.drawable.ic_setting3_60px, R.string.aggregation_setting_ttile);
    }

    @Override
    public OnClickListener getOnClickListener(Activity activity, ItemInfo itemInfo) {
      return c.e.a.a.l.e.a_2.b;
    }
  }

  /**
   * Entry with the widgets icon and the widgets settings title.
   */
  public static class WidgetsSettings extends BaseShortcut {

    public WidgetsSettings() {
      super(R.drawable.ic_widgets_yellow_60px, R.string.widgets_settings_title);
    }

    @Override
    public OnClickListener getOnClickListener(Activity activity, ItemInfo itemInfo) {
      return c_2.b;
    }
  }


  /**
   * Entry with the news icon and the feed settings title; it is added only when the feed page
   * preference is on.
   */
  public static class FeedSettings extends BaseShortcut {

    public FeedSettings() {
      super(R.drawable.ic_news_60px, R.string.feed_settings);
    }

    @Override
    public OnClickListener getOnClickListener(Activity activity, ItemInfo itemInfo) {
      return b_2.b;
    }
  }
}
