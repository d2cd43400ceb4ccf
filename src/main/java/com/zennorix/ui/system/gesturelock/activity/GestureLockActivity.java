/*
 * Records a gesture password and returns it to the calling activity. The GestureLockView reports
 * each finished gesture with a success flag and a key string, and only the first key is passed
 * back to the view through setKey. Key, equalsFlag and timeNum are shared by the gesture listener
 * and the complete button. A successful gesture, or a later tap on the complete button after one,
 * sets result code 1 with extras "success" and "Code" and finishes.
 */
package com.zennorix.ui.system.gesturelock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gesturelock.GestureLockView;

public class GestureLockActivity extends GBaseActivity {
    //手势密码
    private GestureLockView glv_lock;

    private  Button completeButton;

    /**
     * Holds the success flag of the latest gesture; the complete button checks it.
     */
    private boolean equalsFlag = false;

    private String Key;

    private Bundle pbundle;

    /**
     * Counts gesture callbacks; 0 means no gesture has been seen yet.
     */
    private int timeNum = 0;

    private String otherKey ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        initData();
        initView();
    }
    private void initData() {

    }
    private void initView() {
        pbundle = new Bundle();
        completeButton = (Button) findViewById(R.id.btn_ok);
        glv_lock = (GestureLockView)findViewById(R.id.glv_lock);
        glv_lock.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(boolean success, String key) {
                Key = key;
                equalsFlag = success;
                // Only the very first gesture (timeNum 0) is stored in otherKey and handed to the
                // view with setKey.
                if (timeNum == 0) {
                    otherKey = Key;
                    glv_lock.setKey(Key);
                }
                timeNum++;
                if (success){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("success", "success");
                    bundle.putString("Code",key);
                    intent.putExtras(bundle);
                    // Result code 1 plus the "success" and "Code" extras is the same result the
                    // complete button returns.
                    setResult(1,intent);
                    finish();
                    ToastUitl.showShort(getActivity(), "设置的密码成功");
                    return ;
                }else{
                    // After the increment above, timeNum is 1 only for the first gesture, so a
                    // failing first gesture gives no mismatch toast: 0 becomes 1 and the toast is
                    // skipped.
                    if(timeNum != 1){
                        ToastUitl.showShort(getActivity(), "你设置的密码不相同");
                        timeNum++;
                    }
                }
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is returned unless the latest gesture succeeded and a key was reported.
                if (!equalsFlag || Key == null) {
                    ToastUitl.showShort(getActivity(), "你设置的密码不相同");
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("success", "success");
                // Returns the key of the latest gesture, only once it has been confirmed.
                bundle.putString("Code",Key);
                intent.putExtras(bundle);
                setResult(1,intent);
                finish();

            }
        });

    }
}
