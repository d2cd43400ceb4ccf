/*
 * Shows one article in a pull-to-zoom scroll view. onCreateView reads the article from the
 * arguments, inflates a cover header and a title, content and comment body, and fills them from
 * the article's JSON content. It then asks for the praise, pity, hot-comment and latest-comment
 * lists, but only once the view is prepared and the fragment is visible, so loadData is called
 * both from onCreateView and from setUserVisibleHint. The comment block's popup callbacks send
 * praise or pity requests; on success a generated entry is added to the article, the block is
 * refreshed and a local broadcast carries the entry.
 */
package com.zennorix.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.main.bean.WorldComment;
import com.zennorix.ui.main.bean.WorldCoverArticle;
import com.zennorix.ui.main.event.WorldCommentEvent;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.world.widget.CommentPopupWindow;
import com.zennorix.ui.world.widget.WorldInfoBlockComment;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UnitUtil;
import com.zennorix.widget.ArticleReplyActivity;
import com.zennorix.widget.pullzoomview.PullToZoomScrollViewEx;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment block's praise, pity and reply actions reach this class through this listener
 * interface, which onCreateView registers with setOnPopupWindowControlListener.
 */
public class WorldScrollArticleFragemt2 extends GBaseFragment implements CommentPopupWindow.IControlPopupWindowListener {

    /**
     * Injected by ButterKnife.bind through the ViewBinder and set back to null by
     * ButterKnife.unbind in onDestroyView, so it is only usable between those two calls.
     */
    @Bind(R.id.scrollViewEx)
    PullToZoomScrollViewEx scrollViewEx;
    private SimpleDraweeView sdvCover;
    private WorldInfoBlockComment commentView;
    private TextView tv_content,tv_title;
    private ArticleDetailData mArticle;//文章实体
    private boolean blHotNew=false;//热门或者最新false 最新 true为热门
    /**
     * Both lists are replaced as a whole when a comment request succeeds; the comment praise
     * methods index into them by position, so a position must refer to the list as it was last
     * fetched.
     */
    private List<WorldComment> commentLists=new ArrayList<>();//最新评论
    private List<WorldComment> commentHotLists=new ArrayList<>();//热门评论
    /**
     * Its id, time and orientation are passed as they are to both the comment list and the
     * praise/pity list requests; no shown code changes them between loads.
     */
    private PagingModule mPagingModule=new PagingModule();//用于分页评论
    /**
     * Together with isPrepared this gates loadData: isVisible follows setUserVisibleHint and
     * isPrepared turns true at the end of onCreateView, so loading happens on whichever of the two
     * comes last.
     */
    private boolean isVisible; // 对用户是否可见
    private boolean isPrepared;  //标志位，视图是否已经初始化完成
    /**
     * The article travels in the arguments Bundle under KEY_DATA, and onCreateView reads it back
     * with the same key.
     */
    public static WorldScrollArticleFragemt2 getInstance(ArticleDetailData mArticle) {
        WorldScrollArticleFragemt2 frg = new WorldScrollArticleFragemt2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", mArticle);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        View rootView = inflater.inflate(R.layout.fragment_world_article_scroll, null, false);
        // Must run before scrollViewEx is used below, because the field stays null until bind
        // assigns it.
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so onEventMainThread gets events only while
        // the view exists.
        EventBus.getDefault().register(this);
        // When this is null the content block below is skipped, and title, cover and comments stay
        // as inflated.
        mArticle = getArguments().getParcelable("KEY_DATA");

        scrollViewEx.setParallax(true);
        scrollViewEx.setZoomEnabled(true);

        View headView = inflater.inflate(R.layout.widget_world_article_scroll_image, null, false);
        sdvCover=(SimpleDraweeView)headView.findViewById(R.id.sdv_cover);
        View scrollView = inflater.inflate(R.layout.widget_world_article_scroll_content, null, false);
        tv_title=(TextView) scrollView.findViewById(R.id.tv_title);
        tv_content = (TextView) scrollView.findViewById(R.id.tv_content);
        commentView = (WorldInfoBlockComment) scrollView.findViewById(R.id.commentView);
        commentView.setBackgroundTranslate();

        scrollViewEx.setZoomView(headView);
        scrollViewEx.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollViewEx.setScrollContentView(scrollView);
        commentView.setOnPopupWindowControlListener(this);
        // The header gets the full screen width and the screen height minus the status bar; for
        // example 1080 by 1920 with a 72 pixel bar gives a 1080 by 1848 header.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                AppConfig.SCREEN_WIDTH, AppConfig.SCREEN_HEIGHT
                - UnitUtil.getStatusHeight(getActivity()));
        DLog.v(WorldScrollArticleFragment.class.getSimpleName(),"screen_height:" + AppConfig.SCREEN_HEIGHT + ", statusHeight:" + UnitUtil.getStatusHeight(getActivity())
            + "heigh:"+ UnitUtil.dp2px(getActivity(), 50f));
        scrollViewEx.setHeaderLayoutParams(headerParams);

