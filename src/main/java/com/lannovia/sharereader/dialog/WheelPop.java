/*
 * Shows a single-column, non-cyclic wheel picker over a list of strings as a full-width popup
 * pinned to the bottom of an activity's window. The wheel's scroll callback records the chosen
 * string in selectItem. The confirm button passes that value to OnConfirmClickListener, or the
 * item at the wheel's current position if the wheel was never scrolled. Cancel and confirm both
 * dismiss the popup, and showPicker hides an open soft keyboard first.
 */
package com.lannovia.sharereader.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.utils.SystemState;

import java.util.List;

public class WheelPop extends PopupWindow implements View.OnClickListener {

    WheelView wheel;
    TextView titleText;
    private Activity mAttachActivity;
    private OnConfirmClickListener onConfirmClickListener;
    private TextView cancleTv, confirmTv;
    /**
     * The same list backs the adapter, so indexes reported by the wheel map straight into it.
     */
    private List<String> mDataList;
    /**
     * Null until the wheel scrolls or confirm falls back; it is never reset, so a reused popup
     * starts from the last value.
     */
    private String selectItem;
    private ArrayWheelAdapter<String> adapter;

    public WheelPop(Activity activity, final List<String> dataList) {
        super(activity);
        mAttachActivity = activity;
        mDataList = dataList;

        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.wheel_single, null, false);
        titleText = (TextView) contentView.findViewById(R.id.text_title_wheel_single);
        wheel = (WheelView) contentView.findViewById(R.id.wheel);
        cancleTv = (TextView) contentView.findViewById(R.id.image_cancel_wheel_single);
        confirmTv = (TextView) contentView.findViewById(R.id.image_confirm_wheel_single);
        cancleTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup receive key events such as back, and with outside touch enabled
        // a tap elsewhere dismisses it; the transparent drawable gives the window a background
        // with no visible color.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.anim_popupwindow_from_bottom);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        adapter = new ArrayWheelAdapter<>(dataList);
        wheel.setAdapter(adapter);
        wheel.setCyclic(false);

        wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                selectItem = dataList.get(i);
            }
        });
    }

    public void showPicker() {
        hideKeyBoardIfNeed();
        showAtLocation(mAttachActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void hideKeyBoardIfNeed() {
        // toggleSoftInput flips the keyboard state, so this check is needed: calling it while the
        // keyboard is hidden would open it.
        if (SystemState.isKeyboardShown(mAttachActivity.getWindow().getDecorView())) {
            InputMethodManager inputMethodManager
                    = (InputMethodManager) mAttachActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Resolves the string resource through the attached activity and delegates to
     * setTitle(String).
     */
    public void setTitle(int resId) {
        setTitle(mAttachActivity.getString(resId));
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_cancel_wheel_single:
                dismiss();
                break;

            case R.id.image_confirm_wheel_single:
                if (onConfirmClickListener != null) {
                    // If the index is not below the list size, for example an empty list with
                    // index 0, selectItem stays null and the listener receives null.
                    int index = wheel.getCurrentItem();
                    // Fall back to the current wheel position when nothing was scrolled
                    if (selectItem == null && mDataList.size() > index) {
                        selectItem = mDataList.get(index);
                    }
                    onConfirmClickListener.onConfirmClick(selectItem);
                }
                // Dismissal happens whether or not a listener is set; without one, no selection is
                // computed.
                dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String s);
    }
}
