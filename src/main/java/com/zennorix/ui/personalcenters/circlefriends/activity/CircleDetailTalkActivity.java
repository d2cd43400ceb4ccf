/*
 * Shows one circle post in full: author header, images or face images, voice clip, and a block of
 * praises, pities and comments. The screen is started either with a parcelled ArticleDetailData,
 * which is drawn at once and then refreshed from the server, or with just an info id, which is
 * fetched before anything is drawn. Each praise, pity or comment deletion updates mArticleDetail,
 * pushes the changed list back into the CircleComment block, and sends a local broadcast so other
 * screens can stay in step. New comments arrive the other way, through the
 * ACTION_ARTICLE_COMMENT_ADD broadcast. Replies rely on the m* target fields being set by
 * updateCommentParameter before ArticleReplyActivity is opened.
 */
package com.zennorix.ui.personalcenters.circlefriends.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.personalcenters.circlefriends.widget.CircleComment;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.ArticleVoiceView;
import com.zennorix.ui.world.adapter.SudukuRecyclerViewAdapter;
import com.zennorix.ui.world.widget.MultiFaceImageView;
import com.zennorix.ui.world.widget.MultiImageView;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.ArticleReplyActivity;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.resizeview.ResizeLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailTalkActivity extends GBaseActivity implements View.OnClickListener, MultiImageView
		.OnMultiImageClickListener, CircleComment.OnWorldInfoBlockControlListener, View.OnTouchListener,
		ArticleItemHead.OnClickHeaderListener {

	/**
	 * Author avatar in the title bar; tapping it opens that user's profile through onClick.
	 */
	private SimpleDraweeView sdv_header;
	private ScrollView scrollView;
	private ImageView ivRight;
	/**
	 * Current post model, read by nearly every method; it is replaced whenever requestTalkDetail
	 * succeeds, so callers must not hold on to an older reference.
	 */
	private ArticleDetailData mArticleDetail;
	private ArticleItemHead mArticleItemHead;

	private MultiFaceImageView faceView;
	private MultiImageView sil_image_content;
	/**
	 * Parsed image list, set only for posts drawn through sil_image_content; onClick(View, int)
	 * indexes into it for the full-screen pager.
	 */
	private List<GImage> imageList;

	private final static String INTENT_DATA = "intent_data";
	private final static String INTENT_INFO_ID = "intent_info_id";
	private final static String INTENT_TYPE = "intent_type";

	/**
	 * Opens the screen with a complete post so it can be drawn before the network refresh returns.
	 */
	public static void startAction(Context context, ArticleDetailData detailData) {
		Intent intent = new Intent(context, CircleDetailTalkActivity.class);
		intent.putExtra(INTENT_DATA, detailData);
		context.startActivity(intent);
	}

	/**
	 * Opens the screen with only the post id; the page stays empty until requestTalkDetail
	 * succeeds.
	 */
	public static void startAction(Context context, String infoId) {
		Intent intent = new Intent(context, CircleDetailTalkActivity.class);
		intent.putExtra(INTENT_INFO_ID, infoId);
		context.startActivity(intent);
	}

	private SudukuRecyclerViewAdapter mSudokuAdapter;
	private ArticleVoiceView articleVoiceView;
	private ResizeLinearLayout rll_root;

	private View viewDate;
	private CircleComment worldInfoBlockComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_detail_talk);
		if (getIntent() != null) {
			// A missing INTENT_DATA extra leaves mArticleDetail null, which selects the id-only
			// path below.
			mArticleDetail = getIntent().getParcelableExtra(INTENT_DATA);
		}
		initView();
		if (mArticleDetail != null) {
			setData();
			// Even with parcelled data the post is fetched again, so counts and lists are
			// refreshed and the browse-count broadcast is sent.
			requestTalkDetail(mArticleDetail.getArticleInfoId());
		} else {
			if (TextUtils.isEmpty(getIntent().getStringExtra(INTENT_INFO_ID))) {
				// With neither data nor an id there is nothing to show; returning here also skips
				// registering the comment receiver.
				return;
			}
			requestTalkDetail(getIntent().getStringExtra(INTENT_INFO_ID));
		}
		// Comments written in ArticleReplyActivity come back through this broadcast and not as an
		// activity result.
		LocalBroadcastUtil.registerLocalReceiver(this, mReceiver, new String[]{"ACTION_ARTICLE_COMMENT_ADD"});
	}

	private void initView() {
		sdv_header = (SimpleDraweeView) findViewById(R.id.sdv_header);
		sdv_header.setOnClickListener(this);
		viewDate = findViewById(R.id.tv_date);
		ivRight = findViewById(R.id.iv_right);
		ivRight.setOnClickListener(this);
		ivRight.setImageResource(R.mipmap.ic_more);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.text22);
		findViewById(R.id.iv_back).setOnClickListener(this);
		// Touches on the scroll view reach onTouch, which hides the praise/pity/reply control
		// buttons.
		findViewById(R.id.scrollView).setOnTouchListener(this);

		// The generic header row is hidden because this screen draws its own title bar.
		findViewById(R.id.rl_header).setVisibility(View.GONE);

		rll_root = findViewById(R.id.rll_root);
		scrollView = findViewById(R.id.scrollView);
		mArticleItemHead = (ArticleItemHead) findViewById(R.id.article_head);
		sil_image_content = (MultiImageView) findViewById(R.id.sil_image_content);
		faceView = (MultiFaceImageView) findViewById(R.id.faceView);
		articleVoiceView = (ArticleVoiceView) findViewById(R.id.articleVoice);
		worldInfoBlockComment = (CircleComment) findViewById(R.id.wibc_content);
		worldInfoBlockComment.setOnWorldInfoBlockControlListener(this);
		worldInfoBlockComment.setOnReplyClickListener(new OnReplyClickListener() {
			@Override
			public void reply(CommentData comment) {
				// Fills the reply target: the comment's targetId becomes the info id and its
				// commentInfoId becomes the parent id, so ArticleReplyActivity posts a nested
				// reply to the comment's author.
				updateCommentParameter(comment.getAtUsersJson(), comment.getTargetId(), comment.getCommentInfoId
						(), comment.getFromUserId(), comment.getFromUserNickname(), comment.getFromUserHeadPhoto(),
						TAG_REPLY);
				// Tapping your own comment offers deletion; tapping anyone else's opens a reply
				// against that comment's target.
				if (UserInfoUtil.isSelf(comment.getFromUserId())) {
					showCommentDeleteDialog(comment.getCommentInfoId());
				} else {
					showCommentDialog(comment.getTargetId());
				}

			}
		});

		worldInfoBlockComment.setPraiseClickListener(new CircleComment.OnPraiseClickListener() {
			@Override
			public void onClick() {
				// The final "01" here matches the code that requestPraise2 sends, and "03" in the
				// pity listener below matches requestPity2. Both listeners read mArticleDetail
				// without a null check.
				PraiseListActivity.startAction(CircleDetailTalkActivity.this, "01", mArticleDetail
						.getArticleInfoId(), "01");
			}
		});

		worldInfoBlockComment.setPityClickListener(new CircleComment.OnPraiseClickListener() {
			@Override
			public void onClick() {
				PraiseListActivity.startAction(CircleDetailTalkActivity.this, "01", mArticleDetail
						.getArticleInfoId(), "03");
			}
		});
	}


	@Override
	protected void onDestroy() {
		LocalBroadcastUtil.unregisterLocalReceiver(this, mReceiver);
		super.onDestroy();
	}

	/**
	 * Applies comments added elsewhere to this post; addComment ignores broadcasts that carry
	 * another article's id.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String articleId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
			CommentData commentData = intent.getParcelableExtra("KEY_ARTICLE_COMMENT");
			switch (intent.getAction()) {
				case "ACTION_ARTICLE_COMMENT_ADD"://评论
					addComment(articleId, commentData);
					break;
			}
		}

	};

	/**
	 * Pushes every part of mArticleDetail into the views and can be run again after a refresh. It
	 * does nothing while the model is null.
	 */
	public void setData() {
		if (mArticleDetail != null) {
			// The "more" (delete) button is shown only on your own post; INVISIBLE keeps its space
			// in the title bar.
			ivRight.setVisibility(UserInfoUtil.isSelf(mArticleDetail.getUserId()) ? View.VISIBLE : View
					.INVISIBLE);
			// Your own avatar is built from the role type, while another user's avatar comes from
			// the post's head photo.
			sdv_header.setImageURI(UserInfoUtil.isSelf(mArticleDetail.getUserId()) ? FrescoUtil
					.uriHttpAvatarNormalSelf(mArticleDetail.getRoleType()) : FrescoUtil.uriHttpAvatarNormal
					(mArticleDetail.getHeadPhoto()));
			sdv_header.setVisibility(View.VISIBLE);
			viewDate.setVisibility(View.GONE);
			mArticleItemHead.setData(mArticleDetail);
			worldInfoBlockComment.setGoodList(mArticleDetail.getPraiseList());
			worldInfoBlockComment.setPityList(mArticleDetail.getPityList());
			worldInfoBlockComment.setCommentList(mArticleDetail.getCommentList());

			worldInfoBlockComment.setDate(mArticleDetail.getCreateTime());
			worldInfoBlockComment.setVisibility(View.VISIBLE);

			// With no image JSON, neither image view is changed and both keep their layout
			// defaults.
			if (!TextUtils.isEmpty(mArticleDetail.getImgsJson())) {
				// Posts of info type "08" hand the raw JSON string to faceView. All other types
				// parse it into GImage objects, which also makes them available to the full-screen
				// pager.
				if (mArticleDetail.getInfoType().equals("08")) {
					faceView.setVisibility(View.VISIBLE);
					sil_image_content.setVisibility(View.GONE);
					faceView.setImageList(mArticleDetail.getImgsJson());
				} else {
					faceView.setVisibility(View.GONE);
					sil_image_content.setVisibility(View.VISIBLE);
					imageList = FastJsonUtil.json2List(mArticleDetail.getImgsJson(), GImage.class);
					sil_image_content.setImageList(imageList);
					sil_image_content.setOnMultiImageClickListener(this);
					mSudokuAdapter = new SudukuRecyclerViewAdapter(this);
					mSudokuAdapter.addGImages(imageList);
				}
			}
			// The voice player is shown only for a non-empty URL beginning with "http". For
			// example, an empty string or a relative path hides it, although setSource is still
			// called.
			articleVoiceView.setVisibility(TextUtils.isEmpty(mArticleDetail.getVoiceUrl()) || !mArticleDetail
					.getVoiceUrl().startsWith("http") ? View.GONE : View.VISIBLE);
			articleVoiceView.setSource(FrescoUtil.uriHttp(mArticleDetail.getVoiceUrl()), mArticleDetail.getDuration
					());
			worldInfoBlockComment.setInfoId(mArticleDetail.getArticleInfoId());
		}
	}

	@Override
	protected void onPause() {
		// Stops voice playback so audio does not keep playing after the screen leaves the
		// foreground.
		articleVoiceView.stop();
		super.onPause();
	}

	private void showMore() {
		final List<String> strings = new ArrayList<>();
		// The dialog has a single entry, so which == 0 is always the delete action.
		strings.add("删除");
		SingleChoseDialog.create(this, strings.toArray(new String[strings.size()]
		), Color.BLACK, new SingleChoseDialog.Action() {
			@Override
			public void onClickItem(int which) {
				switch (which) {
					case 0:
						if (mArticleDetail != null) {
							requestArticleDelete();
						}
						break;
				}
			}
		}).show();
	}

	/**
	 * On success, tells other screens which article was deleted through
	 * ACTION_ARTICLE_ARTICLE_DELETE and then closes this screen, since the post no longer exists.
	 */
	private void requestArticleDelete() {
		showLoadingDialog("正在删除...", false);
		GRequest.articleArticleDelete(this, mArticleDetail.getArticleInfoId(),
				new GBaseRequest.OnRequestListener() {
					@Override
					public void onSuccess(GResult result) {
						dismissLoadingDialog();
						ToastUitl.showShort(CircleDetailTalkActivity.this, result
								.getMsg());
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATA", mArticleDetail.getArticleInfoId());
						sendLocalBroadcast("ACTION_ARTICLE_ARTICLE_DELETE", bundle);
						finish();
					}

					@Override
					public void onError(String errorCode, String
							message) {
						dismissLoadingDialog();
						ToastUitl.showShort(CircleDetailTalkActivity.this, message);
					}
				});
	}

	@Override
	public void onClickHeader(View v) {
		PersonOtherActivity.startAction(this, mArticleDetail.getUserId(), mArticleDetail.getNickName(),
				mArticleDetail.getHeadPhoto());
	}

	private static final int TAG_COMMENT = 0;
	private static final int TAG_REPLY = 1;
	/**
	 * Reply-target state shared by the reply listener, onReplyListener and showCommentDialog. It
	 * must be set by an updateCommentParameter overload before a reply screen is opened.
	 */
	String mAtUsersJson;
	String mArticleId;
	String mToUserId;
	String mToUserNickname;
	String mParentId;
	int mTag;
	String mToUserHeadPhoto;

	/**
	 * Six-argument variant that stores the article id in mArticleId and does not touch
	 * mToUserHeadPhoto.
	 */
	private void updateCommentParameter(String atUsersJson, String articleId, String toUserId,
										String toUserNickname, String parentId, int tag) {
		this.mAtUsersJson = atUsersJson;
		this.mArticleId = articleId;
		this.mToUserId = toUserId;
		this.mToUserNickname = toUserNickname;
		this.mParentId = parentId;
		this.mTag = tag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sdv_header://头像
				if (mArticleDetail != null) {
					PersonOtherActivity.startAction(this, mArticleDetail.getUserId(), mArticleDetail.getNickName(),
							mArticleDetail.getHeadPhoto());
				}
				break;
			case R.id.iv_back://返回
				finish();
				break;
			case R.id.iv_right://更多
				showMore();
				break;
		}
	}

	@Override
	public void onZanListener() {
		worldInfoBlockComment.hideControlBtn();
		// Reads mArticleDetail without a null check, so this depends on the control buttons being
		// reachable only after the post has loaded.
		Log.e("tag", "zan ==> " + mArticleDetail.getNickName());
		// An already-praised post only shows a tip, and no request is sent.
		if (mArticleDetail.isPraise()) {
			ToastUitl.showShort(this, R.string.article_praise_tips);
		} else {
			requestPraise2(mArticleDetail.getArticleInfoId());
		}
	}

	//点赞
	private void requestPraise2(String infoId) {
		GRequest.articlePraiseAndPity(CircleDetailTalkActivity.this, "01", infoId,
				"01", new GBaseRequest.OnRequestListener() {
					@Override
					public void onSuccess(GResult result) {
						ToastUitl.showShort(CircleDetailTalkActivity.this, "点赞成功");
						// A locally generated praise entry is added so the list updates without
						// fetching the post again.
						addPraise(PraiseData.generateData());
					}

					@Override
					public void onError(String errorCode, String message) {
						ToastUitl.showShort(CircleDetailTalkActivity.this, "点赞失败");
					}
				});
	}

	@Override
	public void onLianListener() {
		worldInfoBlockComment.hideControlBtn();
		Log.e("tag", "lian ==> " + mArticleDetail.getNickName());
		// Follows the same pattern as praise: an existing pity only shows a tip; otherwise the
		// "03" request is sent and addPoor updates the list.
		if (mArticleDetail.isPity()) {
			ToastUitl.showShort(this, R.string.article_pity_tips);
		} else {
			requestPity2(mArticleDetail.getArticleInfoId());
		}
	}

	private void requestPity2(String infoId) {
		GRequest.articlePraiseAndPity(CircleDetailTalkActivity.this, "01", infoId,
				"03", new GBaseRequest.OnRequestListener() {
					@Override
					public void onSuccess(GResult result) {
						ToastUitl.showShort(CircleDetailTalkActivity.this, "点怜成功");
						addPoor(PraiseData.generateData());
					}

					@Override
					public void onError(String errorCode, String message) {
						ToastUitl.showShort(CircleDetailTalkActivity.this, "点怜失败");
					}
				});
	}

	@Override
	public void onReplyListener() {
		worldInfoBlockComment.hideControlBtn();
		if (mArticleDetail != null) {
			// A top-level comment: the seven-argument overload sets the parent id to "0" and
			// leaves the nickname and head photo empty. The reply screen therefore shows no "reply
			// to" user.
			updateCommentParameter("", mArticleDetail.getArticleInfoId(), "0", "" + mArticleDetail.getUserId(), "", "",
					TAG_COMMENT);
			if (mArticleDetail != null) {
				showCommentDialog(mArticleDetail.getArticleInfoId());
			}
		}
	}

	private void showCommentDialog(String articleId) {
		// The parent id, nickname and photo come from fields, not arguments, so an
		// updateCommentParameter call must come first or the previous target is reused.
		ArticleReplyActivity.startAction(getActivity(), articleId, mParentId,
				mToUserNickname, mToUserHeadPhoto);
	}

	/**
	 * Builds the same single-entry delete dialog as showCommentDeleteDialog, but uses
	 * getActivity() as the context.
	 */
	private void showDeleteCommentDialog(final String commentInfoId) {
		SingleChoseDialog.create(getActivity(), new String[]{"删除"},
				Color.BLACK, new SingleChoseDialog.Action() {
					@Override
					public void onClickItem(int which) {
						if (which == 0) {
							requestCommentDelete(commentInfoId);
						}
					}
				}).show();
	}

	@Override
	public void onClick(View view, int index) {
		// The index comes from sil_image_content, which was filled from imageList, so the two stay
		// aligned.
		BigImagePagerActivity.startAction(getActivity(), imageList, index, view);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		worldInfoBlockComment.hideControlBtn();
		// Returning false lets the scroll view still handle the touch; the listener only hides the
		// control buttons as a side effect.
		return false;
	}

	private void showCommentDeleteDialog(final String commentInfoId) {
		String[] photoStr = {"删除"};
		SingleChoseDialog.create(this, photoStr, Color.BLACK,
				new SingleChoseDialog.Action() {
					@Override
					public void onClickItem(int which) {
						if (which == 0) {
							requestCommentDelete(commentInfoId);
						}
					}
				}).show();
	}

	private void requestTalkDetail(String infoId) {
		if (!TextUtils.isEmpty(infoId)) {
			// The loading dialog can be cancelled here, unlike the ones for delete and submit.
			showLoadingDialog("正在请求...", true);
			GRequest.articleDetail(CircleDetailTalkActivity.this, infoId,
					new GBaseRequest.OnRequestListener() {
						@Override
						public void onSuccess(GResult result) {
							dismissLoadingDialog();
							// The parsed result replaces the model entirely, including any
							// parcelled copy from the intent.
							mArticleDetail = JSON.parseObject(result.getData(),
									new TypeReference<ArticleDetailData>() {
									});
							// The browse count is broadcast before redrawing so other lists can
							// update their counters.
							updateBrownNum(mArticleDetail.getBrowseNum());
							setData();
						}

						@Override
						public void onError(String errorCode, String
								message) {
							dismissLoadingDialog();
							ToastUitl.showShort(CircleDetailTalkActivity.this, "请求失败");
						}
					});
		}
	}

	//删除评论
	private void requestCommentDelete(final String commentInfoId) {
		// An empty id sends no request and shows no feedback.
		if (!TextUtils.isEmpty(commentInfoId)) {
			showLoadingDialog("正在提交...", false);
			GRequest.articleCommentDelete(CircleDetailTalkActivity.this, commentInfoId,
					new GBaseRequest.OnRequestListener() {
						@Override
						public void onSuccess(GResult result) {
							dismissLoadingDialog();
							ToastUitl.showShort(CircleDetailTalkActivity.this, "删除成功");
							removeComment(commentInfoId);
						}

						@Override
						public void onError(String errorCode, String
								message) {
							dismissLoadingDialog();
							ToastUitl.showShort(CircleDetailTalkActivity.this, "删除失败");
						}
					});
		}
	}

	String mInfoId;

	/**
	 * Seven-argument variant used for both replies and top-level comments; it stores the info id
	 * in mInfoId and also records the target's head photo.
	 */
	private void updateCommentParameter(String atUsersJson, String infoId, String commentId,
										String toUserId, String toUserNickname, String toUserHeadPhoto, int
												tag) {
		this.mAtUsersJson = atUsersJson;
		this.mInfoId = infoId;
		this.mParentId = commentId;
		this.mToUserId = toUserId;
		this.mToUserNickname = toUserNickname;
		this.mToUserHeadPhoto = toUserHeadPhoto;
		this.mTag = tag;
	}


	/**
	 * Updates the local model first and then broadcasts the deleted comment id so other lists can
	 * drop it too.
	 */
	private void removeComment(String commentInfoId) {
		if (mArticleDetail != null) {
			mArticleDetail.removeComment(commentInfoId);
			worldInfoBlockComment.setCommentList(mArticleDetail.getCommentList());
			Bundle bundle = new Bundle();
			bundle.putString("KEY_ARTICLE_INFO_ID", mArticleDetail.getArticleInfoId());
			bundle.putString("KEY_ARTICLE_COMMENT_INFO_ID", commentInfoId);
			sendLocalBroadcast("ACTION_ARTICLE_COMMENT_DELETE", bundle);
		}
	}

	private void addComment(String articleId, CommentData commentData) {
		// Comments for other articles are ignored; this assumes the current article id is
		// non-null.
		if ((mArticleDetail != null && mArticleDetail.getArticleInfoId().equals(articleId))) {
			mArticleDetail.addComment(commentData);
			worldInfoBlockComment.setCommentList(mArticleDetail.getCommentList());
		}
	}

	/**
	 * Appends the new praise, refreshes the praise row and broadcasts it with the article id for
	 * other screens.
	 */
	private void addPraise(PraiseData praiseData) {
		if (mArticleDetail != null) {
			mArticleDetail.addPraise(praiseData);
			worldInfoBlockComment.setGoodList(mArticleDetail.getPraiseList());
			Bundle bundle = new Bundle();
			bundle.putString("KEY_ARTICLE_INFO_ID", mArticleDetail.getArticleInfoId());
			bundle.putParcelable("KEY_ARTICLE_PRAISE", praiseData);
			sendLocalBroadcast("ACTION_ARTICLE_PRAISE_ADD", bundle);
		}
	}

	/**
	 * Same as addPraise but for the pity list, using the ACTION_ARTICLE_POOR_ADD action.
	 */
	private void addPoor(PraiseData poorData) {
		if (mArticleDetail != null) {
			mArticleDetail.addPoor(poorData);
			worldInfoBlockComment.setPityList(mArticleDetail.getPityList());
			Bundle bundle = new Bundle();
			bundle.putString("KEY_ARTICLE_INFO_ID", mArticleDetail.getArticleInfoId());
			bundle.putParcelable("KEY_ARTICLE_POOR", poorData);
			sendLocalBroadcast("ACTION_ARTICLE_POOR_ADD", bundle);
		}
	}

	/**
	 * Only broadcasts the count; this screen itself does not display the browse number.
	 */
	private void updateBrownNum(int brownNum) {
		if (mArticleDetail != null) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_ARTICLE_INFO_ID", mArticleDetail.getArticleInfoId());
			bundle.putInt("KEY_ARTICLE_BROWN_NUM", brownNum);
			sendLocalBroadcast("ACTION_ARTICLE_BROWN_NUM_UPDATE", bundle);
		}
	}
}
