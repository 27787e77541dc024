package com.quanero.android.launcher.workspace.model.object;

import android.graphics.Bitmap;

/**
 * 图标与标题.
 */
public class IconInfo {
	
    /**
     * Optional icon
     */
    public Bitmap icon;
    
    /**
     * Text shown with the icon. Like every field here, it starts null.
     */
    public String label;
    
    /**
     * A content description holder for the icon.
     */
    public String contentDescription;
}
