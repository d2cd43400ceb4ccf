/*
 * Shows the letters exchanged with one other user in a shared room and applies every change to
 * them through server requests and EventBus events. onCreate reads the other user from the Intent
 * and fills the shared secretDetail header. loadSecretInfo then fetches the room status and count,
 * builds a fresh SecretListAdapter and calls requestArticleInfoList for a page of letters. Praise,
 * comment, letter, open and background events arrive on the onEventMainThread overloads; most send
 * a request and, on success, edit the adapter data and secretDetail, then redraw the affected
 * rows. The status menu, showTip and updateStatus change the room status kept in Statu, and
 * onDestroy posts the final header state.
 */
package com.zennorix.ui.secrectroom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.nexus.chat.bean.TipMessage;
import com.zennorix.ui.personalcenters.privatephotoalbum.adapter.AlbumAdapter2;
import com.zennorix.ui.secrectroom.adapter.SecretListAdapter;
import com.zennorix.ui.secrectroom.bean.Comment;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.bean.SecretInfo;
import com.zennorix.ui.secrectroom.secretevent.CommentEvent;
import com.zennorix.ui.secrectroom.secretevent.EmotionEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretAddEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretBackground;
import com.zennorix.ui.secrectroom.secretevent.SecretCrowDetailEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretOpenEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretStatusChangeEvent;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 密信界面
 */

