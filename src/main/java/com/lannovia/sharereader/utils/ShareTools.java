/*
 * Opens a share board at the bottom of the screen for a web link with a title, thumbnail and
 * description, then handles the user's pick. shareBoard must be called first, because it fills the
 * fields that the board listener, the share callbacks and the loading dialog read later: activity,
 * share API, URL, ShareAction. A pick with no platform copies the URL to the clipboard when its
 * keyword is "share_fuzhi". A platform pick first checks that the platform's app is installed, and
 * only then shares through the prepared ShareAction. Share callbacks open a loading dialog at the
 * start, then close it with a toast on success, error or cancel.
 */
package com.lannovia.sharereader.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.global.MyApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareTools {
    ShareAction shareAction;
    Activity shareActivity;
    UMShareAPI umShareAPI;
    UMWeb web;
    String shareUrl1;
    private AlertDialog loadingDialog;
    ShareBoardConfig config;
    /**
     * Runs when a board item is tapped. It depends on shareActivity, umShareAPI, shareUrl1 and
     * shareAction having been set by the latest shareBoard call.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null platform means a board item that is not tied to a platform; only the keyword
            // "share_fuzhi" is handled, and any other such item does nothing.
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("share_fuzhi")) {
                    ClipboardManager cm = (ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(shareUrl1);
                    ToastUtil.show("已复制到剪切板");
                }
            } else {
                // A listed platform whose app is missing returns early, so no share starts;
                // platforms not listed here go straight to the share.
                switch (share_media) {
                    case QQ:
                        if (!umShareAPI.isInstall(shareActivity, SHARE_MEDIA.QQ)) {
                            ToastUtil.show("分享失败,您还未安装QQ");
                            return;
                        }
                        break;
                    case QZONE:
                        if (!umShareAPI.isInstall(shareActivity, SHARE_MEDIA.QZONE)) {
                            ToastUtil.show("分享失败,您还未安装QQ");
                            return;
                        }
                        break;
                    case WEIXIN:
                        if (!umShareAPI.isInstall(shareActivity, SHARE_MEDIA.WEIXIN)) {
                            ToastUtil.show("分享失败,您还未安装微信");
                            return;
                        }
                        break;
                    case WEIXIN_CIRCLE:
                        if (!umShareAPI.isInstall(shareActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            ToastUtil.show("分享失败,您还未安装微信");
                            return;
                        }
                        break;
                    // Unlike the other cases, a missing Sina client returns without showing a
                    // toast.
                    case SINA:
                        if (!umShareAPI.isInstall(shareActivity, SHARE_MEDIA.SINA)) {
                            return;
                        }

                        break;

                }


                // Reuses the ShareAction built in shareBoard, so the web content from the latest
                // shareBoard call is what gets sent; umShareListener receives the result.
                shareAction.setCallback(umShareListener)
                        .setPlatform(share_media).share();
            }
        }
    };

    /**
     * Each call replaces web, config and shareAction, so only the most recent board's content is
     * shared. The activity passed in is also used later for the clipboard and the loading dialog,
     * so it must stay alive while the board is open.
     */
    public void shareBoard(Activity activity, String url, String tile, String imgUrl, String text) {
        web = new UMWeb(url);
        shareActivity = activity;
        umShareAPI = UMShareAPI.get(activity);
        web.setTitle(tile);//标题
        shareUrl1 = url;

        // The thumbnail is built from imgUrl with the application context rather than the
        // activity.
        web.setThumb(new UMImage(MyApplication.getContext(), imgUrl));  //缩略图
        web.setDescription(text);//描述


        // The board shows at the bottom with no item background shape, the title "分享", and black
        // title and item text.
        config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundColor(ShareBoardConfig.BG_SHAPE_NONE);
        config.setTitleText("分享");
        config.setTitleTextColor(Color.parseColor("#000000"));
        config.setMenuItemTextColor(Color.parseColor("#000000"));
//去掉取消按钮
        config.setCancelButtonVisibility(false);
//修改整体背景
        config.setShareboardBackgroundColor(Color.parseColor("#ffffff"));
//隐藏指示器部分,注意，这里是setIndicatorVisibility设置
        config.setIndicatorVisibility(false);


        // The display list limits the board to WeChat, Moments, QQ and Qzone. A tap does not share
        // directly; it goes to shareBoardlistener for the install check first.
        shareAction = new ShareAction(shareActivity);
        shareAction.withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(shareBoardlistener)
                .open(config);
    }

    /**
     * Result callbacks for shares started by the board listener; every ending (success, error,
     * cancel) closes the loading dialog that onStart opened.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog("加载中...");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("plat", "platform" + share_media);
            dismissDialog();

            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissDialog();
            // Every error shows the same network message to the user; the throwable's message,
            // when present, is only logged.
            ToastUtil.show("分享失败,请检查网络");


            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissDialog();
            ToastUtil.show("您取消了分享");

        }
    };

    /**
     * Closes any dialog still tracked in loadingDialog first, so only one is held at a time. A
     * null or empty name hides the tip text. It needs shareActivity, which shareBoard sets.
     */
    public void showLoadingDialog(String name) {
        dismissDialog();
        loadingDialog = new AlertDialog.Builder(shareActivity, R.style.MyDialog).create();
        // AlertDialog builds its own layout when it is first shown, so showing it before
        // setContentView keeps the custom view from being replaced.
        loadingDialog.show();
        View view = LayoutInflater.from(shareActivity).inflate(R.layout.view_loading_dialog, null);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        if (TextUtils.isEmpty(name)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(name);
        }
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);


        Window window = loadingDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both height and width are a third of the screen width, so the dialog is square; for
        // example, a screen 1080 px wide gives 360 × 360.
        lp.height = this.shareActivity.getWindowManager().getDefaultDisplay().getWidth() * 1 / 3;
        lp.width = this.shareActivity.getWindowManager().getDefaultDisplay().getWidth() * 1 / 3;
        window.setAttributes(lp);

        loadingDialog.show();


    }

    /**
     * Does nothing when no dialog is tracked. If dismiss throws, the exception is swallowed and
     * loadingDialog keeps its old value.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {

            }
        }
    }
}
