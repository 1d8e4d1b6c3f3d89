/*
 * Builds and shows modal Android dialogs through static helpers, each inflating its own layout
 * into a new Dialog, filling in text or images, wiring buttons, then sizing and showing it. Most
 * helpers follow the same order: return early for a finishing Activity, create the Dialog and drop
 * its title bar before any content is set, inflate and bind views, attach click listeners, then
 * set layout params and call show(). Most action buttons report through one of the nested callback
 * interfaces and then dismiss; close or cancel controls only dismiss. No state is kept between
 * calls, so each call that passes the guard builds a fresh Dialog.
 */
package com.lannovia.sharereader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.utils.DisplayUtils;
import com.lannovia.sharereader.utils.imageload.ImageManager;

/**
 * Stateless holder of static dialog builders; the dialogs are not tracked after show(), so callers
 * that need to close one from outside must use the Dialog returned by showAddressNoticeDialog, the
 * only helper that returns it.
 */
public class NoticeDialog {

    /**
     * Single-action callback used by most helpers; the click listener invokes it and then
     * dismisses the dialog, so the callback runs while the dialog is still on screen.
     */
    public interface DialogIknowClickInterface {
        public void bottonBtnIknowClick();
    }

    /**
     * Callback that receives the text typed into the dialog's EditText; getText().toString() gives
     * an empty string, not null, when nothing was typed.
     */
    public interface DialogSureInterface {
        public void bottonBtnSureClick(String result);
    }

    /**
     * Two-way callback for the input dialog: cancel reports no text, sure reports the EditText
     * contents.
     */
    public interface DialogcancleAndSureInterface {
        public void bottonBtnCancleClick();

        public void bottonBtnSureClick(String result);
    }

    /**
     * Two-action callback: the first method is bound to the first action view and the second
     * method to the second, as wired in the getmoney and change-photo dialogs.
     */
    public interface DialogSureInThree {
        public void bottonBtnRunOne();

        public void bottonBtnRunTwo();
    }

    /**
     * Three-action callback, one method per map option in the map chooser; the cancel row calls
     * none of them.
     */
    public interface DialogChooseMapInterface {
        public void bottonBtnGaode();

        public void bottonBtnBaidu();

        public void bottonBtnTengxun();
    }

