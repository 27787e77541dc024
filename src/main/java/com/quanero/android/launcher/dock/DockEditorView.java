/*
 * Edit bar shown under the dock's group shortcuts, made of a horizontal list of CustomizeEditor
 * entries plus check-all and exit buttons. A tap on an entry goes from CustomizeEditorAdapter back
 * to this view's onItemClick, which runs the matching entry's onClick. Check-all is forwarded to a
 * weakly held OnEditorChangedListener, and exit calls hidden(). hidden() reaches through the
 * parent DockView set by setParent into DockShortcutView to end group editing and save the group
 * order, so setParent must run before the editor is hidden.
 */
package com.quanero.android.launcher.dock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.r.d0;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.dock.appgroup.GroupInfoAdapter;
import com.quanero.android.launcher.model.object.GroupInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @Desc: Dock的编辑栏视图
 */
public class DockEditorView extends RelativeLayout implements View.OnClickListener,
        OnItemClickListener {

    public DockView mDock;
    public final Launcher mLauncher;

    /**
     * Entries shown in the edit bar; an entry's index in this list is the adapter position passed
     * back to onItemClick.
     */
    public ArrayList<CustomizeEditor> customizeEditors = new ArrayList<>();
    /**
     * Held weakly so this view does not keep the listener alive; hidden() and the check-all button
     * skip their listener work once it is collected.
     */
    public WeakReference<OnEditorChangedListener> mChangedListener;
    public LinearLayout mCheckAll;
    public LinearLayout mExitEdit;
    public RecyclerView mCustomizeEditorView;
    public CustomizeEditorAdapter mAdapter;

    public interface OnEditorChangedListener {
        void onAllItemChecked();

        void onEditorHidden();
    }

    public DockEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    public void setParent(DockView dockView) {
        this.mDock = dockView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCustomizeEditorView = findViewById(R.id.customize_editor_view);
        mCustomizeEditorView.setLayoutManager(getLayoutManager());
        // The adapter is given this view as its click listener, so item taps land in onItemClick
        // below.
        mAdapter = new CustomizeEditorAdapter(this);
        mCustomizeEditorView.setAdapter(mAdapter);
        mCheckAll = findViewById(R.id.check_all_item);
        mCheckAll.setOnClickListener(this);
        mExitEdit = findViewById(R.id.exit_edit);
        mExitEdit.setOnClickListener(this);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * 隐藏编辑栏，并保存分组排序
     */
    public void hidden() {
        setVisibility(GONE);
        // Everything past hiding the view, including re-enabling workspace scrolling, leaving edit
        // mode and saving the order, runs only while a listener is still held.
        if (null != mChangedListener && null != mChangedListener.get()) {
            mChangedListener.get().onEditorHidden();
            mLauncher.mWorkspace.setCanScroll(true);
            // mDock is dereferenced here, so setParent must have run first.
            DockShortcutView dockShortcutView = mDock.getDockShortcutView();
            // 退出时默认不可编辑
            if (dockShortcutView.isEditable) {
                dockShortcutView.isEditable = false;
            }
            GroupInfoAdapter adapter = dockShortcutView.mAdapter;
            ArrayList<GroupInfo> groupInfos;
            if (d0.a(adapter.mGroupInfos)) {
                groupInfos = null;
            } else {
                // 以当前顺序作为分组位置
                for (int i = 0; i < adapter.mGroupInfos.size(); i++) {
                    // For example, after a drag leaves [B, A], B is stored with position 0 and A
                    // with position 1.
                    adapter.mGroupInfos.get(i).position = i;
                }
                // This is the adapter's own list, so the rewritten positions are also what the
                // adapter holds.
                groupInfos = adapter.mGroupInfos;
            }
            if (!d0.a(groupInfos)) {
                // All groups are passed in one call as an array in display order; afterwards the
                // adapter leaves edit mode and redraws every item.
                dockShortcutView.mLauncher.mModel.updateGroups(false, groupInfos.toArray(new GroupInfo[0]));
                adapter.isEditable = false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all_item:
                // Does nothing when no listener was set or it was collected, as in hidden().
                if (null != mChangedListener && null != mChangedListener.get()) {
                    mChangedListener.get().onAllItemChecked();
                }
                break;
            case R.id.exit_edit:
                hidden();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (d0.b(customizeEditors)) {
            customizeEditors.get(position).onClick();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * 定制化编辑适配器
     * 编辑栏按钮
     */
    public class CustomizeEditorAdapter extends RecyclerView.Adapter {

        /**
         * Receives item taps; DockEditorView passes itself here, and this inner class also reads
         * the outer view's customizeEditors, context and launcher.
         */
        public OnItemClickListener onItemClickListener;

        public CustomizeEditorAdapter(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemCount() {
            // A null entry list is shown as an empty bar rather than failing.
            return customizeEditors == null ? 0 : customizeEditors.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                     final int position) {
            CustomizeEditorViewHolder holder = (CustomizeEditorViewHolder) viewHolder;
            // Label and icon are resolved from the entry's resource ids on each bind, the icon
            // with the current theme.
            holder.mTitle.setText(getContext().getString(customizeEditors.get(position).mLabelResId));
            holder.mIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(customizeEditors.get(position).mIconResId, getContext().getTheme()));
            // The click forwards the position captured at bind time to the listener.
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(view, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds item views to itself.
            return new CustomizeEditorViewHolder(mLauncher.getLayoutInflater().inflate(R.layout.customize_editor_view, parent, false));
        }

        public class CustomizeEditorViewHolder extends RecyclerView.ViewHolder {
            public ImageView mIcon;
            public TextView mTitle;

            public CustomizeEditorViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.title);
                mIcon = itemView.findViewById(R.id.icon);
            }
        }
    }
}
