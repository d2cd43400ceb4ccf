/*
 * Shows one user's circle feed in a pull-to-refresh list and keeps its entries in step with
 * comment, praise, pity and browse-count broadcasts. The profile values travel in the arguments
 * bundle, are read in onCreateView and handed to the adapter. Paging runs through mPagingModule:
 * onRefresh and onLoadMore set its mode, then requestCircleInfoList2 fetches a page and merges it
 * by that mode. Comment and reply taps first write the shared m* reply fields, which
 * showCommentDialog, requestComment and the delete callback read later. The receiver is registered
 * in onAttach and unregistered in onDetach, so list updates from broadcasts only happen while
 * attached.
 */
package com.zennorix.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.task.ArticleUpdateTask;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.nexus.notifycenter.activity.NotifyCenterActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.adapter.CircleInfoBlockAdapter;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.BaseInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.personalcenters.editinterface.OnCommentClickListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.widget.WorldInfoBlockComment;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.ArticleReplyActivity;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;
import com.zennorix.widget.resizeview.OnResizeListener;
import com.zennorix.widget.resizeview.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 个人中心首页
 * 
 */
@SuppressLint("ValidFragment")
public class PersonalIndexFragment3 extends GBaseFragment implements
		View.OnClickListener, GRefreshListView.OnLoadingListener,
		ItemOnClickListener, ArticleItemHead.OnArticleContentMoreListener {

	private List<ArticleDetailData> infoBlockList = new ArrayList<ArticleDetailData>();
	private GRefreshListView grlv_list;
	private CircleInfoBlockAdapter privateLifeAdapter;
	private ResizeRelativeLayout rrl_root;
	private String mUserId = "";
	private PagingModule mPagingModule = new PagingModule();
	private ReplyDialog mReplyDialog;
	private String mUserName;
	private String mUserSex;
	private String mUserAvatar;
	private String mUserCity;
	private String mUserDesc;

	/**
	 * The host activity must be a GBaseActivity or the cast throws ClassCastException; the five
	 * actions listed here are the broadcasts mReceiver gets while the fragment is attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		((GBaseActivity) activity).registerLocalReceiver(mReceiver,
				new String[] { "ACTION_ARTICLE_COMMENT_ADD",
						"ACTION_ARTICLE_COMMENT_DELETE",
						"ACTION_ARTICLE_PRAISE_ADD",
						"ACTION_ARTICLE_POOR_ADD",
						"ACTION_ARTICLE_BROWN_NUM_UPDATE" });
		super.onAttach(activity);
	}

	/**
	 * Removes the same receiver instance registered in onAttach, so broadcasts stop editing
	 * infoBlockList once the fragment leaves its activity.
	 */
	@Override
	public void onDetach() {
		((GBaseActivity) getActivity()).unregisterLocalReceiver(mReceiver);
		super.onDetach();
	}

	/**
	 * 创建fragment
	 */
	public static PersonalIndexFragment3 getInstance(String userId,
			String userName, String userSex, String userAvatar,
			String userCity, String userDesc) {
		// The values go through the arguments bundle so they survive the framework re-creating the
		// fragment; the keys must match those read back in onCreateView.
		PersonalIndexFragment3 fragment = new PersonalIndexFragment3();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_ID", userId);
		bundle.putString("KEY_NICK_NAME", userName);
		bundle.putString("KEY_SEX", userSex);
		bundle.putString("KEY_HEAD_PHOTO", userAvatar);
		bundle.putString("KEY_CITY", userCity);
		bundle.putString("KEY_DESC", userDesc);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without arguments mUserId stays "" and the other profile fields stay null.
		if (getArguments() != null) {
			mUserId = getArguments().getString("KEY_ID");
			mUserName = getArguments().getString("KEY_NICK_NAME");
			mUserSex = getArguments().getString("KEY_SEX");
			mUserAvatar = getArguments().getString("KEY_HEAD_PHOTO");
			mUserCity = getArguments().getString("KEY_CITY");
			mUserDesc = getArguments().getString("KEY_DESC");
		}
		// The inflated view is kept and reused; initView and initReply run only on first creation,
		// so the adapter keeps the profile values it got then.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.fragment_personal_index3, container, false);
			initView();

			initReply();
		} else {
			// A view can have only one parent, so the reused view is detached from its old
			// container before being returned, otherwise adding it again throws
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		return contentView;
	}

	private void initView() {
		rrl_root = (ResizeRelativeLayout) contentView
				.findViewById(R.id.rrl_root);
		// The same mResizeListener object is both the resize listener here and the adapter's
		// position listener, so the item position recorded by onSetPosition is what OnResize
		// scrolls by.
		rrl_root.setOnResizeListener(mResizeListener);

		grlv_list = (GRefreshListView) contentView.findViewById(R.id.grlv_list);
		grlv_list.setOnLoadingListener(this);
		contentView.findViewById(R.id.iv_msg).setOnClickListener(this);
		contentView.findViewById(R.id.tv_luck).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoActivity(LuckMeActivity.class);
					}
				});
		privateLifeAdapter = new CircleInfoBlockAdapter(getActivity(), mUserId,
				mUserName, mUserSex, mUserAvatar, mUserCity, mUserDesc);
		privateLifeAdapter.setOnItemClickListener(this);
		privateLifeAdapter.setOnPositionListener(mResizeListener);
		// The add, remove and update helpers below edit infoBlockList and then notify
		// privateLifeAdapter, so they rely on the adapter showing the list given here.
		privateLifeAdapter.setData(infoBlockList);
		privateLifeAdapter.setOnArticleContentMoreListener(this);
		grlv_list.setAdapter(privateLifeAdapter);
		// The progress view is hidden again in both callbacks of requestCircleInfoList2.
		grlv_list.showProgress();
	}

	@Override
	public void onPause() {
		// Player is used statically, so any playback is stopped and released whenever this
		// fragment pauses.
		Player.stop();
		Player.release();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 切换fragment，同时中断广播。
		Intent intent = new Intent("ACTION_CONTROL_BTN_LAYOUT_HIDE");
		Bundle bundle = new Bundle();
		bundle.putString("KEY_CONTROL_BAR",
				"VALUE_CANCEL_BROADCAST");
		intent.putExtras(bundle);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		broadcastManager.sendBroadcast(intent);

	}

	@Override
	public void onLoadMore() {
		// The paging state must be set before the request, since requestCircleInfoList2 reads
		// getId, getTime and getOrientation at call time; the current list is passed so the module
		// can base the next page on it.
		mPagingModule.loadMore(infoBlockList);
		requestCircleInfoList2();
	}

	@Override
	public void onRefresh() {
		// Home mode makes the response replace the whole list instead of being added to it.
		mPagingModule.home();
		requestCircleInfoList2();
	}

	@Override
	public void onItemClick(View view, int i) {
		// Adapter position 0 is not an article, so the list index is one less: a click at position
		// 1 opens infoBlockList.get(0). A null info type throws NullPointerException in this
		// string switch.
		ArticleDetailData articleDetail = infoBlockList.get(i - 1);
		switch (articleDetail.getInfoType()) {
		case "01":
			// Type "01" opens the talk detail screen; "02", "05" and "07" open the web view; "06"
			// and any other type do nothing.
			CircleDetailTalkActivity.startAction(getActivity(), articleDetail);
			break;
		case "02":
		case "05":
		case "07":
			ArticleWebViewActivity.startAction(getActivity(), articleDetail);
			break;
		case "06":
		default:
			break;
		}
	}

	// ===========评论回复开始===========
	private void initReply() {
		// Both listeners are set through static setters on WorldInfoBlockComment and
		// BaseInfoBlockViewHolder rather than on this fragment's adapter.
		WorldInfoBlockComment.setOnReplyClickListener(new OnReplyClickListener() {

			@Override
			public void reply(CommentData comment) {
				// The reply fields are filled before either branch because both the delete success
				// path (via mInfoId) and the reply screen read them.
				updateCommentParameter(comment, TAG_REPLY);
				// Tapping one's own comment offers deletion; tapping anyone else's opens a reply
				// addressed to its author.
				if (UserInfoUtil.isSelf(comment.getFromUserId())) {// 是自己
					showDeleteCommentDialog(comment.getCommentInfoId());
				} else {
					showCommentDialog(comment.getTargetId(),
							comment.getFromUserNickname());
				}
			}
		});

		BaseInfoBlockViewHolder
				.setOnCommentClickListener(new OnCommentClickListener() {
					@Override
					public void comment(String atUsersJson, String infoId,
							String toUid, String toUserName) {
						// A top-level comment clears the nickname and parent id, so the request
						// targets the article itself.
						updateCommentParameter(atUsersJson, infoId, toUid,
								TAG_COMMENT);
						showCommentDialog(infoId, toUserName);
					}
				});
	}// ====== 回复功能相关 ======

	/**
	 * Shared reply state written by updateCommentParameter; it always holds the target chosen last
	 * and is read by showCommentDialog, requestComment and requestCommentDelete's success
	 * callback.
	 */
	String mAtUsersJson;
	String mInfoId;// 评论的信息id
	String mParentId;// 父评论Id。为空是则是评论文章，不为空则是回复某人的评论。
	String mToUid;// 被评论人id
	String mToUserNickname;// 被评论人昵称
	String mToUserHeadPhoto;// 被评论人头像
	private static final int TAG_COMMENT = 0;// 评论回复状态：评论
	private static final int TAG_REPLY = 1;// 评论回复状态：回复某人
	/**
	 * Holds TAG_COMMENT or TAG_REPLY as set by the last updateCommentParameter call.
	 */
	private int mTag;// 评论回复状态：:评论/回复

	// 打开评论回复页面
	private void showCommentDialog(String infoId, String replyObject) {
		// Opens the reply screen from the stored fields rather than from the two parameters, so
		// updateCommentParameter must run before this call.
		ArticleReplyActivity.startAction(getActivity(), mInfoId,
				mParentId, mToUserNickname, mToUserHeadPhoto);

	}

	private void showDeleteCommentDialog(final String commentInfoId) {
		// The dialog has a single item, so only position 0 leads to deletion.
		String[] items = { "删除" };
		SingleChoseDialog.create(getActivity(), items, Color.BLACK,
				new SingleChoseDialog.Action() {

					@Override
					public void onClickItem(int position) {
						if (position == 0) {
							requestCommentDelete(commentInfoId);
						}
					}
				}).show();
	}

	private void requestCommentDelete(final String infoId) {
		// An empty comment id sends no request and shows no loading dialog.
		if (!TextUtils.isEmpty(infoId)) {
			((GBaseActivity) getActivity()).showLoadingDialog("正在提交...",
					false);
			GRequest.articleCommentDelete(getActivity(), infoId,
					new GBaseRequest.OnRequestListener() {

						@Override
						public void onSuccess(GResult result) {
							((GBaseActivity) getActivity())
									.dismissLoadingDialog();
							ToastUitl.showShort(getActivity(), "删除成功");
							// Removes the deleted comment locally from the article recorded in
							// mInfoId; both callbacks dismiss the loading dialog first.
							removeComment(mInfoId, infoId);
						}

						@Override
						public void onError(String exceptionCode,
								String error_msg) {
							((GBaseActivity) getActivity())
									.dismissLoadingDialog();
							ToastUitl.showShort(getActivity(), "删除失败");
						}
					});
		}
	}

	private void removeComment(String infoId, String commentInfoId) {
		// Nothing changes when either id is empty or no article matches.
		if ((infoBlockList == null) || TextUtils.isEmpty(infoId)
				|| TextUtils.isEmpty(commentInfoId)) {
			return;
		}

		int size = infoBlockList.size();
		// Linear search by article id; only the first match is edited, then the whole list is
		// redrawn.
		for (int i = 0; i < size; i++) {
			if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
				infoBlockList.get(i).removeComment(commentInfoId);
				privateLifeAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	private void updateBrownNum(String infoId, int browseNum) {
		if ((infoBlockList == null) || TextUtils.isEmpty(infoId)) {
			return;
		}

		int size = infoBlockList.size();
		for (int i = 0; i < size; i++) {
			if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
				infoBlockList.get(i).setBrowseNum(browseNum);
				// List index i is adapter position i + 1 because of the leading row, so index 2
				// redraws position 3.
				privateLifeAdapter.notifyItemChanged(i + 1);
				return;
			}
		}
	}

	private void updateCommentParameter(String atUsersJson, String infoId,
			String toUid, int tag) {
		mAtUsersJson = atUsersJson;
		mInfoId = infoId;
		mToUid = toUid;
		mToUserNickname = "";
		mParentId = "";
		mTag = tag;
	}

	/**
	 * A reply takes its target, recipient and @-users from the tapped comment.
	 */
	private void updateCommentParameter(CommentData comment, int tag) {
		mAtUsersJson = comment.getAtUsersJson();
		mInfoId = comment.getTargetId();
		mToUid = comment.getFromUserId();
		mToUserNickname = comment.getFromUserNickname();
		// For a reply the tapped comment's id becomes the parent so the new comment nests under
		// it; any other tag sends an empty parent.
		mParentId = tag == TAG_REPLY ? comment.getCommentInfoId() : "";
		mTag = tag;
	}

	/**
	 * Scrolls the list so that the item being commented on stays above the reply dialog when the
	 * keyboard opens, using the bottom position the adapter reports through onSetPosition.
	 */
	public class CustomOnResizeListener implements OnResizeListener,
			OnCommentPositionListener {

		private int position;
		private int itemBottomPos;

		@SuppressLint("NewApi")
		@Override
		public void OnResize(int w, int h, int oldw, int oldh) {
			// 键盘弹上
			if (mReplyDialog == null) {
				return;
			}
			// Only a shrinking height, taken as the keyboard opening, scrolls. Example:
			// itemBottomPos 1500, height 1800 to 1000 (800 less) and dialog height 200 give hSub =
			// 1500 - 800 - 200 = 500, a 500-pixel scroll. Growth does nothing, and so does any
			// resize while mReplyDialog is null.
			if (oldh > h) {
				int hSub = itemBottomPos - (oldh - h)
						- mReplyDialog.getHeight();
				grlv_list.getRecyclerView().smoothScrollBy(0, hSub);
			}
		}

		@Override
		public void onSetPosition(int position, int itemDis) {
			// 记录将要评论的位置
			this.position = position;
			// Stored for the next OnResize; position is recorded but OnResize uses only
			// itemBottomPos.
			this.itemBottomPos = itemDis;
		}

		@SuppressLint("NewApi")
		@Override
		public void OnLayout(boolean changed, int l, int t, int r, int b) {
		}
	}

	@Override
	public void more(boolean flag, int position) {
		// When flag is false the list smoothly scrolls to the given adapter position; when true
		// the scroll is left as is.
		if (!flag) {
			grlv_list.getRecyclerView().smoothScrollToPosition(position);
		}
	}

	// ==================评论回复完成=====================

	private CustomOnResizeListener mResizeListener = new CustomOnResizeListener();

	// =============广播回调===========
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A publish action reloads the list from the first page; every other action carries an
			// article id and updates only the matching entry.
			if (intent.getAction().equals(
					"ACTION_ARTICLE_TALK_PUBLISH")) {
				onRefresh();
			} else {
				String infoId = intent
						.getStringExtra("KEY_ARTICLE_INFO_ID");
				switch (intent.getAction()) {
				case "ACTION_ARTICLE_COMMENT_ADD":
					DLog.v("comment", "comment broad");
					CommentData commentData = intent
							.getParcelableExtra("KEY_ARTICLE_COMMENT");
					addComment(infoId, commentData);
					break;
				case "ACTION_ARTICLE_COMMENT_DELETE":
					String commentInfoId = intent
							.getStringExtra("KEY_ARTICLE_COMMENT_INFO_ID");
					removeComment(infoId, commentInfoId);
					break;
				case "ACTION_ARTICLE_PRAISE_ADD":
					DLog.v("praise", "praise broad");
					PraiseData praiseData = intent
							.getParcelableExtra("KEY_ARTICLE_PRAISE");
					addPraise(infoId, praiseData);
					break;
				case "ACTION_ARTICLE_POOR_ADD":
					DLog.v("pity", "pity broad");
					PraiseData poorData = intent
							.getParcelableExtra("KEY_ARTICLE_POOR");
					addPity(infoId, poorData);
					break;
				case "ACTION_ARTICLE_BROWN_NUM_UPDATE":
					// A missing browse-count extra becomes 0.
					int browseNum = intent.getIntExtra(
							"KEY_ARTICLE_BROWN_NUM", 0);
					updateBrownNum(infoId, browseNum);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the message icon is handled here; tv_luck has its own listener set in initView.
		switch (v.getId()) {
		case R.id.iv_msg:

			gotoActivity(NotifyCenterActivity.class);
			break;

		default:
			break;
		}
	}

	private ReplyDialog.OnReplySendListener mReplySendListener = new ReplyDialog.OnReplySendListener() {
		@Override
		public void onSend(String infoId, String message) {
			// The infoId argument is not used; the target comes from the shared reply fields.
			requestComment(message);
		}
	};

	private void requestComment(String message) {
		// On success the reply dialog, if any, is told the comment went through, the returned data
		// is parsed into a CommentData, and sender and recipient names and photos are filled in
		// from the cached login and the shared fields before adding it to article mInfoId. Errors
		// only show the server message.
		GRequest.articleCommentAdd(getActivity(), "01",
				mInfoId, message, mParentId, mAtUsersJson,
				new GBaseRequest.OnRequestListener() {

					@Override
					public void onSuccess(GResult result) {
						DLog.e("result结果：" + result.getData());
						if (mReplyDialog != null) {
							mReplyDialog.commentSuccess();
						}
						CommentData commentData = JSON.parseObject(
								result.getData(),
								new TypeReference<CommentData>() {
								});

						commentData
								.setFromUserNickname(GCache
										.getUserLoginInfo().getUserInfo()
										.getDiaplayName());
						commentData.setToUserNickname(mToUserNickname);
						commentData.setToUserHeadPhoto(mToUserHeadPhoto);
						commentData.setFromUserHeadPhoto(GCache
								.getUserLoginInfo().getUserInfo().getHeadPhoto());
						commentData.setFromUserNickname(GCache
								.getUserLoginInfo().getUserInfo()
								.getDiaplayName());
						addComment(mInfoId, commentData);
					}

					@Override
					public void onError(String errorCode, String message) {
						ToastUitl.showShort(getActivity(), message);
					}

				});
	}

	private void addComment(String infoId, CommentData commentData) {
		// Same first-match search as removeComment: an empty id or unknown article leaves the list
		// unchanged.
		if ((infoBlockList == null) || TextUtils.isEmpty(infoId)) {
			return;
		}
		int size = infoBlockList.size();
		for (int i = 0; i < size; i++) {
			if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
				infoBlockList.get(i).addComment(commentData);
				privateLifeAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Appends a praise to the first article with this id and redraws the list.
	 */
	private void addPraise(String infoId, PraiseData praiseData) {
		if ((infoBlockList == null) || TextUtils.isEmpty(infoId)) {
			return;
		}

		int size = infoBlockList.size();
		for (int i = 0; i < size; i++) {
			if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
				infoBlockList.get(i).addPraise(praiseData);
				privateLifeAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Pity broadcasts go to the article's addPoor; same search and redraw as addPraise.
	 */
	private void addPity(String infoId, PraiseData poorData) {
		if ((infoBlockList == null) || TextUtils.isEmpty(infoId)) {
			return;
		}

		int size = infoBlockList.size();
		for (int i = 0; i < size; i++) {
			if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
				infoBlockList.get(i).addPoor(poorData);
				privateLifeAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	private void requestCircleInfoList2() {

		// Sends the paging values read now, so mPagingModule must already be in the right mode.
		GRequest.articleCircleListWithPrivate(getActivity(),
				mPagingModule.getId(), mPagingModule.getTime(),
				mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {

					@Override
					public void onSuccess(GResult result) {
						// Progress and load-more state end before parsing, so the indicators stop
						// even when the page is empty.
						grlv_list.hideProgress(true);
						grlv_list.onLoadComplete();
						List<ArticleDetailData> articleDetailDatas = JSON
								.parseArray(result.getData(),
										ArticleDetailData.class);
						// A null or empty page marks the list as having no more data and leaves
						// its contents unchanged.
						if (articleDetailDatas == null
								|| articleDetailDatas.isEmpty()) {
							grlv_list.setHasMore(false);
							return;
						}
						// The page is also handed to ArticleUpdateTask; its callback is empty, so
						// the list update below does not wait for it.
						new ArticleUpdateTask(getActivity(),
								new ArticleUpdateTask.OnArticleDbLoadingListener() {

									@Override
									public void onSuccess() {
									}
								}).execute(articleDetailDatas);

						// Refresh puts the new items at the top, home replaces the whole list, and
						// anything else, such as load more, appends at the end.
						if (mPagingModule.isRefresh()) {
							privateLifeAdapter.addAll(0, articleDetailDatas);
						} else if (mPagingModule.isHome()) {
							privateLifeAdapter.clear();
							privateLifeAdapter.addAll(articleDetailDatas);
						} else {
							privateLifeAdapter.addAll(articleDetailDatas);
						}

					}

					@Override
					public void onError(String errorCode, String message) {
						// On error only the progress view is hidden; the list stays as it was.
						DLog.e("errorCode:" + errorCode);
						grlv_list.hideProgress(true);
					}
				});

	}

	/**
	 * 更新列表中对应红包的扩展信息，供外部调用
	 * 
	 * @param extJson
	 */
	public void updateRedEnvelope(ArticleDetailData.ExtJson extJson) {
		// Finds the first entry whose extension has the same red-bag id, swaps in the new
		// extension and redraws that row at index + 1; entries without an extension or id are
		// skipped, and a null redBagId in extJson matches nothing.
		if (infoBlockList == null) {
			return;
		}

		for (int i = 0; i < infoBlockList.size(); i++) {
			ArticleDetailData.ExtJson tmpExt = infoBlockList.get(i).getExtJson();
			if (tmpExt != null) {
				if(tmpExt.redBagId != null){
					if(extJson.redBagId != null){
						if (extJson.redBagId.equals(tmpExt.redBagId.toString())) {
							infoBlockList.get(i).setExtJson(extJson);
							privateLifeAdapter.notifyItemChanged(i + 1);
							return;
						}
					}
				}
				

			}
		}

	}

	public void refreshAvatar() {
		// Takes the avatar from UserInfoUtil and redraws every row.
		privateLifeAdapter.setUserAvatar(UserInfoUtil.getPrivateLifeHeadPhoto());
		privateLifeAdapter.notifyDataSetChanged();
	}

	public void refreshNickName() {
		// Sets the nickname of role "01" without notifying the adapter, so rows show it the next
		// time they are bound.
		privateLifeAdapter.setUserName(GCache.getUserLoginInfo()
				.getTargetRole("01").getNickName());
	}

	public void articleDelete(String articleId) {
		// Removal by article id happens in the adapter.
		privateLifeAdapter.removeById(articleId);
	}

	public void scrollToTop() {
		// Skipped before the view exists; otherwise shows progress and jumps to position 0 without
		// animation.
		if (grlv_list != null) {
			grlv_list.showProgress();
			grlv_list.getRecyclerView().scrollToPosition(0);
		}

	}
}
