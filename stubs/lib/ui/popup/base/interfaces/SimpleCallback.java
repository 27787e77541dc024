/** Stand-in for the popup library that the launcher was built with (not served by any registry): the popup callback, each step empty unless overridden. */
package lib.ui.popup.base.interfaces;

public class SimpleCallback {
    /**
     * After the popup's layout is inflated and its onCreate ran, once per popup.
     */
    public void onCreated() {
    }

    /**
     * On every show, just before the popup starts animating in.
     */
    public void beforeShow() {
    }

    /**
     * After the popup has animated out and left the window.
     */
    public void onDismiss() {
    }
}
