package com.alnolia.DeviceHelper;

/**
 * Told the answer to a PermissionRequestManager.requestPermission call.
 */
public interface PermissionResponseCallback {
    void isPermissionGranted(String permission, boolean result);
}
