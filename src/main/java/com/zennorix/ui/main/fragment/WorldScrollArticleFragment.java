/*
 * Shows one article as a full-screen cover image inside a zooming, parallax scroll view, with the
 * title, content blocks and a comment, praise and pity block below it. A new instance receives its
 * article through getInstance's arguments. onCreateView builds the view, wires voice or video
 * playback to the media icon and fills in the content. Loading is lazy: loadData fetches the
 * praise, pity and comment lists only once the view is prepared and the fragment is visible.
 * Visibility also decides EventBus registration, which is how new comments arrive. Praise, pity,
 * reply and delete actions come back from the comment block through the two listener interfaces.
 */
package com.zennorix.ui.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.main.bean.WorldCoverArticle;
import com.zennorix.ui.main.event.WorldCommentEvent;
import com.zennorix.ui.main.event.WorldShowTagEvent;
import com.zennorix.ui.main.widget.WorldArticleContentLayout;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.widget.CommentPopupWindow;
import com.zennorix.ui.world.widget.WorldInfoBlockComment;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UiUtil;
import com.zennorix.utils.UnitUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.ArticleReplyActivity;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.pullzoomview.PullToZoomScrollViewEx;
import com.zennorix.widget.radioplayer.media.MediaListener;
import com.zennorix.widget.radioplayer.media.MediaManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorldScrollArticleFragment extends GBaseFragment implements CommentPopupWindow.IControlPopupWindowListener, OnReplyClickListener {


    /**
     * Cached root view; onCreateView inflates and sets up only while this is null, so later calls
     * return the same view.
     */
    View view;

    private static final int TAG_COMMENT = 0;
    private static final int TAG_REPLY = 1;

    /**
     * Article read from the arguments in onCreateView; the request, click and event methods all
     * dereference it, so they assume it was set.
     */
    private ArticleDetailData mArticle;
    private WorldArticleContentLayout ll_content;
    private TextView tv_title;
    private SimpleDraweeView sdvCover;
    private ImageView img_media;
    private WorldInfoBlockComment commentView;


    private boolean blHotNew = false;
    /**
     * loadData needs both this flag and isPrepared, because visibility and view creation can
     * happen in either order.
     */
    private boolean isVisible;          //  是否对用户可见
    private boolean isPrepared;         //  是否初始化完成
    @Bind(R.id.scrollViewEx)
    PullToZoomScrollViewEx scrollViewEx;


    /**
     * Shared by queryComment, which replaces it, the comment event, which prepends to it, and
     * removeComment; each change is pushed to commentView.
     */
    private List<CommentData> commentLists = new ArrayList<>();
    /**
     * Supplies the id, time and orientation paging values for both the comment and praise/pity
     * list requests.
     */
    private PagingModule mPagingModule = new PagingModule();

    /**
     * One event object is reused for every scroll callback, so each post carries the latest alpha
     * value.
     */
    private WorldShowTagEvent showTagEvent;

    /**
     * The article travels as a Parcelable under "KEY_DATA", the same key onCreateView reads back.
     */
    public static WorldScrollArticleFragment getInstance(ArticleDetailData articleDetailData) {
        WorldScrollArticleFragment articleFragment = new WorldScrollArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", articleDetailData);
        articleFragment.setArguments(bundle);
        return articleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything inside this block runs only on the first call for this instance, including
        // media listener registration and connection.
        if (view == null) {
            // 注册声音播放监听器
            MediaManager.with(getActivity()).registerListener(mMediaListener);
            // 连接媒体播放
            MediaManager.with(getActivity()).connect();
            view = inflater.inflate(R.layout.fragment_world_article_scroll, null, false);
            ButterKnife.bind(this, view);
            scrollViewEx.setParallax(true);  //视差效果
            scrollViewEx.setZoomEnabled(true);
            showTagEvent = new WorldShowTagEvent();
            // Forwards the alpha value computed by the scroll view to other components by posting
            // it on the EventBus.
            scrollViewEx.setiOnScrollChangeOutSideControl(new PullToZoomScrollViewEx.IOnScrollChangeOutSideControl() {
                @Override
                public void onOutSideControl(float alphaValue) {
                    showTagEvent.setAlphaValue(alphaValue);
                    EventBus.getDefault().post(showTagEvent);
                }
            });
            View myheaderView = inflater.inflate(R.layout.widget_world_article_scroll_image, null, false);
            sdvCover = (SimpleDraweeView) myheaderView.findViewById(R.id.sdv_cover);
            View contentView = inflater.inflate(R.layout.widget_world_article_scroll_content, null, false);
            tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            img_media = (ImageView) myheaderView.findViewById(R.id.img_media);
            ll_content = (WorldArticleContentLayout) contentView.findViewById(R.id.contentlayout);
            commentView = (WorldInfoBlockComment) contentView.findViewById(R.id.commentView);
            commentView.setBackgroundTranslate();
            commentView.setCommentTextColor(getResources().getColor(R.color.gray_world));
            commentView.setCommentTitleColor(getResources().getColor(R.color.title_world));
            commentView.setCommentPaddingPraise(0, UiUtil.dip2px(getActivity(), 25f), 0, 0);
            commentView.setReportVisible(false);
            // The cover layout becomes the zoomable header and the title/content layout scrolls
            // beneath it.
            scrollViewEx.setZoomView(myheaderView);
            scrollViewEx.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scrollViewEx.setScrollContentView(contentView);
            // 设置对应的 ViewGroup.LayoutParams
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(AppConfig.SCREEN_WIDTH, (AppConfig.SCREEN_HEIGHT - UnitUtil.getStatusHeight(getActivity())));
            DLog.v(WorldScrollArticleFragment.class.getSimpleName(), "screen_height:" + AppConfig.SCREEN_HEIGHT + ", statusHeight:" + UnitUtil.getStatusHeight(getActivity()) + "heigh:" + UnitUtil.dp2px(getActivity(), 50f));
            scrollViewEx.setHeaderLayoutParams(headerParams);
            sdvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain string is posted as the event, so subscribers match on this exact
                    // text.
                    EventBus.getDefault().post("ACTION_WORLD_ARTICLE_SCROLL_CLICK");

                }
            });
            // If reading the arguments or parsing the content throws, the exception is ignored and
            // setup continues to isPrepared and loadData.
            try {
                mArticle = getArguments().getParcelable("KEY_DATA");
                if (mArticle != null) {

                    final String voiceUrl = mArticle.getVoiceUrl();
                    // A voice URL shows the media icon, and tapping it hides the icon, stores the
                    // URL in the icon's tag for onMediaSwitch, and starts playback.
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        // 有语音
                        hasVoice = true;
                        img_media.setVisibility(View.VISIBLE);
                        img_media.setImageResource(R.mipmap.world_icon_talk2search);
                        img_media.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 开始播放语音
                                img_media.setVisibility(View.GONE);
                                // 保存对应的Url
                                img_media.setTag(voiceUrl);
                                // 播放语音
                                MediaManager.with(getActivity()).play(voiceUrl);
                            }
                        });
                    }
                    final String videoUrl = mArticle.getVideoUrl();
                    // When a video URL is also present, this listener replaces the voice one on
                    // the same icon, while hasVoice stays true.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        img_media.setVisibility(View.VISIBLE);
                        img_media.setImageResource(R.mipmap.world_icon_talk2search);
                        img_media.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hands the video to any app that can view an mp4 stream, rather
                                // than playing it inside the fragment.
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                                startActivity(intent);
                            }
                        });
                    }
                    // The content string is a JSON array of cover-article blocks. Title, cover
                    // image, content and comment block are filled only when that array is
                    // non-empty.
                    List<WorldCoverArticle> coverlist = JSON.parseArray(mArticle.getContent(), WorldCoverArticle.class);
                    if (coverlist != null && !coverlist.isEmpty()) {
                        tv_title.setText(mArticle.getTitle());

                        sdvCover.setImageURI(FrescoUtil.uriHttp(mArticle.getImgJsonListFirstUrl()));
                        ll_content.addAll(coverlist);
                        commentView.setData(mArticle, false);
                        commentView.setVisibleDate(false);
                        commentView.setCommentDrawble(R.drawable.world_comment);
                    }
                }
            } catch (Exception e) {
            }
            //  初始化完成
            isPrepared = true;
            // Loads immediately only if the fragment was already marked visible before its view
            // was created.
            loadData();
        }
        return view;
    }

    /**
     * Set only when the article has a voice URL; onMediaSwitch uses it to decide whether the icon
     * should toggle.
     */
    private boolean hasVoice = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 断开监听
        MediaManager.with(getActivity()).disconnect();
    }

    /**
     * 设置是显示在用户可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 判断参数是否是可见的
        if (getUserVisibleHint()) {
            // 注册事件
            EventBus.getDefault().register(this);
            isVisible = true;
            // 进行对应的数据加载
            loadData();
        } else {
            isVisible = false;
            //  反注册事件
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 懒加载
     */

    private void loadData() {
        // Each time both flags are true, the listeners are reattached and all three lists are
        // requested again.
        if (isVisible && isPrepared) {
            DLog.d("onlisten", "世界评论监听了");
            commentView.setOnPopupWindowControlListener(this);
            commentView.setOnReplyClickListener(this);
            //第一次请求数据
            queryPraisePityList("01");
            queryPraisePityList("03");
            queryComment();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets scrollViewEx to null through the generated binder, which is why
        // scrollToTop checks it for null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers to onEventMainThread methods on the UI thread. A comment for
     * this article is put at the head of the list so the newest appears first.
     */
    public void onEventMainThread(WorldCommentEvent event) {
        if (event != null && event.getInfoId().equals(mArticle.getArticleInfoId())) {
            commentLists.add(0,event.getCommentData());
            commentView.setCommentList(commentLists);
        }
    }

    /**
     * 数据渲染
     */
    public void setImageUrl(String url) {
        sdvCover.setImageURI(FrescoUtil.uriHttp(url));
    }

    /**
     * Resets both the plain scroll offset and the custom view's own top position.
     */
    public void scrollToTop() {
        // 让滚动视图滚动到顶部
        if (scrollViewEx != null) {
            scrollViewEx.scrollTo(0, 0);
            scrollViewEx.ScrollToTop();
        }
    }

    public void scrollToBottom(View articleScroll) {
    }

    //  回复窗点赞
    @Override
    public void onClickPraise() {
        // Sends a praise only while the article is not already marked as praised.
        if (!mArticle.isPraise()) {
            // 未被点赞
            requestPraiseAndPity(mArticle.getArticleInfoId(), "01");
        }
    }

    // 回复窗提交点贬
    @Override
    public void onClickPity() {
        if (!mArticle.isPity()) {
            requestPraiseAndPity(mArticle.getArticleInfoId(), "03");
        }
    }

    //  回复窗点击回复
    @Override
    public void onClickReply() {
        // An empty comment id starts a reply to the article itself rather than to a comment.
        ArticleReplyActivity.startActionComm(getActivity(), mArticle.getArticleInfoId(), "", mArticle.getNickName(), mArticle.getHeadPhoto(), false);
    }

    /**
     * 获取评论列表
     */

    private void queryComment() {
        // The "01" argument is the same constant passed to the other article requests.
        GRequest.articleCommentList(getActivity(), "01", mArticle.getArticleInfoId(),
                mPagingModule.getId(), mPagingModule.getTime(), mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        if (result.isSuccess()) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                DLog.d("commentlist", result.toString());
                                // A non-empty result replaces the whole list rather than appending
                                // to it. An empty result leaves the current list unchanged.
                                commentLists = JSON.parseArray(result.getData(), CommentData.class);
                                commentView.setCommentList(commentLists);

                            }
                        }
                        // Runs for every successful response, even when result.isSuccess() is
                        // false or the data is empty.
                        scrollToTop();

                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUitl.showShort(getActivity(), message);
                    }
                });


    }

    /**
     * 获取赞赏
     *
     * @param mtype
     */
    private void queryPraisePityList(final String mtype) {
        //  01点赞   03 点怜
        GRequest.articlePraiseListOnePage(getActivity(), "01", Long.parseLong(mArticle.getArticleInfoId()),
                mtype, mPagingModule.getId(), mPagingModule.getTime(), mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        if (result.isSuccess()) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                // mtype decides which list on the article is replaced and which
                                // section of commentView is refreshed; any value other than "01"
                                // is treated as pity.
                                if ("01".equals(mtype)) {
                                    DLog.d("praiselist", result.toString());
                                    mArticle.setPraiseList(JSON.parseArray(result.getData(), PraiseData.class));
                                    commentView.setPraiseList(mArticle.getPraiseList());

                                } else {
                                    DLog.d("pitylist", result.toString());
                                    mArticle.setPityList(JSON.parseArray(result.getData(), PraiseData.class));
                                    commentView.setPityList(mArticle.getPityList());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {

                    }
                });

    }

    /**
     * 点赞或点怜
     */
    protected void requestPraiseAndPity(String infoId, final String mType) {
        GRequest.articlePraiseAndPity(getActivity(), "01", infoId, mType, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // On success the counts are updated locally by adding a generated entry, instead
                // of requesting the list again.
                if ("01".equals(mType)) {
                    addPraise(mArticle, commentView);
                } else {
                    addPoor(mArticle, commentView);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                if ("01".equals(mType)) {
                    ToastUitl.showShort(getActivity(), "点赞失败");
                } else {
                    ToastUitl.showShort(getActivity(), "点怜失败");
                }

            }
        });
    }

    /**
     * 添加点赞
     *
     * @param articleDetailData
     */
    protected void addPraise(ArticleDetailData articleDetailData, WorldInfoBlockComment blockComment) {
        // The new entry is added to the article's list, shown in the block, and sent through the
        // local broadcast manager, so it stays inside the app process.
        PraiseData data = PraiseData.generateData();
        articleDetailData.addPraise(data);
        blockComment.setPraiseList(articleDetailData.getPraiseList());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent().putExtra("KEY_ARTICLE_PRAISE", data));
    }

    /**
     * 添加点怜
     *
     * @param articleDetailData
     */
    protected void addPoor(ArticleDetailData articleDetailData, WorldInfoBlockComment blockComment) {
        // Same as addPraise, but for the pity list and under the extra key "KEY_ARTICLE_POOR".
        PraiseData data = PraiseData.generateData();
        articleDetailData.addPoor(data);
        blockComment.setPityList(articleDetailData.getPityList());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent().putExtra("KEY_ARTICLE_POOR", data));
    }

    /**
     * 回复评论
     *
     * @param comment
     */

    @Override
    public void reply(CommentData comment) {
        // Tapping your own comment offers to delete it, while tapping anyone else's opens a reply
        // to that comment's author.
        if (UserInfoUtil.isSelf(comment.getFromUserId())) {
            showDeleteCommentDialog(comment.getCommentInfoId());
        } else {
            ArticleReplyActivity.startActionComm(getActivity(), mArticle.getArticleInfoId(), comment.getCommentInfoId(),
                    comment.getFromUserNickname(), comment.getFromUserHeadPhoto(), false);
        }
    }


    /**
     * 显示是否删除评论弹出框
     *
     * @param commentInfoId
     */

    private void showDeleteCommentDialog(final String commentInfoId) {
        SingleChoseDialog.create(getActivity(), new String[]{"删除"}, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                // Position 0 is the only item, "删除".
                if (0 == position) {
                    requestCommentDelete(commentInfoId);
                }
            }
        }).show();

    }

    /**
     * 删除评论
     *
     * @param commentInfoId
     */
    private void requestCommentDelete(final String commentInfoId) {
        // An empty id sends no request and shows no dialog.
        if (!TextUtils.isEmpty(commentInfoId)) {
            ((GBaseActivity) getActivity()).showLoadingDialog("正在提交...", false);
            GRequest.articleCommentDelete(getActivity(), commentInfoId, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    // The server delete has succeeded by this point, so the comment is removed
                    // locally without reloading the list.
                    removeComment(commentInfoId);
                    ToastUitl.showShort(getActivity(), "删除成功");
                }

                @Override
                public void onError(String errorCode, String message) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除失败");
                }
            });
        }
    }

    public void removeComment(String commentId) {
        // The null check covers the list replaced in queryComment, because JSON.parseArray can
        // return null.
        if(commentLists == null || TextUtils.isEmpty(commentId)){
            return;
        }
        // Only the first comment with a matching id is removed, and the loop returns right after
        // refreshing the view.
        for (int i = 0; i < commentLists.size(); i++) {
            if(commentLists.get(i).getCommentInfoId().equals(commentId)){
                commentLists.remove(i);
                commentView.setCommentList(commentLists);
                return;
            }
        }
    }

    // 消息监听
    private MediaListener mMediaListener = new MediaListener() {
        // Apart from onMediaSwitch, these callbacks only write log lines under the
        // ArticleWebViewActivity tag.
        @Override
        public void onMediaLoading() {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "Loading");
        }

        @Override
        public void onMediaStarted(int totalDuration, int currentDuration, String playUrl) {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "STARTED");
        }

        @Override
        public void onMediaStopped() {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "STOPPED");
        }

        @Override
        public void onMediaWindowDestroy() {
        }

        @Override
        public void onMediaPauseState(int totalDuration, int currentDuration) {
            DLog.v(ArticleWebViewActivity.class.getSimpleName(), "pause");
        }

        @Override
        public void onMediaSwitch(String preMediaId, String currentMediaId) {
            // The icon's tag holds the voice URL saved when playback started. If another item is
            // now playing, the icon is shown again so this voice can be replayed; if this voice is
            // the current one, the icon stays hidden.
            if (hasVoice && !currentMediaId.equals(img_media.getTag())) {
                img_media.setVisibility(View.VISIBLE);
            } else if (hasVoice) {
                img_media.setVisibility(View.GONE);
            }
        }
    };

}
