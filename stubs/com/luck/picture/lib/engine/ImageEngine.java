/** Stand-in for the picture selector's image engine type (not served by any registry), which wallpaper.GlideEngine implements: the picker calls GlideEngine itself, so the type has no members. */
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
