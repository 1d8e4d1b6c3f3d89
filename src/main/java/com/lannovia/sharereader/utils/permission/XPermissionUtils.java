/*
 * Pairs each permission request with its listener through one static SparseArray keyed by request
 * code. requestPermissions drops the permissions already granted and stores the listener.
 * onRequestPermissionsResult takes the listener out, splits the answers into granted and denied,
 * and calls it once.
 */
package com.lannovia.sharereader.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with a callback. requestPermissions answers at once when everything is
 * granted already; otherwise it asks the system and keeps
 * the listener under the request code until the activity forwards the answer through
 * onRequestPermissionsResult (BaseActivity does so for every screen).
 */
public class XPermissionUtils {

    /**
     * Shared by all screens. Each entry holds its listener, and whatever that listener refers to,
     * until the matching result arrives.
     */
    private static final SparseArray<OnPermissionListener> sListeners = new SparseArray<>();

    /**
     * @param context     the activity that asks (its onRequestPermissionsResult must forward here);
     *                    QRCodeActivity passes it typed as a Context
     * @param requestCode identifies this request; a newer request with the same code replaces the
     *                    listener of an unanswered one
     */
    public static void requestPermissions(Context context, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        List<String> denied = getDeniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            // Called synchronously, before requestPermissions returns.
            listener.onPermissionGranted();
            return;
        }
        // Stored before the system is asked, so the answer can find it.
        sListeners.put(requestCode, listener);
        // Only the still-denied permissions are requested. context must really be an Activity, or
        // the cast throws.
        ActivityCompat.requestPermissions((Activity) context,
                denied.toArray(new String[denied.size()]), requestCode);
    }

    /**
     * Answers the listener waiting under requestCode: granted when every permission was granted,
     * otherwise denied with the refused ones. alwaysDenied is true when the system would no longer
     * show the request for one of them ("don't ask again").
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        OnPermissionListener listener = sListeners.get(requestCode);
        // Codes with no waiting listener, e.g. requests made elsewhere or a second delivery, are
        // ignored.
        if (listener == null) {
            return;
        }
        // Removed before the callback, so a listener is never answered twice.
        sListeners.remove(requestCode);
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        // E.g. [CAMERA, READ_CONTACTS] with [GRANTED, DENIED] gives denied [READ_CONTACTS].
        // alwaysDenied becomes true if the system would not show that request again.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[denied.size()]), alwaysDenied);
        }
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * @param deniedPermissions the permissions that were refused
         * @param alwaysDenied      true when the user chose "don't ask again" for one of them
         */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }
}
