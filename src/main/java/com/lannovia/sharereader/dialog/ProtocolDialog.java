/*
 * Builds and immediately shows a full-width consent dialog with a fixed notice and a second
 * paragraph in which two bracketed document titles are clickable. Each title opens
 * PublicContentActivity with its own "type" extra. The back key and outside touches are blocked,
 * so only the two buttons close the dialog. Agreeing stores a boolean flag through SpUtil and then
 * calls the optional OnAgreeListener, while declining finishes every tracked activity and ends the
 * process. The constructor already calls show(), so the listener is attached after the dialog is
 * on screen.
 */
package com.lannovia.sharereader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.global.AppManager;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ViewUtil;

public class ProtocolDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnAgreeListener onAgreeListener;
    private TextView tvPrivacy, tvContent;

    public ProtocolDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root layout's own size attributes are not applied; the
        // width is set explicitly through params below.
        View view = inflater.inflate(R.layout.dialog_protocol, null);
        tvContent = view.findViewById(R.id.tv_content);
        tvPrivacy = view.findViewById(R.id.tv_privacy);

        view.findViewById(R.id.tv_disagree).setOnClickListener(this);
        view.findViewById(R.id.tv_agree).setOnClickListener(this);

        tvContent.setText("    欢迎您使用享读APP，感谢您我们的信任！\n" +
                "      我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请务必认真阅读《享读服务协议》与《享读隐私政策》内的所有条款，尤其是：\n" +
                "1.为您提供相关基本功能，我们会收集、使用、存储必要的信息；\n" +
                "2.基于您的授权，我们可能会获取您的位置等信息，您有权拒绝或取消授权；\n" +
                "3.未经您的同意，我们不会从第三方处获取、共享或向其提供您的信息；\n" +
                "4.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("如您同意《享读服务协议》和《享读隐私政策》，点击“同意”开始使用我们的产品和服务，我们将严格遵守相关法律法规和隐私政策以保护您的个人信息。");
        // Offsets 4 to 12 cover the first bracketed title: four characters come before it, and the
        // title with its brackets is eight characters long. Underlining is switched off, so the
        // color span added next is the only visual cue.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, PublicContentActivity.class).putExtra("type", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0179FF")),
                4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Offsets 13 to 21 skip the single joining character at 12 and cover the second
        // eight-character bracketed title.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, PublicContentActivity.class).putExtra("type", "8"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0179FF")),
                13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewUtil.getScreenWidth(context);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(view, params);

        // Consuming the back key, together with setCanceledOnTouchOutside(false), leaves the two
        // buttons as the only way out.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disagree:
                // Finishes every activity tracked by AppManager, then System.exit(0) terminates
                // the process, so the break below is never reached.
                this.dismiss();
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
                break;
            case R.id.tv_agree:
                this.dismiss();
                // The flag is written before the callback runs, so listener code that reads
                // "isAgree" from the "protocol" store already sees true.
                SpUtil.putBoolean("protocol", "isAgree", true);
                if (onAgreeListener != null) {
                    onAgreeListener.onAgreeClick();
                }
                break;
        }
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public interface OnAgreeListener {
        void onAgreeClick();
    }
}
