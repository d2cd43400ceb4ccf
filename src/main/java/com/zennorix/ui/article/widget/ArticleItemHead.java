/*
 * A header shared by article list items: an avatar or a day/month block, the nickname, the
 * industry, a collect button and collapsible content text. setData fills these from an
 * ArticleDetailData, and the info type decides which parts show. setShowDate must be called before
 * setData, because setData reads that flag. onClick dispatches by view id: the avatar opens
 * PersonOtherActivity, the collect icon sends a request chosen by info type, and the more label
 * toggles between collapsed and expanded content. Each toggle notifies
 * OnArticleContentMoreListener with the position from setMorePosition, and a long press on the
 * content offers a copy dialog.
 */
package com.zennorix.ui.article.widget;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.utils.ClipUtil;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * 公用部分
 * 头像
 * 内容
 * 昵称
 * 行业
 * 收藏
 */
public class ArticleItemHead extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Label shown while the content is collapsed. toggleMore compares tv_more's current text with
     * it, so the label text doubles as the expand state.
     */
    private static final String MORE_ALL = "全文";
    private static final String MORE_PART = "收起";
    /**
     * Collapsed line limit for the content. setContent and ContentAsyncTask compare the line count
     * against it.
     */
    private static final int MAX_LINES = 10;

    private Context mContext;

    private ArticleDetailData mArticle;

    private OnArticleContentMoreListener mArticleContentMoreListener;
    private OnClickContentListener mContentClickListener;

    private SimpleDraweeView sdv_avatar;
    private TextView tv_nickName, tv_industry;
    private ImageView iv_collect;

    //时间轴模式
    private TextView tv_day, tv_month;
    private View layoutTime;
    private EmojiconTextView tv_content;
    private TextView tv_more;

    /**
     * The index sent back through OnArticleContentMoreListener.more. It stays 0 until
     * setMorePosition is called.
     */
    private int mPosition = 0;

    /**
     * Read only in setData. When true, the avatar and the nickname are hidden and the day/month
     * block is shown in their place.
     */
    private boolean isShowDate;

    public ArticleItemHead(Context context) {
        this(context, null);
    }

    public ArticleItemHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleItemHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleItemHead(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true, view is this layout, and the lookups below search its inflated
        // children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_article_item_header, this, true);

        //时间轴模式
        layoutTime = view.findViewById(R.id.layout_time);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_month = (TextView) view.findViewById(R.id.tv_month);

        sdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        sdv_avatar.setOnClickListener(this);
        tv_nickName = (TextView) view.findViewById(R.id.tv_nick_name);
        tv_industry = (TextView) view.findViewById(R.id.tv_industry);
        iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);

        tv_content = (EmojiconTextView) view.findViewById(R.id.tv_content);
        tv_content.setOnLongClickListener(this);
        tv_content.setOnClickListener(this);

        // The content starts collapsed, matching the MORE_ALL label that setContent writes.
        tv_content.setMaxLines(MAX_LINES);

        tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
                if (mContentClickListener != null)
                    mContentClickListener.onClickContent(v);
                break;
            case R.id.sdv_avatar:
                if (null != mArticle) {
                    // Does nothing until setData has supplied an article.
                    PersonOtherActivity.startAction(mContext,mArticle.getUserId(),mArticle.getNickName(),mArticle.getHeadPhoto());
                }
                break;
            case R.id.iv_collect:
                collect();
                break;
            case R.id.tv_more:
                toggleMore();
                break;
        }
    }

    /**
     * 收藏
     */
    private void collect() {
        if (null != mArticle) {
            // Types "02" and "05" go through the article request keyed by article info id. Types
            // "99" and "07" go through the news request, which sends the URL, title, first image
            // and author fields. Any other type sends nothing. setData shows the icon only for
            // "99" and "02".
            if ("02".equals(mArticle.getInfoType())||"05".equals(mArticle.getInfoType())) {
                requestCollectArticle();
            } else if ("99".equals(mArticle.getInfoType())||"07".equals(mArticle.getInfoType())) {
                requestCollectNews();
            }
        }
    }

    /**
     * 文章收藏
     */
    private void requestCollectArticle() {
        ((GBaseActivity) mContext).showLoadingDialog("收藏中...", false);
        // mContext is cast to GBaseActivity for the loading dialog, so this view must be created
        // with such an activity as its context, or the cast throws ClassCastException.
        GRequest.collectArticle(mContext, mArticle.getArticleInfoId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The bean and the icon are updated before the dialog closes. The toast then shows
                // the message returned by the server.
                collectSuccess();
                ((GBaseActivity) mContext).dismissLoadingDialog();
                ToastUitl.showShort(mContext, result.getMsg());
            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity) mContext).dismissLoadingDialog();
                ToastUitl.showShort(mContext, message);
            }
        });
    }

    /**
     * 新闻收藏
     */
    private void requestCollectNews() {
        ((GBaseActivity) mContext).showLoadingDialog("收藏中...", false);
        // The arguments are passed positionally, with a fixed "0" between the first image URL and
        // the nickname.
        GRequest.collectNews(mContext
                , mArticle.getHtmlUrl()
                , mArticle.getTitle()
                , mArticle.getImgJsonListFirstUrl()
                , "0"
                , mArticle.getNickName()
                , mArticle.getHeadPhoto()
                , mArticle.getCreateTime(), new GBaseRequest
                        .OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        collectSuccess();
                        ((GBaseActivity) mContext).dismissLoadingDialog();
                        ToastUitl.showShort(mContext, result.getMsg());
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ((GBaseActivity) mContext).dismissLoadingDialog();
                        ToastUitl.showShort(mContext, message);
                    }
                });
    }


    private void collectSuccess() {
        // The icon state is read back from the bean after setCollect, so the icon follows whatever
        // state the bean now holds.
        mArticle.setCollect();
        iv_collect.setSelected(mArticle.isCollect());
        // Sends a local broadcast with action "ACTION_COLLECT_ADD" and the article info id as an
        // extra, so receivers registered in the same process can react.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent
                ("ACTION_COLLECT_ADD").putExtra("KEY_ARTICLE_INFO_ID", mArticle.getArticleInfoId()));
    }


    public void toggleMore() {
        // When the label equals MORE_ALL the content is collapsed, so the call expands it. For
        // example, label "全文" leads to showMore(true): max lines become 100000 and the label
        // becomes MORE_PART.
        boolean ifMore = tv_more.getText().toString().equals(MORE_ALL);
        showMore(ifMore);
    }

    public void showMore(boolean showAll) {
        // 100000 lines serves as an effectively unlimited cap while expanded.
        tv_content.setMaxLines(showAll ? 100000 : MAX_LINES);
        tv_more.setText(showAll ? MORE_PART : MORE_ALL);
        // The listener gets the new state together with the stored mPosition.
        if (mArticleContentMoreListener != null)
            mArticleContentMoreListener.more(showAll, mPosition);
    }

    public void setMorePosition(int position) {
        mPosition = position;
    }

    public void setShowDate(boolean isShowDate) {
        this.isShowDate = isShowDate;
    }

    public void setContentClickListener(OnClickContentListener onClickListener) {
        this.mContentClickListener = onClickListener;
    }

    public void setArticleContentMoreListener(OnArticleContentMoreListener mArticleContentMoreListener) {
        this.mArticleContentMoreListener = mArticleContentMoreListener;
    }

    public void setData(ArticleDetailData article) {
        mArticle = article;

        if (mArticle != null) {
            // The day and month texts are filled even while the time block is hidden.
            sdv_avatar.setVisibility(isShowDate ? GONE : VISIBLE);
            layoutTime.setVisibility(isShowDate ? VISIBLE : GONE);
            tv_day.setText(DateUtil.getStringByFormat(article.getCreateTime(), DateUtil.dateFormatD));
            tv_month.setText(DateUtil.getStringByFormat(article.getCreateTime(), DateUtil.dateFormatM));
            sdv_avatar.setImageURI(FrescoUtil.uriHttpAvatarNormal(article.getHeadPhoto()));
            tv_nickName.setVisibility(isShowDate ? GONE : VISIBLE);
            // The industry line shows only for info types "99" and "02".
            tv_industry.setVisibility("99".equals(mArticle.getInfoType()) || "02".equals(mArticle.getInfoType())? VISIBLE : GONE);

            setNickName(article.getNickName());
            setIndustry(article.getProfession());
            // setContent calls equals on the info type, so the article must carry a non-null info
            // type.
            setContent(article.getInfoType(),article.getContent());


            // The collect icon appears only for "99" and "02", and its selected state comes from
            // isCollect.
            if ("99".equals(article.getInfoType()) || "02".equals(article.getInfoType())) {
                iv_collect.setVisibility(VISIBLE);
                iv_collect.setSelected(article.isCollect());
            } else {
                iv_collect.setVisibility(GONE);
            }
        }
    }

    public void setNickName(String nickName) {
        tv_nickName.setText(nickName);
    }

    public void setIndustry(String industry) {
        // An empty or null industry shows the placeholder "行业".
        tv_industry.setText(TextUtils.isEmpty(industry) ? "行业" : industry);
    }

    public void setContent(String infoType,String content) {
        // The content is hidden when it is empty or when the type is "02" or "99", and shown for
        // every other case.
        tv_content.setVisibility((TextUtils.isEmpty(content)||infoType.equals("02"))||infoType.equals("99") ? GONE : VISIBLE);
        // Types "01", "07", "05" and "06" set the text and reset the label to the collapsed one.
        // Other types leave tv_content's text and tv_more's label as they were.
        if(infoType.equals("01")||infoType.equals("07")){
            tv_content.setText(content);
            tv_more.setText("全文");
            // The line count is known only once tv_content is laid out with this text.
            tv_content.post(new Runnable() {
                @Override
                public void run() {
                    // With MAX_LINES at 10, content of 10 or more lines shows the more label, and
                    // 9 lines hides it.
                    tv_more.setVisibility(tv_content.getLineCount() >= MAX_LINES ? VISIBLE : GONE);
                }
            });
        }else if(infoType.equals("05")||infoType.equals("06")){
            // Same handling as the "01"/"07" branch: set the text, reset the label, then check the
            // line count after layout.
            tv_content.setText(content);
            tv_more.setText("全文");
            // The line count is known only once tv_content is laid out with this text.
            tv_content.post(new Runnable() {
                @Override
                public void run() {
                    tv_more.setVisibility(tv_content.getLineCount() >= MAX_LINES ? VISIBLE : GONE);
                }
            });
        }
    }

    //contentClickListener
    public interface OnClickContentListener {
        void onClickContent(View view);
    }

    //contentMoreListener
    public interface OnArticleContentMoreListener {
        /**
         * showAll is true when the content has just been expanded; position is the value given to
         * setMorePosition.
         */
        void more(boolean showAll, int position);
    }

    //headClickListener
    public interface OnClickHeaderListener {
        void onClickHeader(View view);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
                showLongClickDialog();
                break;
        }
        // Returning false marks the long press as not consumed, so the view may still deliver a
        // normal click when the finger is released.
        return false;
    }

    private AlertDialog mAlertDialog;

    public void showLongClickDialog() {
        // The dialog is built once and reused for later long presses on this view.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext)
                    .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Copies the text currently displayed in tv_content.
                                    ClipUtil.copy(mContext, tv_content.getText().toString(), true);
                                    break;
                            }
                        }
                    }).show();
        }

        mAlertDialog.show();
    }


    /**
     * doInBackground returns its first argument unchanged. onPostExecute then sets that text on
     * the UI thread and decides the more label from the line count.
     */
    class ContentAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            tv_content.setText(s);
            // Fewer than MAX_LINES lines hides the label, which is the same threshold setContent
            // uses.
            tv_more.setVisibility(tv_content.getLineCount() < MAX_LINES ? GONE : VISIBLE);
            tv_more.setText(MORE_ALL);
        }
    }
}
