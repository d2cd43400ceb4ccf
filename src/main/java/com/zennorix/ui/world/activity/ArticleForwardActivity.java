/*
 * Forwards an article or news item that reaches the activity as the Parcelable extra "KEY_DATA",
 * along with a comment the user types. Tapping the right title calls forward, which chooses one of
 * two GRequest calls by info type. Each call shows a loading dialog and hides it in both
 * callbacks; on success it sends a path-specific local broadcast and finishes, and on error it
 * shows the message. The emoji panel writes into et_content, and the emoji button hides the
 * keyboard before toggling the panel and scrolling the page to the bottom.
 */
package com.zennorix.ui.world.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.personalcenters.personaldetails.widget.PublishAdditionView;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.emoji.EmojiLayout;
import com.zennorix.widget.emoji.OnClickEmojiListener;
import com.rockerhieu.emojicon.EmojiconEditText;

public class ArticleForwardActivity extends GBaseActivity implements View.OnClickListener, OnClickEmojiListener {
    private EmojiconEditText et_content;
    private ArticleDetailData mArticle;
    private PublishAdditionView additionView;
    private ScrollView scrollView;
    private LinearLayout ll_tools;
    private EmojiLayout el_emoji;

    /**
     * With null data no activity is started.
     */
    public static void startAction(Context context, ArticleDetailData data) {
        if (null != data) {
            Intent intent = new Intent(context, ArticleForwardActivity.class);
            intent.putExtra("KEY_DATA", data);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_talk2);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("转发");
        TextView tv_right = (TextView) findViewById(R.id.tv_right_title);
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发表");
        et_content = (EmojiconEditText) findViewById(R.id.et_talk);

        additionView = (PublishAdditionView) findViewById(R.id.additionView);
        // The addition view is hidden on this screen.
        additionView.setVisibility(View.GONE);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Any touch on the scroll view closes the keyboard, and returning false lets the scroll
        // view still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.closeKeybord(et_content, ArticleForwardActivity.this);
                return false;
            }
        });

        ll_tools = (LinearLayout) findViewById(R.id.ll_tools);
        findViewById(R.id.iv_emoji).setOnClickListener(this);
        el_emoji = (EmojiLayout) findViewById(R.id.el_emoji);
        el_emoji.setOnClickEmojiListener(this);

        Intent intent = getIntent();
        // Both request methods return without doing anything when this is null.
        mArticle = intent.getParcelableExtra("KEY_DATA");

    }

    private void forward() {
        // "02" selects the article path; any other value, including null, selects the news path
        // because "02".equals(null) is false.
        if ("02".equals(mArticle.getInfoType())) {
            requestArticleForward();
        } else {
            requestNewsForward();
        }
    }

    private void requestArticleForward() {
        if (null != mArticle) {
            showLoadingDialog("转发中...", false);
            // The comment is sent as typed. The address, coordinates and mobile type are sent as
            // empty strings.
            String content = et_content.getText().toString();
            String mobileType = "";
            String longitude = "";
            String latitude = "";
            String address = "";

            // Unlike the news path, the comment here is sent without trimming.
            GRequest.articleForward(this, content, mArticle.getArticleInfoId(), address, longitude, latitude, mobileType,
                    new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            dismissLoadingDialog();
                            // Listeners for this action string are told an article was forwarded.
                            sendLocalBroadcast("ACTION_ARTICLE_FORWARD");
                            // The server message is shown as a toast before the screen closes.
                            ToastUitl.showShort(ArticleForwardActivity.this, result.getMsg());
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            dismissLoadingDialog();
                            ToastUitl.showShort(ArticleForwardActivity.this, message);
                        }
                    });
        }
    }

    private void requestNewsForward() {
        if (null != mArticle) {
            showLoadingDialog("转发中...", false);
            // The comment is trimmed, e.g. "  hi " is sent as "hi".
            String content = et_content.getText().toString().trim();
            String image = mArticle.getCoverImgUrl();

            // The at-user list, address, mobile type and coordinates all come from the forwarded
            // item itself, together with its URL, cover image and title.
            GRequest.articleForwardUrl(this, mArticle.getHtmlUrl(), content, image, mArticle.getTitle(),
                    mArticle.getAtUsersJson(), mArticle.getAddress(), mArticle.getMobileType(),
                    mArticle.getLng(), mArticle.getLat(),
                    new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            dismissLoadingDialog();
                            // This is a separate action from the article path, so receivers can
                            // tell the two apart; this path shows no success toast.
                            sendLocalBroadcast("ACTION_ARTICLE_NEWS_FORWARD");
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            dismissLoadingDialog();
                            ToastUitl.showShort(ArticleForwardActivity.this, message);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emoji:
                exchangeView(R.id.iv_emoji);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                forward();
                break;
        }
    }

    @Override
    public void onEmojiClick(String text, int resId) {
        EmojiLayout.input(et_content, text);
    }

    @Override
    public void onEmojiDeleteClick(String text, int resId) {
        EmojiLayout.backspace(et_content);
    }

    private void exchangeView(final int id) {
        // The keyboard hide is requested first, and the worker thread waits 100 ms before moving
        // the panel change to the UI thread, so the change happens after that delay.
        AppUtil.hideSoftInput(getActivity());
        new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                try {
                    sleep(100);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onClick only passes iv_emoji here; for it the tool bar is hidden and
                            // the emoji panel flips by isShown.
                            if (id == R.id.iv_add) {
                                el_emoji.setVisibility(View.GONE);
                                ll_tools.setVisibility(ll_tools.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                            } else if (id == R.id.iv_emoji) {
                                ll_tools.setVisibility(View.GONE);
                                el_emoji.setVisibility(el_emoji.isShown() ? View.GONE : View.VISIBLE);
                            }
                            /**移动到底部**/
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
