/*
 * Marks click listeners for app items and adds no members to OnListItemClickListener.
 */
package com.quanero.android.launcher.workspace;

import com.quanero.android.launcher.component.OnListItemClickListener;

public interface AppClickListener extends OnListItemClickListener {
}
