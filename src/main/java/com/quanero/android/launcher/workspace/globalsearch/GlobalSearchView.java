/*
 * A search popup over the launcher's apps. The content layout is set in the constructor;
 * onViewCreated then reads the app list from the launcher's model once and keeps it in mAllApps.
 * It also wires a grid adapter and a text watcher to the views in that layout. Each edit runs the
 * static findApps filter over that list and replaces the adapter's apps. Taps come back through
 * onItemClick, which passes the view to the launcher's click handling.
 */
package com.quanero.android.launcher.workspace.globalsearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.component.OnListItemClickListener;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.workspace.CommonAppAdapter;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that searches the installed apps by label: each change of the text lists the apps whose
 * label holds it, and tapping one launches it and closes the search.
 */
public class GlobalSearchView extends BasePopupWindow implements OnListItemClickListener {

    /**
     * Looked up from the popup's context in onViewCreated, so the popup must be shown from a
     * Launcher context.
     */
    public Launcher mLauncher;
    public EditText mSearchEdit;
    public CommonAppAdapter mAppAdapter;
    //可供搜索的全部应用
    public ArrayList<AppInfo> mAllApps;

    /**
     * The layout is set here because onViewCreated looks up app_list_view and search_edit inside
     * it.
     */
    public GlobalSearchView(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.global_search_view));
    }

    @Override
    public void onViewCreated(View contentView) {
        mLauncher = Launcher.getLauncher(getContext());
        mAllApps = mLauncher.mModel.findAllApps();
        LauncherProfile profile = mLauncher.mLauncherProfile;
        CommonAppAdapter.CommonAppAdapterConfig config = new CommonAppAdapter.CommonAppAdapterConfig(
                R.layout.common_app_icon, UiUtils.getAttrColor(getContext(), R.attr.colorWorkspaceText),
                profile.commonAppRowHeight);
        // Routes grid taps back to onItemClick of this popup.
        config.onListItemClickListener = this;
        mAppAdapter = new CommonAppAdapter(getContext(), config);
        RecyclerView appListView = findViewById(R.id.app_list_view);
        // Column count comes from the launcher profile, matching the row height given to the
        // adapter config.
        appListView.setLayoutManager(new GridLayoutManager(getContext(), profile.commonAppColumn));
        appListView.setAdapter(mAppAdapter);

        mSearchEdit = findViewById(R.id.search_edit);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters the whole list again rather than narrowing the last result,
                // so deleting characters widens the matches again; clearing the field empties the
                // grid.
                mAppAdapter.setApps(findApps(mAllApps, s.toString()));
            }
        });
        // The text field takes the focus and the keyboard comes up as the search shows.
        setAutoShowKeyboard(mSearchEdit, true);
    }

    /**
     * The apps whose label holds the query, ignoring case and the spaces around it. A blank query
     * finds none.
     */
    public static ArrayList<AppInfo> findApps(List<AppInfo> apps, String query) {
        ArrayList<AppInfo> found = new ArrayList<>();
        // Both the query and each label are lower-cased with the default locale. For example, "
        // Ma " becomes "ma", which matches "Maps" and "Camera".
        String key = query.trim().toLowerCase(Locale.getDefault());
        if (key.isEmpty()) {
            return found;
        }
        for (AppInfo app : apps) {
            // Apps with a null title never match.
            if (app.title != null && app.title.toString().toLowerCase(Locale.getDefault()).contains(key)) {
                found.add(app);
            }
        }
        return found;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only a BubbleTextView tagged with an AppInfo launches and dismisses; any other tapped
        // view is ignored and the popup stays open.
        if (view instanceof BubbleTextView && view.getTag() instanceof AppInfo) {
            mLauncher.onClick(view);
            dismiss();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
