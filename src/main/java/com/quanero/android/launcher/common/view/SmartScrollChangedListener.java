/*
 * Marker type with no methods; AppRecyclerView only stores an instance.
 */
package com.quanero.android.launcher.common.view;

public interface SmartScrollChangedListener {
}
