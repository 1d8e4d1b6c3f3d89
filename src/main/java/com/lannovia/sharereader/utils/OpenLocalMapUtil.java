/*
 * Starts route planning in an installed map app and falls back to a Baidu web page.
 * isInstallPackage asks the PackageManager of the MyApplication singleton whether the Baidu or
 * Gaode app is present. The getGdMapUri, getBaiduMapUri and getWebBaiduMapUri overloads fill
 * positional String.format templates to produce URI strings. The openMap overloads try the Baidu
 * app first, then the Gaode app, then the web URL, turning the chosen string into an Intent
 * started from the caller's Context. openBaiduMap and openGaoDeMap target one app and do nothing
 * when it is absent.
 */
package com.lannovia.sharereader.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.lannovia.sharereader.global.MyApplication;

import java.net.URISyntaxException;

/**
 *
 * 调用本地地图app.
 *
 */

public class OpenLocalMapUtil {
    /**
     * Log tag for the URISyntaxException messages that the open methods log at info level instead
     * of rethrowing.
     */
    private final static String TAG = "OpenLocalMapUtil";

    /**
     * 调用高德地图可用
     *
     * @return
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage("com.autonavi.minimap");
    }

    /**
     * 调用百度地图可用
     *
     * @return
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage("com.baidu.BaiduMap");
    }

    /**
     * 是否安装指定的包
     *
     * @param packageName 包名
     * @return true 已安装
     */
    private static boolean isInstallPackage(String packageName) {
        // PackageManager knows the app (the manifest's <queries> names both map apps, which
        // Android 11 and later hide otherwise); other apps' data directories are not readable.
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is discarded.
            // Nothing is cached, so every open call queries again and sees apps installed or
            // removed since the last call.
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is missing or hidden from this app maps to false. Other runtime
            // exceptions from the lookup are not caught here.
            return false;
        }
    }



    /**
     * 高德地图路线规划
     *
     * @param sourceApplication 必填 第三方调用应用名称。如 "amap" 标准化的urlScheme建议使用Android包名或者iOS BundleID
     * @param slat              必填 起点维度，double型，如：39.92848272
     * @param slon              必填 起点精度，double型，如：116.39560823
     * @param sname             必填 起点名称，如：天安门城楼
     * @param dlat              必填 终点纬度，double型，如：39.9450204
     * @param dlon              必填 终点精度，double型，如：116.41036585
     * @param dname             必填 终点名称，如：北京站
     * @return
     */
    public static String getGdMapUri(String sourceApplication, String slat,
                                     String slon, String sname, String dlat, String dlon, String dname) {
        String uriString = "androidamap://route?sourceApplication=%1$s&slat=%2$s&slon=%3$s&sname=%4$s" +
                "&dlat=%5$s&dlon=%6$s&dname=%7$s&dev=0&m=0&t=2";
        return String.format(uriString, sourceApplication, slat, slon, sname, dlat, dlon, dname);
    }

    /**
     * 高德地图路线规划简洁版
     *
     * @param sourceApplication
     * @param dlat
     * @param dlon
     * @param dname
     * @return
     */
    public static String getGdMapUri(String sourceApplication, String dlat, String dlon, String dname) {
        // Sends no start parameters, only the destination and its name, and unlike the full
        // version it leaves out m=0.
        String uriString = "androidamap://route?sourceApplication=%1$s&dlat=%2$s&dlon=%3$s&dname=%4$s&dev=0&t=2";
        return String.format(uriString, sourceApplication, dlat, dlon, dname);
    }

    /**
     * 高德地图路线规划简洁版
     *
     * @param sourceApplication
     * @param dlat
     * @param dlon
     * @return
     */
    public static String getGdMapUri(String sourceApplication, String dlat, String dlon) {
        // Sends only the destination coordinates, with no name for them.
        String uriString = "androidamap://route?sourceApplication=%1$s&dlat=%2$s&dlon=%3$s&dev=0&t=2";
        return String.format(uriString, sourceApplication, dlat, dlon);
    }

    /**
     * 百度地图路线规划
     *
     * @param origin_lat
     * @param origin_lng
     * @param origin_name
     * @param destination_lat
     * @param destination_lng
     * @param destination_name
     * @param region
     * @param src
     * @return
     */
    public static String getBaiduMapUri(String origin_lat, String origin_lng, String origin_name, String destination_lat, String destination_lng,
                                        String destination_name, String region, String src) {
        // The result is an intent: URI rather than a view link. The part after # uses
        // Intent.parseUri fragment syntax to carry the scheme and target package, so callers must
        // pass it through parseUri and not Uri.parse. Each point is written lat,lng followed by
        // |name:, so ("39.9", "116.3", "A", ...) gives origin=39.9,116.3|name:A.
        String uriString = "intent://map/direction?origin=%1$s,%2$s|name:%3$s" +
                "&destination=%4$s,%5$s|name:%6$s&mode=driving&region=%7$s&src=%8$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        return String.format(uriString, origin_lat, origin_lng, origin_name, destination_lat, destination_lng,
                destination_name, region, src);
    }

    /**
     * 百度地图路线规划
     *
     * @param destination_lat
     * @param destination_lng
     * @param destination_name
     * @param region
     * @param src
     * @return
     */
    public static String getBaiduMapUri(String destination_lat, String destination_lng, String destination_name, String region, String src) {
        // Same intent: form as the eight-argument version but with no origin, so only the
        // destination, mode, region and src are sent.
        String uriString = "intent://map/direction?destination=%1$s,%2$s|name:%3$s" +
                "&mode=driving&region=%4$s&src=%5$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        return String.format(uriString, destination_lat, destination_lng, destination_name, region, src);
    }

    /**
     * 百度地图路线规划
     *
     * @param destination_lat
     * @param destination_lng
     * @return
     */
    public static String getBaiduMapUri(String destination_lat, String destination_lng) {
        // Carries only the destination point. No name, mode, region or src is sent.
        String uriString = "intent://map/direction?destination=%1$s,%2$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        return String.format(uriString, destination_lat, destination_lng);
    }

    /**
     * 网页版百度地图路线规划
     *
     * @param origin_lat
     * @param origin_lng
     * @param origin_name
     * @param destination_lat
     * @param destination_lng
     * @param destination_name
     * @param region
     * @param src
     * @return
     */
    public static String getWebBaiduMapUri(String origin_lat, String origin_lng, String origin_name, String destination_lat, String destination_lng,
                                           String destination_name, String region, String src) {
        // Plain http link used when no map app is present. Both points take the latlng: prefix,
        // mode=driving and output=html are fixed, and region and src come from the caller.
        String uriString = "http://api.map.baidu.com/direction?origin=latlng:%1$s,%2$s|name:%3$s" +
                "&destination=latlng:%4$s,%5$s|name:%6$s&mode=driving&region=%7$s&output=html&src=%8$s";
        return String.format(uriString, origin_lat, origin_lng, origin_name, destination_lat, destination_lng,
                destination_name, region, src);
    }

    /**
     * 网页版百度地图路线规划
     *
     * @param destination_lat
     * @param destination_lng
     * @param region
     * @return
     */
    public static String getWebBaiduMapUri(String destination_lat, String destination_lng, String region) {
        // Unlike the eight-argument version, src is not a parameter here; it is filled with the
        // app's own package name, read just below.
        String uriString = "http://api.map.baidu.com/direction?destination=latlng:%1$s,%2$s" +
                "&mode=driving&region=%3$s&output=html&src=%4$s";
        String packageName = MyApplication.getInstance().getPackageName();
        return String.format(uriString, destination_lat, destination_lng, region, packageName);
    }

    /**
     * 打开地图导航
     */
    public static void openMap(Context context, double orlat, double orlon, String orname, double dlat, double dlon, String dname, String dest) {
        Intent intent;
        // Fixed priority: Baidu app, then Gaode app, then the Baidu web page. A URISyntaxException
        // in the Baidu branch is only logged and does not fall through to the next option. dest
        // fills the region slot of both Baidu URIs, and the app's package name fills src.
        if (isBaiduMapInstalled()) {
            try {
                String packageName = MyApplication.getInstance().getPackageName();
                intent = Intent.parseUri(getBaiduMapUri(
                        String.valueOf(orlat), String.valueOf(orlon), orname,
                        String.valueOf(dlat), String.valueOf(dlon), dname,
                        dest, packageName), 0);
                // Only URISyntaxException is caught; any exception thrown by startActivity reaches
                // the caller.
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.i(TAG, e.getMessage());
            }
        } else if (isGdMapInstalled()) {
            String packageName = MyApplication.getInstance().getPackageName();
            String uriString = getGdMapUri(packageName, String.valueOf(orlat), String.valueOf(orlon),
                    orname, String.valueOf(dlat), String.valueOf(dlon), dname);
            // The Gaode URI is parsed with Uri.parse and sent as an ACTION_VIEW intent. setPackage
            // then limits resolution to the Gaode app's package.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uriString));
            context.startActivity(intent);
        } else {
            String packageName = MyApplication.getInstance().getPackageName();
            // Passes all eight values to the web builder, with the same mapping as the Baidu app
            // branch: dest as region and the package name as src.
            String uriString = getWebBaiduMapUri(String.valueOf(orlat), String.valueOf(orlon), orname,
                    String.valueOf(dlat), String.valueOf(dlon), dname, dest, packageName);
            try {
                // With no # fragment, parseUri turns the http string into a plain VIEW intent for
                // whatever handles web links.
                intent = Intent.parseUri(uriString, 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    public static void openMap(Context context, double orlat, double orlon, String dest) {
        Intent intent;
        // In all three branches the single point (orlat, orlon) becomes the destination and no
        // start point is sent. dest is used only as the region of the web fallback.
        if (isBaiduMapInstalled()) {
            try {
                intent = Intent.parseUri(getBaiduMapUri(
                        String.valueOf(orlat), String.valueOf(orlon)), 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.i(TAG, e.getMessage());
            }
        } else if (isGdMapInstalled()) {
            String packageName = MyApplication.getInstance().getPackageName();
            String uriString = getGdMapUri(packageName, String.valueOf(orlat), String.valueOf(orlon));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uriString));
            context.startActivity(intent);
        } else {
            String uriString = getWebBaiduMapUri(String.valueOf(orlat), String.valueOf(orlon), dest);
            try {
                intent = Intent.parseUri(uriString, 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }


    public static void openMap(Context context, double orlat, double orlon, double dlat, double dlon, String dest) {
        Intent intent;
        // Same order as the other overloads, app first and then web, but each branch uses the
        // short URI builders, so no place names are sent.
        if (isBaiduMapInstalled()) {
            try {
                intent = Intent.parseUri(getBaiduMapUri(
                        String.valueOf(orlat), String.valueOf(orlon)), 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.i(TAG, e.getMessage());
            }
        } else if (isGdMapInstalled()) {
            String packageName = MyApplication.getInstance().getPackageName();
            String uriString = getGdMapUri(packageName, String.valueOf(dlat), String.valueOf(dlon));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uriString));
            context.startActivity(intent);
        } else {
            String uriString = getWebBaiduMapUri(String.valueOf(orlat), String.valueOf(orlon), dest);
            try {
                intent = Intent.parseUri(uriString, 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * 开启百度地图
     */
    public static void openBaiduMap(Context context, double orlat, double orlon, String orname, double dlat, double dlon, String dname, String dest) {
        Intent intent;
        // Launches only when the Baidu app is present and otherwise returns silently, with no
        // Gaode or web fallback. It builds the same URI as the Baidu branch of the eight-argument
        // openMap.
        if (isBaiduMapInstalled()) {
            try {
                String packageName = MyApplication.getInstance().getPackageName();
                intent = Intent.parseUri(getBaiduMapUri(
                        String.valueOf(orlat), String.valueOf(orlon), orname,
                        String.valueOf(dlat), String.valueOf(dlon), dname,
                        dest, packageName), 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    public static void openBaiduMap(Context context, double orlat, double orlon, double dlat, double dlon, String dest) {
        Intent intent;
        // Does nothing without the Baidu app. The URI built here carries a single point and no
        // names.
        if (isBaiduMapInstalled()) {
            try {
                intent = Intent.parseUri(getBaiduMapUri(
                        String.valueOf(orlat), String.valueOf(orlon)), 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * 开启高德地图
     *
     * @param context
     * @param orlat
     * @param orlon
     * @param orname
     * @param dlat
     * @param dlon
     * @param dname
     */
    public static void openGaoDeMap(Context context, double orlat, double orlon, String orname, double dlat, double dlon, String dname) {
        Intent intent;
        // Does nothing when the Gaode app is missing. Otherwise the intent is built as in
        // openMap's Gaode branch, with start and destination names.
        if (isGdMapInstalled()) {
            String packageName = MyApplication.getInstance().getPackageName();
            String uriString = getGdMapUri(packageName, String.valueOf(orlat), String.valueOf(orlon),
                    orname, String.valueOf(dlat), String.valueOf(dlon), dname);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uriString));
            context.startActivity(intent);
        }

    }

    /**
     * 开启高德地图
     *
     * @param context
     * @param orlat
     * @param orlon
     * @param dlat
     * @param dlon
     * @param dname
     */
    public static void openGaoDeMap(Context context, double orlat, double orlon, double dlat, double dlon, String dname) {
        Intent intent;
        // Does nothing without the Gaode app. Only dlat and dlon reach the URI, so no start point
        // or name is sent.
        if (isGdMapInstalled()) {
            String packageName = MyApplication.getInstance().getPackageName();
            String uriString = getGdMapUri(packageName, String.valueOf(dlat), String.valueOf(dlon));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uriString));
            context.startActivity(intent);
        }
    }


}
