package com.quanero.android.launcher.workspace.homepage;

import android.view.View;

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.component.view.MenuItemView;

public class HomePage$2 implements HomeAppWidgetContainer.OnWidgetContainerLongClickListener {
  public final HomePage homePage;

  public HomePage$2(HomePage homePage) {
    this.homePage = homePage;
  }

  /**
   * Calls the BaseMenuItem held in the view's tag with a null activity and null item; views that
   * are not MenuItemView are ignored.
   */
  public static void performMenuItemClick(View menuItemView) {
    if (menuItemView instanceof MenuItemView) {
      BaseMenuItem item = (BaseMenuItem) menuItemView.getTag();
      View.OnClickListener listener = item.getOnClickListener(null, null);
      listener.onClick(menuItemView);
    }
  }
}
