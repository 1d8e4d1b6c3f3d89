/*
 * Static queries about device state: connectivity and network type, external storage, SIM, soft
 * keyboard, and the app version name, plus building directory paths on external storage. The
 * network helpers read the active network from ConnectivityManager and treat no active network as
 * not connected. getApkPath calls getFilePath, which calls getExternalPath. getExternalPath asks
 * getStoragePath for a removable volume first and a fixed one second, creates the directory, and
 * retries on the fixed volume if creating it on the removable one fails. It shows a toast and
 * throws RuntimeException when storage is not mounted, and throws when the folder cannot be
 * created on the fixed volume either.
 */
package com.lannovia.sharereader.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.lannovia.sharereader.global.MyApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class SystemState {

    private static final String TAG = SystemState.class.getSimpleName();

    public static boolean isNetConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is queried twice; null means there is no default network.
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().isConnected();
    }

    public static int getNetType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // -1 (no network type) when there is no active network.
        return connectivity.getActiveNetworkInfo() != null
                ? connectivity.getActiveNetworkInfo().getType() : -1;
    }

    public static boolean isOnMobile(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the type, not isConnected, so a mobile network that is still connecting also
        // returns true; isOnWifi works the same way for Wi-Fi.
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isOnWifi(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isSDCardAvailable() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isSimAvailable(Context context) {
        int SIM_STATE = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Any state other than READY, such as absent or PIN required, returns false.
        if (TelephonyManager.SIM_STATE_READY == SIM_STATE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * activity根容器传入,判断是否显示软键盘
     */
    public static boolean isKeyboardShown(View rootView) {
        // The threshold is 100 dp converted to pixels. For example, at density 3 the keyboard
        // counts as shown when the visible frame ends more than 300 px above the root view's
        // bottom.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The gap between the bottom of the visible window frame and the bottom of the root view;
        // the soft keyboard shrinks the visible frame.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * 获取文件路径
     *
     * @param context
     * @param dir     文件夹
     * @param subPath path:文件相对dir的路径
     * @return
     */
    public static String getFilePath(Context context, String dir, String subPath) {
        // Null only when getExternalPath finds no volume path; its RuntimeExceptions pass through
        // to the caller.
        String path = getExternalPath(context, dir);
        if (path == null)
            return null;
        return path + File.separator + subPath;
    }

    /**
     * 获取文件路径
     *
     * @param context
     * @param dir     文件夹，可以为空
     * @return
     */
    public static String getExternalPath(Context context, String dir) {
        // The toast is posted first, and then the exception stops the path lookup.
        if (!isSDCardAvailable()) {
            ToastUtil.show("SD卡不可用");
            throw new RuntimeException("SDCard 未就绪");
        }

        String path = null;

        String removableStorage = getStoragePath(context, true);
        String fixedStorage = getStoragePath(context, false);

        // A removable volume is used whenever reflection finds one; the fixed volume is used only
        // when none is found.
        if (TextUtils.isEmpty(removableStorage)) {
            path = fixedStorage;
        } else {
            path = removableStorage;
        }

        // Built before the emptiness check, but only used when path is not empty.
        String filePath = path + File.separator + dir;
        if (!TextUtils.isEmpty(path)) {
            File fileDir = new File(filePath);
            // Retries only when the failed attempt used the removable volume and a fixed volume
            // exists. Otherwise the log is the only sign of failure, and the path is returned even
            // though the folder was not created.
            if (!fileDir.exists() && !fileDir.mkdirs()) {
                Log.e(TAG, "创建文件夹出错，已重试！");
                if (!TextUtils.isEmpty(removableStorage) && removableStorage.equals(path) && !TextUtils.isEmpty(fixedStorage)) {
                    filePath = fixedStorage + File.separator + dir;
                    fileDir = new File(filePath);
                    if (!fileDir.exists() && !fileDir.mkdirs()) {
                        throw new RuntimeException("无法创建文件夹");
                    }
                }
            }
        } else {
            ToastUtil.show("external Storage is unavailable");
            return null;
        }

        return filePath;
    }

    /**
     * Uses reflection on StorageManager.getVolumeList and StorageVolume.getPath/isRemovable. It
     * returns the first volume whose removable flag matches is_removale, and null when there is no
     * match or any reflective call throws.
     */
    private static String getStoragePath(Context mContext, boolean is_removale) {

        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);

        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);

            for (int i = 0; i < Array.getLength(result); i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (is_removale == removable) {
                    return path;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return null;
    }

    /**
     * Resolves name under the "file" folder of the chosen volume, so it can throw or return null
     * just as getExternalPath does.
     */
    public static String getApkPath(String name) {
        return getFilePath(MyApplication.getContext(), "file", name);
    }

    /**
     * 获取app的版本
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Returns "" when versionName is null or empty, or when the package lookup throws.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

}
