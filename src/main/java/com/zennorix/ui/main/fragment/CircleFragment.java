/*
 * Shows a paged feed of circle articles and routes user actions on it. Refresh and load-more first
 * reset or advance the adapter's paging cursor. requestCircleList then reads that cursor, fetches
 * a page, hands it to the adapter and list, and stores it through ArticleUpdateTask. A local
 * broadcast receiver, live between attach and detach, applies publish, comment and praise events
 * to the adapter by article id. Comment and reply clicks write their target into shared fields
 * through updateCommentParameter, and the reply screen and comment deletion read those fields
 * later, so that update has to come first.
 */
package com.zennorix.ui.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.task.ArticleUpdateTask;
import com.zennorix.ui.article.adapter.ArticleCircleAdapter;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.BaseInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.editinterface.OnCommentClickListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;
import com.zennorix.ui.personalcenters.personaldetails.activity.TalkListActivity;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.widget.WorldInfoBlockComment;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.ArticleReplyActivity;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

/**
 * Serves as the list's loading listener and as the adapter's click and long-click listener.
 */
public class CircleFragment extends GBaseFragment implements GRefreshListView.OnLoadingListener, ItemLongOnClickListener, ItemOnClickListener {
    /**
     * Stored in mTag by updateCommentParameter: TAG_COMMENT for a comment on an article, TAG_REPLY
     * for a reply to an existing comment.
     */
    private static final int TAG_COMMENT=0;
    private static final int TAG_REPLY=1;
    @Bind(R.id.grlv_list)
    GRefreshListView grlvList;

