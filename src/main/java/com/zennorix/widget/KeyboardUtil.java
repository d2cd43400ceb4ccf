/*
 * Drives an on-screen numeric keyboard that collects a six-digit password, and also offers static
 * helpers to open and close the system soft keyboard. Each constructor binds the same listener to
 * a KeyboardView, taken either from a given view or from IdentifyCodeActivity. Each digit key adds
 * a masked entry to the adapter's list and, through savePw, a digit to pwList; the delete key
 * removes the last of each. The press that takes the dots from five to six starts the next
 * activity with pwList as an extra and dismisses the given dialog, if there is one.
 */
package com.zennorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.zennorix.R;
import com.zennorix.ui.assets.adapter.PwAdapter;
import com.zennorix.ui.assets.bundle.IdentifyCodeActivity;
import com.zennorix.ui.assets.withdrawdeposit.WithdrawDepositDetailsActivity;

import java.util.ArrayList;

public class KeyboardUtil {
    ArrayList<ImageView> imageVList;

    /**
     * Both calls pass SHOW_FORCED, which marks the keyboard as opened by the user so an implicit
     * hide does not close it. closeKeybord is the matching way to hide it.
     */
    public static void openKeybord(View view, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hides the soft keyboard for the window that holds view. The view must be attached, because
     * its window token identifies that window.
     */
    public static void closeKeybord(View view, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    View view;

    private Keyboard numberKeyBoard;

    private KeyboardView keyboardView;

    private Context ctx;

    private PwAdapter pwAdapter;

    ArrayList<Integer> pwList;

    Dialog dialogShow;

    /**
     * For use inside a dialog: view must contain R.id.keyboard_view, and dialogShow is closed once
     * six digits are sent. cls stays null here, so WithdrawDepositDetailsActivity is the screen
     * that gets started.
     */
    public KeyboardUtil(Context ctx, View view, PwAdapter pwAdapter, Dialog dialogShow) {
        this.pwAdapter = pwAdapter;
        this.dialogShow = dialogShow;
        this.ctx = ctx;
        numberKeyBoard = new Keyboard(ctx, R.xml.symbols);
        keyboardView = (KeyboardView)view.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(numberKeyBoard); // 设置软件盘
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);

        // pwList starts empty, while the adapter's list is used as it stands. The two stay in step
        // only if the adapter's list is also empty when this runs.
        pwList = new ArrayList<>();

    }

    /**
     * The keyboard view comes from IdentifyCodeActivity's static getter, so that view must already
     * exist. dialogShow stays null, so nothing is dismissed. cls chooses the activity started
     * after six digits, and a null cls falls back to WithdrawDepositDetailsActivity.
     */
    public KeyboardUtil(Context ctx, PwAdapter pwAdapter, Class cls) {
        this.pwAdapter = pwAdapter;
        this.ctx = ctx;
        this.cls = cls;
        numberKeyBoard = new Keyboard(ctx, R.xml.symbols);
        keyboardView = IdentifyCodeActivity.getKeyboardView();
        keyboardView.setKeyboard(numberKeyBoard); // 设置软件盘
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);

        pwList = new ArrayList<>();

    }

    private Class cls;

    /**
     * Maps the key codes 48 to 57, the character codes of '0' to '9', to the digits 0 to 9. For
     * example, code 53 adds 5. Any other code adds nothing to pwList.
     */
    private void savePw(int primaryCode) {
        switch (primaryCode) {
            case 48:
                pwList.add(0);
                break;
            case 49:
                pwList.add(1);
                break;
            case 50:
                pwList.add(2);
                break;
            case 51:
                pwList.add(3);
                break;
            case 52:
                pwList.add(4);
                break;
            case 53:
                pwList.add(5);
                break;
            case 54:
                pwList.add(6);
                break;
            case 55:
                pwList.add(7);
                break;
            case 56:
                pwList.add(8);
                break;
            case 57:
                pwList.add(9);
                break;
        }
    }

    private KeyboardView.OnKeyboardActionListener listener = new
            KeyboardView.OnKeyboardActionListener() {
                @Override
                public void onKey(int primaryCode, int[] keyCodes) {
                    // Delete removes the last masked entry and the last digit together, so both
                    // lists keep the same length. With no dots showing, it does nothing.
                    if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                        if (pwAdapter.getPasswordChat().size() <= 0) {

                        } else {
                            if (pwAdapter.getPasswordChat().size() == 0) {

                            } else {
                                pwAdapter.getPasswordChat().remove(pwAdapter.getPasswordChat()
                                        .size() - 1);
                                pwAdapter.notifyDataSetChanged();
                                pwList.remove(pwList.size() - 1);
                            }
                        }

                    } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                    } else {
                        // The digit is stored only while fewer than six dots show, so the list
                        // keeps step with the dots. With five dots showing, the list sent below
                        // therefore already holds all six digits.
                        if (pwAdapter.getPasswordChat().size() < 6) {
                            savePw(primaryCode);
                            if (pwAdapter.getPasswordChat().size() == 5) {
                                Intent intent;
                                if (cls != null) {
                                    intent = new Intent(ctx, cls);
                                } else {
                                    intent = new Intent(ctx, WithdrawDepositDetailsActivity.class);
                                }
                                // The digits are sent under the key passwordList as an ArrayList
                                // of Integer, in the order they were typed.
                                intent.putIntegerArrayListExtra("passwordList", pwList);
                                ctx.startActivity(intent);
                                if (dialogShow != null) {
                                    dialogShow.dismiss();
                                }
                            }
                            // The dot is added after the intent is sent. On the sixth digit the
                            // dots therefore reach six, and later presses fail the size check and
                            // are ignored until a delete.
                            pwAdapter.getPasswordChat().add("xxx");
                            pwAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onPress(int primaryCode) {
                }

                @Override
                public void onRelease(int primaryCode) {

                }

                @Override
                public void onText(CharSequence text) {

                }

                @Override
                public void swipeDown() {

                }

                @Override
                public void swipeLeft() {

                }

                @Override
                public void swipeRight() {

                }

                @Override
                public void swipeUp() {

                }


            };

    /**
     * Only a hidden keyboard is changed here; a keyboard that is already visible is left as it is.
     */
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE, rather than GONE, keeps the keyboard's space in the layout. showKeyboard handles
     * either hidden state.
     */
    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }
}
