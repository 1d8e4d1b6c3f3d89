// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: sharing a web page.
// A plain stand-in: no QQ or WeChat client is installed on this machine.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * One share: what to share, the platforms a board offers and the callbacks. {@link #open} shows
 * the board (a dialog at the bottom, one item per platform); a tap closes it and tells the board
 * listener.
 * {@link #share()} starts sharing to the chosen platform; with no client app installed here it
 * reports onStart and then, on the main looper, onError.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** What to share; no share reaches a platform here, so it is not kept. */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list.clone();
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Shows the share board styled by {@code look}.
     */
    public void open(ShareBoardConfig look) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(look.getShareboardBackgroundColor());
        int pad = dp(12);
        board.setPadding(pad, pad, pad, pad);

        if (look.getTitleText() != null && !look.getTitleText().isEmpty()) {
            TextView title = new TextView(activity);
            title.setText(look.getTitleText());
            title.setTextColor(look.getTitleTextColor());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 0, 0, pad);
            board.addView(title);
        }

        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.HORIZONTAL);
        for (final SHARE_MEDIA media : displayList) {
            TextView item = new TextView(activity);
            item.setText(media.getShowWord());
            item.setTextColor(look.getMenuItemTextColor());
            item.setBackgroundColor(look.getMenuItemBackgroundColor());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    boardListener.onclick(new SnsPlatform(media), media);
                }
            });
            items.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        board.addView(items);

        dialog.setContentView(board);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(look.getShareboardBackgroundColor()));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Shares to the platform set by setPlatform. There is no client app to share through, so the
     * callback gets onStart and then onError.
     */
    public void share() {
        if (callback == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        listener.onStart(target);
        UMShareAPI.failLater(target, t -> listener.onError(target, t));
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
