/*
 * A popup menu laid over the status and navigation bars, attached to a launcher icon described by
 * a MenuViewData. onViewCreated reads screen and bar sizes and item dimensions, finds the views
 * and starts them invisible. Before showing, the container fades in and grows from 90% to full
 * size, any icon show animator set starts, and both the attached icon and the menu icon shrink to
 * 0.9. onShowing scales them back. Dismissing plays the reverse container animation and the icon
 * dismiss set, then clears the menu items. mViewData must be set before the menu shows, because
 * onBeforeShow and onShowing read its attachIconView.
 */
package com.quanero.android.launcher.workspace;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.util.UiUtils;

import com.blankj.utilcode.util.SizeUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.anim.AnimatorHandler;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupFlag;
import razerdp.basepopup.BasePopupWindow;

public class AttachMenuView extends BasePopupWindow implements View.OnClickListener {

    public int[] mMenuViewLocation;
    public int[] mMenuIconViewLocation;
    public int mMenuViewWidth;
    public int mMenuViewHeight;
    public int mStatusBarHeight;
    public int mNavBarHeight;
    public int mScreenWidth;
    public int mScreenHeight;
    public int mMenuItemHeight;
    public int mMenuItemWidth;
    public int mItemDividerHeight;
    public int mIconAndItemDividerHeight;
    public MenuViewData mViewData;
    public View mMenuContainerView;
    public LinearLayout mMenuView;
    public ImageView mMenuIconView;
    public int mMenuViewPosition = 1;
    public MenuItemClickListener mClickListener;   //菜单选中监听器
    public List<ItemInfo> mSortedMenuItems = new ArrayList<>();

    public AnimatorSet mMenuIconShowAnimatorSet; //图标显示动画集
    public AnimatorSet mMenuIconDismissAnimatorSet; //图标消失动画集
    /**
     * Set by onBeforeShow's shrink and cleared by onShowing's restore, so each shrink is paired
     * with exactly one scale-back.
     */
    public boolean mIsIconScaled = false;

    public AttachMenuView(Context context) {
        super(context);
        // The menu is placed in screen coordinates over the bars. setOverlayStatusbar(true) and
        // setOverlayNavigationBar(true) bring back the last overlay modes, which start empty in
        // BasePopup, so the mask and the content are given both bars here.
        setOverlayStatusbarMode(BasePopupFlag.OVERLAY_MASK | BasePopupFlag.OVERLAY_CONTENT);
        setOverlayNavigationBarMode(BasePopupFlag.OVERLAY_MASK | BasePopupFlag.OVERLAY_CONTENT);
        setContentView(createPopupById(R.layout.attach_menu_view));
    }

    @Override
    public Animator onCreateShowAnimator() {
        // The popup's own show animator only fades from 0.9 to 1 alpha. The container's fade and
        // scale are started in onBeforeShow.
        return ObjectAnimator.ofFloat(getDisplayAnimateView(), View.ALPHA, 0.9f, 1f);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return ObjectAnimator.ofFloat(getDisplayAnimateView(), View.ALPHA, 1f, 0.9f);
    }

