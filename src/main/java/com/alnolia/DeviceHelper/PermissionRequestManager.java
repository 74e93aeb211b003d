/*
 * Collects callbacks for Android runtime permission requests and answers them once a result is
 * known. requestPermission first queues the callback under its permission. It then answers at once
 * (no context, already asked before, already granted, or context not an Activity) or asks the
 * system, but only when no other callback for that permission was already waiting. The system's
 * answer arrives through onRequestPermissionsResult, because the instance created at class load
 * registers itself with PluginWrapper; that answer fires and drops every queued callback and marks
 * the permission as asked.
 */
package com.alnolia.DeviceHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.plugin.PluginListener;
import org.cocos2dx.plugin.PluginWrapper;

public class PermissionRequestManager implements PluginListener  {

    private static  String TAG = "PermissionRequestManager";
    /**
     * Created during class initialisation, so the constructor registers the listener before any
     * request can be made.
     */
    private static PermissionRequestManager obj= new PermissionRequestManager();
    public PermissionRequestManager() {
        PluginWrapper.addListener(this);
    }

    /**
     * Callbacks waiting on each permission; a permission's list is removed once it is answered,
     * which lets the next request start a new prompt.
     */
    private static Map<String, List<PermissionResponseCallback>> permissionListMap;
    /**
     * True when callbacks for the permission were already waiting at the last requestPermission,
     * meaning a prompt is in flight.
     */
    private static Map<String, Boolean> isPermissionRequestAlreadyMade;
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Set once the system has answered for a permission; later non-forced requests then report the
     * current grant state instead of prompting again.
     */
    private static Map<String,Boolean> permissionAlreadyRequested = new HashMap<String, Boolean>();
    public static void requestPermission(String permissionName, PermissionResponseCallback callback)
    {
        requestPermission(permissionName, callback, false);
    }

    public static void requestPermission(String permissionName, PermissionResponseCallback callback, boolean forced)
    {
        // insert current request to map
        insertCallbackInMap(permissionName, callback);
        Context context = PluginWrapper.getContext();
        if ( context == null ) {
            // communicate failure to callback and return
            executeCallback( permissionName, false );
            return;
        } else if ( permissionAlreadyRequested.get(permissionName) != null && permissionAlreadyRequested.get(permissionName) && !forced) {
            executeCallback(permissionName, obj.isPermissionAlreadyGranted(permissionName, context));
        } else if ( obj.isPermissionAlreadyGranted(permissionName, context) ) {
            // communicate success to callback and return
            executeCallback(permissionName, true);
        } else if ( !isPermissionRequestAlreadyMade.get(permissionName)) {
            if ( !(context instanceof Activity) ) {
                // communicate failure to callback and return
                executeCallback( permissionName, false );
            } else {
                Activity activity = (Activity)context;
                if ( ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName) ) {
                }
                ActivityCompat.requestPermissions(activity, new String[]{permissionName}, REQUEST_PERMISSION);
            }
        }
    }

    private static void insertCallbackInMap( String permission, PermissionResponseCallback callback ) {
        // Must run before the add below: it tests whether callbacks were waiting before this one,
        // so the first caller sees false and triggers the prompt, while later callers only wait.
        setPermissionRequestMade(permission);
        if (permissionListMap == null) {
            permissionListMap = new HashMap<String, List<PermissionResponseCallback>>();
        }

        if ( permissionListMap.get(permission) == null ) {
            List<PermissionResponseCallback> callbackList = new ArrayList<PermissionResponseCallback>();
            callbackList.add(callback);
            permissionListMap.put( permission, callbackList );
        } else {
            List<PermissionResponseCallback> callbackList = permissionListMap.get(permission);
            // The same callback object is queued only once, but repeating it still marks the
            // request as in flight, because the list is non-empty.
            if ( callbackList.contains(callback) == false) {
                callbackList.add( callback );
                permissionListMap.put(permission, callbackList);
            }
        }
    }

    private static void executeCallback(String permission, boolean result) {
        List<PermissionResponseCallback> permissionResponseCallbacks = permissionListMap.get(permission);
        if ( permissionResponseCallbacks != null ) {
            for ( PermissionResponseCallback permissionResponseCallback : permissionResponseCallbacks ) {
                permissionResponseCallback.isPermissionGranted(permission, result);
            }
            // Dropping the list means each queued callback is answered once and then forgotten.
            permissionListMap.remove(permission);
        }
    }

    private static void setPermissionRequestMade(String permission) {
        if (isPermissionRequestAlreadyMade == null) {
            isPermissionRequestAlreadyMade = new HashMap<String, Boolean>();
        }

        if (permissionListMap == null || permissionListMap.get(permission) == null || permissionListMap.get(permission).size() <= 0) {
            isPermissionRequestAlreadyMade.put(permission, false);
        } else {
            isPermissionRequestAlreadyMade.put(permission, true);
        }
    }

    /* function to check permission on Android M SDK */
    public static Boolean isPermissionAlreadyGranted( String permissionConst, Context context ) {
        if ( context == null ) {
            return false;
        }

        try {
            // If the app's own package cannot be found, the exception is printed and the check
            // falls through to checkSelfPermission, skipping the pre-Marshmallow shortcut.
            context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
            // When Helper reports the app is not targeting Marshmallow, every permission counts as
            // granted.
            if ( Helper.isTargetingMarshmallow() == false) {
            /* enable permission for platforms below Marshmallow */
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int permissionCheck = ContextCompat.checkSelfPermission( context, permissionConst );
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /** PluginListener methods implementation **/
    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are read as parallel arrays by index; the request code is
        // not checked, so results of any request pass through here.
        for ( int i = 0; i < permissions.length; i++ ) {
            executeCallback( permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED );
            if (permissionAlreadyRequested != null) {
                permissionAlreadyRequested.put(permissions[i], true);
            }
        }
    }

}
