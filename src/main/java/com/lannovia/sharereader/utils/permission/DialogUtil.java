/*
 * Builds one two-button dialog per call. Only the positive button leaves the app, sending the user
 * to the system page for this package. Nothing here checks the permission again afterwards.
 */
package com.lannovia.sharereader.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Dialogs of the permission flow: after a permission was denied for good, tells the user which
 * one the feature needs and offers to open this app's page in the system settings.
 */
public class DialogUtil {

    /**
     * @param context        an activity context (the dialog needs a window)
     * @param permissionName what the permission is called to the user, e.g. "存储" or "拨打电话"
     */
    public static void showPermissionManagerDialog(final Context context, String permissionName) {
        // Back presses and outside taps close the dialog the same way as 取消, since it is
        // cancelable.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请在设置-应用-权限中开启" + permissionName + "权限，以正常使用该功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uri.fromParts builds a package URI naming this app, which tells the
                        // details screen which app to show.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // NEW_TASK starts the settings page in a task of its own and lets
                        // startActivity work when context is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }
}
