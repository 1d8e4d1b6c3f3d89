/*
 * Drives the account screens: login, registration, verification codes, password change, profile
 * fetch and edit, ID check, QR code and feedback, each built as a ParamsBuilder request to the
 * person service. Results go to up to three views, the attached PersonView (attachedView),
 * userInfoView and stringView, and each method reports to only one of them, so the constructor
 * chosen must supply the view that a method calls. Several success handlers also write into the
 * cached current user via CurrentUserManager or into SpUtil, and every JSON success handler shows
 * the server's msg as a toast whether or not the call succeeded.
 */
package com.lannovia.sharereader.presenter;

import android.text.TextUtils;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.PersonView;
import com.lannovia.sharereader.view.ReturnStringView;
import com.lannovia.sharereader.view.UserInfoView;

public class PersonPresenter extends BasePresenter<PersonView> {

    /**
     * Receives only getUserInfo's results; set by the constructors that take a UserInfoView.
     */
    private UserInfoView userInfoView;
    /**
     * Receives results of personLogin, authIDCard and getQRCode; only the last two check it for
     * null.
     */
    private ReturnStringView stringView;

    public PersonPresenter(PersonView personView) {
        attachView(personView);
    }

    public PersonPresenter(PersonView personView, UserInfoView userInfoView) {
        attachView(personView);
        this.userInfoView = userInfoView;
    }

    public PersonPresenter(PersonView personView, UserInfoView userInfoView, ReturnStringView stringView) {
        attachView(personView);
        this.userInfoView = userInfoView;
        this.stringView = stringView;
    }

    /**
     * Attaches no PersonView, so this instance suits the stringView and userInfoView methods, not
     * register, sendCode, changePwd, editUserInfo or advice.
     */
    public PersonPresenter(ReturnStringView stringView, UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
        this.stringView = stringView;
    }

    public PersonPresenter(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    public PersonPresenter(ReturnStringView stringView) {
        this.stringView = stringView;
    }

    /**
     * 登录
     *
     * @param type
     * @param phone
     * @param codes
     * @param password
     * @param openid
     * @param header
     * @param nickname
     */
    public void personLogin(String type, String phone, String codes, String password, String openid, String header, String sex, String nickname) {
        // Besides the caller's values, the request carries MyApplication's registration id and a
        // fixed device value of "1".
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("type", type);
        builder.add("phone", phone);
        builder.add("codes", codes);
        builder.add("password", password);
        builder.add("openid", openid);
        builder.add("header", header);
        builder.add("sex", sex);
        builder.add("nickname", nickname);
        builder.add("regid", MyApplication.getRegistrationId());
        builder.add("device","1");

        addApiSubscribeForJson(ServiceFactory.getPersonService().personLogin(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                // Only when the response's success flag holds is the token saved, both to SpUtil
                // under "token" and to MyApplication.token, so both stores hold the same new
                // value.
                if (JsonUtil.isSuccess(result)) {
                    String data = JsonUtil.getFieldValue(result, "data");
                    SpUtil.putString("token", JsonUtil.getFieldValue(data, "token"));
                    MyApplication.token = JsonUtil.getFieldValue(JsonUtil.getFieldValue(result, "data"), "token");
                    String is_bank_phone = JsonUtil.getFieldValue(data, "is_bank_phone");
                    // A null or empty is_bank_phone is replaced by "1" before it is stored and
                    // passed on; for example, data without that field makes stringView receive
                    // "1".
                    if (TextUtils.isEmpty(JsonUtil.getFieldValue(data, "is_bank_phone"))) {
                        is_bank_phone = "1";
                    }
                    SpUtil.putString("is_bank_phone",is_bank_phone);
                    // stringView is called without a null check, so login needs a constructor that
                    // sets it.
                    stringView.getString(is_bank_phone);
                }
                // The toast shows the server's msg on both accepted and rejected logins.
                ToastUtil.show(JsonUtil.getFieldValue(result, "msg"));
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                stringView.getStringError();
            }
        });
    }