    @Override
    public void onViewCreated(View contentView) {
        InvariantDeviceProfile idp = InvariantDeviceProfile.getInstance(getContext());
        mScreenWidth = idp.deviceWidthPx;
        mScreenHeight = idp.deviceHeightPx;
        mStatusBarHeight = InvariantDeviceProfile.getStatusBarHeight();
        Launcher launcher = Launcher.getLauncher(getContext());
        // The navigation bar height is read only when the launcher profile reports the bar as
        // visible; otherwise mNavBarHeight stays 0.
        if (launcher.mLauncherProfile.isNavBarVisible) {
            mNavBarHeight = InvariantDeviceProfile.getNavBarHeight();
        }
        mMenuItemWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.attach_menu_view_width);
        mMenuItemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.app_shortcuts_item_view_height);
        mItemDividerHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.menu_view_item_divider_height);
        // A fixed 10dp gap between the icon and the items, converted to pixels for the screen
        // density.
        mIconAndItemDividerHeight = SizeUtils.dp2px(10f);
        mMenuContainerView = findViewById(R.id.ll_menu_view_container);
        mMenuView = findViewById(R.id.ll_menu_container);
        mMenuIconView = findViewById(R.id.iv_menu_icon);
        // A tap on the view with id layout closes the menu.
        findViewById(R.id.layout).setOnClickListener(v -> dismiss());

        // INVISIBLE rather than GONE keeps both views measured and laid out while hidden.
        mMenuIconView.setVisibility(View.INVISIBLE);
        mMenuContainerView.setVisibility(View.INVISIBLE);

        // The background comes from a theme attribute, so it follows the current theme.
        mMenuContainerView.setBackground(UiUtils.getAttrDrawable(getContext(), R.attr.attachMenuViewBackground));
    }

    @Override
    public void onShowing() {
        if (mIsIconScaled) {
            UiUtils.startViewScaleAnimator(mMenuIconView, 300, 0.9f, 1f);
            // Restores the attached icon as well as the menu icon, which is why mViewData must be
            // set by this point.
            UiUtils.startViewScaleAnimator(mViewData.attachIconView, 300, 0.9f, 1f);
            mIsIconScaled = false;
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Items are removed on every dismiss, so each showing starts with an empty item container.
        mMenuView.removeAllViews();
    }

    @Override
    public boolean onBeforeShow() {
        AnimatorHandler.AnimationItem[] animationItems = new AnimatorHandler.AnimationItem[3];
        animationItems[0] = new AnimatorHandler.AnimationItem(View.ALPHA,0f,1f);
        animationItems[1] = new AnimatorHandler.AnimationItem(View.SCALE_X,0.9f,1f);
        animationItems[2] = new AnimatorHandler.AnimationItem(View.SCALE_Y,0.9f,1f);
        // The container fades in from alpha 0 while scaling from 0.9 to 1 on both axes.
        UiUtils.startMultipleAnimation(mMenuContainerView, animationItems);

        if (mMenuIconShowAnimatorSet != null) {
            mMenuIconShowAnimatorSet.start();
        }
        if (!mIsIconScaled) {
            UiUtils.startViewScaleAnimator(mViewData.attachIconView, 300, 1f, 0.9f);
            UiUtils.startViewScaleAnimator(mMenuIconView, 300, 1f, 0.9f);
            mIsIconScaled = true;
        }
        // Returning true lets the popup go on to show.
        return true;
    }

    @Override
    public boolean onBeforeDismiss() {
        if (mMenuIconDismissAnimatorSet != null) {
            mMenuIconDismissAnimatorSet.start();
        }
        AnimatorHandler.AnimationItem[] animationItems = new AnimatorHandler.AnimationItem[3];
        animationItems[0] = new AnimatorHandler.AnimationItem(View.ALPHA,1f,0f);
        animationItems[1] = new AnimatorHandler.AnimationItem(View.SCALE_X,1f,0.9f);
        animationItems[2] = new AnimatorHandler.AnimationItem(View.SCALE_Y,1f,0.9f);
        // This mirrors onBeforeShow: the container fades to 0 and shrinks to 0.9, while the
        // dismiss set handles the icon.
        UiUtils.startMultipleAnimation(mMenuContainerView, animationItems);

        return true;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a click neither reports the item nor closes the menu.
        if (mClickListener == null) {
            return;
        }
        // Only views tagged with an ItemInfo are reported. Any other clicked view just closes the
        // menu.
        if (v.getTag() instanceof ItemInfo) {
            mClickListener.onMenuItemClicked(v);
        }
        dismiss();
    }


    public interface MenuItemClickListener {
        void onMenuItemClicked(View view);
    }

    /**
     * Input for placing the menu: the anchor position, the icon size and bitmap, the items to
     * list, and the icon view whose scale and alpha the menu and its listeners animate.
     */
    public static class MenuViewData {
        /**
         * 位置的x坐标
         */
        public int locationX;
        /**
         * 位置的y坐标
         */
        public int locationY;
        /**
         * 菜单图标的宽度
         */
        public int menuIconWidth;
        /**
         * 菜单图标的高度
         */
        public int menuIconHeight;
        /**
         * 菜单Icon资源
         */
        public Bitmap menuIcon;
        /**
         * 菜单的条目的集合
         */
        public List<ItemInfo> menuItems;

        /**
         * 菜单依附的图标View
         **/
        public View attachIconView;
    }

}
