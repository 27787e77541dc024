/*
 * Provides a launcher page whose radio group switches a fragment area between a widgets fragment
 * and a feed fragment. Long-pressing either tab opens the aggregation options popup anchored to
 * that tab. bindViews creates both fragments and finds the tab views, and setViews wires the
 * listeners. setViews and changePage use mLauncher, which onAttach sets, so the page has to be
 * attached before its views are set up.
 */
package com.quanero.android.launcher.workspace.aggregation;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.res.popup.core.PopupInfo;

import lib.ui.popup.base.view.core.BasePopupView;
import lib.ui.popup.base.view.core.BottomPopupView;
import lib.ui.popup.base.view.core.CenterPopupView;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherBaseFragment;
import com.quanero.android.launcher.LauncherBasePage;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.workspace.aggregation.feed.FeedFragment;
import com.quanero.android.launcher.workspace.aggregation.model.AggregationViewModel;
import com.quanero.android.launcher.workspace.aggregation.widgets.WidgetsFragment;

public class AggregationPage extends LauncherBasePage implements View.OnClickListener, View.OnLongClickListener {

  /**
   * Created once in bindViews and reused on every tab switch, so a fragment keeps its instance
   * across switches.
   */
  public WidgetsFragment mWidgetsFragment;
  public FeedFragment mFeedFragment;

  public RadioGroup mPageCheckGroup;
  public RadioButton mWidgetsButton;
  public RadioButton mFeedButton;

  @Override
  public int getLayoutResId() {
    return R.layout.aggregation_page;
  }


  @Override
  public void onClick(View v) {
  }

  @Override
  public void bindViews(View view) {
    mWidgetsFragment = new WidgetsFragment();
    mFeedFragment = new FeedFragment();
    mPageCheckGroup = findViewById(R.id.page_check_group);
    mWidgetsButton = findViewById(R.id.widgets);
    mFeedButton = findViewById(R.id.feed);
  }

  @Override
  public void setViews() {
    mPageCheckGroup.setOnCheckedChangeListener((group, checkedId) -> {
      LauncherBaseFragment targetFm = null;
      // A checkedId that matches neither tab, such as -1 when the group is cleared, leaves
      // targetFm null, and changePage then does nothing.
      switch (checkedId) {
        case R.id.feed: {
          // This re-checks the button that the group has just reported as checked.
          mFeedButton.setChecked(true);
          targetFm = mFeedFragment;
          break;
        }

        case R.id.widgets: {
          mWidgetsButton.setChecked(true);
          targetFm = mWidgetsFragment;
          break;
        }
      }
      changePage(targetFm);
    });
    // Both tabs share one long-click handler, which checks the view id.
    mWidgetsButton.setOnLongClickListener(this);
    mFeedButton.setOnLongClickListener(this);
    // Scoped to the launcher activity, so every caller that uses the same activity gets the same
    // AggregationViewModel instance.
    AggregationViewModel aggregationViewModel = new ViewModelProvider(mLauncher)
        .get(AggregationViewModel.class);

  }

  public final void changePage(Fragment fragment) {
    // Null means no known tab was selected, and nothing is replaced.
    if (fragment == null) {
      return;
    }
    // Uses the launcher's support fragment manager, so R.id.fragment has to exist in the
    // activity's current view hierarchy.
    FragmentManager fm = mLauncher.getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    // fragment "open" transition
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    transaction.a(R.id.fragment, fragment);
    // commit schedules the transaction rather than running it at once, so the new fragment appears
    // on a later frame.
    transaction.commit();

  }

  @Override
  public void onAttach(Activity activity) {
    this.activity = activity;
    // mContext and mLauncher end up referring to the same launcher instance that was looked up
    // from the attached activity.
    mContext = mLauncher = Launcher.getLauncher(activity);
  }

  @Override
  public void onHomePressed() {

  }

  @Override
  public void onPageScrolled() {

  }

  @Override
  public void onBackPressed() {

  }

  @Override
  public boolean onLongClick(View v) {
    int id = v.getId();
    if (id == R.id.feed || id == R.id.widgets) {
      // A new popup is built on every long press, so its entries reflect the feed preference at
      // that moment.
      BasePopupView popup = new AggregationOptionsView(mContext);
      PopupInfo popupInfo = new PopupInfo();
      // Anchors the popup to the tab that was long-pressed.
      popupInfo.atView = v;
      if (!(popup instanceof CenterPopupView)) {
        boolean isBottomPopup = popup instanceof BottomPopupView;
      }
      popup.popupInfo = popupInfo;

      popup.show();
    }
    // Returning true consumes the long press, so no click is delivered after it.
    return true;
  }
}
