/*
 * Fetches banners, address lists and notice content from the public service and uploads a file,
 * sending each result to a separately stored view. It never calls attachView; each constructor
 * stores exactly one of four views, so an instance can serve only the methods that report to that
 * view. getBanner, getAddressList and getPublicContent use typed observers, while fileUpload reads
 * the uploaded file's url out of the raw JSON.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.AddressInfo;
import com.lannovia.sharereader.model.bean.BannerInfo;
import com.lannovia.sharereader.model.bean.PublicActivityBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.AddressView;
import com.lannovia.sharereader.view.BannerView;
import com.lannovia.sharereader.view.PublicContentView;
import com.lannovia.sharereader.view.ReturnStringView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublicPresenter extends BasePresenter {

    private BannerView bannerView;
    private AddressView addressView;
    private ReturnStringView stringView;
    private PublicContentView publicContentView;

    public PublicPresenter(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    public PublicPresenter(AddressView addressView) {
        this.addressView = addressView;
    }

    public PublicPresenter(ReturnStringView stringView) {
        this.stringView = stringView;
    }

    public PublicPresenter(PublicContentView publicContentView) {
        this.publicContentView = publicContentView;
    }

    /**
     * 广告栏
     */
    public void getBanner(String type) {
        // getBanner calls bannerView with no null check, so the instance must come from the
        // BannerView constructor.
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("type", type);

        addApiSubscribe(ServiceFactory.getPublicService().getBanner(builder.build()), new BaseObserver<BannerInfo>() {
            @Override
            protected void onHandleSuccess(BannerInfo bannerInfo) {
                bannerView.getBannerSuccess(bannerInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                bannerView.getBannerError();
            }
        });

    }

    /**
     * 地址列表
     */
    public void getAddressList(String type, String area_id) {
        // type and area_id are sent as given; addressView receives the parsed AddressInfo, or
        // getAddressListError on failure, with no null check.
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("type", type);
        builder.add("area_id", area_id);

        addApiSubscribe(ServiceFactory.getPublicService().getAddressList(builder.build()), new BaseObserver<AddressInfo>() {
            @Override
            protected void onHandleSuccess(AddressInfo addressInfo) {
                addressView.getAddressList(addressInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                addressView.getAddressListError();
            }
        });

    }

    /**
     * path must name a readable file; its name becomes the filename of the multipart part.
     */
    public void fileUpload(String path) {
        //1.创建MediaType
        MediaType fileType = MediaType.parse("application/multipart/form-data; charset=utf-8");
        //根据路径创建文件
        File file = new File(path);
        //2.创建RequestBody
        RequestBody body = RequestBody.create(fileType, file);
        //3.构建Part
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), body);

        // No fields are added here to the ParamsBuilder whose map is sent alongside the part.
        addApiSubscribeForJson(ServiceFactory.getPublicService().fileUpload(new ParamsBuilder().getParamsMap(), photo), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                // No success-flag check is made: the url is read from data.url of any response
                // that reaches this handler and passed to stringView if it is still set.
                String data = JsonUtil.getFieldValue(result, "data");
                String url = JsonUtil.getFieldValue(data, "url");
                if (stringView != null) stringView.getString(url);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                if (stringView != null) stringView.getStringError();
            }
        });

    }

    /**
     * 公告
     */
    public void getPublicContent(String type) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("type", type);
        // publicContentView receives the parsed PublicActivityBean; it is not null-checked, so
        // this call needs the PublicContentView constructor.
        addApiSubscribe(ServiceFactory.getPublicService().getPublicContent(builder.build()), new BaseObserver<PublicActivityBean>() {

            @Override
            protected void onHandleSuccess(PublicActivityBean activityBean) {
                publicContentView.getPublicContent(activityBean);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                publicContentView.getPublicContentError();
            }
        });

    }



    /**
     * Drops the stringView reference so the presenter no longer holds that view. An upload still
     * running then reports to no view.
     */
    public void detachStringView() {
        this.stringView = null;
    }

    /**
     * Clears publicContentView, which getPublicContent's callbacks read.
     */
    public void detachPublicContentView() {
        this.publicContentView = null;
    }
}