    private ArticleCircleAdapter mAdapter;
    private OnCircleBackListener mOnCircleBackListener;
    @Bind(R.id.tv_circle_tag)
    TextView tvCircleTag;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.tv_publish_mine)
    TextView tvPublishMine;
    @Bind(R.id.tv_back)
    TextView tvBack;
    //当前频道的文章信息
    String mArticleId;//点击的文章id
    String mToUserId;//被评论用户id
    String mToUserNickname;//被评论用户昵称
    String mAtUsersJson;//@列表
    String mToUserHeadPhoto;//被评论人的头像
    /**
     * Id of the comment a reply hangs under; it is empty for a top-level comment on an article and
     * is passed on to the reply screen.
     */
    String mParentId;
    private int mTag;
    public void setOnCircleBackListener(OnCircleBackListener listener){
        mOnCircleBackListener=listener;
    }

    public interface OnCircleBackListener{
        void onCircleBack();
    }

    /**
     * Builds the fragment with its back listener already set, so back() can reach the host; when
     * no listener is set, back clicks do nothing.
     */
    public static CircleFragment getInstance(OnCircleBackListener listener){
        CircleFragment fragment=new CircleFragment();
        fragment.setOnCircleBackListener(listener);
        return fragment;
    }
    /**
     * Keeps the shown list in step with changes made elsewhere. A publish event reloads from the
     * first page, while the other actions read the article id extra and patch only that article's
     * comments, praises or pities in the adapter. Actions not listed fall through the switch
     * untouched.
     */
    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("ACTION_ARTICLE_TALK_PUBLISH")){
                onRefresh();
            }else{
                String infoId=intent.getStringExtra("KEY_ARTICLE_INFO_ID");
                switch (intent.getAction()){
                    case "ACTION_ARTICLE_COMMENT_ADD":
                        CommentData commentData=intent.getParcelableExtra("KEY_ARTICLE_COMMENT");
                        mAdapter.addComment(infoId,commentData);
                        break;
                    case "ACTION_ARTICLE_COMMENT_DELETE":
                        String commentInfoId=intent.getStringExtra("KEY_ARTICLE_COMMENT_INFO_ID");
                        mAdapter.removeComment(infoId,commentInfoId);
                        break;
                    case "ACTION_ARTICLE_PRAISE_ADD":
                        PraiseData praiseData=intent.getParcelableExtra("KEY_ARTICLE_PRAISE");
                        mAdapter.addPraise(infoId,praiseData);
                        break;
                    case "ACTION_ARTICLE_POOR_ADD":
                        PraiseData poorData=intent.getParcelableExtra("KEY_ARTICLE_POOR");
                        mAdapter.addPity(infoId,poorData);
                        break;
                }
            }
        }
    };

    /**
     * Registers for the five actions that mReceiver handles through the host activity, so the host
     * must be a GBaseActivity; onDetach unregisters the same receiver.
     */
    @Override
    public void onAttach(Activity activity) {
        ((GBaseActivity)activity).registerLocalReceiver(mReceiver,
                new String[]{
                        "ACTION_ARTICLE_TALK_PUBLISH",
                        "ACTION_ARTICLE_COMMENT_ADD",
                        "ACTION_ARTICLE_COMMENT_DELETE",
                        "ACTION_ARTICLE_PRAISE_ADD",
                        "ACTION_ARTICLE_POOR_ADD"
                });
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        ((GBaseActivity)getActivity()).unregisterLocalReceiver(mReceiver);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_list, null);
        // Binding has to happen before the adapter and listeners below touch grlvList.
        ButterKnife.bind(this, view);

        // The fragment itself handles item clicks and long clicks, and the list calls back into
        // onRefresh and onLoadMore.
        mAdapter = new ArticleCircleAdapter(getActivity());
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemClickListener(this);

        grlvList.setAdapter(mAdapter);
        grlvList.setOnLoadingListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Installs the comment and reply listeners before the first page is requested.
        initReply();
        // 开始加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (grlvList == null) {
                    return;
                }
                grlvList.showProgress();
                onRefresh();
            }
        }, 200);
    }

    @Override
    public void onPause() {
        Player.stop();
        Player.release();
        super.onPause();
    }

    @Override
    public void onLoadMore() {
        mAdapter.loadMorePaging();
        requestCircleList();
    }

    @Override
    public void onRefresh() {
        mAdapter.homeOrRefreshPaging();
        requestCircleList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is what the grlvList null checks in delayed and
        // network callbacks detect.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_back)
    public void back(){
        if(mOnCircleBackListener!=null){
            mOnCircleBackListener.onCircleBack();
        }
    }
    @OnClick(R.id.tv_publish)
    public void publish(){
        // The first entry opens the publisher in talk mode and the second in face mode; any other
        // position is ignored.
        SingleChoseDialog.create(getActivity(),new String[]{"发表日志","炫耀颜值"},Color.BLACK,new SingleChoseDialog.Action(){
            @Override
            public void onClickItem(int position) {
                // The chosen position picks the publish mode of the same value.
                switch (position){
                    case 0:
                        PublishTalkActivity2.startAction(getActivity(),PublishTalkActivity2.TYPE_TALK);
                        break;
                    case 1:
                        PublishTalkActivity2.startAction(getActivity(),PublishTalkActivity2.TYPE_FACE);
                        break;
                }
            }
        }).show();
    }

    @OnClick(R.id.tv_publish_mine)
    public void publishMine(){
        gotoActivity(TalkListActivity.class);
    }

    @OnClick(R.id.tv_circle_tag)
    public void scrollToTop(){
        if(grlvList!=null){
            grlvList.onRefresh();
            grlvList.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(View drawItemView, final int postion) {
        final ArticleDetailData articleDetail=mAdapter.get(postion);
        switch (articleDetail.getInfoType()){
            case "01":
                CircleDetailTalkActivity.startAction(getActivity(),articleDetail);
                break;
            case "02":
                ArticleWebViewActivity.startAction(getActivity(),articleDetail);
                break;
            case "05":
                ArticleWebViewActivity.startAction(getActivity(),articleDetail);
                break;
            case "06":
                break;
            case "07":
                ArticleWebViewActivity.startAction(getActivity(),articleDetail);
                break;
        }
    }

    @Override
    public void onItemLongClick(View longClickView, int postion) {
        final ArticleDetailData articleDetailData=mAdapter.get(postion);
        if(UserInfoUtil.isSelf(articleDetailData.getUserId())){
            SingleChoseDialog.create(getActivity(),new String[]{"删除说说"},Color.BLACK,new SingleChoseDialog.Action(){
                @Override
                public void onClickItem(int position) {
                    requestArticleDelete(articleDetailData.getArticleInfoId());
                }
            }).show();
        }
    }

    private void requestCircleList(){
        // Sends the paging id, time and orientation that onRefresh or onLoadMore has just set on
        // the adapter.
        GRequest.articleCircleListWithPrivate(getActivity(), mAdapter.getPagingId(), mAdapter.getPagingTime(), mAdapter.getPagingOrientation(),new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The data string is parsed as a JSON array of articles. The adapter receives the
                // page before the list updates its status from the same list, and the list is
                // touched only while the view is still bound.
                List<ArticleDetailData> articleList= JSON.parseArray(result.getData(),ArticleDetailData.class);
                mAdapter.updatePagingData(articleList);
                if (grlvList != null) {
                    grlvList.updateStatus(articleList);
                }

                // 存起来
                ArticleUpdateTask.asyncInsert(getActivity(),articleList);
            }

            @Override
            public void onError(String errorCode, String message) {
                // On failure only the progress indicator is hidden; the adapter keeps its current
                // items.
                if (grlvList != null) {
                    grlvList.hideProgress(true);
                }
            }
        });
    }

    private void requestComment(String input){
        GRequest.articleCommentAdd(getActivity(), "01",mArticleId,input,mParentId,mAtUsersJson,new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), result.getMsg());
                CommentData commentData=JSON.parseObject(result.getData(),CommentData.class);
                commentData.supplement(mToUserNickname,mToUserHeadPhoto);
                mAdapter.addComment(mArticleId,commentData);
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
    /**
     * Shows a loading dialog while deleting and dismisses it on both outcomes; the article leaves
     * the adapter only after the server reports success.
     */
    private void requestArticleDelete(final String infoId){
        ((GBaseActivity) getActivity()).showLoadingDialog("正在删除...",false);
        GRequest.articleArticleDelete(getActivity(), infoId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                mAdapter.removeById(infoId);
            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
    private void requestCommentDelete(final String commentInfoId){
        // An empty or null id sends nothing and shows no dialog.
        if(!TextUtils.isEmpty(commentInfoId)){
            ((GBaseActivity) getActivity()).showLoadingDialog("正在提交...",false);
            GRequest.articleCommentDelete(getActivity(), commentInfoId, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除成功");
                    // Removes the comment from the article held in mArticleId, which
                    // updateCommentParameter set when the reply listener fired.
                    mAdapter.removeComment(mArticleId,commentInfoId);
                }

                @Override
                public void onError(String errorCode, String message) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除失败");
                }
            });
        }
    }

    private void initReply(){
        // Listeners are set through the item view classes rather than on each item.
        WorldInfoBlockComment.setOnReplyClickListener(new OnReplyClickListener() {
            @Override
            public void reply(final CommentData comment) {
                // A reply takes the clicked comment's author as the target user, its comment id as
                // the parent, and the comment's target id as the article.
                updateCommentParameter(comment.getAtUsersJson(),comment.getTargetId(),comment.getFromUserId(),comment.getFromUserNickname(),comment.getCommentInfoId(),TAG_REPLY);
                // Tapping your own comment offers deletion instead of a reply; anyone else's
                // comment opens the reply screen for that article.
                if(UserInfoUtil.isSelf(comment.getFromUserId())){
                    showDeleteCommentDialog(comment.getCommentInfoId());
                }else{
                    showCommentDialog(comment.getTargetId());
                }
            }
        });
        BaseInfoBlockViewHolder.setOnCommentClickListener(new OnCommentClickListener() {
            @Override
            public void comment(String atJson,String articleId,String toUserId,String toUserNickName) {
                // A top-level comment has no target nickname and no parent id, so both are passed
                // as empty strings.
                updateCommentParameter(atJson,articleId,toUserId,"","",TAG_COMMENT);
                showCommentDialog(articleId);
            }
        });
    }

    /**
     * Overwrites the pending-comment fields together, so a parent id from an earlier reply does
     * not carry into a later top-level comment.
     */
    private void updateCommentParameter(String atJson,String itemId,String toUserId,String userName,String parentId,int tag){
        mAtUsersJson=atJson;//@列表
        mArticleId=itemId;
        mToUserId=toUserId;
        mToUserNickname=userName;
        mParentId=parentId;
        mTag=tag;
    }

    private void showCommentDialog(String itemId){
        // Reads mParentId and mToUserNickname, so updateCommentParameter must run before this
        // call.
        ArticleReplyActivity.startAction(getActivity(),itemId,mParentId,mToUserNickname,mToUserHeadPhoto);
    }
    private void showDeleteCommentDialog(final String commentInfoId){
        // The dialog has one entry; picking it, at position 0, sends the delete request for this
        // comment id.
        SingleChoseDialog.create(getActivity(),new String[]{"删除"},Color.BLACK,new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (position){
                    case 0:
                        requestCommentDelete(commentInfoId);
                        break;
                }
            }
        }).show();
    }
}
