/*
 * Shows an article, collected item or secret-room link in a WebView and wires the surrounding
 * controls around it. The static startAction overloads pack an ArticleDetailData plus a type tag
 * into the Intent, and onCreate reads them back before building views and loading the page.
 * Toolbar, bottom music bar and JavaScript bridge callbacks all end in the same request helpers
 * for collecting, deleting, commenting and forwarding. The outcomes are reported to other screens
 * through local broadcasts. Shared state is mArticle, mType and mTag, plus mIsOwnPage, which is
 * written on each page start and read by the bridge to decide whether its methods act at all.
 */
package com.zennorix.ui.world.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleComment;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.collect.bean.Collect;
import com.zennorix.ui.nexus.chat.activity.ChatReportActivity;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.utils.ClipUtil;
import com.zennorix.utils.DLog;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.GWebView;
import com.zennorix.widget.ShareDialog;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.radioplayer.media.MediaListener;
import com.zennorix.widget.radioplayer.media.MediaManager;
import com.zennorix.widget.radioplayer.widget.MusicControlView;
import com.zennorix.widget.resizeview.OnResizeListener;
import com.zennorix.widget.resizeview.ResizeLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the toolbar buttons and any view registered with this listener are
 * dispatched by view id in onClick.
 */
public class ArticleWebViewActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the flag that lets showForward offer deletion; getIntentData falls back
     * to true when the extra is absent.
     */
    private static final String INTENT_ALLOW_DELETE = "INTENT_ALLOW_DELETE";
    private GWebView mWebView;
    /**
     * The article being shown, read from the KEY_DATA extra; most helpers guard against it being
     * null, while initView and showForward read it directly.
     */
    private ArticleDetailData mArticle;
    private TextView tv_title;
    private ResizeLinearLayout rll_root;
    private View ll_button;

    private ShareDialog mShareDialog;
    /**
     * Intent extra keys and type tags; mType holds one of the three TYPE_ values and decides
     * scroll restore, menu items and which delete request is used.
     */
    private static final String INTENT_TYPE = "INTENT_TYPE";
    private static final String INTENT_FAV_ID = "INTENT_FAV_ID";
    private static final String TYPE_ARTICLE = "TYPE_ARTICLE";
    private static final String TYPE_COLLECT = "TYPE_COLLECT";
    private static final String TYPE_SECRET_CROW = "TYPE_SECRET_CROW";
    /**
     * Menu labels double as switch keys: the dialogs build lists of these strings and map the
     * tapped position back to the same string.
     */
    private static final String ITEM_COPY_LINK = "复制链接";
    private static final String ITEM_REFRESH = "刷新";
    private static final String ITEM_FORWARD = "转发到私生活";
    private static final String ITEM_FORWARD_FRIEND = "转发到好友";
    private static final String ITEM_DELETE = "删除";
    private static final String ITEM_SHARE = "分享至外部";
    private String mType;
    private String mFavId;
    private boolean mIsAllowDelete;
    /**
     * Current comment or reply input dialog; kept so a touch on the page or a successful send can
     * dismiss it and clear the reference.
     */
    private ReplyDialog mReplyDialog;
    /**
     * Target of the next comment send: built fresh for a top-level comment, or parsed from page
     * JSON when replying.
     */
    private ArticleComment mArticleComment;
    /**
     * mTag chooses between the two; replyComment sets TAG_REPLY and both comment buttons set
     * TAG_COMMENT before the dialog opens.
     */
    private static final int TAG_COMMENT = 0;
    private static final int TAG_REPLY = 1;
    private int mTag;
    /** 当前页面是否来自本应用的网页服务器（GAddress），只有这样的页面能调用 "android" 接口 */
    private volatile boolean mIsOwnPage;

    private MusicControlView musicControlView;

    /**
     * Opens a collected item; copies the Collect fields into a new ArticleDetailData, marks it
     * already collected so the collect toggle deletes instead of adding, and passes the favourite
     * id so star and delete requests can use it.
     */
    public static void startAction(Context context, Collect collect) {
        ArticleDetailData articleDetailData = new ArticleDetailData();
        articleDetailData.setArticleInfoId(collect.getExt());
        articleDetailData.setHtmlUrl(collect.getLink());
        articleDetailData.setUserId(collect.getUserId());
        articleDetailData.setHeadPhoto(collect.getFromHeadphoto());
        articleDetailData.setNickName(collect.getFromUsername());
        articleDetailData.setTitle(collect.getContent());
        articleDetailData.setInfoType(collect.collectViewTypeToArticleType());
        articleDetailData.setModelType(collect.getModelType());
        /**
         * 采集到的数据都是已经收藏过的
         */
        articleDetailData.setCollect();
        Intent i = new Intent(context, ArticleWebViewActivity.class);
        i.putExtra("KEY_DATA", articleDetailData);
        i.putExtra(INTENT_FAV_ID, collect.getFavId());
        i.putExtra(INTENT_TYPE, TYPE_COLLECT);
        context.startActivity(i);
    }

    /**
     * Opens a secret-room entry; the page URL is the "url" field of the ext JSON, and if that
     * parse throws the stack trace is printed and the URL is left unset, while the remaining
     * article fields are blank strings.
     */
    public static void startAction(Context context, SecretDetail secretDetail) {
        ArticleDetailData articleDetailData = new ArticleDetailData();
        articleDetailData.setArticleInfoId("");
        try {
            articleDetailData.setHtmlUrl(new JSONObject(secretDetail.getExt()).getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        articleDetailData.setUserId("");
        articleDetailData.setHeadPhoto("");
        articleDetailData.setNickName("");
        articleDetailData.setTitle(secretDetail.getTitle());
        articleDetailData.setInfoType("");
        articleDetailData.setModelType("");
        articleDetailData.setCollect();
        Intent i = new Intent(context, ArticleWebViewActivity.class);
        i.putExtra("KEY_DATA", articleDetailData);
        i.putExtra(INTENT_FAV_ID, "");
        i.putExtra(INTENT_TYPE, TYPE_SECRET_CROW);
        context.startActivity(i);
    }

    /**
     * Convenience overload that always allows the delete item in the forward menu.
     */
    public static void startAction(Context context,
                                   ArticleDetailData articleDetailData) {
        startAction(context, articleDetailData, true);
    }

    /**
     * @param context
     * @param articleDetailData
     * @param isAllowDelete     是否显示删除按钮
     */
    public static void startAction(Context context,
                                   ArticleDetailData articleDetailData, boolean isAllowDelete) {
        Intent i = new Intent(context, ArticleWebViewActivity.class);
        i.putExtra("KEY_DATA", articleDetailData);
        i.putExtra(INTENT_TYPE, TYPE_ARTICLE);
        i.putExtra(INTENT_ALLOW_DELETE, isAllowDelete);
        context.startActivity(i);
    }

    /**
     * Order matters: getIntentData fills mArticle and mType before initView reads the article's
     * info type, and updateUI needs the WebView that initView finds. mMediaManager already exists
     * here because it is created as a field initializer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        getIntentData();
        initView();
        updateUI();
        //播放监听器
        mMediaManager.registerListener(mMediaListener);
    }

    @Override
    protected void onDestroy() {
        // The scroll offset is read before super.onDestroy and before the WebView is destroyed,
        // while the view still reports its position.
        if (mType.equals(TYPE_COLLECT)) {
            GCache.saveTempCollectReadingScrollY(this, mWebView.getScrollY());
        }
        super.onDestroy();
        // Tear-down mirrors setup: media disconnect pairs with connect in onResume, and the
        // WebView children are removed before destroy.
        mMediaManager.disconnect();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    protected void onResume() {
        // The WebView is resumed alongside the activity and paused in onPause, so page scripts and
        // timers follow the activity's foreground state.
        mWebView.onResume();
        super.onResume();
        mMediaManager.connect();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    /**
     * Looks up views, chooses whether the music bar shows its comment entry, then configures the
     * WebView, its clients and the "android" JavaScript bridge.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.mipmap.ic_more);
        iv_right.setVisibility(View.VISIBLE);
        rll_root = (ResizeLinearLayout) findViewById(R.id.rll_root);
        rll_root.setOnResizeListener(mResizeListener);
        ll_button = findViewById(R.id.ll_button);

        musicControlView = (MusicControlView) findViewById(R.id.musicView);
        musicControlView.setControlClickListener(mControlClickListener);

        // The comment entry is shown only when the info type is "02" or "05" and the model type is
        // "03"; for example info "05" with model "01" hides it.
        if (("02".equals(mArticle.getInfoType()) || "05".equals(mArticle.getInfoType()))
                && "03".equals(mArticle.getModelType())) {
            musicControlView.setTv_comment(View.VISIBLE);
        }else{
            musicControlView.setTv_comment(View.GONE);
        }

        mWebView = (GWebView) findViewById(R.id.webView);
        mWebView.setWebChromeListener(new GWebView.WebChromeListener() {
            @Override
            public void onReceivedTitle(String title) {
                // An empty page title falls back to the article's own WebView title, so the
                // toolbar is never left blank by a page without a title.
                tv_title.setText(TextUtils.isEmpty(title) ? mArticle.getWebViewTitle() : title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recomputed on every navigation, so a page that leaves the GAddress server prefix
                // loses bridge access until a page under that prefix starts again.
                mIsOwnPage = url.startsWith(GAddress.getHtmlApiServerAddress());
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For collected items, scrolls to the offset stored in SPUtil under
                // KEY_COLLECT_READING_SCROLLY once the page has loaded; onDestroy stores an offset
                // through GCache.
                if (mType.equals(TYPE_COLLECT)) {
                    view.scrollTo(0, SPUtil.getInt(ArticleWebViewActivity.this, "KEY_COLLECT_READING_SCROLLY"));
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DLog.v("", "errorCode:" + errorCode + "description:" + description);
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);// 设置开启DOM存储功能
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Exposes JavaScriptinterface to page scripts under the name "android"; each of its
        // methods checks mIsOwnPage first.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        // Any touch on the page closes an open reply dialog; returning false lets the WebView
        // still handle the touch for scrolling and links.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mReplyDialog != null) {
                    mReplyDialog.dismiss();
                    mReplyDialog = null;
                }
                return false;
            }
        });
    }


    /**
     * Sets mIsOwnPage from the URL before loadUrl, so the flag matches the first page even before
     * onPageStarted fires for it.
     */
    private void updateUI() {
        if (mArticle != null) {
            String url = mArticle.generateLink(true);
            mIsOwnPage = url.startsWith(GAddress.getHtmlApiServerAddress());
            mWebView.loadUrl(url);
        }
    }

    /**
     * Reads the extras written by the startAction overloads; mType is used with equals elsewhere,
     * so the activity expects to be started with INTENT_TYPE set.
     */
    private void getIntentData() {
        mArticle = (ArticleDetailData) getIntent().getExtras().getParcelable(
                "KEY_DATA");
        mType = getIntent().getStringExtra(INTENT_TYPE);
        mFavId = getIntent().getStringExtra(INTENT_FAV_ID);
        mIsAllowDelete = getIntent().getBooleanExtra(INTENT_ALLOW_DELETE, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

            // The collect button toggles: an already collected article is removed through
            // deleteCollect, otherwise collectArticle adds it.
            case R.id.iv_collect:
                if (mArticle.isCollect()) {
                    deleteCollect();
                } else {
                    collectArticle();
                }
                break;
            // Star and delete act on the favourite id, which only the Collect overload of
            // startAction supplies with a value.
            case R.id.iv_star:
                requestCollectStar();
                break;
            case R.id.iv_delete:
                requestCollectDelete();
                break;
            case R.id.iv_right:
                showMore();
                break;
            case R.id.tv_write_comment:
                mTag = TAG_COMMENT;
                showCommentDialog();
                break;
            case R.id.iv_forward:
                showForward(false);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses or creates the input dialog via ReplyDialog.create, passing the previous instance;
     * whatever is sent goes to mReplySendListener, which reads mTag.
     */
    private void showCommentDialog() {
        if (mTag == TAG_COMMENT) {
        } else if (mTag == TAG_REPLY) {
        }
        mReplyDialog = ReplyDialog.create(this, mReplyDialog, "", "说点什么吧...", mReplySendListener, false);
    }

    /**
     * Adds a star to the favourite identified by mFavId; on success a local broadcast lets other
     * screens refresh, and any error message is shown as a toast.
     */
    private void requestCollectStar() {
        showLoadingDialog("正在添加...", false);
        GRequest.collectStarAdd(this, mFavId, true, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(ArticleWebViewActivity.this, result.getMsg());
                sendLocalBroadcast("ACTION_COLLECT_READING_STAR_ADD");
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(ArticleWebViewActivity.this, message);
            }
        });
    }

    /**
     * Builds the overflow menu for this call; for a collected item the items are [delete, refresh,
     * copy link], so position 0 deletes, while for other types position 0 refreshes.
     */
    private void showMore() {
        final List<String> lists = new ArrayList<String>();
        if (mType.equals(TYPE_COLLECT)) {
            lists.add(ITEM_DELETE);
        }
        lists.add(ITEM_REFRESH);
        lists.add(ITEM_COPY_LINK);
        SingleChoseDialog.create(this,
                lists.toArray(new String[lists.size()]),
                Color.BLACK,
                new SingleChoseDialog.Action() {

                    @Override
                    public void onClickItem(int position) {
                        switch (lists.get(position)) {
                            case ITEM_DELETE:
                                deleteCollect();
                                break;
                            case ITEM_COPY_LINK:
                                // Copies generateLink(false), the same form used for sharing and
                                // reporting, rather than the generateLink(true) form loaded into
                                // the WebView.
                                ClipUtil.copy(ArticleWebViewActivity.this, mArticle.generateLink(false), "链接已复制");
                                break;
                            case ITEM_REFRESH:
                                mWebView.reload();

                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Opens the report screen with the article's author, id and link; does nothing when no article
     * is loaded.
     */
    private void reportArticle() {
        if (mArticle != null) {
            ChatReportActivity.startAction(this, mArticle.getUserId(), mArticle.getNickName(), mArticle.getArticleInfoId(), mArticle.generateLink(false));
        }
    }

    /**
     * Builds the forward menu; isSystem is true only when opened from the music bar's forward
     * control.
     */
    private void showForward(boolean isSystem) {
        final List<String> lists = new ArrayList<String>();
        lists.add(ITEM_SHARE);
        lists.add(ITEM_FORWARD);
        // Delete appears only when all four hold: the article has an author id, that id is the
        // current user's, deletion was allowed by the starter, and the screen was opened as a
        // plain article.
        if (!TextUtils.isEmpty(mArticle.getUserId()) &&
                UserInfoUtil.isSelf(mArticle.getUserId())
                && mIsAllowDelete
                && TYPE_ARTICLE.equals(mType)) {
            lists.add(ITEM_DELETE);
        }
        SingleChoseDialog dialog = SingleChoseDialog.create(this,
                lists.toArray(new String[lists.size()]),
                Color.BLACK,
                new SingleChoseDialog.Action() {

                    @Override
                    public void onClickItem(int position) {
                        switch (lists.get(position)) {
                            case ITEM_FORWARD:

                                // Fills an empty article title from the toolbar text before
                                // forwarding, so the forward screen gets the title the page
                                // reported.
                                mArticle.setTitle(TextUtils.isEmpty(mArticle.getTitle()) ? tv_title.getText().toString() : mArticle.getTitle());
                                ArticleForwardActivity.startAction(ArticleWebViewActivity.this, mArticle);
                                break;
                            case ITEM_DELETE:
                                requestArticleDelete();
                                break;
                            case ITEM_SHARE:
                                shareSelf();
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Raises the dialog window to the system alert type; on Android that window type needs the
        // overlay permission to be shown.
        if (isSystem) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    /**
     * 删除收藏文章根据收藏ID
     */
    private void requestCollectDelete() {
        showLoadingDialog("正在删除...", false);
        // On success the activity broadcasts the deletion and finishes, since the collected item
        // it shows no longer exists.
        GRequest.collectDelete(this, mFavId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(ArticleWebViewActivity.this, result.getMsg());
                sendLocalBroadcast("ACTION_COLLECT_DELETE");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(ArticleWebViewActivity.this, message);
            }
        });
    }

    /**
     * 删除收藏文章根据文章ID
     */
    private void requestCollectDeleteByArticleId() {
        showLoadingDialog("正在删除...", true);
        // Used for non-collect screens, where no favourite id is known, so the server is asked to
        // remove the favourite by article id instead.
        GRequest.collectDeleteByArticleId(this, mArticle.getArticleInfoId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(ArticleWebViewActivity.this, result.getMsg());
                sendLocalBroadcast("ACTION_COLLECT_DELETE");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(ArticleWebViewActivity.this, message);
            }
        });
    }

    /**
     * Chooses the delete path: collect screens delete by favourite id; other screens delete by
     * article id unless the info type is "99" or "07", in which case nothing is requested.
     */
    private void deleteCollect() {
        if (mArticle != null) {
            if (TYPE_COLLECT.equals(mType)) {
                requestCollectDelete();
            } else {
                if ("99".equals(mArticle.getInfoType()) || "07".equals(mArticle.getInfoType())) {

                } else {
                    requestCollectDeleteByArticleId();
                }
            }
        }
    }

    /**
     * Chooses the add path by info type: "02" or "05" collect by article id, "99" or "07" collect
     * by page URL through requestCollectNews, and any other type sends no request.
     */
    private void collectArticle() {
        if (mArticle != null) {
            if ("02".equals(mArticle.getInfoType()) || "05".equals(mArticle.getInfoType())) {
                requestCollectArticle(mArticle.getArticleInfoId());
            } else if ("99".equals(mArticle.getInfoType()) || "07".equals(mArticle.getInfoType())) {
                requestCollectNews();
            }
        }
    }

    /**
     * The share dialog is built once with the article's values at the first call and reused on
     * later calls.
     */
    private void shareSelf() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this, mArticle.getTitle(), mArticle.generateLink(false), mArticle.getContent(), mArticle.generateShareImageUrl());
        }
        mShareDialog.show();
    }

    private void requestCollectArticle(String articleId) {
        showLoadingDialog("收藏中...", false);
        GRequest.collectArticle(this, articleId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                collectSuccess();
                dismissLoadingDialog();
                ToastUitl.showShort(ArticleWebViewActivity.this, result.getMsg());
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(ArticleWebViewActivity.this, message);
            }
        });
    }

    /**
     * Sends the page URL, a title that falls back to the toolbar text when the article has none,
     * the first image URL, author name, avatar and creation time.
     */
    private void requestCollectNews() {
        showLoadingDialog("收藏中...", false);
        String title = TextUtils.isEmpty(mArticle.getTitle()) ? tv_title.getText().toString() : mArticle.getTitle();
        GRequest.collectNews(this, mArticle.getHtmlUrl(), title,
                mArticle.getImgJsonListFirstUrl(), "0", mArticle.getNickName(),
                mArticle.getHeadPhoto(), mArticle.getCreateTime(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        collectSuccess();
                        dismissLoadingDialog();
                        ToastUitl.showShort(ArticleWebViewActivity.this, result.getMsg());
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dismissLoadingDialog();
                        ToastUitl.showShort(ArticleWebViewActivity.this, message);
                    }
                });
    }

    /**
     * Marks the article collected so the next toggle deletes, and broadcasts the article id so
     * lists elsewhere can update their collect state.
     */
    private void collectSuccess() {
        mArticle.setCollect();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ARTICLE_INFO_ID", mArticle.getArticleInfoId());
        sendLocalBroadcast("ACTION_COLLECT_ADD", bundle);
    }

    /**
     * Deletes the user's own article; on success broadcasts its id under KEY_DATA and closes the
     * screen.
     */
    private void requestArticleDelete() {
        if (mArticle != null) {
            showLoadingDialog("正在删除...", false);
            GRequest.articleArticleDelete(this, mArticle.getArticleInfoId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(ArticleWebViewActivity.this, result.getMsg());
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_DATA", mArticle.getArticleInfoId());
                    sendLocalBroadcast("ACTION_ARTICLE_ARTICLE_DELETE", bundle);
                    finish();
                }

                @Override
                public void onError(String errorCode, String message) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(ArticleWebViewActivity.this, message);
                }
            });
        }
    }

    private OnResizeListener mResizeListener = new OnResizeListener() {
        @Override
        public void OnResize(int w, int h, int oldw, int oldh) {
        }

        @Override
        public void OnLayout(boolean changed, int l, int t, int r, int b) {

        }
    };

    /**
     * The InfoId argument is ignored; the target comes from mTag, so the tag must be set before
     * the dialog is shown.
     */
    private ReplyDialog.OnReplySendListener mReplySendListener = new ReplyDialog.OnReplySendListener() {
        @Override
        public void onSend(String InfoId, String message) {
            if (mTag == TAG_REPLY) {
                requestReplyAdd(message);
            } else if (mTag == TAG_COMMENT) {
                requestCommentAdd(message);
            }
        }
    };

    /**
     * A top-level comment uses the article id with empty parent id and empty at-users, stored in
     * mArticleComment so the send helper reads the same object.
     */
    private void requestCommentAdd(String comment) {
        if (mArticle != null) {
            mArticleComment = new ArticleComment(mArticle.getArticleInfoId(), "", "");
            requestArticleCommentAdd(mArticleComment, comment);
        }

    }

    /**
     * Reuses the comment parsed in replyComment; if none was parsed, mArticleComment is null and
     * the send helper does nothing.
     */
    private void requestReplyAdd(String comment) {
        requestArticleCommentAdd(mArticleComment, comment);
    }

    /**
     * Posts the comment with type "01"; an empty text only shows a toast and sends nothing.
     */
    private void requestArticleCommentAdd(ArticleComment articleComment, String comment) {
        if (articleComment != null) {
            if (TextUtils.isEmpty(comment)) {
                ToastUitl.showShort(this, "请输入评论内容...");
            } else {
                showLoadingDialog("提交评论中...", true);
                GRequest.articleCommentAdd(this, "01",
                        articleComment.getInfoId(), comment,
                        articleComment.getParentId(), articleComment.getAtUsersJson(),
                        new GBaseRequest.OnRequestListener() {
                            @Override
                            public void onSuccess(GResult result) {
                                // Hands the server's result data to the page by calling
                                // article.addComment with it as a script literal; a JSON object
                                // string such as {"id":1} becomes
                                // javascript:article.addComment({"id":1}).
                                mWebView.loadUrl("javascript:article.addComment(" + result.getData() + ")");
                                // Dialog dismissal and loading-dialog changes are posted to the UI
                                // thread, since they touch views.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mReplyDialog != null) {
                                            mReplyDialog.dismiss();
                                            mReplyDialog = null;
                                        }
                                        dismissLoadingDialog();
                                    }
                                });

                            }

                            @Override
                            public void onError(String errorCode, String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                    }
                                });

                                ToastUitl.showShort(ArticleWebViewActivity.this, message);
                            }
                        });
            }
        }
    }

    /**
     * Runs on the thread that created the activity; setMideaUrl sends it the media URL so
     * mMediaManager.isPlayingWithUrl is called there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.obj;
            mMediaManager.isPlayingWithUrl(url);
            super.handleMessage(msg);
        }
    };
    /**
     * Created as a field initializer, so it exists before onCreate registers the listener; connect
     * and disconnect follow onResume and onDestroy.
     */
    MediaManager mMediaManager = MediaManager.with(this);
    /**
     * Maps media events onto the music bar: loading shows a spinner state, stop shows pause, and
     * progress callbacks move the bar.
     */
    private MediaListener mMediaListener = new MediaListener() {
        @Override
        public void onMediaLoading() {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "Loading");
            musicControlView.setControlState(MusicControlView.State.LOADING);
        }

        @Override
        public void onMediaStarted(int totalDuration, int currentDuration, final String playUrl) {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "STARTED");
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), String.format("current:%d, total:%d", currentDuration, totalDuration));
            // When the started URL is not the one this bar holds, another track is playing, so the
            // bar stays paused; otherwise it shows current and total duration.
            if (!playUrl.equals(musicControlView.getUrl())) {
                musicControlView.setControlState(MusicControlView.State.PAUSE);
            } else {
                musicControlView.setProgressBar(currentDuration, totalDuration, playUrl, false);
            }
        }

        @Override
        public void onMediaStopped() {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "STOPPED");
            musicControlView.setControlState(MusicControlView.State.PAUSE);
        }

        @Override
        public void onMediaWindowDestroy() {
        }

        @Override
        public void onMediaPauseState(int totalDuration, int currentDuration) {
            // An empty URL and the paused flag update the bar's progress without changing which
            // URL it holds.
            musicControlView.setProgressBar(currentDuration, totalDuration, "", true);
        }

        @Override
        public void onMediaSwitch(String oldUrl, String newUrl) {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "switch");
        }
    };

    /**
     * Music bar actions route into the same helpers as the toolbar; collect toggles exactly like
     * the iv_collect button, and forward opens the menu with isSystem set.
     */
    private MusicControlView.OnControlClickListener mControlClickListener = new MusicControlView.OnControlClickListener() {
        @Override
        public void collect() {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "collect");
            if (mArticle.isCollect())
                deleteCollect();
            else
                collectArticle();
        }

        @Override
        public void comment() {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "comment");
            mTag = TAG_COMMENT;
            showCommentDialog();
        }

        @Override
        public void forward() {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "forward");
            showForward(true);
        }

        @Override
        public void play(String url) {
            mMediaManager.play(url);
        }

        @Override
        public void pause(String url) {
            // Pause ignores the URL and pauses whatever the manager is playing.
            mMediaManager.pause();
        }
    };

    /**
     * Bridge object exposed to page scripts. WebView calls these methods on a background thread,
     * which is why mIsOwnPage is volatile and why UI work is posted to the UI thread.
     */
    class JavaScriptinterface {
        private Context mContext;

        /**
         * 定义JS需要调用的方法
         * 被JS调用的方法必须加入@JavascriptInterface注解
         */
        public JavaScriptinterface(Context c) {
            mContext = c;
        }

        /**
         * Only the exact string "true" broadcasts a praise add; null, empty or any other value
         * such as "false" broadcasts a praise delete.
         */
        @JavascriptInterface
        public void praise(String flag) {
            if (!mIsOwnPage) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ARTICLE_INFO_ID", mArticle.getArticleInfoId());
            sendLocalBroadcast(!TextUtils.isEmpty(flag) && flag.equals("true") ? "ACTION_ARTICLE_PRAISE_ADD" : "ACTION_ARTICLE_PRAISE_DELETE", bundle);
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "praise " + flag);
        }

        /**
         * Tells other screens that a comment was added to this article.
         */
        @JavascriptInterface
        public void comment() {
            if (!mIsOwnPage) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ARTICLE_INFO_ID", mArticle.getArticleInfoId());
            sendLocalBroadcast("ACTION_ARTICLE_COMMENT_ADD", bundle);
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "comment add");
        }

        /**
         * Tells other screens that a comment was removed from this article.
         */
        @JavascriptInterface
        public void deleteComment() {
            if (!mIsOwnPage) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ARTICLE_INFO_ID", mArticle.getArticleInfoId());
            sendLocalBroadcast("ACTION_ARTICLE_COMMENT_DELETE", bundle);
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "comment delete");
        }

        /**
         * Parses the page's JSON into mArticleComment and opens the dialog in reply mode; the
         * steps run on the UI thread because the dialog is a view.
         */
        @JavascriptInterface
        public void replyComment(final String str) {
            if (!mIsOwnPage) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mArticleComment = JSON.parseObject(str, ArticleComment.class);
                    mTag = TAG_REPLY;
                    showCommentDialog();
                }
            });
        }

        /**
         * Reads "url" from the page's JSON; an empty or absent URL leaves the music bar unchanged.
         */
        @JavascriptInterface
        public void setMideaUrl(final String str) {
            if (!mIsOwnPage) {
                return;
            }
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), str);
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(str);
            obj.getInteger("type");
            final String url = obj.getString("url");
            if(!TextUtils.isEmpty(url)) {
                musicControlView.setUrl(url);
                // The player view is reset on the view's own thread, then the handler checks
                // whether that URL is already playing.
                musicControlView.post(new Runnable() {
                    @Override
                    public void run() {
                        musicControlView.setPlayMusicView(0);
                        Message message = new Message();
                        message.obj = url;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }
}
