/*
 * Validates the phone number, SMS code and password input before account requests, stopping at the
 * first rule that fails.
 */
package com.lannovia.sharereader.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for the account screens. judgePhoneNums and checkCode toast the reason when they
 * fail (their callers just return); checkPwd does not, because each caller toasts its own text.
 */
public class PhoneUtils {
    /**
     * A mainland China mobile number: 11 digits starting with 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private PhoneUtils() {
    }

    public static boolean judgePhoneNums(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        // Only plain digits pass. "13812345678" matches, while "+8613812345678" or "138 1234 5678"
        // get the second toast.
        if (!MOBILE.matcher(phone).matches()) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static boolean checkCode(String code) {
        // A code made only of spaces counts as empty.
        if (TextUtils.isEmpty(code) || code.trim().isEmpty()) {
            ToastUtil.show("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * False when pwd is empty or shorter than 6 characters.
     */
    public static boolean checkPwd(String pwd) {
        // Length counts characters, so "abc12" (5) fails and "abc123" (6) passes; there is no
        // upper limit and no content rule.
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
    }
}
