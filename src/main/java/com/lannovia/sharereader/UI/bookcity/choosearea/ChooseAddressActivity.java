/*
 * Lets the user pick a region one level at a time, each level shown by a new instance of this same
 * activity stacked on the last. A level-1 or level-2 pick starts the next level with the chosen id
 * and with the name and id trails built so far. At level 3 a dialog asks for a street name. The
 * accumulated place text, the chosen area and the street are then geocoded with Baidu's GeoCoder,
 * and a found location is written into the Constant globals before AppManager is asked to return
 * to BookCityActivity. The area rows come from PublicPresenter through the AddressView callbacks.
 */
package com.lannovia.sharereader.UI.bookcity.choosearea;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.AppManager;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.model.bean.AddressInfo;
import com.lannovia.sharereader.presenter.PublicPresenter;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.AddressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */
public class ChooseAddressActivity extends BaseActivity implements AddressView {

    public static final String TAG = "MessageChooseStatusActivity";
    private LinearLayout curPlaceLayout;    //当前地区布局
    private TextView curPlaceTv;            //当前地区

    private ListView listView;

    /**
     * Trail of names picked on earlier screens, each followed by a space, e.g. "A B "; null or
     * empty on the first screen.
     */
    private String curPlaceText = "";   //已选择的地区
    /**
     * Trail of ids picked on earlier screens, each followed by a comma, e.g. "11,1101,".
     */
    private String curAreaIDText = "";   //已选择的地区ID
    /**
     * The id trail built from curAreaIDText plus the row just tapped, handed to the next level.
     */
    private String areaIDText = "";    //已选择的地区ID
    private ChooseAddressAdapter addressAdapter;
    private String chooseText;              //选择地区文字内容
    /**
     * The adapter holds this same list, so it must be cleared and refilled in place, never
     * replaced.
     */
    private List<AddressInfo.areaItem> cruList = new ArrayList<>(); //当前地区列表

    private String type = "1";  //当前地区类型：省（1）、市（2）、区（3）
    /**
     * Id of the parent region whose children are listed; empty on the first screen.
     */
    private String areaid = "";
    private PublicPresenter publicPresenter;
    private Dialog mDialog;
    /**
     * Name of the level-3 row tapped, kept for the dialog's callback.
     */
    private String areaName;
    private String mLatitude;
    private String mLongitude;

    private GeoCoder mSearch;

    @Override
    public int initLayout() {
        return R.layout.activity_choose_address;
    }

    @Override
    public void initPresenter() {
        publicPresenter = new PublicPresenter(this);
        // Asks for the children of areaid at level type; the reply arrives in getAddressList or
        // getAddressListError.
        publicPresenter.getAddressList(type, areaid);
    }

    @Override
    public void initView() {
        showTitleView("地区设置");
        Intent intent = getIntent();
        // A missing areaid or type falls back to the first screen's values, empty and "1".
        areaid = intent.getStringExtra("areaid") == null ? "" : intent.getStringExtra("areaid");
        type = intent.getStringExtra("type") == null ? "1" : intent.getStringExtra("type");
        curPlaceText = intent.getStringExtra("curPlaceText");
        curAreaIDText = intent.getStringExtra("areaIDText");

        curPlaceLayout = (LinearLayout) findViewById(R.id.activity_chooseareastatus_curplace_layout);
        curPlaceTv = (TextView) findViewById(R.id.activity_chooseareastatus_curplace_tv);

        listView = (ListView) findViewById(R.id.activity_chooseareastatus_listview);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // At the last level a row opens no deeper screen; it asks for a street name to
                // complete the address.
                if ("3".equals(type)) {
                    //区、街道
                    areaName = cruList.get(i).getName();
                    mDialog = NoticeDialog.showAddressNoticeDialog(ChooseAddressActivity.this, new NoticeDialog.DialogSureInterface() {
                        @Override
                        public void bottonBtnSureClick(String streetName) {
                            // An empty street name only shows a toast and starts no lookup.
                            if (TextUtils.isEmpty(streetName)) {
                                ToastUtil.show("请输入街道名称");
                            } else {
                                // The city is the whole name trail and the address is area plus
                                // street, e.g. city "A B " and address "C" + "D" = "CD".
                                getCoordinates(curPlaceText, areaName + streetName);

                                // These globals are set as soon as the lookup starts, before its
                                // answer, so they hold the new names even if the lookup then
                                // fails.
                                Constant.CITYNAME = curPlaceText;
                                Constant.AREANAME = areaName;
                                Constant.STREETNAME = streetName;
                            }
                        }
                    });
                } else {
                    // Example: on the first screen curAreaIDText is empty, so tapping id 11 named
                    // A gives "11," and "A "; on the next screen tapping 1101 named B gives
                    // "11,1101," and "A B ".
                    areaIDText = (TextUtils.isEmpty(curAreaIDText) ? "" : curAreaIDText) + cruList.get(i).getId() + ",";
                    chooseText = (TextUtils.isEmpty(curPlaceText) ? "" : curPlaceText) + cruList.get(i).getName() + " ";
                    Intent intent = new Intent(ChooseAddressActivity.this, ChooseAddressActivity.class);
                    intent.putExtra("curPlaceText", chooseText);
                    intent.putExtra("areaIDText", areaIDText);
                    intent.putExtra("areaid", cruList.get(i).getId());
                    // 下一级地区类型
                    switch (type) {
                        case "1":
                            intent.putExtra("type", "2");
                            break;
                        case "2":
                            intent.putExtra("type", "3");
                            break;
                        default:
                            break;
                    }
                    // The current screen stays open beneath the next one.
                    startActivity(intent);
                }
            }
        });

        // The current-place row is shown only when earlier levels were picked.
        if (!TextUtils.isEmpty(curPlaceText)) {
            curPlaceTv.setText(curPlaceText);
        } else {
            curPlaceLayout.setVisibility(View.GONE);
        }

        addressAdapter = new ChooseAddressAdapter(this, cruList);
        listView.setAdapter(addressAdapter);
    }

    @Override
    public void getAddressList(AddressInfo addressInfo) {
        // A null reply leaves the current rows unchanged.
        if (addressInfo != null) {
            cruList.clear();
            cruList.addAll(addressInfo.getList());
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getAddressListError() {

    }

    private void getCoordinates(String cityName, String addressName) {
        // A new GeoCoder is created for every confirmed street name; the one before it is
        // released first, so only the latest street is answered.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);

        //发起地理编码请求(地址信息->经纬度)
        mSearch.geocode(new GeoCodeOption().city(
                cityName).address(addressName));
    }

    /**
     * Answers the lookup started in getCoordinates.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        //地理编码查询结果回调函数
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A failed lookup shows a toast and closes this screen.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.show("查询不到该地址");
                finish();
            } else {
                if (result.getLocation() != null) {
                    // mDialog is always set before a lookup starts, because getCoordinates is
                    // called only from the dialog's callback.
                    if (mDialog != null) {
                        mDialog.dismiss();
                        // Coordinates are stored as decimal strings of the result's latitude and
                        // longitude.
                        Constant.Latitude = String.valueOf(result.getLocation().latitude);
                        Constant.Longitude = String.valueOf(result.getLocation().longitude);
                        AppManager.getAppManager().returnToActivity(BookCityActivity.class);
                    }
                } else {
                    // A result without a location only shows a toast, leaving this screen open.
                    ToastUtil.show("查询不到该地址");
                }
            }
        }

        //反地理编码查询结果回调函数
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder of the last lookup, if any was started.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }
}
