/*
 * Converts coordinates between two map offset systems. bdEncrypt perturbs a point's radius and
 * angle and then adds fixed offsets; bdDecrypt subtracts those offsets first and then reverses the
 * perturbation.
 */
package com.lannovia.sharereader.utils;

/**
 * 百度地图和高德地图相互转换
 */
public class LocationUtils {

    private static final double X_PI = 52.35987755982988;

    //国测局经纬度转换为百度经纬度
    public static double[] bdEncrypt(double gg_lat, double gg_lon) {
        double x = gg_lon, y = gg_lat, z = Math.sqrt(x * x + y * y)
                + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // Results come back as {lat, lon}. The sine term is the latitude, shifted by 0.006, and
        // the cosine term is the longitude, shifted by 0.0065.
        return new double[]{
                z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    // 百度经纬度转换为国测局经纬度
    public static double[] bdDecrypt(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065, y = bd_lat - 0.006, z = Math.sqrt(x * x + y * y) - 0.00002
                * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{
                z * Math.sin(theta), z * Math.cos(theta)};
    }
}
