/*
 * Shows a popup that displays app section labels in a three-column grid. A tap on a label reports
 * its position to the listener registered through setSectionItemClickListener, and a tap elsewhere
 * on the layout dismisses the popup. onCreate builds the adapter, and setAppIndexInfo hands it the
 * sections later. Showing and dismissing both run a fade combined with a scale between 90% and
 * full size.
 */
package com.quanero.android.launcher.workspace.allapp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.LauncherConfig;
import com.quanero.android.launcher.model.object.AppIndexInfo;
import com.quanero.android.launcher.view.OnListItemClickListener;

import java.util.ArrayList;

public class AllAppIndexView extends BasePopupView {

  private static final String TAG = "AllAppIndexView";
  public final Context mContext;
  public AllAppsIndexAdapter mAdapter;
  public OnListItemClickListener mOnListItemClick;

  public AllAppIndexView(Context context) {
    super(context);
    this.mContext = context;
  }

  @Override
  public void onCreate() {
    if (LauncherConfig.DEBUG_MODE) {
      Log.d(TAG, "onCreate: invoked");
    }
    // Taps on the backdrop dismiss the popup, while section labels handle their own clicks through
    // the adapter.
    View layout = findViewById(R.id.layout);
    layout.setOnClickListener(view -> {
      dismiss();
    });
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.all_apps_categories_index_list);
    recyclerView.setLayoutManager(getLayoutManager());
    // setAppIndexInfo can only deliver data after this adapter exists.
    mAdapter = new AllAppsIndexAdapter();
    recyclerView.setAdapter(mAdapter);
  }

  public void setAppIndexInfo(ArrayList<AppIndexInfo> appsSections) {
    if (LauncherConfig.DEBUG_MODE) {
      Log.d(TAG, "setAppIndexInfo: invoked");
    }
    // Before onCreate the adapter is null, and the sections passed in are dropped with no later
    // retry.
    if (mAdapter != null) {
      // The adapter keeps the caller's list itself, not a copy, so later changes to that list show
      // up on the next rebind.
      mAdapter.mAppsSections = appsSections;
      // notify the adapter that its data changed
      mAdapter.notifyDataSetChanged();
    }

  }

  /**
   * For example, seven sections fill three rows of 3, 3 and 1.
   */
  private RecyclerView.LayoutManager getLayoutManager() {
    // 3 columns, vertical orientation
    return new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
  }

  @Override
  public int getPopupLayoutId() {
    return R.layout.all_app_section_index_view;
  }

  public class AllAppsIndexAdapter extends RecyclerView.Adapter {

    public ArrayList<AppIndexInfo> mAppsSections;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      final View view = LayoutInflater.from(getContext())
          .inflate(R.layout.all_app_section_index_item, parent, false);
      return new AllAppsIndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      AllAppsIndexViewHolder viewHolder = (AllAppsIndexViewHolder) holder;
      viewHolder.mAppCategory.setText(mAppsSections.get(position).section);
      viewHolder.mAppCategory.setOnClickListener(view -> {
        // The position is captured when the label is bound. The listener must be set through
        // setSectionItemClickListener before any label is tapped.
        mOnListItemClick.onItemClick(view, position);
      });
    }

    @Override
    public int getItemCount() {
      // A null list counts as zero items, so the grid stays empty until sections arrive.
      return mAppsSections == null ? 0 : mAppsSections.size();
    }
  }

  public class AllAppsIndexViewHolder extends RecyclerView.ViewHolder {

    public TextView mAppCategory;

    public AllAppsIndexViewHolder(View itemView) {
      super(itemView);
      mAppCategory = itemView.findViewById(R.id.all_apps_category);
      mAppCategory.setTag(new AppIndexInfo());
    }
  }

  @Override
  public void doShowAnimation() {
    // Fades in from transparent while growing from 90% to full size, with all three animations
    // running together.
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(getPopupContentView(), View.ALPHA, 0f, 1f);
    ObjectAnimator animator2 = ObjectAnimator
        .ofFloat(getPopupContentView(), View.SCALE_X, 0.9f, 1f);
    ObjectAnimator animator3 = ObjectAnimator
        .ofFloat(getPopupContentView(), View.SCALE_Y, 0.9f, 1f);
    AnimatorSet set = new AnimatorSet();
    // The interpolator set on the AnimatorSet applies to all three child animators.
    set.setInterpolator(new FastOutSlowInInterpolator());
    set.playTogether(animator1, animator2, animator3);
    set.start();
  }

  @Override
  public void doDismissAnimation() {
    // Mirrors the show animation: fades out while shrinking back to 90%.
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(getPopupContentView(), View.ALPHA, 1f, 0f);
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(getPopupContentView(), View.SCALE_X, 1f, 0.9f);
    ObjectAnimator animator3 = ObjectAnimator.ofFloat(getPopupContentView(), View.SCALE_Y, 1f, 0.9f);
    AnimatorSet set = new AnimatorSet();
    set.setInterpolator(new FastOutSlowInInterpolator());
    set.playTogether(animator1, animator2, animator3);
    set.start();
  }

  /**
   * Replaces any earlier listener, and bound labels pick up the new one because they read the
   * field at tap time.
   */
  public void setSectionItemClickListener(OnListItemClickListener listener) {
    mOnListItemClick = listener;

  }
}
