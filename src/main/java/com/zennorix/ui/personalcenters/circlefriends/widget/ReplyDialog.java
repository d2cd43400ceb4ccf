/*
 * A bottom-anchored dialog for typing a reply to an info item, with an emoji panel and a draft
 * stored per info id. create reuses or builds an instance, sets the emoji flag, info id, hint and
 * send listener, and then shows it. The first show runs onCreate, which inflates and wires the
 * views. Every show reapplies the hint, loads the draft from SharedPreferences under "commentId_"
 * plus the info id, hides the emoji panel and focuses the input. Send passes the trimmed text and
 * info id to OnReplySendListener, and the host then calls commentSuccess or commentCancel.
 */
package com.zennorix.ui.personalcenters.circlefriends.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zennorix.R;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.emoji.EmojiLayout;
import com.zennorix.widget.emoji.OnClickEmojiListener;
import com.rockerhieu.emojicon.EmojiconEditText;

public class ReplyDialog extends Dialog implements View.OnClickListener , OnClickEmojiListener {

    private Activity context;
    private ImageView iv_emoji;
    private EmojiLayout emojiLayout;
    private EmojiconEditText et_comment;
    private Button btn_send;
    private String mInfoId;
    private String mReplyObject;
    private View rootView;
    private OnReplySendListener mOnReplySendListener;

    /**
     * Only stores values, since the views do not exist until the first show runs onCreate.
     */
    public ReplyDialog(Activity context,String infoId,String replyObject,OnReplySendListener onReplySendListener) {
        super(context, R.style.ReplyDialog);
        this.context = context;
        this.mReplyObject = replyObject;
        this.mOnReplySendListener = onReplySendListener;
        this.mInfoId = infoId;
    }

    /**
     * 获取或new一个实例，统一性初始化
     */
    public static ReplyDialog create(Activity context,ReplyDialog dialog,String infoId,String inputHint,OnReplySendListener onReplySendListener){
        // Emoji support defaults to true.
        return create(context,dialog,infoId,inputHint,onReplySendListener,true);
    }

    public static ReplyDialog create(Activity context,ReplyDialog dialog,String infoId,String inputHint,OnReplySendListener onReplySendListener,boolean showEmoji){
        if(dialog==null){
            // The new dialog starts with a null info id, an empty hint and no listener. The
            // setters below replace all three before it is shown.
            dialog = new ReplyDialog(context);
        }
        dialog.setShowEmoji(showEmoji);
        dialog.setInfoId(infoId);
        dialog.setReplyObject(inputHint);
        dialog.setOnReplySendListener(onReplySendListener);
        // Each create call shows the dialog again, so the draft for the new info id is loaded
        // every time.
        dialog.show();
        return dialog;
    }