    /**
     * Shows an image, a main line and an optional second line with a single acknowledge button;
     * the callback fires only from that button, not when the dialog is closed by the back key.
     */
    public static void showNoticeDialog(final Context mContext, int img, String noticeTv, String noticeTv2,
                                        final DialogIknowClickInterface iknowClickinterface) {
        // Only an Activity can be checked here; other Context types pass straight through to
        // building the dialog.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        // Title removal has to be requested before setContentView below, since window features
        // cannot be requested once content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_iknow, null);
        ImageView dialogImg = (ImageView) view.findViewById(R.id.standard_dialog_img);
        TextView dialogTv = (TextView) view.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView dialogTv2 = (TextView) view.findViewById(R.id.standard_dialog_notice_tv);
        TextView iknowTv = (TextView) view.findViewById(R.id.standard_dialog_iknowclick_tv);
        dialogImg.setImageResource(img);
        dialogTv.setText(noticeTv);
        // TextUtils.isEmpty treats both null and "" as empty, so passing either hides the second
        // line entirely (GONE, so it takes no space).
        if (TextUtils.isEmpty(noticeTv2)) {
            dialogTv2.setVisibility(View.GONE);
        } else {
            dialogTv2.setText(noticeTv2);
        }
        iknowTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback is dereferenced only here on click, so a null callback shows the
                // dialog fine but throws when the button is tapped.
                iknowClickinterface.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        // Width is two thirds of the value DisplayUtils reports, using integer math: 1080 gives
        // 2160 / 3 = 720, and 1081 gives 2162 / 3 = 720 because the remainder is dropped.
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        // Outside taps are ignored so the dialog closes only through its button or the back key.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }


    /**
     * Shows a success notice with no buttons, then after three seconds dismisses it and finishes
     * the given activity.
     */
    public static void showSuccessNoticeDialog(final Context mContext, int img, String noticeTv, final BaseActivity baseActivity) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_success, null);
        ImageView dialogImg = (ImageView) view.findViewById(R.id.standard_dialog_img);
        TextView dialogTv = (TextView) view.findViewById(R.id.standard_dialog_sucnotice_tv);
        dialogImg.setImageResource(img);
        dialogTv.setText(noticeTv);
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                baseActivity.finish();
            }
        }, 3000);
    }

    /**
     * Variant of the acknowledge dialog with a third text line, a caller-chosen button label and a
     * close icon that dismisses without calling back.
     */
    public static void showCancleNoticeDialog(Context mContext, int img, String noticeTv, String noticeTv2, String noticeTv3,
                                              String iknowStr, final DialogIknowClickInterface iknowClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_iknow, null);
        ImageView dialogImg = (ImageView) view.findViewById(R.id.standard_dialog_img);
        TextView dialogTv = (TextView) view.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView dialogTv2 = (TextView) view.findViewById(R.id.standard_dialog_notice_tv);
        TextView dialogTv3 = (TextView) view.findViewById(R.id.standard_dialog_notice3_tv);
        TextView iknowTv = (TextView) view.findViewById(R.id.standard_dialog_iknowclick_tv);
        View dialogLine = view.findViewById(R.id.standard_dialog_line);
        ImageView cancleImg = (ImageView) view.findViewById(R.id.standard_dialog_cancle_img);

        dialogImg.setImageResource(img);
        dialogTv.setText(noticeTv);
        if (TextUtils.isEmpty(noticeTv2)) {
            dialogTv2.setVisibility(View.GONE);
        } else {
            dialogTv2.setText(noticeTv2);
        }

        // The third line is made visible explicitly when text is given, so it shows regardless of
        // the layout's default visibility.
        if (TextUtils.isEmpty(noticeTv3)) {
            dialogTv3.setVisibility(View.GONE);
        } else {
            dialogTv3.setVisibility(View.VISIBLE);
            dialogTv3.setText(noticeTv3);
        }

        // With no button label, both the button and its divider line are hidden, leaving the close
        // icon and the back key as the only ways out.
        if (TextUtils.isEmpty(iknowStr)) {
            iknowTv.setVisibility(View.GONE);
            dialogLine.setVisibility(View.GONE);
        }
        // Runs even when the button was hidden above; the text is then set on a GONE view and has
        // no visible effect.
        iknowTv.setText(iknowStr);
        cancleImg.setVisibility(View.VISIBLE);

        iknowTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iknowClickinterface.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        cancleImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }


    /**
     * Same structure as the cancel-notice dialog, but the image is given as a string and loaded
     * through ImageManager rather than as a drawable resource, and there is no third line.
     */
    public static void showSureBorrowDialog(Context mContext, String img, String noticeTv, String noticeTv2,
                                            String iknowStr, final DialogIknowClickInterface iknowClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_sure_borrow, null);
        ImageView dialogImg = (ImageView) view.findViewById(R.id.standard_dialog_img);
        TextView dialogTv = (TextView) view.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView dialogTv2 = (TextView) view.findViewById(R.id.standard_dialog_notice_tv);
        TextView iknowTv = (TextView) view.findViewById(R.id.standard_dialog_iknowclick_tv);
        ImageView cancleImg = (ImageView) view.findViewById(R.id.standard_dialog_cancle_img);

        // The image string goes to ImageManager, which is given the target view and fills it
        // itself instead of it being set synchronously here.
        ImageManager.loadUrlImage3(dialogImg, img);
        dialogTv.setText(noticeTv);
        if (TextUtils.isEmpty(noticeTv2)) {
            dialogTv2.setVisibility(View.GONE);
        } else {
            dialogTv2.setText(noticeTv2);
        }
        iknowTv.setText(iknowStr);
        cancleImg.setVisibility(View.VISIBLE);

        iknowTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iknowClickinterface.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        cancleImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    /**
     * Acknowledge dialog whose button label comes from noticeTv3; unlike most helpers it can be
     * dismissed by tapping outside, which does not call back.
     */
    public static void showLocationErrorDialog(final Context mContext, int img, String noticeTv, String noticeTv2,
                                               String noticeTv3, final DialogIknowClickInterface iknowClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_iknow, null);
        ImageView dialogImg = (ImageView) view.findViewById(R.id.standard_dialog_img);
        TextView dialogTv = (TextView) view.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView dialogTv2 = (TextView) view.findViewById(R.id.standard_dialog_notice_tv);
        TextView iknowTv = (TextView) view.findViewById(R.id.standard_dialog_iknowclick_tv);
        dialogImg.setImageResource(img);
        dialogTv.setText(noticeTv);
        // noticeTv3 is the button label, not a text line, so a null or empty value leaves the
        // button present but blank.
        iknowTv.setText(noticeTv3);
        if (TextUtils.isEmpty(noticeTv2)) {
            dialogTv2.setVisibility(View.GONE);
        } else {
            dialogTv2.setText(noticeTv2);
        }
        iknowTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iknowClickinterface.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        // Outside taps close this dialog without invoking the callback.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    /**
     * Confirm-or-cancel dialog: the confirm text view gets the caller's label and calls back; the
     * cancel text view only dismisses.
     */
    public static void showDeleteNoticeDialog(final Context mContext, int img, String noticeTv, String sureTv,
                                              final DialogIknowClickInterface iknowClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_delete_notice, null);
        ImageView dialogImg = (ImageView) view.findViewById(R.id.dialog_delete_img);
        TextView dialogTv = (TextView) view.findViewById(R.id.dialog_delete_notice_tv);
        TextView sureTextView = (TextView) view.findViewById(R.id.dialog_delete_sure_tv);
        TextView cancelTextView = (TextView) view.findViewById(R.id.dialog_delete_cancle_tv);
        dialogImg.setImageResource(img);
        dialogTv.setText(noticeTv);
        sureTextView.setText(sureTv);
        sureTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iknowClickinterface.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    /**
     * Two-choice dialog: noticeTv3 labels the look view, which calls bottonBtnRunOne, and
     * noticeTv4 labels the continue view, which calls bottonBtnRunTwo; both then dismiss.
     */
    public static void showGetMoneyDialog(Context mContext, int img, String noticeTv, String noticeTv2, String noticeTv3, String noticeTv4,
                                          final DialogSureInThree iknowClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_getmoney, null);
        ImageView dialogImg = (ImageView) view.findViewById(R.id.getmoney_dialog_img);
        TextView dialogTv = (TextView) view.findViewById(R.id.getmoney_dialog_sucnotice_tv);
        TextView dialogTv2 = (TextView) view.findViewById(R.id.getmoney_dialog_notice_tv);
        TextView lookTv = (TextView) view.findViewById(R.id.getmoney_dialog_look_tv);
        TextView continueTv = (TextView) view.findViewById(R.id.getmoney_dialog_continue_tv);
        lookTv.setText(noticeTv3);
        continueTv.setText(noticeTv4);
        dialogImg.setImageResource(img);
        dialogTv.setText(noticeTv);
        if (TextUtils.isEmpty(noticeTv2)) {
            dialogTv2.setVisibility(View.GONE);
        } else {
            dialogTv2.setText(noticeTv2);
        }
        lookTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iknowClickinterface.bottonBtnRunOne();
                mDialog.dismiss();
            }
        });
        continueTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iknowClickinterface.bottonBtnRunTwo();
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }


    /**
     * Shows a fixed-content register prompt anchored to the bottom of the screen with the
     * dialogWindowAnim transition; it takes no text, only the callback.
     */
    public static void showRegisterNoticeDialog(Context mContext, final DialogIknowClickInterface iknowClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        // Gravity and window animation are set on the dialog's window before content is added, so
        // they apply from the first show.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_register, null);

        ImageView cancleImg = (ImageView) view.findViewById(R.id.register_dialog_cancle_img);
        TextView iknowTv = (TextView) view.findViewById(R.id.register_dialog_iknowclick_tv);
        cancleImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The acknowledge view is the only path that reaches the callback; the close icon
        // dismisses silently.
        iknowTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iknowClickinterface.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }


    /**
     * Shows noticeTv in the phone text view with cancel and confirm actions; only confirm calls
     * back, and any action such as dialing is left to that callback.
     */
    public static void showCallNoticeDialog(final Context mContext, String noticeTv, final DialogIknowClickInterface iknowClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_call, null);

        //控件初始化
        TextView cancleTv = (TextView) view.findViewById(R.id.email_dialog_cancle_tv);
        TextView changeTv = (TextView) view.findViewById(R.id.email_dialog_sure_tv);
        TextView callPhoneTv = (TextView) view.findViewById(R.id.dialog_call_phone_tv);
        callPhoneTv.setText(noticeTv);
        cancleTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        changeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iknowClickinterface.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }


    /**
     * Input dialog that returns its Dialog, or null when the Activity is finishing, so callers
     * must null-check before using it.
     */
    public static Dialog showAddressNoticeDialog(Context mContext, final DialogSureInterface dialogSureInterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return null;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_email, null);

        //控件初始化
        final EditText et = (EditText) view.findViewById(R.id.email_dialog_et);
        TextView sureTv = (TextView) view.findViewById(R.id.email_dialog_sure_tv);
        // The sure click passes the typed text but does not dismiss; closing is left to the caller
        // through the returned Dialog, an outside tap or the back key.
        sureTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSureInterface.bottonBtnSureClick(et.getText().toString());
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        // Outside taps close the dialog with no callback, so a caller waiting on
        // bottonBtnSureClick may never receive it.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view, lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Input dialog with caller-supplied title and hint; cancel calls bottonBtnCancleClick and sure
     * passes the typed text, both then dismiss.
     */
    public static void showReportNoticeDialog(final Context mContext, String title, String hint,
                                              final DialogcancleAndSureInterface emailClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_report, null);

        //控件初始化
        TextView titleTv = (TextView) view.findViewById(R.id.email_dialog_tv);
        final EditText et = (EditText) view.findViewById(R.id.email_dialog_et);
        TextView cancleTv = (TextView) view.findViewById(R.id.email_dialog_cancle_tv);
        TextView sureTextView = (TextView) view.findViewById(R.id.email_dialog_sure_tv);
        titleTv.setText(title);
        // The hint shows only while the field is empty and is never part of the text passed to the
        // sure callback.
        et.setHint(hint);
        cancleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emailClickinterface.bottonBtnCancleClick();
                mDialog.dismiss();
            }
        });
        sureTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at click time, so it reflects whatever is in the field at that
                // moment, possibly an empty string.
                emailClickinterface.bottonBtnSureClick(et.getText().toString());
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }


    /**
     * Bottom sheet with two actions and a cancel row: the first calls bottonBtnRunOne, the second
     * bottonBtnRunTwo, cancel only dismisses.
     */
    public static void showChangePhoteDialog(final Context mContext, final DialogSureInThree callback) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // No transparent background is set here, so the window keeps whatever background
        // R.style.dialog defines.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.standard_dialog_changephote, null);

        //控件初始化
        TextView paizhaoTv = (TextView) view.findViewById(R.id.changephote_dialog_paizhao);
        TextView xiangceTv = (TextView) view.findViewById(R.id.changephote_dialog_xiangce);
        TextView cancelTv = (TextView) view.findViewById(R.id.changephote_dialog_cancel);
        //监听器部分
        paizhaoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bottonBtnRunOne();
                mDialog.dismiss();
            }
        });
        xiangceTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bottonBtnRunTwo();
                mDialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // A fresh WindowManager.LayoutParams defaults to MATCH_PARENT for width and height, and no
        // width override is applied, unlike the centred dialogs.
        LayoutParams lp = new WindowManager.LayoutParams();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);

        mDialog.show();
    }


    /**
     * Bottom sheet offering three map options, each calling its own method on the callback before
     * dismissing; the cancel row calls nothing.
     */
    public static void showChooseMapDialog(final Context mContext, final DialogChooseMapInterface callback) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.standard_dialog_choosemap, null);

        //控件初始化
        TextView gaodeTv = (TextView) view.findViewById(R.id.choosemap_dialog_gaode);
        TextView baiduTv = (TextView) view.findViewById(R.id.choosemap_dialog_baidu);
        TextView tengxunTv = (TextView) view.findViewById(R.id.choosemap_dialog_tengxun);
        TextView cancelTv = (TextView) view.findViewById(R.id.choosemap_dialog_cancel);
        //监听器部分
        gaodeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bottonBtnGaode();
                mDialog.dismiss();
            }
        });
        baiduTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bottonBtnBaidu();
                mDialog.dismiss();
            }
        });
        tengxunTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bottonBtnTengxun();
                mDialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // As in the change-photo sheet, no width is set, so the default MATCH_PARENT params are
        // used with the style's sizing.
        LayoutParams lp = new WindowManager.LayoutParams();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);

        mDialog.show();
    }

    /**
     * Bottom sheet with a save action and a cancel row, built on the larger dialog_large style and
     * closable by an outside tap without calling back.
     */
    public static void showSavePhotoDialog(final Context mContext, final DialogIknowClickInterface callback) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog_large);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.standard_dialog_savephoto, null);

        //控件初始化
        TextView baocunTv = (TextView) view.findViewById(R.id.savephoto_dialog_savephoto);
        TextView cancelTv = (TextView) view.findViewById(R.id.savephoto_dialog_cancel);
        //监听器部分
        baocunTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // The params come from the window's current attributes rather than a new object, so they
        // start from the window's existing values.
        LayoutParams lp = window.getAttributes();
        lp.x = -1;
        lp.y = -2;
        mDialog.setCanceledOnTouchOutside(true);
        // The same attributes object is passed as the content view's layout params before the
        // window size is set below.
        mDialog.setContentView(view, lp);
        // The window spans the full width and is as tall as its content. This is set before
        // show() so the first layout uses it.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }


    /**
     * Shows an invitation card with a circular header image, name, status, course image, title and
     * begin time; send calls back and cancel only dismisses.
     */
    public static void showInviteDialog(Context mContext, String headerImg, String headerName, String status, String courseImg,
                                        String courseTitle, String beginTime, final DialogIknowClickInterface iknowClickinterface) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.standard_dialog_invite, null);

        TextView sendTextView = (TextView) view.findViewById(R.id.dialog_invite_send);
        TextView cancelTextView = (TextView) view.findViewById(R.id.dialog_invite_cancle);
        ImageView headerImgView = (ImageView) view.findViewById(R.id.dialog_invite_header_img);
        TextView headerNameView = (TextView) view.findViewById(R.id.dialog_invite_name_tv);
        TextView statusView = (TextView) view.findViewById(R.id.dialog_invite_status_tv);
        ImageView courseImgView = (ImageView) view.findViewById(R.id.dialog_invite_course_img);
        TextView courseBeginTimeView = (TextView) view.findViewById(R.id.dialog_invite_course_time);
        TextView courseTitleView = (TextView) view.findViewById(R.id.dialog_invite_course_title);

        // Both images go through ImageManager, the header with a circular loader and the course
        // image with a horizontal placeholder loader; the text fields are set directly.
        ImageManager.loadCircleImage(headerImgView, headerImg);
        headerNameView.setText(headerName);
        statusView.setText(status);
        ImageManager.loadHoriPlaceHolderUrlImage(courseImgView, courseImg);
        courseBeginTimeView.setText(beginTime);
        courseTitleView.setText(courseTitle);

        sendTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Send is the only control that reaches the callback, which runs before the dialog
                // is dismissed.
                iknowClickinterface.bottonBtnIknowClick();
                mDialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LayoutParams lp = new WindowManager.LayoutParams();
        // Same two-thirds width rule as the other centred dialogs, for example 720 when the
        // reported width is 1080.
        lp.width = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

}
