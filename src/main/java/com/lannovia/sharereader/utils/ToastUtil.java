package com.lannovia.sharereader.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.lannovia.sharereader.global.MyApplication;

/**
 * One shared Toast is reused, so a new message replaces the visible one instead of queueing.
 * Posting to the main handler lets callers use any thread.
 */
public class ToastUtil {
    private static Toast sToast;
    //toast显示在底部
    public static void show(final String text){
        MyApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(sToast == null){
                    sToast = Toast.makeText(MyApplication.getContext(),text,Toast.LENGTH_SHORT);
                }
                sToast.setText(text);
                sToast.show();
            }
        });
    }

    //toast显示在中间
    public static void showAtCenter(final String text){
        MyApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(sToast == null){
                    sToast = Toast.makeText(MyApplication.getContext(),text,Toast.LENGTH_SHORT);
                    // Gravity is set only when this call creates the toast. A toast first made by
                    // show() stays at its default position, and later show() calls reuse a centred
                    // one.
                    sToast.setGravity(Gravity.CENTER, 0, 0);
                }
                sToast.setText(text);
                sToast.show();
            }
        });
    }
}