    /**
     * 注册
     */
    public void register(String phone, String codes, String password) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("phone", phone);
        builder.add("codes", codes);
        builder.add("password", password);
        addApiSubscribeForJson(ServiceFactory.getPersonService().personRegister(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                // commenSuccess fires only when the response's success flag holds; a rejected
                // registration only shows the msg toast.
                if (JsonUtil.isSuccess(result)) {
                    attachedView.commenSuccess();
                }
                ToastUtil.show(JsonUtil.getFieldValue(result, "msg"));
            }

            @Override
            protected void onHandleError(String code, String msg) {
                // register, sendCode, changePwd, editUserInfo and advice all report failures
                // through attachedView.onError, after the base observer's handling.
                super.onHandleError(code, msg);
                attachedView.onError();
            }
        });
    }

    /**
     * The result only signals success: getCodeSuccess carries no value, so the code itself is
     * never passed to the app.
     */
    public void sendCode(String phone, String type) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("phone", phone);
        builder.add("type", type);
        addApiSubscribeForJson(ServiceFactory.getPersonService().sendCode(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    attachedView.getCodeSuccess();
                }
                ToastUtil.show(JsonUtil.getFieldValue(result, "msg"));
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.onError();
            }
        });

    }

    public void changePwd(String type, String phone, String token, String codes, String password_old, String password) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("type", type);
        builder.add("phone", phone);
        builder.add("token", token);
        builder.add("codes", codes);
        builder.add("password_old", password_old);
        builder.add("password", password);
        addApiSubscribeForJson(ServiceFactory.getPersonService().changePwd(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                // Unlike register and editUserInfo, this handler does not check the success flag,
                // so commenSuccess is called for any response that reaches onHandleSuccess.
                attachedView.commenSuccess();
                ToastUtil.show(JsonUtil.getFieldValue(result, "msg"));
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.onError();
            }
        });

    }

    /**
     * 我的
     */
    public void getUserInfo(String token) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        // The typed observer parses the reply into UserInfo and reports to userInfoView, not to
        // the attached PersonView; it does not update CurrentUserManager.
        addApiSubscribe(ServiceFactory.getPersonService().getUserInfo(builder.build()), new BaseObserver<UserInfo>() {

            @Override
            protected void onHandleSuccess(UserInfo userInfo) {
                userInfoView.getUserInfo(userInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                userInfoView.getUserInfoError();
            }
        });
    }

    /**
     * 修改个人资料
     *
     * @param token
     * @param header
     * @param nickname
     * @param sex
     * @param province
     * @param city
     * @param area
     */
    public void editUserInfo(String token, String header, String nickname, String sex, String province, String city, String area) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("header", header);
        builder.add("nickname", nickname);
        builder.add("sex", sex);
        builder.add("province", province);
        builder.add("city", city);
        builder.add("area", area);

        addApiSubscribeForJson(ServiceFactory.getPersonService().editUserInfo(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                // After a success only header, nickname and sex are copied into the cached user;
                // province, city and area are sent but not written back. getCurrentUser's result
                // is used directly, so a cached user must exist, and the edited object is stored
                // again through setCurrentUser.
                if (JsonUtil.isSuccess(result)) {
                    UserInfo userInfo = CurrentUserManager.getCurrentUser();
                    UserInfo.InfoBean infoBean = userInfo.getInfo();
                    infoBean.setHeader(header);
                    infoBean.setNickname(nickname);
                    infoBean.setSex(sex);
                    CurrentUserManager.setCurrentUser(userInfo);
                    attachedView.commenSuccess();
                }
                ToastUtil.show(JsonUtil.getFieldValue(result, "msg"));
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.onError();
            }
        });
    }

    /**
     * username and idcard are captured by the callback, so the cached user receives exactly the
     * values that were sent.
     */
    public void authIDCard(String token, String username, String idcard) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("username", username);
        builder.add("idcard", idcard);

        addApiSubscribeForJson(ServiceFactory.getPersonService().authIDCard(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    // credits is read from the response's data object and added to the cached
                    // total; for example, a cached "20" and a returned "5" store "25". Both must
                    // parse as int, or Integer.parseInt throws NumberFormatException.
                    String credits = JsonUtil.getFieldValue(JsonUtil.getFieldValue(result, "data"), "credits");
                    UserInfo userInfo = CurrentUserManager.getCurrentUser();
                    UserInfo.InfoBean infoBean = userInfo.getInfo();
                    infoBean.setUsername(username);
                    infoBean.setIdcard(idcard);
                    infoBean.setCredits(String.valueOf(Integer.parseInt(infoBean.getCredits()) + Integer.parseInt(credits)));
                    CurrentUserManager.setCurrentUser(userInfo);
                    // The view receives the credits just added, not the new total.
                    if (stringView != null) stringView.getString(credits);
                }
                ToastUtil.show(JsonUtil.getFieldValue(result, "msg"));
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                if (stringView != null) stringView.getStringError();
            }
        });

    }

    /**
     * Only the token is sent; the code comes back as a string in data.qrcode.
     */
    public void getQRCode(String token) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        addApiSubscribeForJson(ServiceFactory.getPersonService().getQRCode(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                // The returned qrcode value is saved on the cached user before stringView, if
                // still set, receives it.
                if (JsonUtil.isSuccess(result)) {
                    String data = JsonUtil.getFieldValue(result, "data");
                    String qrcode = JsonUtil.getFieldValue(data, "qrcode");
                    UserInfo userInfo = CurrentUserManager.getCurrentUser();
                    UserInfo.InfoBean infoBean = userInfo.getInfo();
                    infoBean.setQrcode(qrcode);
                    CurrentUserManager.setCurrentUser(userInfo);
                    if (stringView != null) stringView.getString(qrcode);
                }
                ToastUtil.show(JsonUtil.getFieldValue(result, "msg"));
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                if (stringView != null) stringView.getStringError();
            }
        });
    }

    public void advice(String token, String contents) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("contents", contents);

        addApiSubscribeForJson(ServiceFactory.getPersonService().advice(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                // Feedback follows the same pattern as register: commenSuccess only on the success
                // flag, msg toast always.
                if (JsonUtil.isSuccess(result)) {
                    attachedView.commenSuccess();
                }
                ToastUtil.show(JsonUtil.getFieldValue(result, "msg"));
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.onError();
            }
        });

    }

    /**
     * Drops the stringView reference so the presenter no longer holds that view. An ID check or QR
     * code request still running then reports to no view.
     */
    public void detachStringView() {
        this.stringView = null;
    }

    /**
     * Clears userInfoView, the field getUserInfo's callbacks report to.
     */
    public void detachUserInfoView() {
        this.userInfoView = null;
    }
}