    public ReplyDialog(Activity context) {
        this(context,null,"",null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_circle_reply);
        rootView = findViewById(R.id.ll_root);
        et_comment = (EmojiconEditText) findViewById(R.id.et_message);
        btn_send = (Button) findViewById(R.id.btn_send);
        iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
        emojiLayout = (EmojiLayout) findViewById(R.id.el_emoji);
        et_comment.setOnClickListener(this);
        emojiLayout.setOnClickEmojiListener(this);
        iv_emoji.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // The hint is set here when the dialog is created, and show sets it again on every later
        // show.
        et_comment.setHint(mReplyObject);

        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Dismissing hides the root view, and show makes it visible again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rootView.setVisibility(View.GONE);
            }
        });
        et_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the emoji panel 100 ms after any touch on the input.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiLayout.setVisibility(View.GONE);
                    }
                },100);
                // Returning false lets the EditText handle the touch as usual, such as placing the
                // cursor and taking focus.
                return false;
            }
        });
        final WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Together with bottom gravity, this makes the dialog span the full screen width along the
        // bottom.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Asks for the soft keyboard once the window is shown, using an implicit request.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Returns the height in the window's layout attributes, which can be a LayoutParams constant
     * instead of a measured pixel size.
     */
    public int getHeight() {
        return this.getWindow().getAttributes().height;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_send){
            // The keyboard is closed before validation, so it closes even when the message turns
            // out to be empty.
            KeyboardUtil.closeKeybord(et_comment, context);
            String message = et_comment.getText().toString().trim();
            // Text that is only whitespace is empty after the trim, so it shows a toast and is not
            // sent.
            if(TextUtils.isEmpty(message)){
                ToastUitl.showShort(context,"评论内容不能为空");
            }else{
                // Sending neither clears the field nor dismisses the dialog. The host does that
                // through commentSuccess.
                mOnReplySendListener.onSend(mInfoId, message);
            }
        }else if(v.getId() == R.id.iv_emoji){
            // Waits 100 ms on a background thread, then posts message 1 to expandHandler so the
            // panel is toggled on the thread that owns that handler.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    Looper.prepare();
                    try {
                        Thread.sleep(100);
                        expandHandler.sendEmptyMessage(1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            }.start();
        }else if(v.getId() == R.id.et_message){
            emojiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructed the
     * dialog. Its handleMessage runs there.
     */
    private Handler expandHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Swaps between the emoji panel and the keyboard. Example: with the panel
                    // GONE, a tap makes it VISIBLE and closes the keyboard, and the next tap hides
                    // the panel and opens the keyboard.
                    emojiLayout.setVisibility(emojiLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if(emojiLayout.getVisibility() == View.VISIBLE){
                        KeyboardUtil.closeKeybord(et_comment , context);
                    }else {
                        KeyboardUtil.openKeybord(et_comment , context);
                    }
                    break;
            }
        }
    };

    public void setReplyObject(String replyObject){
        this.mReplyObject = replyObject;
    }

    public void setOnReplySendListener(OnReplySendListener onReplySendListener){
        this.mOnReplySendListener = onReplySendListener;
    }

    public void setInfoId(String infoId){
        this.mInfoId = infoId;
    }

    @Override
    public void show() {
        // On the first call, super.show runs onCreate, so rootView and the other views are set
        // before the lines below use them.
        super.show();
        rootView.setVisibility(View.VISIBLE);
        if (et_comment != null) {
            et_comment.setHint(mReplyObject);
            // Replaces the field's text with the saved draft for the current mInfoId, or with ""
            // when none is stored.
            et_comment.setText(getComment());
        }
        emojiLayout.setVisibility(View.GONE);
        et_comment.requestFocus();
    }

    @Override
    public void onEmojiClick(String emojiName, int emojiResId) {
        EmojiLayout.input(et_comment, emojiName);
    }

    @Override
    public void onEmojiDeleteClick(String emojiName, int emojiResId) {
        EmojiLayout.backspace(et_comment);
    }

    /**
     * Clears only the text field and leaves the stored draft as it is. clearComment is the method
     * that empties both.
     */
    public void commentSuccess(){
         et_comment.setText("");
         dismiss();
    }

    public void commentFailed(){

    }

    public void commentCancel(){
        dismiss();
    }

    /**
     * Empties the field and the stored draft for the current info id. Before onCreate has run,
     * et_comment is null and nothing happens.
     */
    public void clearComment(){
        if(et_comment!=null) {
            et_comment.setText("");
            saveComment("");
        }
    }

    public void saveComment(String comment){
        // Uses one private preferences file named after the class's simple name, shared by every
        // ReplyDialog instance.
        SharedPreferences preferences= context.getSharedPreferences(ReplyDialog.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        // The key includes the info id, so each item keeps its own draft. A null id gives the key
        // "commentId_null".
        editor.putString("commentId_"+mInfoId,comment);
        // commit writes synchronously on the calling thread and returns once the write is done.
        editor.commit();
    }

    public String getComment (){
        SharedPreferences preferences= context.getSharedPreferences(ReplyDialog.class.getSimpleName(), Context.MODE_PRIVATE);
        return preferences.getString("commentId_"+mInfoId,"");
    }

    private boolean bIsShowEmoji = true;
    public void setShowEmoji(boolean bIsShowEmoji){
        this.bIsShowEmoji = bIsShowEmoji;
    }

    public interface OnReplySendListener{

        void onSend(String infoId,String message);

    }

}