public class SecretListActivity extends GBaseActivity implements
        View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener, OnDealImageListener {
    /**
     * The list view is also handed to every adapter built in loadSecretInfo, and it calls back
     * into onLoadMore and onRefresh on this activity.
     */
    private GRefreshListView lv_list;
    private TextView it_empty;
    private TextView tvTitle;
    /**
     * Null until the first successful loadSecretInfo, and replaced by a new instance on each later
     * one.
     */
    private SecretListAdapter secretListAdapter;
    //其他用户ID
    private String otherUserId;
    //其他角色展示名
    private String otherDisplayName;
    //其他角色头像
    private String otherPhotoUrl;
    /**
     * This one header object is shared by reference with each SecretListAdapter built in
     * loadSecretInfo and with every SecretCrowDetailEvent posted here. Its count is raised or
     * lowered locally after successful praise, comment, letter and open changes. The praise,
     * comment-add and open paths also notify row 0 so the count is redrawn.
     */
    private SecretDetail secretDetail = new SecretDetail();
    /**
     * True from onCreate until the first successful requestArticleInfoList, which clears it and
     * calls showTip, so the resume prompt can appear at most once per activity instance.
     */
    private boolean blFirstCome = false;
    /**
     * Holds whichever loading dialog was created last. onCreate, the status menu, showTip and
     * uploadImage each replace it, and callbacks dismiss through this field, so they always close
     * the newest dialog.
     */
    private LoadingDialog uploadImageDialog;
    private SecretInfo secretInfo;
    private String title = "";
    private String content = "";
    /**
     * Room status string from the server. The status menu and showTip overwrite it before the
     * request ("1" for the resume item, "2" for pause, "3" for secret_die). Cancel and request
     * failure restore it from secretDetail.getStatus(), which keeps the last confirmed value.
     */
    private String Statu;
    private Context mContext;
    /**
     * Background URL waiting to be sent by updateBackground. It is set by loadSecretInfo, by
     * onActivityResult, or from the first upload result.
     */
    private String backgroud;
    /**
     * blHas and position are filled by the praise loop in the EmotionEvent handler and read back
     * in its success callback: whether the praising user already has an entry, and that entry's
     * index in praiseList.
     */
    private boolean blHas;
    private int position;
    /**
     * Question id and text from SecretQuesGet; quesId is sent back with the typed answer to
     * SecretQuesCheck.
     */
    private String quesId;
    private String ques;
    private PhotoUtil photoUtil;

    /**
     * Packs the contact id, display name, photo URL and SecretInfo into Intent extras. initView
     * reads the first three keys back, so the key strings must match there.
     */
    public static void startAction(Context context, String toId, String toDisplayName,
                                   String toPhotoUrl, SecretInfo secretInfo) {
        Intent intent = new Intent(context, SecretListActivity.class);
        intent.putExtra("KEY_CONTACT_ID", toId);
        intent.putExtra("KEY_NICK_NAME", toDisplayName);
        intent.putExtra("KEY_HEAD_PHOTO", toPhotoUrl);
        intent.putExtra("KEY_DATA", secretInfo);
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(String action) {
        // Only the exact string ACTION_FINISH_ACITIVITY closes this screen; empty and other
        // strings are ignored.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("ACTION_FINISH_ACITIVITY")) {
                finish();
            }
        }
    }


    public void onEventMainThread(final SecretStatusChangeEvent secretStatusChangeEvent) {
        DLog.d("对方状态改变了：", secretStatusChangeEvent.toString());
        if (secretStatusChangeEvent != null) {
            // The screen closes only when the other user made the change and the new status is
            // "3". Any other change, including one made by this user, resets the adapter's paging
            // and reloads status and letters through loadSecretInfo, which then builds a new
            // adapter.
            if (otherUserId.equals(secretStatusChangeEvent.getUpdateBy()) &&
                    secretStatusChangeEvent.getStatus().equals("3")) {
                finish();
            } else {
                if (secretListAdapter != null){
                    secretListAdapter.homePaging();
                }
                loadSecretInfo();
            }
        }
    }

    /**
     * 背景点击事件：选择拍照或相册
     *
     * @param secretBackground
     */
    public void onEventMainThread(final SecretBackground secretBackground) {
        if (secretBackground != null) {
            List<String> items = new ArrayList<>(); //创建ListView数据
            items.add("拍照");
            items.add("相册");
            // items2 is a copy used to map the clicked index back to its label. The switch matches
            // on label text, so the strings added above and the case labels must stay identical.
            final List<String> items2 = new ArrayList<>(items);
            SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
                @Override
                public void onClickItem(int position) {
                    switch (items2.get(position)) {
                        case "拍照":
                            photoUtil.openCamera();
                            break;
                        case "相册":
                            photoUtil.openAlbum(1);
                            break;
                    }
                }
            }).show();

        }
    }

    /**
     * 表情点赞
     *
     * @param emotionEvent
     */
    public void onEventMainThread(final EmotionEvent emotionEvent) {
        // The event's position is a data index into the adapter: it is used as is to find the
        // letter and, plus one, as the letter's row.
        if (emotionEvent != null) {
            // A letter with no praise list gets an empty one first, so the search loop and the
            // later add always have a list to work on.
            if (secretListAdapter.get(emotionEvent.getPosition()).getPraiseList() == null) {
                secretListAdapter.get(emotionEvent.getPosition()).setPraiseList(new ArrayList<Praise>());
            }
            final List<Praise> praiseList = secretListAdapter.get(emotionEvent.getPosition()).getPraiseList();
            blHas = false;
            if (praiseList != null) {
                // Searches for an existing praise with the same user id. On a match, blHas is set
                // and position keeps its index; for example, if that user's praise is third in the
                // list, position becomes 2.
                for (int i = 0; i < praiseList.size(); i++) {
                    if (praiseList.get(i).getUserId().equals(emotionEvent.getPraise().getUserId())) {
                        blHas = true;
                        position = i;
                        break;
                    }
                }
            }
            // The request is sent whether or not a match was found; the server gets the message id
            // and the emotion content, and the local list changes only on success.
            GRequest.SecretAddPraise(getApplicationContext(), secretListAdapter.get(emotionEvent.getPosition()).getMsgId(),
                    emotionEvent.getPraise().getContent(), new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            // An existing praise only has its content swapped, while a new one is
                            // appended. Both paths raise the header count by one and redraw row 0
                            // and the letter's row, which sits one below its data index.
                            if (blHas) {
                                secretDetail.setCount(secretDetail.getCount() + 1);
                                praiseList.get(position).setContent(emotionEvent.getPraise().getContent());
                                secretListAdapter.notifyItemChanged(0);
                                secretListAdapter.notifyItemChanged(emotionEvent.getPosition() + 1);
                            } else {
                                secretDetail.setCount(secretDetail.getCount() + 1);
                                praiseList.add(emotionEvent.getPraise());
                                secretListAdapter.notifyItemChanged(0);
                                secretListAdapter.notifyItemChanged(emotionEvent.getPosition() + 1);
                            }
                            // SecretCrowDetailEvent carries the updated letter, the shared header
                            // and the data index to subscribers of that event.
                            EventBus.getDefault().post(new SecretCrowDetailEvent(secretListAdapter.get(emotionEvent.getPosition()), secretDetail, emotionEvent.getPosition()));
                        }

                        @Override
                        public void onError(String retcode, String msg) {
                            ToastUitl.showShort(getApplicationContext(), msg);
                        }
                    });

        }
    }

    /**
     * 添加或删除评论
     *
     * @param commentEvent
     */
    public void onEventMainThread(final CommentEvent commentEvent) {
        if (commentEvent != null) {
            // Type 1 adds a comment and type 2 deletes one; any other type is ignored.
            if (commentEvent.getType() == 1) {
                DLog.d("评论SECRET_ADD", commentEvent.getComment().toString());
                GRequest.SecretAddComment(getApplicationContext(), commentEvent.getComment().getMsgId(),
                        commentEvent.getComment().getContent(), new GBaseRequest.OnRequestListener() {
                            @Override
                            public void onSuccess(GResult result) {
                                // The server's reply is parsed as the new Comment and appended to
                                // the comment list of the letter at position1, so the row shows
                                // the server's copy, not the text typed locally. Nothing changes
                                // when the adapter is empty or the reply holds no data.
                                if (!secretListAdapter.isEmpty() && result.getData().length() > 0) {
                                    secretDetail.setCount(secretDetail.getCount() + 1);
                                    Comment comment = JSON.parseObject(result.getData(), Comment.class);
                                    secretListAdapter.get(commentEvent.getPosition1()).getCommentList().add(comment);
                                    secretListAdapter.notifyItemChanged(0);
                                    secretListAdapter.notifyItemChanged(commentEvent.getPosition1() + 1);
                                    EventBus.getDefault().post(new SecretCrowDetailEvent(secretListAdapter.get(commentEvent.getPosition1()), secretDetail, commentEvent.getPosition1()));
                                }
                            }

                            @Override
                            public void onError(String retcode, String msg) {
                                ToastUitl.showShort(getApplicationContext(), msg);
                            }
                        });
            } else if (commentEvent.getType() == 2) {
                DLog.d("commentEvent.getComment().getCommentId()", commentEvent.getComment().getCommentId());
                DLog.d("commentEvent.getPosition2()", "" + commentEvent.getPosition2());
                // Deletion is done by commentId on the server. On success, index position2 is
                // removed from the comment list of letter position1, so both positions must still
                // point at the same comment when the reply arrives. Only the letter row is
                // redrawn, not row 0, although the count drops by one.
                GRequest.SecretDeleteComment(getApplicationContext(), commentEvent.getComment().getCommentId(),
                        new GBaseRequest.OnRequestListener() {
                            @Override
                            public void onSuccess(GResult result) {
                                if (!secretListAdapter.isEmpty()) {
                                    ToastUitl.showShort(getApplicationContext(), "删除成功！");
                                    secretDetail.setCount(secretDetail.getCount() - 1);
                                    secretListAdapter.get(commentEvent.getPosition1()).getCommentList().remove(commentEvent.getPosition2());
                                    secretListAdapter.notifyItemChanged(commentEvent.getPosition1() + 1);
                                    EventBus.getDefault().post(new SecretCrowDetailEvent(secretListAdapter.get(commentEvent.getPosition1()), secretDetail, commentEvent.getPosition1()));
                                }
                            }

                            @Override
                            public void onError(String retcode, String msg) {
                                ToastUitl.showShort(getApplicationContext(), msg);
                            }
                        });

            }
        }
    }

    /**
     * 添加或删除信件
     *
     * @param secretAddEvent
     */
    public void onEventMainThread(final SecretAddEvent secretAddEvent) {
        if (secretAddEvent != null) {
            DLog.d("secretAddEvent", secretAddEvent.getSecretDetail().toString());
            // Type 1 changes local state only: the letter in the event is inserted at the top and
            // the count raised, with no server call here. Type 2 deletes on the server first.
            if (secretAddEvent.getType() == 1) {
                DLog.d("secretAddEvent2", secretAddEvent.getSecretDetail().toString());
                secretDetail.setCount(secretDetail.getCount() + 1);
                secretListAdapter.add(0, secretAddEvent.getSecretDetail());
                switchEmpty(secretListAdapter.getData().size() > 0 ? false : true);
            } else if (secretAddEvent.getType() == 2) {
                GRequest.SecretDeleteMessage(getApplicationContext(), secretAddEvent.getSecretDetail().getMsgId(),
                        new GBaseRequest.OnRequestListener() {
                            @Override
                            public void onSuccess(GResult result) {
                                ToastUitl.showShort(getApplicationContext(), "删除成功！");
                                secretDetail.setCount(secretDetail.getCount() - 1);
                                // The letter is looked up by the event's position when the reply
                                // arrives and then removed. The event posted afterwards carries a
                                // null letter together with the old position.
                                secretListAdapter.remove(secretListAdapter.get(secretAddEvent.getPosition()));
                                switchEmpty(secretListAdapter.getData().size() > 0 ? false : true);
                                EventBus.getDefault().post(new SecretCrowDetailEvent(null, secretDetail, secretAddEvent.getPosition()));
                            }

                            @Override
                            public void onError(String retcode, String msg) {
                                ToastUitl.showShort(getApplicationContext(), msg);
                            }
                        });
            }
        }
    }


    public void onEventMainThread(final SecretOpenEvent secretOpenEvent) {
        if (secretOpenEvent != null) {
            // 类型2需要先回答问题才能打开
            if (2 == secretOpenEvent.getSecretDetail().getModelType()) {
                // The question for this letter is fetched first. The chain runs SecretQuesGet,
                // then the answer dialog, then SecretQuesCheck, then SecretOpenMessage. A failure
                // at any step only shows a toast and leaves the row unchanged.
                GRequest.SecretQuesGet(getApplicationContext(), secretListAdapter.get(secretOpenEvent.getPosition()).getMsgId(),
                        new GBaseRequest.OnRequestListener() {
                            @Override
                            public void onSuccess(GResult result) {
                                // The reply is a JSON object; quesId and ques are stored in fields
                                // so that the dismiss callback below can send the answer.
                                JSONObject jb = JSONObject.parseObject(result.getData());
                                quesId = jb.getString("quesId");
                                ques = jb.getString("ques");
                                EditInfoDialog.create(getActivity(),
                                        ques, true, "请输入答案", otherPhotoUrl).show("", 40);
                                // The listener is set through a static method on EditInfoDialog,
                                // not on the dialog instance. id is not read; inputMsg is sent as
                                // the answer for quesId.
                                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                                    @Override
                                    public void onClickItem(int id, String inputMsg) {
                                        GRequest.SecretQuesCheck(getApplicationContext(), quesId, inputMsg,
                                                new GBaseRequest.OnRequestListener() {
                                                    @Override
                                                    public void onSuccess(GResult result) {
                                                        GRequest.SecretOpenMessage(getApplicationContext(), secretListAdapter.get(secretOpenEvent.getPosition()).getMsgId(),
                                                                new GBaseRequest.OnRequestListener() {
                                                                    @Override
                                                                    public void onSuccess(GResult result) {
                                                                        if (!TextUtils.isEmpty(result.getData())) {
                                                                            SecretDetail secretDetails = JSON.parseObject(result.getData(), SecretDetail.class);
                                                                            // The fetched detail is passed, together with the
                                                                            // current list item, to repalce on secretDetail.
                                                                            // After that the count rises by one, and row 0 and
                                                                            // the letter's row (position + 1) are redrawn.
                                                                            secretDetail.repalce(secretListAdapter.get(secretOpenEvent.getPosition()), secretDetails);
                                                                            secretDetail.setCount(secretDetail.getCount() + 1);
                                                                            if (SecretListActivity.this.secretListAdapter != null) {
                                                                                secretListAdapter.notifyItemChanged(0);
                                                                                secretListAdapter.notifyItemChanged(secretOpenEvent.getPosition() + 1);
                                                                            }
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(String s, String s1) {
                                                                        ToastUitl.showShort(getApplicationContext(), s1);
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onError(String s, String s1) {
                                                        ToastUitl.showShort(getApplicationContext(), s1);
                                                    }
                                                });

                                    }
                                });
                            }

                            @Override
                            public void onError(String s, String s1) {
                                ToastUitl.showShort(getApplicationContext(), s1);
                            }
                        });
            } else {
                // Other model types open directly and use the same success handling as the
                // question path.
                GRequest.SecretOpenMessage(getApplicationContext(), secretListAdapter.get(secretOpenEvent.getPosition()).getMsgId(),
                        new GBaseRequest.OnRequestListener() {
                            @Override
                            public void onSuccess(GResult result) {
                                // An empty reply leaves the row and the count untouched.
                                if (!TextUtils.isEmpty(result.getData())) {
                                    SecretDetail secretDetails = JSON.parseObject(result.getData(), SecretDetail.class);
                                    secretDetail.repalce(secretListAdapter.get(secretOpenEvent.getPosition()), secretDetails);
                                    secretDetail.setCount(secretDetail.getCount() + 1);
                                    if (SecretListActivity.this.secretListAdapter != null) {
                                        secretListAdapter.notifyItemChanged(0);
                                        secretListAdapter.notifyItemChanged(secretOpenEvent.getPosition() + 1);
                                    }
                                }
                            }

                            @Override
                            public void onError(String s, String s1) {
                                ToastUitl.showShort(getApplicationContext(), s1);
                            }
                        });
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_talk_list);
        mContext = this;
        blFirstCome = true;
        // Registration here is paired with unregister in onDestroy; the overloads below receive
        // events only between the two.
        EventBus.getDefault().register(this);
        // The dialog opened here is dismissed by the loadSecretInfo error or empty-answer path, or
        // by either callback of the first requestArticleInfoList.
        uploadImageDialog = LoadingDialog.create(this, "请稍后...", false);
        uploadImageDialog.show();
        // setOnDealImageListener(this) routes the cropped camera or album result to
        // onDealSingleImageComplete.
        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setIsCrop(true);
        photoUtil.setOnDealImageListener(this);
        // initView must run before initHeadData and loadSecretInfo. It reads otherUserId, the name
        // and the photo from the Intent, which initHeadData copies into secretDetail and
        // loadSecretInfo sends to the server.
        initView();
        initHeadData();
        loadSecretInfo();
    }

    /**
     * 初始化头部数据
     */
    private void initHeadData() {
        // Fills the "my" side of the header from the cached login and the other side from the
        // Intent values. loadSecretInfo only updates background, status, updater and count, so
        // these names and photos stay fixed for the life of the activity.
        secretDetail.setStrMyName(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
        secretDetail.setStrMyUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        secretDetail.setStrMyphotoUrl(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        DLog.d("myuserid", GCache.getUserLoginInfo().getUserInfo().getUserId());
        secretDetail.setStrOtherName(otherDisplayName);
        secretDetail.setStrOtherUserId(otherUserId);
        secretDetail.setStrOtherPhotoUrl(otherPhotoUrl);
        DLog.d("secretDetail", secretDetail.toString());
    }

    private void initView() {
        // getExtras() is dereferenced directly, so the activity must be started with extras, as
        // startAction does.
        otherUserId = getIntent().getExtras().getString("KEY_CONTACT_ID");
        otherDisplayName = getIntent().getExtras().getString("KEY_NICK_NAME");
        otherPhotoUrl = getIntent().getExtras().getString("KEY_HEAD_PHOTO");

        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getText(R.string.secret_title));
        ImageView iv_right = (ImageView) findViewById(R.id.iv_more);
        iv_right.setOnClickListener(this);

        lv_list = (GRefreshListView) findViewById(R.id.lv_list);
        lv_list.setGReshListViewBackgroud(getResources().getColor(R.color.gray));
        lv_list.setOnLoadingListener(this);

        it_empty = (TextView) findViewById(R.id.it_empty);
        it_empty.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Result 5 already carries a finished URL in
        // KEY_IMAGE_URL and is applied directly. Every other result goes to photoUtil, whose
        // single-image result reaches onDealSingleImageComplete, then uploadImage, then
        // updateBackground.
        switch (resultCode) {
            case AlbumAdapter2.RESULT_PRIVATE_PHOTO_ALBUM:
                backgroud = data.getExtras().get("KEY_IMAGE_URL").toString();
                updateBackground();
                break;
            default:
                photoUtil.dealImage(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more://更多：修改密室状态

                List<String> items = new ArrayList<>(); //创建ListView数据
                // No menu appears while Statu is empty, which is the case until loadSecretInfo has
                // succeeded.
                if (!TextUtils.isEmpty(Statu)) {
                    // Resume is offered only when the room is paused and this user did the
                    // pausing; pause is offered only when the status is "1"; the break-off item is
                    // always added. For example, status "2" set by the other user gives a one-item
                    // menu.
                    if (Statu.equals("2") &&
                            GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUpdateby())) {
                        items.add(getResources().getString(R.string.secret_resume));
                    } else if (Statu.equals("1")) {
                        items.add(getResources().getString(R.string.secret_pause));
                    }
                    items.add(getResources().getString(R.string.secret_die));
                    final List<String> item = new ArrayList<>(items);
                    SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
                        @Override
                        public void onClickItem(int position) {
                            // The choice sets Statu, title and content before anything is
                            // confirmed. Resume skips the confirmation dialog and goes straight to
                            // updateStatus, so content is not shown for it.
                            if (item.get(position).equals(getResources().getString(R.string.secret_pause))) {
                                Statu = "2";
                                title = "暂时分离";
                                content = "将会与对方分离并冻结房间，你将无法再密室进行任何发表。";
                            } else if (item.get(position).equals(getResources().getString(R.string.secret_resume))) {
                                Statu = "1";
                                title = "重新恢复";
                            } else if (item.get(position).equals(getResources().getString(R.string.secret_die))) {
                                Statu = "3";
                                title = "彻底决裂";
                                content = "将会删除信件并撤销密室，是否确定要与" + otherDisplayName + "彻底决裂？";
                            }
                            // A new loading dialog replaces the field's reference here, before
                            // confirmation; both cancel paths below dismiss it.
                            uploadImageDialog = LoadingDialog.create(mContext, "请稍等...", false);
                            uploadImageDialog.show();
                            if (Statu.equals("1")) {
                                updateStatus();
                            } else {
                                new AlertDialog.Builder(SecretListActivity.this.getActivity())
                                        .setTitle(title)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                updateStatus();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (uploadImageDialog != null) {
                                                    uploadImageDialog.dismiss();
                                                }
                                                // Restores Statu from secretDetail so that an
                                                // abandoned choice does not linger into the next
                                                // menu or request.
                                                Statu = secretDetail.getStatus();
                                            }
                                        }).setMessage(content)
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                if (uploadImageDialog != null) {
                                                    uploadImageDialog.dismiss();
                                                }
                                                // Back-press or an outside touch takes this path
                                                // because the dialog is cancelable, with the same
                                                // restore.
                                                Statu = secretDetail.getStatus();
                                            }
                                        })
                                        .setCancelable(true)
                                        .show();
                            }
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 密信详情
     */
    private void loadSecretInfo() {
        // Fetches the room summary for otherUserId. With data, it copies background, status,
        // updater and count into secretDetail, clears the old adapter, binds a new one to lv_list,
        // resets its paging with homePaging and loads the first page. With empty data, the list is
        // left as it is and only the loading dialog closes.
        GRequest.SecretGetInfo(getApplicationContext(), otherUserId,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        if (!TextUtils.isEmpty(result.getData())) {
                            secretInfo = JSON.parseObject(result.getData(), SecretInfo.class);
                            backgroud = secretInfo.getBackground();
                            Statu = secretInfo.getStatus();
                            secretDetail.setBackground(backgroud);
                            secretDetail.setStatus(Statu);
                            secretDetail.setUpdateby(secretInfo.getUpdateby());
                            secretDetail.setCount(secretInfo.getCount());
                            if (secretListAdapter != null) {
                                secretListAdapter.clear();
                            }
                            // The new adapter receives the same secretDetail object, so header
                            // edits made elsewhere stay visible after a reload.
                            secretListAdapter = new SecretListAdapter(getActivity(), secretDetail, lv_list);
                            secretListAdapter.homePaging();
                            lv_list.setAdapter(secretListAdapter);
                            requestArticleInfoList();
                        } else if (uploadImageDialog != null) {
                            uploadImageDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String retCode, String message) {
                        ToastUitl.showShort(getApplicationContext(), message);
                        if (uploadImageDialog != null) {
                            uploadImageDialog.dismiss();
                        }
                    }
                });
    }


    private void updateStatus() {
        DLog.d("修改状态：Statu", Statu);
        GRequest.SecretUpdateStatus(getApplicationContext(), otherUserId, Statu,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // insertSecretData runs first and reads Statu, so it reports the value the
                        // server has just accepted.
                        insertSecretData(otherUserId);
                        if (uploadImageDialog != null) {
                            uploadImageDialog.dismiss();
                        }
                        secretDetail.setStatus(Statu);

                        // For "1" and "2", this user is recorded as updater and the summary is
                        // reloaded, so the menu and header follow the new state. For "3", count
                        // and background are cleared before finish, and onDestroy then posts those
                        // cleared values.
                        switch (Statu) {
                            case "1":
                            case "2":
                                secretDetail.setStatus(Statu);
                                secretDetail.setUpdateby(GCache.getUserLoginInfo().getUserInfo().getUserId());
                                loadSecretInfo();
                                ToastUitl.showShort(getApplicationContext(), title + "成功！");
                                break;
                            case "3":
                                secretDetail.setCount(0);
                                secretDetail.setBackground("");
                                ToastUitl.showShort(getApplicationContext(), title + "成功！");
                                finish();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(String retCode, String message) {
                        // On failure, Statu goes back to the last confirmed status and the toast
                        // is prefixed with the action title.
                        Statu = secretDetail.getStatus();
                        ToastUitl.showShort(getApplicationContext(), title + ":" + message);
                        if (uploadImageDialog != null) {
                            uploadImageDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The adapter moves its paging cursor first, so requestArticleInfoList sends the next
        // page's id, time and orientation.
        secretListAdapter.loadMorePaging();
        requestArticleInfoList();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the summary, which builds a new adapter and fetches the first
        // page again.
        loadSecretInfo();
    }


    /**
     * 获取信件
     */
    private void requestArticleInfoList() {
        // The paging arguments come from the adapter, so secretListAdapter must already exist;
        // loadSecretInfo creates it before its call here.
        GRequest.SecretQuery(getApplicationContext(), otherUserId, secretListAdapter.getPagingId()
                , secretListAdapter.getPagingTime(), secretListAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        if (uploadImageDialog != null) {
                            uploadImageDialog.dismiss();
                        }
                        // showTip runs here, after loadSecretInfo, so the Statu and updater it
                        // checks are already filled in.
                        if (blFirstCome) {
                            blFirstCome = false;
                            showTip();
                        }
                        // hideProgress and onLoadComplete end the list's loading indicators
                        // whatever the reply holds.
                        lv_list.hideProgress(true);
                        lv_list.onLoadComplete();
                        DLog.d("result.toString()", result.toString());
                        DLog.d("result.getData()", result.getData());
                        List<SecretDetail> secretList = new ArrayList<SecretDetail>();
                        // A non-empty reply is merged through updatePagingData, and an empty reply
                        // marks the list as having no more pages. The empty view then follows the
                        // adapter's total size, not just this page.
                        if (!TextUtils.isEmpty(result.getData())) {
                            secretList = JSON.parseArray(result.getData(), SecretDetail.class);
                            secretListAdapter.updatePagingData(secretList);
                            DLog.d("获取密信返回：", secretList.toString());
                        } else {
                            lv_list.setHasMore(false);
                        }
                        switchEmpty(secretListAdapter.getData().size() > 0 ? false : true);
                    }

                    @Override
                    public void onError(String retCode, String message) {
                        ToastUitl.showShort(getApplicationContext(), message);
                        if (uploadImageDialog != null) {
                            uploadImageDialog.dismiss();
                        }
                        lv_list.hideProgress(true);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {

    }


    private void switchEmpty(boolean blEmpty) {
        if (blEmpty) {
            it_empty.setVisibility(View.VISIBLE);
        } else {
            it_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDealSingleImageComplete(GImage imageResult) {
        // The processed image's URL is uploaded, and the uploaded result then becomes the room
        // background.
        uploadImage(imageResult.getImageUrl());
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> results) {
    }

    /**
     * 首次进入时若密室被自己暂停，提示恢复
     */
    private void showTip() {
        // Prompts only when the room is paused and this user paused it. Picking secret_in just
        // closes the chooser; picking resume sets Statu to "1" and calls updateStatus with no
        // confirmation step.
        if (Statu.equals("2")
                && GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUpdateby())) {
            final List<String> items = new ArrayList<>(); //创建ListView数据
            items.add(getResources().getString(R.string.secret_in));
            items.add(getResources().getString(R.string.secret_resume));
            final List<String> item = new ArrayList<>(items);

            SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
                @Override
                public void onClickItem(int position) {
                    if (item.get(position).equals(getResources().getString(R.string.secret_resume))) {
                        uploadImageDialog = LoadingDialog.create(mContext, "请稍等...", false);
                        uploadImageDialog.show();
                        title = "重新恢复";
                        Statu = "1";
                        updateStatus();
                    }
                }
            }).show();
        }
    }

    /**
     * 设置背景图片
     */
    private void updateBackground() {
        // Sends backgroud for this room. It is reached both from onActivityResult with a ready URL
        // and from uploadImage after an upload. On failure, secretDetail keeps its previous
        // background and only a toast is shown.
        GRequest.SecretUpdateBackgroud(getApplicationContext(), otherUserId, backgroud, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                secretDetail.setBackground(backgroud);
                if (secretListAdapter != null) {
                    secretListAdapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onError(String retCode, String message) {
                ToastUitl.showShort(getApplicationContext(), message);
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage(String imagePath) {
        // Replaces uploadImageDialog with an upload dialog whose text is rewritten as
        // progress/total on each progress callback.
        uploadImageDialog = LoadingDialog.create(mContext, "正在上传图片...", false);
        uploadImageDialog.show();
        FileUpload.upload(getActivity(), imagePath,
                new FileUpload.OnImageUploadListener() {
                    @Override
                    public void onImageUploadSuccess(List<String> images) {
                        // Only the first uploaded URL is used. The background in secretDetail is
                        // changed only after the server accepts it in updateBackground.
                        backgroud = images.get(0);
                        uploadImageDialog.dismiss();
                        updateBackground();
                    }

                    @Override
                    public void onImageUploadFail(List<String> images) {
                        // On failure, backgroud keeps its previous value and no background request
                        // is sent.
                        uploadImageDialog.dismiss();
                        ToastUitl.showShort(getApplicationContext(), "上传图片失败...");
                    }

                    @Override
                    public void onImageUploadProgress(int index, int progress, int total) {
                        uploadImageDialog.updateTip("正在上传图片:" + progress + "/" + total);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Posts the final status, updater, background and count before unregistering. After a
        // break-off these are the cleared values set in updateStatus.
        EventBus.getDefault().post(new SecretStatusChangeEvent(secretDetail.getStatus(), secretDetail.getUpdateby(),
                secretDetail.getBackground(), secretDetail.getCount()));
        EventBus.getDefault().unregister(this);
        if (uploadImageDialog != null) {
            uploadImageDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Any loading dialog is closed before the state is saved; a later callback that dismisses
        // it acts on the same reference.
        if (uploadImageDialog != null) {
            uploadImageDialog.dismiss();
        }
        super.onSaveInstanceState(outState);
    }

    private void insertSecretData(final String otherUserId) {
        int businessCode = 0;
        // Maps Statu to a business code. "1", "2" and "3" each have their own code; any other
        // value leaves it at 0, and then nothing is sent.
        switch (Statu) {
            case "1":
                businessCode = 707;
                break;
            case "2":
                businessCode = 708;
                break;
            case "3":
                businessCode = 709;
                break;
            default:
                break;
        }
        if (businessCode != 0) {
            // A single TipMessage from the current user to otherUserId is built. After the
            // recent-contact list is told to refresh, the message is passed as JSON to the chat
            // broadcast, and a separate broadcast carries the raw Statu.
            TipMessage msg = TipMessage.secretMessage(this, businessCode, true, UserInfoUtil.getUserId(),otherUserId);
            LocalBroadcastUtil.updateRecentContactListUI(this, "01");
            LocalBroadcastUtil.receiveChatBusinessFromNetty(this, JSON.toJSONString(msg), businessCode, "01",otherUserId);
            LocalBroadcastUtil.sendLocalBroadcast(this,"ACTION_FRIEND_SECRET_STATUS", Statu);

        }
    }
}
