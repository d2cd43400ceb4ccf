/*
 * Shows one album photo with its praise list and comment list, taken from a parcelable in the
 * launching intent, and lets the user praise or un-praise the photo, comment on it, reply to a
 * comment, or delete their own comment. The reply target fields (parent id, at-users JSON,
 * recipient id, nickname, head photo) and mTag are shared state: each entry path sets them before
 * opening the reply dialog, and the send listener reads them when it builds the request. A
 * successful request updates mAlbumDetail, pushes the changed list back into the CircleComment
 * widget and sends a local broadcast. CustomOnResizeListener records where the tapped comment sits
 * and scrolls the page when the root layout shrinks.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.AlbumPictrueDataInfo;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.widget.CircleComment;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.resizeview.OnResizeListener;
import com.zennorix.widget.resizeview.ResizeLinearLayout;

import java.util.ArrayList;

public class AlbumImageNewDetailActivity extends GBaseActivity implements View.OnClickListener, CircleComment.OnWorldInfoBlockControlListener, View.OnTouchListener {
	/**
	 * Source of the lists shown in the comment widget; the add and remove helpers change it and
	 * then re-set the widget's list from it.
	 */
	private AlbumPictrueDataInfo mAlbumDetail;//相册图片实体-详情

	private SimpleDraweeView sil_image_content;     //图片展示
	private CircleComment worldInfoBlockComment;

	/** 回复弹窗 */
	private ReplyDialog mCommentDialog;

	private LoadingDialog mLoadingDialog;

	/**
	 * Values of mTag; showCommentDialog uses them to choose the title format of the reply dialog.
	 */
	private static final int TAG_COMMENT = 0;
	private static final int TAG_REPLY = 1;

	/** 当前回复或评论状态 */
	int mTag;

	/** 当前回复ID */
	String mParentId;

	/** 回复@对象 */
	String mAtUsersJson;

	/** 回复给 */
	String mToUid;

	// 被回复者头像
	String mToUserHeadPhoto;

	// 被回复者名称
	String mToUserNickname;


	private ResizeLinearLayout rll_root;

	private ScrollView scrollView;

	/**
	 * scrollView滚动处理
	 */
	private CustomOnResizeListener mResizeListener = new CustomOnResizeListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_image_new_detail);
		// initView must run first, because getDetailData and initReply use the views it looks up.
		initView();
		getDetailData();
		initReply();
	}
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.text22);
		findViewById(R.id.iv_back).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setOnTouchListener(this);
		rll_root = (ResizeLinearLayout) findViewById(R.id.rll_root);
		rll_root.setOnResizeListener(mResizeListener);

		sil_image_content = (SimpleDraweeView) findViewById(R.id.sil_image_content);
		worldInfoBlockComment = (CircleComment) findViewById(R.id.wibc_content);//评论内容
		worldInfoBlockComment.setOnWorldInfoBlockControlListener(this);
		worldInfoBlockComment.setOnCommentPositionListener(mResizeListener);
		worldInfoBlockComment.hidePityButton();//隐藏必答按钮
	}

	private void getDetailData() {
		// Assumes the extras bundle is present; the detail is not fetched again here, so the
		// screen shows this parcel plus local edits.
		mAlbumDetail = getIntent().getExtras().getParcelable("KEY_GIMAGE_DETAIL");

		sil_image_content.setVisibility(View.VISIBLE);
		sil_image_content.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(mAlbumDetail.getPhotoUrl(), 300, 400)));

		worldInfoBlockComment.setGoodList(mAlbumDetail.getPraiseList());
		// The pity list is set empty on this screen, matching the pity button hidden in initView.
		worldInfoBlockComment.setPityList(new ArrayList<PraiseData>());
		worldInfoBlockComment.setCommentList(mAlbumDetail.getCommentList());
	}

	/**
	 * 设置回复
	 */
	private void initReply() {
		worldInfoBlockComment.setOnCommentEditListener(new OnReplyClickListener() {

			@Override
			public void reply(CommentData comment) {
				//点击评论或评论回复处理
				mAtUsersJson = comment.getAtUsersJson();
				// Fills the reply state from the tapped comment: its id becomes the parent id and
				// its author the recipient, so a later send is posted under that comment.
				mParentId = comment.getCommentInfoId();
				mToUid = comment.getFromUserId();
				mToUserNickname = comment.getFromUserNickname();
				// mTag is set to reply even when the own-comment branch below opens the delete
				// menu instead of the reply dialog.
				mTag = TAG_REPLY;
				//是否自己发的评论
				if (UserInfoUtil.isSelf(comment.getFromUserId()))
					showCommentDeleteDialog(comment.getCommentInfoId());
				else
					showCommentDialog(comment.getTargetId(), "");
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}


	/**
	 * 评论弹窗
	 *
	 * @param infoId
	 * @param replyObject
	 */
	private void showCommentDialog(String infoId, String replyObject) {
		// Picks the title format from mTag; with any other tag the format stays empty and so does
		// the title. Both callers pass "" as replyObject, so a reply title comes out as "回复 " with
		// nothing after it.
		String tagName = "";
		if (mTag == TAG_COMMENT)
			tagName = "评论 %s";
		else if (mTag == TAG_REPLY)
			tagName = "回复 %s";

		// The previous dialog is passed into create and the returned one replaces it, so
		// mCommentDialog holds the latest dialog, which onSend dismisses and OnResize measures.
		mCommentDialog = ReplyDialog.create(this, mCommentDialog, infoId, String.format(tagName, replyObject), mCommentSendListener);
	}

	/**
	 * 删除评论弹窗
	 *
	 * @param commentInfoId 评论ID
	 */
	private void showCommentDeleteDialog(final String commentInfoId) {
		String[] photoStr = {"删除"};

		SingleChoseDialog.create(this, photoStr, Color.BLACK, new SingleChoseDialog.Action() {
			@Override
			public void onClickItem(int position) {
				// Index 0 is the single delete item.
				if (position == 0) {
					//删除
					requestCommentDelete(commentInfoId);
				}
			}
		}).show();
	}

	private void requestCommentDelete(final String commentInfoId) {
		// A null or empty id returns before any loading dialog or request.
		if (TextUtils.isEmpty(commentInfoId))
			return;
		// Non-cancelable loading dialog stays up until one of the two callbacks dismisses it.
		mLoadingDialog = LoadingDialog.create(this, "正在请求...", false);
		mLoadingDialog.show();

		GRequest.articleCommentDelete(this,
				commentInfoId,
				new GBaseRequest.OnRequestListener() {

					@Override
					public void onSuccess(GResult result) {
						mLoadingDialog.dismiss();
						ToastUitl.showShort(getActivity(), "删除成功");
						// The comment is removed from the local list only after the server
						// confirms the delete.
						removeComment(commentInfoId);
					}

					@Override
					public void onError(String errorCode, String message) {
						mLoadingDialog.dismiss();
						ToastUitl.showShort(getActivity(), "删除失败");
					}

				});
	}

	/**
	 * 回复评论弹窗发送事件监听
	 */
	private ReplyDialog.OnReplySendListener mCommentSendListener = new ReplyDialog.OnReplySendListener() {

		@Override
		public void onSend(String infoId, String message) {
			// Builds the add-comment request from the dialog's info id and message plus the
			// current reply state; for a comment on the photo onReplyListener has reset parent id
			// and at-users to empty strings, for a reply they hold the tapped comment's values.
			GRequest.articleCommentAdd(getActivity(),
					"02",
					infoId,
					message,
					mParentId,
					mAtUsersJson,
					new GBaseRequest.OnRequestListener() {

						@Override
						public void onSuccess(GResult result) {
							DLog.e("result结果：" + result.getData());
							// The response yields only the new comment record; the author's
							// display name and head photo are filled from the cached login (role
							// "01") and the recipient fields from the reply state, so the list can
							// show it without reloading.
							CommentData commentData = JSON.parseObject(result.getData(), CommentData.class);
							commentData.setFromUserNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
							commentData.setFromUserHeadPhoto(GCache.getUserLoginInfo().getTargetRole("01").getHeadPhoto());
							commentData.setToUserNickname(mToUserNickname);
							commentData.setToUserHeadPhoto(mToUserHeadPhoto);
							addComment(commentData);
							// On error the dialog is not dismissed; only a toast with the server
							// message is shown.
							if (mCommentDialog != null)
								mCommentDialog.dismiss();
							ToastUitl.showShort(getActivity(), result.getMsg());
							sendLocalBroadcast("ACTION_ALBUM_COMMENT_ADD");
						}

						@Override
						public void onError(String errorCode, String message) {
							ToastUitl.showShort(getActivity(), message);
						}

					});
		}

	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the scroll view hides the widget's control buttons; returning false lets
		// the scroll view still handle the touch itself.
		worldInfoBlockComment.hideControlBtn();
		return false;
	}

	@Override
	public void onZanListener() {//xx人赞过点击赞
		worldInfoBlockComment.hideControlBtn();
		//xx人赞过
		if (mAlbumDetail.isPraise()) {

			requestPraiseDelete();
		} else {

			requestPraise();
		}
	}

	private void requestPraise() {
		GRequest.articlePraiseAndPity(this,
				"02", //01:文章与文章回复 02:相册照片
				mAlbumDetail.getPhotoId(),
				"01",//01赞过 02 给力
				new GBaseRequest.OnRequestListener() {
					@Override
					public void onSuccess(GResult result) {
						ToastUitl.showShort(getApplicationContext(), "点赞成功");
						// The praise entry added locally is built by PraiseData.generateData, not
						// parsed from the response.
						PraiseData praiseData = PraiseData.generateData();
						addPraise(praiseData);
						sendLocalBroadcast("ACTION_ALBUM_PRAISE_ADD");
					}

					@Override
					public void onError(String errorCode, String message) {
						ToastUitl.showShort(getApplicationContext(), "点赞失败");
					}
				});
	}

	private void requestPraiseDelete() {
		GRequest.articlePraiseAndPityDelete(this,
				mAlbumDetail.getPhotoId(),
				"02",
				"01",
				new GBaseRequest.OnRequestListener() {
					@Override
					public void onSuccess(GResult result) {
						ToastUitl.showShort(getApplicationContext(), "取消点赞成功");
						deletePraise();
						sendLocalBroadcast("ACTION_ALBUM_PRAISE_DELETE");
					}

					@Override
					public void onError(String errorCode, String message) {
						ToastUitl.showShort(getApplicationContext(), "取消点赞失败");
					}
				});
	}

	@Override
	public void onLianListener() {//xx人必答

	}

	@Override
	public void onReplyListener() {//回复帖子
		// Comment on the photo itself: the photo owner becomes the recipient.
		mToUid = mAlbumDetail.getUserId();
		worldInfoBlockComment.hideControlBtn();
		// Resets parent id, at-users, nickname and head photo to empty so values left by an
		// earlier reply do not go into this comment.
		updateCommentParameter("", "", mToUid, "", "", TAG_COMMENT);
		showCommentDialog(mAlbumDetail.getPhotoId(), "");//没有评论与回复人的空字符串
	}

	private void updateCommentParameter(String atUsersJson_, String parentId_, String toUid_, String toUserNickname_,
										String toUserHeadPhoto_, int tag_) {
		mAtUsersJson = atUsersJson_;
		mParentId = parentId_;
		mToUid = toUid_;
		mToUserNickname = toUserNickname_;
		mToUserHeadPhoto = toUserHeadPhoto_;

		mTag = tag_;
	}


	private void addComment(CommentData commentData) {
		// Each helper changes the model and then re-sets the whole list on the widget; nothing
		// happens when the detail is null.
		if (null != mAlbumDetail) {
			mAlbumDetail.addComment(commentData);
			worldInfoBlockComment.setCommentList(mAlbumDetail.getCommentList());
		}
	}

	private void removeComment(String commentId) {
		if (null != mAlbumDetail) {
			mAlbumDetail.removeComment(commentId);
			worldInfoBlockComment.setCommentList(mAlbumDetail.getCommentList());
			sendLocalBroadcast("ACTION_ALBUM_COMMENT_DELETE");
		}
	}

	private void addPraise(PraiseData praiseData) {
		if (null != mAlbumDetail) {
			mAlbumDetail.addPraise(praiseData);
			worldInfoBlockComment.setGoodList(mAlbumDetail.getPraiseList());
			sendLocalBroadcast("ACTION_ARTICLE_PRAISE_ADD");
		}
	}

	private void deletePraise() {
		if (null != mAlbumDetail) {
			mAlbumDetail.removePraise();
			worldInfoBlockComment.setGoodList(mAlbumDetail.getPraiseList());
			sendLocalBroadcast("ACTION_ARTICLE_PRAISE_ADD");
		}
	}

	public class CustomOnResizeListener implements OnResizeListener, OnCommentPositionListener {
		/**
		 * Last values reported through onSetPosition; OnResize reads itemBottomPos.
		 */
		private int position, itemBottomPos;//itemBottomPos bottom底部到顶部距离

		@SuppressLint("NewApi")
		@Override
		public void OnResize(int w, int h, int oldw, int oldh) {
			// A shrinking height is taken as the keyboard opening; growth is ignored. Example:
			// itemBottomPos 1200, oldh 1800 and h 1100 (700 px keyboard) with a dialog 200 high
			// give hSub = 1200 - 700 - 200 = 300, so the page scrolls down 300 px; a negative
			// result scrolls up.
			if (oldh > h) {//键盘弹出
				int hSub = itemBottomPos - (oldh - h) - mCommentDialog.getHeight();//图底部到键盘顶部距离
				scrollView.smoothScrollBy(0, hSub);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void OnLayout(boolean changed, int l, int t, int r, int b) {

		}


		@Override
		public void onSetPosition(int position, int itemDis) {
			// Stores the values for the next resize call.
			this.position = position;
			this.itemBottomPos = itemDis;
		}

	}
}
