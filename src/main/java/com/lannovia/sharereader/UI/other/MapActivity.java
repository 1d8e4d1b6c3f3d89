/*
 * Shows one point on a Baidu map and lets the user pass that point to an external map app.
 * initView parses the latitude and longitude extras and sets up the map with traffic, a following
 * location layer and a zoom level. It then adds a draggable marker made from a 64 by 64 pin icon
 * and switches the location layer off again. A second image opens a chooser dialog whose callbacks
 * check that an app is installed and forward the coordinates and the city extra to it. The
 * lifecycle overrides forward onResume, onPause and onDestroy to the MapView.
 */
package com.lannovia.sharereader.UI.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.utils.DisplayUtils;
import com.lannovia.sharereader.utils.LocationUtils;
import com.lannovia.sharereader.utils.OpenLocalMapUtil;
import com.lannovia.sharereader.utils.ToastUtil;

/**
 * 地图界面
 */
public class MapActivity extends BaseActivity {

    // 地图相关
    private MapView mMapView = null;
    /**
     * Taken from mMapView in initView; every map setting below goes through this object.
     */
    private BaiduMap mBaiduMap = null;
    /**
     * Both coordinates are parsed once in initView and read again later by the chooser dialog
     * callbacks, so they stay set for the life of the screen.
     */
    private double latitude;
    private double longitude;
    private BitmapDescriptor mCurrentMarker;
    private ImageView backImg;

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        hideTitleView();
        // Double.valueOf throws a NullPointerException if the extra is missing and a
        // NumberFormatException if it is not numeric, so callers must pass both coordinates as
        // numeric strings such as "31.23".
        latitude = Double.valueOf(getIntent().getStringExtra("latitude"));
        longitude = Double.valueOf(getIntent().getStringExtra("longitude"));
        // Declared final so the anonymous dialog callbacks below can capture it; it is null when
        // the extra is absent.
        final String finalCity = getIntent().getStringExtra("city");
        backImg = (ImageView) findViewById(R.id.image_arrow_back_activity_map);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.map_activity_map);
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude)
                .build();

        // 设置更新位置
        mBaiduMap = mMapView.getMap();
        // 设置当前模式为普通模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setTrafficEnabled(true);
        // 打开定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 同时为定位数据设置
        mBaiduMap.setMyLocationData(locData);
        // Null when the pin cannot be decoded or the map SDK context is unavailable; the same
        // descriptor is used for both the location layer and the marker.
        mCurrentMarker = getDescriptor(R.drawable.pin);
        // FOLLOWING mode ties the view to the location data set just above and draws it with the
        // pin descriptor.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING,
                true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        // 将 新 的 地 图 状 态 设 定 到 BaiduMap 中
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(15)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.
                newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // The marker uses the same coordinates as the location data, is placed at zIndex 9 in the
        // overlay stack and can be dragged.
        LatLng latLng = new LatLng(latitude, longitude);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions options = new MarkerOptions()
                .position(latLng)//必传参数
                .icon(mCurrentMarker)//必传参数
                .zIndex(9)//设置marker所在层级
                .draggable(true);//设置手势拖拽;
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(options);
        // The location layer is turned off again here, so after setup the point is shown by the
        // marker overlay added above.
        mBaiduMap.setMyLocationEnabled(false);
        ImageView img = (ImageView) findViewById(R.id.image_temp);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each callback checks that its target app is installed before opening it, and
                // shows a toast if it is not.
                NoticeDialog.showChooseMapDialog(MapActivity.this, new NoticeDialog.DialogChooseMapInterface() {
                    @Override
                    public void bottonBtnGaode() {
                        boolean isgaoDeInstall = OpenLocalMapUtil.isGdMapInstalled();
                        if (isgaoDeInstall) {
                            // bdDecrypt returns a two-element array, and its entries are passed
                            // after the unchanged latitude and longitude, so the utility receives
                            // both coordinate pairs plus the city.
                            double[] tt = LocationUtils.bdDecrypt(latitude, longitude);
                            OpenLocalMapUtil.openGaoDeMap(MapActivity.this, latitude, longitude, tt[0], tt[1], finalCity);
                        } else {
                            ToastUtil.show("请先安装高德地图");
                        }
                    }

                    @Override
                    public void bottonBtnBaidu() {
                        boolean isBaiduInstall = OpenLocalMapUtil.isBaiduMapInstalled();
                        if (isBaiduInstall) {
                            double[] tt = LocationUtils.bdDecrypt(latitude, longitude);
                            OpenLocalMapUtil.openBaiduMap(MapActivity.this, latitude, longitude, tt[0], tt[1], finalCity);
                        } else {
                            ToastUtil.show("请先安装百度地图");
                        }
                    }

                    @Override
                    public void bottonBtnTengxun() {

                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view after the activity's own teardown has run.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    /**
     * Builds a marker icon from a drawable by decoding it with the map SDK's application context,
     * scaling it to 64 by 64 and wrapping it in a descriptor. Returns null when that context is
     * null or decoding fails.
     */
    private BitmapDescriptor getDescriptor(int index) {
        BitmapDescriptor mCurrentMarker = null;
        Context appContext = BMapManager.getContext();
        if (appContext != null) {
            Bitmap mBitmap = BitmapFactory.decodeResource(appContext.getResources(), index);
            if (mBitmap == null) {
                return null;
            }
            Bitmap smallBitmap = DisplayUtils.compressByWH(mBitmap, 64, 64);
            mCurrentMarker = BitmapDescriptorFactory.fromBitmap(smallBitmap);
            // Both bitmaps are recycled as soon as the descriptor exists, so neither may be drawn
            // or reused afterwards.
            mBitmap.recycle();
            smallBitmap.recycle();
        }
        return mCurrentMarker;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_map;
    }
}
