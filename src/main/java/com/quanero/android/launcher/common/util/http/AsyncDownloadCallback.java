/*
 * Declares an empty callback interface with no methods for implementers to fulfil.
 */
package com.quanero.android.launcher.common.util.http;

public interface AsyncDownloadCallback {
}
