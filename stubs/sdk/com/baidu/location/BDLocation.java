// Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a plain stand-in for the
// location device. One location fix.
package com.baidu.location;

import java.util.List;

/**
 * One location fix: its kind (a Type* constant), coordinates, address and details. A fix is
 * filled through its setters by whoever provides it (see LocationClient.setLocation); unset
 * texts are null and unset numbers 0.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    private int locType;
    private String time;
    private double latitude;
    private double longitude;
    private float radius;
    private String countryCode;
    private String country;
    private String cityCode;
    private String city;
    private String district;
    private String street;
    private String addrStr;
    private float direction;
    private String locationDescribe;
    private float speed;
    private int satelliteNumber;
    private int userIndoorState;
    private int gpsAccuracyStatus;
    private int operators;
    private double altitude;
    private boolean hasAltitude;
    private List<Poi> poiList;

    /**
     * The kind of fix: one of the Type* constants (0 until set).
     */
    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    /**
     * A short text saying what the kind of fix means.
     */
    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS location successful";
            case TypeNetWorkLocation:
                return "network location successful";
            case TypeOffLineLocation:
                return "offline location successful";
            case TypeServerError:
                return "location server error";
            case TypeNetWorkException:
                return "network exception";
            case TypeCriteriaException:
                return "no usable location input";
            default:
                return "unknown";
        }
    }

    /**
     * The time of the fix, "yyyy-MM-dd HH:mm:ss".
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Accuracy radius in metres.
     */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * The whole address as one line.
     */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /**
     * Heading in degrees.
     */
    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    /**
     * A description such as "near X".
     */
    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    /**
     * Speed in km/h (GPS fixes).
     */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Satellites used (GPS fixes).
     */
    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    /**
     * Indoor/outdoor guess; 0 unknown.
     */
    public int getUserIndoorState() {
        return userIndoorState;
    }

    public void setUserIndoorState(int userIndoorState) {
        this.userIndoorState = userIndoorState;
    }

    /**
     * GPS quality; 0 unknown.
     */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    /**
     * Mobile network operator; 0 unknown.
     */
    public int getOperators() {
        return operators;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    /**
     * Height in metres; {@link #hasAltitude()} says whether one was set.
     */
    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
        this.hasAltitude = true;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    /**
     * Places near the fix, or null.
     */
    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }
}
