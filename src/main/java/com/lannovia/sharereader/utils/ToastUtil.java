package com.lannovia.sharereader.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.lannovia.sharereader.global.MyApplication;

/**
 * One shared Toast is reused, so a new message replaces the visible one instead of queueing (a
 * switch between bottom and centre makes a new one).
 * Posting to the main handler lets callers use any thread.
 */
public class ToastUtil {
    private static Toast sToast;
    //toast显示在底部
    public static void show(final String text){
        MyApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A toast left centred by showAtCenter() is replaced by one at the default position.
                if(sToast == null || sToast.getGravity() == Gravity.CENTER){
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
                if(sToast == null || sToast.getGravity() != Gravity.CENTER){
                    sToast = Toast.makeText(MyApplication.getContext(),text,Toast.LENGTH_SHORT);
                    // A toast made by show() is replaced by a centred one; show() replaces it back.
                    sToast.setGravity(Gravity.CENTER, 0, 0);
                }
                sToast.setText(text);
                sToast.show();
            }
        });
    }
}
