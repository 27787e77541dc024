/*
 * Binds each UserGuide to a card showing its title and preview image, and forwards card taps to
 * the listener with the item's position. The list is held by reference rather than copied, so
 * positions match the caller's own list.
 */
package com.quanero.android.launcher.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;

import java.util.ArrayList;

public class UserGuideAdapter extends RecyclerView.Adapter {

    public final Context mContext;
    public ArrayList<UserGuide> mGuides;
    public OnItemClickListener mClickListener;

    public UserGuideAdapter(Context mContext, ArrayList<UserGuide> mGuides, OnItemClickListener clickListener) {
        this.mContext = mContext;
        this.mGuides = mGuides;
        this.mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each card without attaching it to the parent, because RecyclerView adds it
        // itself.
        return new UserGuideViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user_guid_preview_view,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserGuideViewHolder guideHolder = (UserGuideViewHolder) holder;
        guideHolder.mTitle.setText(mGuides.get(position).title);
        guideHolder.mPreviewImage.setImageDrawable(mGuides.get(position).previewImage);
        // The position is captured at bind time, so it points to the tapped item only while the
        // list does not change without the card being rebound.
        guideHolder.itemView.setOnClickListener(v -> {
            mClickListener.onItemClick(v, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mGuides == null ? 0 : mGuides.size();
    }

    /**
     * Finds the title and preview views once per card, so binding does not search the view
     * hierarchy again.
     */
    public class UserGuideViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public ImageView mPreviewImage;

        public UserGuideViewHolder(View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.title);
            mPreviewImage = itemView.findViewById(R.id.preview_image);
        }
    }

}
