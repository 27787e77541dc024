/*
 * Shows a popup holding a three-column grid of section labels and reports which entry was tapped.
 * The caller builds it with a click listener and shows it. Once the popup's onCreate has set up
 * the list and created the adapter, the caller passes the sections in through setAppsCategories.
 * Each entry tap forwards the tapped view and its index to that listener, and tapping the root
 * layout closes the popup.
 */
package com.quanero.android.launcher.allapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.model.object.SectionInfo;

import java.util.ArrayList;

public class AllAppsIndexPopup extends BasePopupView {
    public final Context mContext;
    /**
     * Null until setAppsCategories runs, and the adapter reports zero items while it is null.
     */
    public ArrayList<SectionInfo> mAppsSections;
    public AllAppsIndexAdapter mAdapter;
    public OnItemClickListener mOnListItemClick;

    public AllAppsIndexPopup(Context context, OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.mOnListItemClick = listener;
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.all_apps_section_index_popup_view;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.layout).setOnClickListener(v -> dismiss());

        RecyclerView mRecyclerView = findViewById(R.id.all_apps_categories_index_list);

        mRecyclerView.setLayoutManager(getLayoutManager());

        mAdapter = new AllAppsIndexAdapter();

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Must run after onCreate, because mAdapter is only created there and is used here without a
     * null check.
     */
    public void setAppsCategories(ArrayList<SectionInfo> list) {
        mAppsSections = list;
        mAdapter.notifyDataSetChanged();
    }

    public class AllAppsIndexViewHolder extends RecyclerView.ViewHolder {

        public TextView mAppCategory;

        public AllAppsIndexViewHolder(View itemView) {
            super(itemView);
            mAppCategory = itemView.findViewById(R.id.all_apps_category);
            // The SectionInfo tag lets the listener tell an index entry from other clicked views
            // by tag type.
            mAppCategory.setTag(new SectionInfo());
        }
    }

    /**
     * Section index list adapter
     */
    public class AllAppsIndexAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            final View itemLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.all_apps_section_index_item, parent, false);
            return new AllAppsIndexViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            AllAppsIndexViewHolder indexHolder = ((AllAppsIndexViewHolder) holder);
            indexHolder.mAppCategory.setText(mAppsSections.get(i).section);
            // Index i is the entry's place in mAppsSections, and the listener uses it to look up
            // the section to scroll to.
            indexHolder.mAppCategory.setOnClickListener(view -> mOnListItemClick.onItemClick(view, i));
        }

        @Override
        public int getItemCount() {
            return mAppsSections == null ? 0 : mAppsSections.size();
        }
    }
}