        // Any exception while parsing or filling the views is caught and dropped, which leaves the
        // views at their layout defaults.
        try {
            if (mArticle !=null) {
                // The content string is parsed as a JSON array of WorldCoverArticle, and only the
                // first element's paragraph is shown.
                List<WorldCoverArticle> list = JSON.parseArray(mArticle.getContent(),
                        WorldCoverArticle.class);
                // A null or empty array leaves the title, cover and comment block unset.
                if (list == null || list.isEmpty()) {
                } else {
                    tv_title.setText(mArticle.getTitle());
                    sdvCover.setImageURI(FrescoUtil.uriHttp(mArticle.getImgJsonListFirstUrl()));
                    tv_content.setText(list.get(0).getParagraph());
                    //加载评论
                    commentView.setData(mArticle, false);
                    commentView.setVisibleDate(false);
                    commentView.setCommentDrawble(R.drawable.world_comment);

                }
            }
        } catch (Exception e) {
        }

        sdvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain String is posted, so subscribers have to take String events and compare
                // the value.
                EventBus.getDefault().post("ACTION_WORLD_ARTICLE_SCROLL_CLICK");
            }
        });
        // Set before loadData so that, if the fragment became visible before its view existed, the
        // load still happens here.
        isPrepared = true;
        loadData();

        return rootView;
    }

    /**
     * This Fragment callback can arrive before onCreateView; loadData then does nothing until
     * isPrepared is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        // Runs on every visibility change, so each time the fragment becomes visible again all
        // four lists are asked for again.
        loadData();
    }

    /**
     * The four requests are independent, so their callbacks may finish in any order; each comment
     * callback scrolls back to the top.
     */
    private void loadData() {
        if (isVisible && isPrepared) {
            // 获取点赞列表
            queryPraisePityList("01");
            // 获取点怜列表
            queryPraisePityList("03");
            // 获取热门评论列表
            queryHotComment();
            // 获取最新评论列表
            queryComment();
            /*
             * 只有当Fragment Visiable且 View已经加载的时候才执行loadData()
			 * 加载数据的代码放到这里
			 */

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * mArticle is read without a null check, so an article must have been set in onCreateView
     * before events arrive.
     */
    public void onEventMainThread(WorldCommentEvent event) {
        if (event != null
                && mArticle.getArticleInfoId().equals(event.getInfoId())) {
            if(blHotNew){//点击热门

            }
        }
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }
    public void setImageUrl(String imgurl){
        sdvCover.setImageURI(FrescoUtil.uriHttp(imgurl));
    }

    /**
     * Calls the View scroll and the widget's own ScrollToTop; the null check covers calls after
     * unbind has cleared scrollViewEx.
     */
    public void scrollToTop() {

        if (scrollViewEx != null) {
            scrollViewEx.scrollTo(0, 0);
            scrollViewEx.ScrollToTop();
        }
    }

    public void scrollToBottom() {
    }


    /**
     * Sends nothing when mArticle already reports a praise; onClickPity below does the same for
     * pity.
     */
    @Override
    public void onClickPraise() {
        if (!mArticle.isPraise()) {
            requestPraiseAndPity(mArticle.getArticleInfoId(), "01");
        }
    }

    @Override
    public void onClickPity() {
        if (!mArticle.isPity()) {
            requestPraiseAndPity(mArticle.getArticleInfoId(), "03");
        }
    }

    /**
     * Opens the reply screen for this article, passing an empty second argument along with the
     * author's nickname and head photo.
     */
    @Override
    public void onClickReply() {
        ArticleReplyActivity.startAction(getActivity(),mArticle.getArticleInfoId(), "",
                mArticle.getNickName(), mArticle.getHeadPhoto());
    }
    /**
     * 查询评论列表
     */
    private void queryComment() {
        GRequest.articleCommentList(getActivity(), "01", mArticle.getArticleInfoId(),
                mPagingModule.getId(), mPagingModule.getTime(), mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // A failed or empty response leaves commentLists as it was; in both cases
                        // the view is scrolled to the top afterwards.
                        if (!result.isSuccess() ||TextUtils.isEmpty(result.getData())){
                        }else{
                            DLog.d("commentlist",result.toString());
                            commentLists= JSON.parseArray(result.getData(),WorldComment.class);
                        }
                        scrollToTop();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // The server message is shown as given; for this list and the hot list an
                        // error leaves the fields unchanged.
                        ToastUitl.showShort(getActivity(),message);
                    }
                });
    }

    /**
     * 查询热门评论列表
     */
    private void queryHotComment() {
        GRequest.articleHotCommentList(getActivity(), mArticle.getArticleInfoId(), 6, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Same handling as queryComment, but the result replaces commentHotLists.
                if (!result.isSuccess()||TextUtils.isEmpty(result.getData())){
                }else{
                    DLog.d("commentlist",result.toString());
                    commentHotLists= JSON.parseArray(result.getData(),WorldComment.class);
                }
                scrollToTop();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(),message);
            }
        });
    }

    /**
     * 查询点赞与点怜列表
     * @param mtype
     */
    private void queryPraisePityList(final String mtype) {
        // Long.parseLong throws NumberFormatException when the article id is not numeric, before
        // any request goes out; the other list requests pass the id as a String.
        GRequest.articlePraiseList(getActivity(), "01", Long.parseLong(mArticle.getArticleInfoId()), mtype,
                mPagingModule.getId(), mPagingModule.getTime(), mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // mtype 01 stores the parsed list as the article's praise list, and any
                        // other value as its pity list; either way the list is pushed to
                        // commentView, and errors are ignored.
                        if (result.isSuccess()&&!TextUtils.isEmpty(result.getData())){
                            if("01".equals(mtype)){
                                DLog.d("praiselist", result.toString());
                                //点赞
                                mArticle.setPraiseList(JSON.parseArray(result.getData(),PraiseData.class));
                                commentView.setPraiseList(mArticle.getPraiseList());
                            }else{
                                //踩
                                DLog.d("pitylist", result.toString());
                                mArticle.setPityList(JSON.parseArray(result.getData(),PraiseData.class));
                                commentView.setPityList(mArticle.getPityList());
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {

                    }
                });
    }

    /**
     * 点赞点踩网络请求
     *
     * @param infoId
     * @param mType
     */
    protected void requestPraiseAndPity(final String infoId, final String mType) {
        // onSuccess does not check result.isSuccess(), so every response that reaches it adds a
        // local entry and shows the success toast.
        GRequest.articlePraiseAndPity(getActivity(), "03", infoId, mType, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // As in queryPraisePityList, 01 takes the praise path and any other mType the pity
                // path.
                if ("01".equals(mType)) {
                    // 发送点赞的Action
                    addPraise(mArticle, commentView);
                    ToastUitl.showShort(getActivity(), "点赞成功");
                } else {
                    // 发送点踩的Action
                    addPoor(mArticle, commentView);
                    ToastUitl.showShort(getActivity(), "点怜成功");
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
     * 取消点赞或点踩
     *
     * @param infoId
     * @param mType
     */
    protected void requestPraiseAndPityDelete(final String infoId, final String mType) {
        // infoId comes before the 03 argument here, the reverse of articlePraiseAndPity; on
        // success addPoor runs whatever mType is.
        GRequest.articlePraiseAndPityDelete(getActivity(), infoId, "03", mType, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // 发送点踩的Action
                addPoor(mArticle, commentView);
                ToastUitl.showShort(getActivity(), "点怜成功");
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), "点怜失败");
            }

        });
    }

    /**
     * The parameters shadow the fields of the same names, and callers pass those fields. A
     * PraiseData from generateData is appended to the article, the article's praise list is pushed
     * to commentView, and the same entry is broadcast under KEY_ARTICLE_PRAISE through
     * LocalBroadcastManager.
     */
    protected void addPraise(ArticleDetailData mArticle, WorldInfoBlockComment commentView) {
        // 发送点赞的Action
        PraiseData mPraiseData=PraiseData.generateData();
        mArticle.addPraise(mPraiseData);
        commentView.setPraiseList(mArticle.getPraiseList());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent().putExtra("KEY_ARTICLE_PRAISE", mPraiseData));
        scrollToBottom();
    }

    /**
     * Does the same as addPraise for the pity list, and broadcasts the entry under
     * KEY_ARTICLE_POOR.
     */
    protected void addPoor(ArticleDetailData mArticle, WorldInfoBlockComment commentView) {
        // 发送点怜的Action
        PraiseData mPoorData=PraiseData.generateData();
        mArticle.addPoor(mPoorData);
        commentView.setPityList(mArticle.getPityList());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent().putExtra("KEY_ARTICLE_POOR", mPoorData));
        scrollToBottom();
    }

    /**
     * On success the comment at position gets flag 1 and a count one higher, for example praiseNum
     * 4 becomes 5, in the hot list when hotnew is true and otherwise in the latest list. A
     * position outside that list makes get throw IndexOutOfBoundsException.
     */
    protected void requestCommentPraiseAndPity(final String infoId, final int position, final boolean hotnew) {
        GRequest.articlePraiseAndPity(getActivity(), "03", infoId, "01", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                if (hotnew) {
                    commentHotLists.get(position).setPraiseFlag(1);
                    commentHotLists.get(position).setPraiseNum(commentHotLists.get(position).getPraiseNum() + 1);
                } else {
                    commentLists.get(position).setPraiseFlag(1);
                    commentLists.get(position).setPraiseNum(commentLists.get(position).getPraiseNum() + 1);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), "点赞失败");
            }
        });
    }

    /**
     * Reverses requestCommentPraiseAndPity: on success the flag returns to 0 and the count drops
     * by one, for example 5 becomes 4, in the list that hotnew selects.
     */
    protected void requestCommentPraiseDelete(final String infoId, final int position, final boolean hotnew) {
        GRequest.articlePraiseAndPityDelete(getActivity(), infoId, "03", "01", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                if (hotnew) {
                    commentHotLists.get(position).setPraiseFlag(0);
                    commentHotLists.get(position).setPraiseNum(commentHotLists.get(position).getPraiseNum() - 1);
                } else {
                    commentLists.get(position).setPraiseFlag(0);
                    commentLists.get(position).setPraiseNum(commentLists.get(position).getPraiseNum() - 1);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), "取消失败");
            }
        });
    }
}
