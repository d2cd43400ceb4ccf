/*
 * Inflates a digit keypad into this LinearLayout and forwards each button press to one
 * OnVirtualKeyboardClickListener. initView registers this view as the click handler of all twelve
 * buttons. onClick maps the pressed button's id to a digit, clear or backspace action, and the
 * click helpers pass it on only when a listener is set. The keyboard keeps no entered text of its
 * own; building the value from these callbacks is left to the listener.
 */
package com.zennorix.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennorix.R;

public class VirtualNumberKeyboard extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so initView runs
     * once per construction.
     */
    public VirtualNumberKeyboard(Context context) {
        this(context, null);
    }

    public VirtualNumberKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualNumberKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Only for API 21 and later, where LinearLayout has this four-argument constructor. It does
     * not chain, so it calls initView itself.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VirtualNumberKeyboard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is attached to this view, so the returned view is this layout and the lookups
        // search its children. Each listed id must exist in the layout, or findViewById returns
        // null and setOnClickListener throws.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_virtual_number_keyboard, this, true);
        view.findViewById(R.id.btn_number0).setOnClickListener(this);
        view.findViewById(R.id.btn_number1).setOnClickListener(this);
        view.findViewById(R.id.btn_number2).setOnClickListener(this);
        view.findViewById(R.id.btn_number3).setOnClickListener(this);
        view.findViewById(R.id.btn_number4).setOnClickListener(this);
        view.findViewById(R.id.btn_number5).setOnClickListener(this);
        view.findViewById(R.id.btn_number6).setOnClickListener(this);
        view.findViewById(R.id.btn_number7).setOnClickListener(this);
        view.findViewById(R.id.btn_number8).setOnClickListener(this);
        view.findViewById(R.id.btn_number9).setOnClickListener(this);
        view.findViewById(R.id.btn_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_backspace).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every registered button has a case here; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_number0:
                clickNumber(0);
                break;
            case R.id.btn_number1:
                clickNumber(1);
                break;
            case R.id.btn_number2:
                clickNumber(2);
                break;
            case R.id.btn_number3:
                clickNumber(3);
                break;
            case R.id.btn_number4:
                clickNumber(4);
                break;
            case R.id.btn_number5:
                clickNumber(5);
                break;
            case R.id.btn_number6:
                clickNumber(6);
                break;
            case R.id.btn_number7:
                clickNumber(7);
                break;
            case R.id.btn_number8:
                clickNumber(8);
                break;
            case R.id.btn_number9:
                clickNumber(9);
                break;
            case R.id.btn_clear:
                clickClear();
                break;
            case R.id.btn_backspace:
                clickBackspace();
                break;
        }
    }

    private void clickBackspace() {
        if (mOnVirtualKeyboardClickListener != null) {
            mOnVirtualKeyboardClickListener.backspace();
        }
    }

    private void clickClear() {
        if (mOnVirtualKeyboardClickListener != null) {
            mOnVirtualKeyboardClickListener.clear();
        }
    }

    /**
     * The digit is sent as a one-character string, so 7 becomes "7". With no listener set, the
     * press is dropped.
     */
    private void clickNumber(int number) {
        if (mOnVirtualKeyboardClickListener != null) {
            mOnVirtualKeyboardClickListener.number(String.valueOf(number));
        }
    }

    /**
     * Null until set. It may be replaced or cleared with null at any time, because each click
     * helper reads it again on every press.
     */
    private OnVirtualKeyboardClickListener mOnVirtualKeyboardClickListener;

    public void setOnVirtualKeyboardClickListener(OnVirtualKeyboardClickListener virtualKeyboardClickListener) {
        mOnVirtualKeyboardClickListener = virtualKeyboardClickListener;
    }

    /**
     * Callbacks come from view click handling, so they arrive on the UI thread.
     */
    public interface OnVirtualKeyboardClickListener {

        void backspace();

        void clear();

        void number(String number);
    }
}
