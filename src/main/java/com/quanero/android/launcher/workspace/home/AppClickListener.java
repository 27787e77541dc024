/*
 * Declares no members of its own, so implementers carry only the callbacks of the
 * OnListItemClickListener it extends.
 */
package com.quanero.android.launcher.workspace.home;

import com.quanero.android.launcher.component.OnListItemClickListener;

public interface AppClickListener extends OnListItemClickListener {

}
