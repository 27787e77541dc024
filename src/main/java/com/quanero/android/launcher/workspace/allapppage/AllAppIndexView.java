/*
 * Shows a popup with a three-column vertical grid of section letters used to jump within the
 * all-apps list. onCreate makes tapping the backdrop dismiss the popup and builds the adapter.
 * setAppIndexInfo then fills that adapter, and it has no effect if the adapter has not been
 * created yet. Tapping a letter reports the adapter position to the listener set through
 * setSectionItemClickListener. Showing fades the content in and grows it from 0.9 to full scale,
 * and dismissing plays the reverse.
 */
package com.quanero.android.launcher.workspace.allapppage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.blankj.utilcode.util.KeyboardUtils;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.component.OnListItemClickListener;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.workspace.model.object.AppIndexInfo;

import java.util.ArrayList;

public class AllAppIndexView extends BasePopupView {

    public final Context mContext;
    /**
     * Must be set before any letter is tapped, because the click handler in onBindViewHolder calls
     * it without a null check.
     */
    public OnListItemClickListener mOnListItemClick;
    public AllAppsIndexAdapter mAdapter;
    public AllAppIndexView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.all_app_section_index_view;
    }

    @Override
    public void onCreate() {
        if (LauncherProfile.DEBUG_MODE) Log.d("AllAppIndexView", "onCreate: invoked");
        // Tapping the outer layout closes the popup, which acts as tap-outside-to-dismiss.
        findViewById(R.id.layout).setOnClickListener(view -> dismiss());

        RecyclerView view = findViewById(R.id.all_apps_categories_index_list);
        view.setLayoutManager(getLayoutManager());
        // The adapter is created here, so mAdapter stays null until the popup has been created.
        view.setAdapter(mAdapter = new AllAppsIndexAdapter());

    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
    }

    public void setAppIndexInfo(ArrayList<AppIndexInfo> appIndexs){
        if (LauncherProfile.DEBUG_MODE) Log.d("AllAppIndexView", "setAppIndexInfo: invoked");
        // If onCreate has not run, mAdapter is null and the new list is dropped without being
        // stored.
        if (mAdapter != null) {
            mAdapter.mAppsSections = appIndexs;
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void doShowAnimation() {
        // Alpha goes from 0 to 1 while both scale axes go from 0.9 to 1, all started together
        // under one fast-out-slow-in interpolator.
        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(getPopupContentView(), View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(getPopupContentView(), View.SCALE_X, 0.9f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(getPopupContentView(), View.SCALE_Y, 0.9f, 1.0f);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setInterpolator(new FastOutSlowInInterpolator());
        animationSet.playTogether(contentAlpha, scaleX, scaleY);
        animationSet.start();

    }

    @Override
    public void doDismissAnimation() {
        // This is the exact reverse of the show animation: alpha from 1 to 0 and scale from 1 to
        // 0.9.
        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(getPopupContentView(), View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(getPopupContentView(), View.SCALE_X, 1.0f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(getPopupContentView(), View.SCALE_Y, 1.0f, 0.9f);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setInterpolator(new FastOutSlowInInterpolator());
        animationSet.playTogether(contentAlpha, scaleX, scaleY);
        animationSet.start();

    }

    @Override
    public void onShow() {
        // Closes any open soft keyboard so it does not cover the letter grid.
        KeyboardUtils.hideSoftInput(this);
    }

    public void setSectionItemClickListener(OnListItemClickListener listItemClickListener) {
        mOnListItemClick = listItemClickListener;
    }

    public class AllAppsIndexAdapter extends RecyclerView.Adapter {

        /**
         * A null list yields zero items, as getItemCount shows.
         */
        public ArrayList<AppIndexInfo> mAppsSections;//分类首字母

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AllAppsIndexViewHolder sectionViewHolder = ((AllAppsIndexViewHolder) holder);
            sectionViewHolder.mAppCategory.setText(mAppsSections.get(position).section);
            // The captured position is the index in mAppsSections. AllAppPage uses it to look up
            // the same entry in its own mAppIndexs, which is the list passed in here.
            sectionViewHolder.mAppCategory.setOnClickListener(v -> mOnListItemClick.onItemClick(v, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int appCategoryType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.all_app_section_index_item, parent, false);
            return new AllAppsIndexViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Returns 0 instead of failing while no sections have been supplied.
            return mAppsSections == null ? 0 : mAppsSections.size();
        }

    }

    public class AllAppsIndexViewHolder extends RecyclerView.ViewHolder {
        public Button mAppCategory;

        public AllAppsIndexViewHolder(View itemView) {
            super(itemView);
            mAppCategory = itemView.findViewById(R.id.all_apps_category);
            // The AppIndexInfo tag lets AllAppPage's click handler tell a letter button (a Button
            // tagged AppIndexInfo) apart from a list header or an app icon.
            mAppCategory.setTag(new AppIndexInfo());

            ThemeManager manger = ThemeManager.getInstance(mContext);
            // Text color and ripple background come from theme attributes. A shadow is added only
            // when the theme is not light, to keep the text readable.
            mAppCategory.setTextColor(UiUtils.getAttrColor(getContext(), R.attr.colorWorkspaceText));
            mAppCategory.setBackground(UiUtils.getAttrDrawable(mContext, R.attr.workspaceViewRipple));
            if (!manger.isLightTheme())
                mAppCategory.setShadowLayer(2, 2, 2, mContext.getResources().getColor(R.color.dark_text_color));
        }
    }

}
