/*
 * Callback pair: one delivers a UserInfo object, the other reports failure without detail.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.UserInfo;

/**
 * Receives the logged-in user's info.
 */
public interface UserInfoView {
    void getUserInfo(UserInfo userInfo);

    void getUserInfoError();
}
