/*
 * A view that starts hidden and, when shown, fades in over 300 ms and then starts cloud speech
 * recognition, appending each recognized fragment to a text view. A text watcher shows the confirm
 * and cancel buttons only while that text is non-empty. Confirm hands the accumulated text to the
 * registered listener and then clears and hides the view, while cancel clears and hides without
 * handing anything over. One engine reference, obtained during construction, is shared by show,
 * hide and cancel, and is destroyed when the view is detached from its window.
 */
package com.zennorix.ui.article.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aispeech.AIError;
import com.aispeech.AIResult;
import com.aispeech.common.AIConstant;
import com.aispeech.common.JSONResultParser;
import com.aispeech.export.engines.AICloudASREngine;
import com.aispeech.export.listeners.AIASRListener;
import com.aispeech.speech.SpeechReadyInfo;
import com.zennorix.R;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;

public class ArticleRecognizeView extends RelativeLayout implements View.OnClickListener {

    private View contentView;
    private TextView tv_content;
    private ImageView iv_confirm;
    private ImageView iv_cancel;
    private View backgroundView;

    /**
     * Started only when the show animation ends, cancelled by hide() and cancelView(), and
     * destroyed in onDetachedFromWindow().
     */
    private AICloudASREngine aiCloudASREngine;

    private OnArticleRecognizeListener mOnArticleRecognizeListener;

    public ArticleRecognizeView(Context context) {
        super(context);
        initView();
    }

    public ArticleRecognizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to this view, so
        // contentView refers to this view itself.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_article_recognize, this);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        iv_confirm = (ImageView) contentView.findViewById(R.id.iv_confirm);
        iv_cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        backgroundView = contentView.findViewById(R.id.background);

        // Results are appended to this text, so the first non-empty fragment reveals the buttons
        // and clearing the text hides them again.
        tv_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                showButton(!TextUtils.isEmpty(content));
            }
        });

        iv_confirm.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

        // Starting GONE makes the first show() pass its visibility check and run the fade-in.
        setVisibility(GONE);

        //初始化语音引擎
        initSpeechEngine();
    }

    private void initSpeechEngine() {
        // Configuration is applied before init(), which reports success or failure through
        // onInit() of the listener below.
        aiCloudASREngine = AICloudASREngine.getInstance();
        aiCloudASREngine.setRTMode(2);
        aiCloudASREngine.setMaxSpeechTimeS(0);
        aiCloudASREngine.setVadEnable(false);
        aiCloudASREngine.setVolEnable(true);
        //设置经过后处理的识别结果
        aiCloudASREngine.setUseTxtPost(true);
        aiCloudASREngine.init(getContext(), new AIASRListenerImpl(), "YOUR_APP_KEY",
                "YOUR_SECRET_KEY");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DLog.v(ArticleRecognizeView.class.getSimpleName(), "onDetachedFromWindow");
        // Releases the recognition engine when the view leaves the window.
        aiCloudASREngine.destory();
    }

    /**
     * 显示
     */
    public void show() {
        // Visibility becomes VISIBLE only when the fade ends, so a call made during the 300 ms
        // fade passes this check again and starts another animation.
        if (getVisibility() != VISIBLE) {
            animShow();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // With no recognized text, the view is cleared and hidden. With text present, it stays
        // visible so the user can still confirm or cancel. Recognition is stopped in both cases.
        if (TextUtils.isEmpty(tv_content.getText().toString())) {
            cancelView();
        }
        aiCloudASREngine.cancel();
    }

    /**
     * 显示按钮
     *
     * @param show true显示，false不显示
     */
    private void showButton(boolean show) {
        // The two buttons always change visibility together.
        iv_cancel.setVisibility(show ? VISIBLE : GONE);
        iv_confirm.setVisibility(show ? VISIBLE : GONE);
    }

    private void cancelView() {
        aiCloudASREngine.cancel();
        // Setting empty text also fires the watcher, which hides both buttons, so the next show()
        // begins with empty text and no buttons.
        tv_content.setText("");
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                cancelView();
                break;
            case R.id.iv_confirm:
                // Read before cancelView() clears it. Confirm is visible only while the text is
                // non-empty, so a tap normally delivers non-empty text.
                String content = tv_content.getText().toString();
                if (mOnArticleRecognizeListener != null) {
                    mOnArticleRecognizeListener.recognize(content);
                }
                cancelView();
                break;
        }
    }

    /**
     * May be null, in which case confirm only clears and hides the view.
     */
    public void setOnArticleRecognizeListener(OnArticleRecognizeListener listener) {
        mOnArticleRecognizeListener = listener;
    }

    private void animShow() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(VISIBLE);
                // Recognition begins only after the fade-in completes.
                aiCloudASREngine.start();
            }
        });
        // Animates alpha from 0 to 1 over 300 ms.
        Animator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(300);
        animatorSet.play(alphaAnim);
        animatorSet.start();
    }

    /**
     * Receives the recognized text that the user confirmed.
     */
    public interface OnArticleRecognizeListener {
        void recognize(String content);
    }

    private class AIASRListenerImpl implements AIASRListener {

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        /**
         * 识别结果回调函数，结果追加到文本中
         */
        @Override
        public void onResults(AIResult results) {
            // Only JSON-typed results are parsed. Any other result type is ignored.
            if (results.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                JSONResultParser parser = new JSONResultParser((String) results.getResultObject());
                //拿到json后直接调用JSONResultParser等工具类进行处理
                String rec = parser.getRec();
                // Empty fragments are skipped. Each fragment is appended rather than replacing the
                // text, so "hello" followed by "world" displays "helloworld".
                if (!TextUtils.isEmpty(rec)) {
                    tv_content.append(rec);
                }
            }
        }

        @Override
        public void onError(AIError aiError) {
            // Every engine error shows the same short toast and leaves the text and visibility
            // unchanged.
            ToastUitl.showShort(getContext(), R.string.tips_network_abnormal);
        }

        /**
         * 音量回调函数
         *
         * @param rmsdB 音量值
         */
        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onReadyForSpeech(SpeechReadyInfo speechReadyInfo) {

        }

        /**
         * 初始化结果回调函数
         *
         * @param state 等于0表示成功,否则表示失败
         */
        @Override
        public void onInit(int state) {
            // A state of 0 means success. Any other value is logged as a failure code.
            if (state == 0) {
                DLog.e(ArticleRecognizeView.class.getSimpleName(), "初始化成功!");
            } else {
                DLog.e(ArticleRecognizeView.class.getSimpleName(), "初始化失败!code:" + state);
            }
        }
    }
}
