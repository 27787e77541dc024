/*
 * Filters the launcher's apps as the user types and shows the matches in a five-column grid.
 * onCreate wires the views, loads the full app list from the launcher model once and schedules the
 * soft keyboard to be toggled shortly after opening. Each text change rebuilds the result set from
 * scratch: an app matches when the trimmed query appears as literal text, ignoring case, in its
 * title or its firstLetter, and matches are ordered by the adapter's sorter before display.
 * Overscrolling the list at the top dismisses the popup, and at the bottom it toggles the
 * keyboard.
 */
package com.quanero.android.launcher.dock.search;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import b.r.d0;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.BaseAppsAdapter;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.common.view.AppRecyclerView;
import com.quanero.android.launcher.common.view.BubbleTextView;
import com.quanero.android.launcher.common.view.OnOverScrollSlideListener;
import com.quanero.android.launcher.model.object.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图标搜索框显示
 */
public class AppSearchPopup extends BasePopupView implements OnItemClickListener {


    public EditText mSearchEdit;

    public AppRecyclerView mAppListView;

    public TextView mResultHint;
    public TextView mSearchTips;

    public ArrayList<AppInfo> mAllApps;
    public BaseAppsAdapter mAppAdapter;

    //查询结果
    public HashSet<AppInfo> results = new HashSet<>();


    public AppSearchPopup(Context context) {
        super(context);
    }


    @Override
    public void onCreate() {
        // 输入框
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
                // Trimming keeps outer spaces out of the match, e.g. " cam " searches for "cam".
                String trim = s.toString().trim();
                results.clear();
                if (!d0.a(trim)) {

                    // Pattern.quote makes the query literal, so characters such as "." or "("
                    // match themselves and cannot make the pattern invalid; CASE_INSENSITIVE lets
                    // "CAM" find "Camera".
                    Pattern p = Pattern.compile(Pattern.quote(trim), Pattern.CASE_INSENSITIVE);

                    for (AppInfo appInfo : mAllApps) {
                        Matcher titleMatcher = p.matcher(appInfo.title);
                        Matcher letterMatcher = p.matcher(appInfo.firstLetter);
                        // find() accepts the query anywhere in the text, not only at the start, so
                        // "era" also matches "Camera".
                        if (titleMatcher.find()) {
                            results.add(appInfo);
                        }
                        if (letterMatcher.find()) {
                            results.add(appInfo);
                        }
                    }
                }

                // Picks one of two states: hint and tips shown with the list gone, or the list
                // shown with both texts gone. In the first state the adapter keeps whatever apps
                // it held before.
                if (d0.a(results)) {
                    mResultHint.setVisibility(View.VISIBLE);
                    mAppListView.setVisibility(View.GONE);
                    mSearchTips.setVisibility(View.VISIBLE);
                } else {
                    mResultHint.setVisibility(View.GONE);
                    mAppListView.setVisibility(View.VISIBLE);
                    mSearchTips.setVisibility(View.GONE);
                    // A HashSet has no order, so the matches are copied into a list for the
                    // adapter's sorter to fix the display order; the list then replaces mApps
                    // before the full redraw.
                    ArrayList<AppInfo> apps = new ArrayList<>(results);
                    mAppAdapter.mAppInfoSort.sortingAppInfos(apps);
                    mAppAdapter.mApps = apps;
                    mAppAdapter.notifyDataSetChanged();
                }
            }
        });
        //底部搜索框view
        LinearLayout searchContainer = findViewById(R.id.search_container);
        InvariantDeviceProfile deviceProfile = LauncherAppState.getInstance(getContext()).mInvariantDeviceProfile;
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) searchContainer.getLayoutParams();
        int bottomViewBottomMargin = deviceProfile.bottomViewBottomMargin;
        // 低于 Android 10 时需要额外让出导航栏高度
        int marginWithNavigationBar = deviceProfile.navigationBarHeightPx + bottomViewBottomMargin;
        // E.g. with bottomViewBottomMargin 24 and navigationBarHeightPx 48, the margin is 72 below
        // API 29 (Q) and 24 from API 29 on.
        containerParams.bottomMargin = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? marginWithNavigationBar : bottomViewBottomMargin;
        searchContainer.setLayoutParams(containerParams);

        //搜索结果列表
        mAppListView = findViewById(R.id.app_rv_list);

        // 纵向、反向排列
        mAppListView.setLayoutManager(new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, true));

        // Items use common_app_icon with the device profile's default row height, and this popup
        // is the click listener, so taps on results arrive at onItemClick.
        BaseAppsAdapter.BaseAppsAdapterConfig config = new BaseAppsAdapter.BaseAppsAdapterConfig(
                R.layout.common_app_icon, -1,
                InvariantDeviceProfile.getInstance(getContext()).defaultAppRowHeight);
        config.onItemClickListener = this;
        mAppAdapter = new BaseAppsAdapter(getContext(), config);

        mAppListView.setAdapter(mAppAdapter);

        mAppListView.setOverScrollSlideListener(new OnOverScrollSlideListener() {
            @Override
            public void onTopOverScroll() {
                dismiss();
            }

            @Override
            public void onBottomOverScroll() {
                Utilities.toggleOrCloseSoftInput(getContext());
            }
        });

        // These are looked up after the text watcher is attached, which is fine because the
        // watcher reads them only when the text changes.
        mResultHint = findViewById(R.id.result_hint);
        mSearchTips = findViewById(R.id.search_tips);

        //可供搜索的全部应用
        mAllApps = Launcher.getLauncher(getContext()).mModel.findAllApps();
        //开启定时任务初始展示输入键盘
        Timer timer = new Timer();
        // Runs once after 300 ms on the Timer's own thread, not the main thread. No reference to
        // the Timer is kept, so the task still runs if the popup is dismissed before then; it
        // cancels the Timer when done, so the thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Utilities.toggleOrCloseSoftInput(getContext());
                timer.cancel();
            }
        }, 300);

        // A tap on the root layout toggles the keyboard first and then dismisses the popup.
        findViewById(R.id.layout).setOnClickListener(v -> {
            Utilities.toggleOrCloseSoftInput(getContext());
            dismiss();
        });
    }


    @Override
    public int getPopupLayoutId() {
        return R.layout.app_search_popup_view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only BubbleTextView items tagged with an AppInfo are handled; the launcher's onClick
        // receives the view itself, so the tag, not the position, identifies the app. It is called
        // between a 1 to 0.8 and a 0.8 to 1 d0.startIconScaleAnimator call, each given 100.
        if (view instanceof BubbleTextView && view.getTag() instanceof AppInfo) {
            d0.startIconScaleAnimator(view, 1f, 0.8f, 100);
            Launcher.getLauncher(getContext()).onClick(view);
            d0.startIconScaleAnimator(view, 0.8f, 1f, 100);
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (view instanceof BubbleTextView) {
            if (view.getTag() instanceof AppInfo) {
            }
        }
    }
}
