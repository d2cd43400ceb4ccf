/*
 * Shows one circle's message list under a header built from the circle's own details, and keeps
 * both in step with the server and with EventBus events. onCreate registers for events and shows a
 * loading dialog. initHeadData fetches the circle details and rebuilds the adapter around them,
 * then requestCrowInfoList fills the list page by page from paging values held in the adapter. The
 * onEventMainThread handlers turn praise, comment, post, delete, open and status events into
 * server calls; on success they patch the matching adapter row and post a SecretCrowDetailEvent
 * with the item, its index and the circle status. A background change runs from a camera or album
 * pick through PhotoUtil, FileUpload and updateBackground, passing the image URL along in the
 * backgroud field.
 */
package com.zennorix.ui.secrectroom.activity;

import android.content.Context;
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
import com.zennorix.app.GRequest;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.personalcenters.privatephotoalbum.adapter.AlbumAdapter2;
import com.zennorix.ui.secrectroom.adapter.SecretCrowListAdapter;
import com.zennorix.ui.secrectroom.bean.Comment;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.CircleRoomStatusEvent;
import com.zennorix.ui.secrectroom.secretevent.CommentEvent;
import com.zennorix.ui.secrectroom.secretevent.EmotionEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretAddEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretBackground;
import com.zennorix.ui.secrectroom.secretevent.SecretCrowDetailEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretOpenEvent;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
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
 * 小圈子信件列表界面
 */
public class SecretCrowListActivity extends GBaseActivity implements
        View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener,
        OnDealImageListener {

    private Context mContext;
    /**
     * Circle id read from the intent in initView. Every server call here is scoped by it, and
     * close events are matched against it.
     */
    private String groupId;

    private TextView tvTitle;// 标题
    private ImageView iv_right;

    private PhotoUtil photoUtil;
    private GRefreshListView lv_list;
    private TextView it_empty;
    /**
     * Set in onCreate and cleared by the first list response or by the closed-circle error in
     * initHeadData.
     */
    private boolean blFirstCome;

    /**
     * Static, so it is shared by every instance of this screen and holds the flag from whichever
     * instance last ran initView. The settings icon's visibility and the background handler both
     * depend on it.
     */
    public static boolean isGrouper = false;
    /**
     * One field serves both the initial loading dialog and the upload dialog. uploadImage replaces
     * it, and every dismiss call acts on whichever dialog is current at that moment.
     */
    private LoadingDialog uploadImageDialog;
    private List<SecretDetail> secretDetailList = new ArrayList<>();
    private SecretCrowListAdapter secretListAdapter;
    /**
     * Background image URL waiting to be saved. It is set from the private album result or the
     * first uploaded URL, then read by updateBackground and copied into secretDetail once the
     * server accepts it.
     */
    private String backgroud;
    private String title = "", content = "";
    /**
     * Starts as an empty detail so handlers that fire before the header loads can still read and
     * set its status. initHeadData replaces it with the parsed circle details and gives that same
     * object to the adapter as its header, so changing its count or background and notifying row 0
     * redraws the header.
     */
    private SecretDetail secretDetail = new SecretDetail();

    /**
     * 处理页面跳转
     *
     * @param context
     */
    public static void startAction(Context context, String groupId, boolean isGrouper) {
        // initView reads both extras back. KEY_CROWD_MASTER_ID carries the owner flag as a boolean
        // and defaults to false when it is absent.
        Intent intent = new Intent(context, SecretCrowListActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        intent.putExtra("KEY_CROWD_MASTER_ID", isGrouper);
        context.startActivity(intent);
    }

    /**
     * 接收EventBus传递过来的消息-圈子状态
     */
    public void onEventMainThread(CircleRoomStatusEvent circleRoomStatusEvent) {

        // greenrobot EventBus finds handlers named onEventMainThread after the register call in
        // onCreate and runs them on the main thread. The handler that runs is chosen by the
        // event's class.
        if (circleRoomStatusEvent == null || secretDetail == null) {// 在主线程中传递的数据事件
            return;
        }
        // Statuses "1" and "4" have no break. Each stores the status and then runs on into the
        // REFRESH case, which reloads the header and list; for example, "1" sets the status twice
        // and then calls initHeadData. "REFRESH" alone reloads without touching the status.
        switch (circleRoomStatusEvent.getStatus()) {
            case "1":
                secretDetail.setStatus(circleRoomStatusEvent.getStatus());
            case "4":
                secretDetail.setStatus(circleRoomStatusEvent.getStatus());
            case "REFRESH":
                initHeadData();
                break;
            // Status "2" is stored as closed. The screen closes only when the event names no
            // circle or names this one, so a close for another circle only updates the local
            // status.
            case "2":
                secretDetail.setStatus(circleRoomStatusEvent.getStatus());
                if (TextUtils.isEmpty(circleRoomStatusEvent.getCrowdId()) ||
                        groupId.equals(circleRoomStatusEvent.getCrowdId())) {
                    ToastUitl.showShort(getApplicationContext(), getResources().getString(R.string.secret_close_tip));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收EventBus传递过来的消息-修改圈子背景图
     */
    public void onEventMainThread(SecretBackground secretBackground) {

        if (secretBackground == null) {// 在主线程中传递的数据事件
            return;
        }
        // Only the circle owner gets the picker. Its result comes back through onActivityResult,
        // then PhotoUtil, then onDealSingleImageComplete.
        if (isGrouper) {
            final List<String> items = new ArrayList<>();
            items.add("拍照");
            items.add("相册");
            // The click maps the chosen index back to its label through this copy: position 0
            // opens the camera and position 1 opens the album.
            final List<String> itemsCopy = new ArrayList<>(items);
            SingleChoseDialog.create(this, items.toArray(new String[items.size()]),
                    Color.BLACK, new SingleChoseDialog.Action() {
                        @Override
                        public void onClickItem(int position) {
                            switch (itemsCopy.get(position)) {
                                case "拍照":
                                    photoUtil.openCamera();
                                    break;
                                case "相册":
                                    photoUtil.openAlbum(1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        } else {
            ToastUitl.showShort(getApplicationContext(), "非群主人员不能修改背景");
        }
    }

    /**
     * 接收EventBus传递过来的消息-修点赞
     */
    public void onEventMainThread(final EmotionEvent emotionEvent) {

        if (emotionEvent == null) {// 在主线程中传递的数据事件
            return;
        }

        // An item with no praise list gets an empty one first. The list fetched next is then the
        // one stored on the item, so a later add lands on the item itself.
        if (secretListAdapter.get(emotionEvent.getPosition()).getPraiseList() == null) {
            secretListAdapter.get(emotionEvent.getPosition()).setPraiseList(new ArrayList<Praise>());
        }
        final List<Praise> praiseList = secretListAdapter.get(emotionEvent.getPosition()).getPraiseList();
        // blHas and position are fields so the response callback can read them. They record
        // whether this user already has a praise on the item and at which index; a match at index
        // 3 sets blHas true and position 3. The callback reads them when the response arrives, not
        // when the event came in.
        blHas = false;
        if (praiseList != null){
            for (int i = 0; i < praiseList.size(); i++){
                if (praiseList.get(i).getUserId().equals(emotionEvent.getPraise().getUserId())){
                    blHas = true;
                    position = i;
                    break;
                }
            }
        }

        // The server receives the item's msgId and the praise content. The local list changes only
        // after success.
        GRequest.SecretAddPraise(getApplicationContext(),
                secretListAdapter.get(emotionEvent.getPosition()).getMsgId(),
                emotionEvent.getPraise().getContent(), new GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {
                        // An existing praise from the same user gets its content replaced;
                        // otherwise the event's praise is appended. Both paths add one to the
                        // header count and redraw row 0 and the item's row. The item's row is one
                        // below its data index because row 0 is the header, so data index 2 is row
                        // 3.
                        if (blHas){
                            secretDetail.setCount(secretDetail.getCount() + 1);
                            praiseList.get(position).setContent(emotionEvent.getPraise().getContent());
                            secretListAdapter.notifyItemChanged(0);
                            secretListAdapter.notifyItemChanged(emotionEvent.getPosition() + 1);
                        }else{
                            secretDetail.setCount(secretDetail.getCount() + 1);
                            praiseList.add(emotionEvent.getPraise());
                            secretListAdapter.notifyItemChanged(0);
                            secretListAdapter.notifyItemChanged(emotionEvent.getPosition() + 1);
                        }
                        // Sent only after the local list has been updated, so the item it carries
                        // already shows the new praise.
                        EventBus.getDefault().post(new SecretCrowDetailEvent(
                                secretListAdapter.get(emotionEvent.getPosition()), emotionEvent.getPosition(), secretDetail.getStatus()));
                    }

                    @Override
                    public void onError(String errorCode, String desc) {
                        ToastUitl.showShort(getApplicationContext(), desc);
                    }
                });
    }
    private boolean blHas;
    private int position;

    /**
     * 接收EventBus传递过来的消息-提交评论
     */
    public void onEventMainThread(final CommentEvent commentEvent) {

        if (commentEvent == null) {// 在主线程中传递的数据事件
            return;
        } else {
            // Type 1 adds a comment and type 2 deletes one; any other type does nothing.
            // getPosition1 is the item's data index in the adapter, and getPosition2 is used
            // against that item's comment list.
            if (commentEvent.getType() == 1) {
                DLog.d("评论SECRET_ADD", commentEvent.getComment().toString());
                GRequest.SecretAddComment(getApplicationContext(),
                        commentEvent.getComment().getMsgId(), commentEvent.getComment().getContent(), new GBaseRequest.OnRequestListener() {

                            @Override
                            public void onSuccess(GResult result) {
                                // The reply is parsed as the new Comment. Nickname and head photo
                                // are copied from the event's comment before it is appended, and
                                // the item's row (data index plus one) is redrawn.
                                if (!secretListAdapter.isEmpty()&&result.getData().length()>0) {
                                    Comment comment = JSON.parseObject(result.getData(), Comment.class);
                                    comment.setHeadPhoto(commentEvent.getComment().getHeadPhoto());
                                    comment.setNickname(commentEvent.getComment().getNickname());
                                    secretListAdapter.get(commentEvent.getPosition1()).getCommentList().add(comment);
                                    secretListAdapter.notifyItemChanged(commentEvent.getPosition1() + 1);
                                    EventBus.getDefault().post(new SecretCrowDetailEvent(
                                            secretListAdapter.get(commentEvent.getPosition1()), commentEvent.getPosition1(), secretDetail.getStatus()));
                                }
                            }

                            @Override
                            public void onError(String errorCode, String desc) {
                                ToastUitl.showShort(getApplicationContext(), desc);
                            }
                        });
            } else if (commentEvent.getType() == 2) {
                DLog.d("commentEvent.getComment().getCommentId()", commentEvent.getComment().getCommentId());
                DLog.d("commentEvent.getPosition2()", commentEvent.getPosition2() + "");
                GRequest.SecretDeleteComment(getApplicationContext(),
                        commentEvent.getComment().getCommentId(), new GBaseRequest.OnRequestListener() {

                            @Override
                            public void onSuccess(GResult result) {
                                // On success the entry at getPosition2 is removed from the comment
                                // list of the item at getPosition1. Both indexes must still match
                                // the adapter's current data when the response arrives.
                                if (!secretListAdapter.isEmpty()) {
                                    ToastUitl.showShort(getApplicationContext(), "删除成功！");
                                    secretListAdapter.get(commentEvent.getPosition1()).getCommentList().remove(commentEvent.getPosition2());
                                    secretListAdapter.notifyItemChanged(commentEvent.getPosition1() + 1);
                                    EventBus.getDefault().post(new SecretCrowDetailEvent(
                                            secretListAdapter.get(commentEvent.getPosition1()), commentEvent.getPosition1(), secretDetail.getStatus()));
                                }
                            }

                            @Override
                            public void onError(String errorCode, String desc) {
                                ToastUitl.showShort(getApplicationContext(), desc);
                            }
                        });
            }
        }

    }

    /**
     * 接收EventBus传递过来的消息-获取发件信息
     */
    public void onEventMainThread(final SecretAddEvent secretAddEvent) {

        if (secretAddEvent == null) {// 在主线程中传递的数据事件
            return;
        } else {
            DLog.d("secretAddEvent", secretAddEvent.getSecretDetail().toString());
            // Type 1 only inserts the given item at the top (index 0), with no server call. Type 2
            // deletes it on the server first and removes it locally only on success.
            if (secretAddEvent.getType() == 1) {
                DLog.d("secretAddEvent2", secretAddEvent.getSecretDetail().toString());
                secretListAdapter.add(0, secretAddEvent.getSecretDetail());
                switchEmpty(secretListAdapter.getData().size() <= 0);
            } else if (secretAddEvent.getType() == 2) {
                GRequest.SecretCircleMsGDelete(getApplicationContext(),
                        secretAddEvent.getSecretDetail().getMsgId(), new GBaseRequest.OnRequestListener() {

                            @Override
                            public void onSuccess(GResult result) {
                                // The item is looked up by the event's position and removed, then
                                // the whole list is redrawn. The empty text appears if nothing
                                // remains.
                                secretListAdapter.remove(secretListAdapter.get(secretAddEvent.getPosition()));
                                secretListAdapter.notifyDataSetChanged();
                                switchEmpty(secretListAdapter.getData().size() <= 0);
                                // Unlike the praise and comment paths, this event carries a null
                                // detail together with the deleted position.
                                EventBus.getDefault().post(new SecretCrowDetailEvent(
                                        null, secretAddEvent.getPosition(), secretDetail.getStatus()));
                                ToastUitl.showShort(getApplicationContext(), "删除成功！");
                            }

                            @Override
                            public void onError(String errorCode, String desc) {
                                ToastUitl.showShort(getApplicationContext(), desc);
                            }
                        });
            }
        }
    }

    /**
     * 接收EventBus传递过来的消息-打开信件
     */
    public void onEventMainThread(final SecretOpenEvent secretOpenEvent) {

        if (secretOpenEvent == null) {// 在主线程中传递的数据事件
            return;
        } else {
            // Items of model type 2 need an answer first. The question is fetched, answered in a
            // dialog and checked by the server, and only then is the item opened. Every other type
            // is opened directly in the else branch.
            if (2 == secretOpenEvent.getSecretDetail().getModelType()) {//问题
                GRequest.SecretQuesGet(getApplicationContext(),
                        secretListAdapter.get(secretOpenEvent.getPosition()).getMsgId(),
                        new GBaseRequest.OnRequestListener() {

                            @Override
                            public void onSuccess(GResult result) {
                                // The reply holds quesId and ques. They are kept in fields because
                                // the dialog listener runs later and must send quesId with the
                                // answer.
                                JSONObject jsonObject = JSONObject.parseObject(result.getData());
                                quesId = jsonObject.getString("quesId");
                                ques = jsonObject.getString("ques");
                                EditInfoDialog.create(getActivity(), ques, true, "请输入答案", secretListAdapter.get(secretOpenEvent.getPosition()).getHeadPhoto()).show("", 40);

                                // The listener is set through a static method on EditInfoDialog.
                                // Its id argument is unused here, and the typed string is sent as
                                // the answer.
                                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                                    @Override
                                    public void onClickItem(int id, String string) {
                                        GRequest.SecretQuesCheck(getApplicationContext(), quesId,
                                                string, new GBaseRequest.OnRequestListener() {

                                                    @Override
                                                    public void onSuccess(GResult result) {
                                                        // A successful check leads to the same open request
                                                        // as the direct path. A failed check ends in a toast
                                                        // and the item stays closed.
                                                        GRequest.SecretCircleMsGOpen(getApplicationContext(),
                                                                secretListAdapter.get(secretOpenEvent.getPosition()).getMsgId(),
                                                                new GBaseRequest.OnRequestListener() {

                                                                    @Override
                                                                    public void onSuccess(GResult result) {
                                                                        if (!TextUtils.isEmpty(result.getData())) {
                                                                            // This local secretDetail shadows the field. The
                                                                            // opened item replaces only its own list entry, and
                                                                            // the header detail stays unchanged.
                                                                            SecretDetail secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                                                                            secretListAdapter.getData().set(secretOpenEvent.getPosition(), secretDetail);
                                                                            if (secretListAdapter != null) {
                                                                                secretListAdapter.notifyItemChanged(secretOpenEvent.getPosition() + 1);
                                                                            }
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(String errorCode, String desc) {
                                                                        ToastUitl.showShort(getApplicationContext(), desc);
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onError(String errorCode, String desc) {
                                                        ToastUitl.showShort(getApplicationContext(), desc);
                                                    }
                                                });
                                    }
                                });
                            }

                            @Override
                            public void onError(String errorCode, String desc) {
                                ToastUitl.showShort(getApplicationContext(), desc);
                            }
                        });

            } else {
                // Opening returns the full item, which replaces the entry at the event's data
                // index; then row index plus one is redrawn.
                GRequest.SecretCircleMsGOpen(getApplicationContext(),
                        secretListAdapter.get(secretOpenEvent.getPosition()).getMsgId(),
                        new GBaseRequest.OnRequestListener() {

                            @Override
                            public void onSuccess(GResult result) {
                                if (!TextUtils.isEmpty(result.getData())) {
                                    SecretDetail secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                                    secretListAdapter.getData().set(secretOpenEvent.getPosition(), secretDetail);
                                    if (secretListAdapter != null) {
                                        secretListAdapter.notifyItemChanged(secretOpenEvent.getPosition() + 1);
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorCode, String desc) {
                                ToastUitl.showShort(getApplicationContext(), desc);
                            }
                        });
            }
        }
    }

    /**
     * Set by the question fetch and read by the answer listener. Each new question fetch
     * overwrites both.
     */
    private String ques;
    private String quesId;

    /**
     * Order matters here. EventBus is registered before any request so events posted while loading
     * still arrive. The dialog shown here stays up until initHeadData or requestCrowInfoList
     * dismisses it. initView must run before initHeadData because it reads groupId from the
     * intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_talk_list);
        mContext = this;
        blFirstCome = true;

        //注册event消息接收
        EventBus.getDefault().register(this);

        uploadImageDialog = LoadingDialog.create(this, "请稍后...", false);
        uploadImageDialog.show();

        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setIsCrop(true);// 是否裁剪
        photoUtil.setOnDealImageListener(this);// 设置处理图片监听

        initView();
        initHeadData();
    }

    private void initView() {

        groupId = getIntent().getStringExtra("KEY_GROUP_ID");
        isGrouper = getIntent().getBooleanExtra("KEY_CROWD_MASTER_ID", false);
        DLog.d("groupUserId", "" + isGrouper);

        // Without a group id only a toast is shown. The header and list views are bound only when
        // an id is present.
        if (TextUtils.isEmpty(groupId)) {
            ToastUitl.showShort(getApplicationContext(), "获取群id失败");
        } else {
            findViewById(R.id.iv_back).setOnClickListener(this);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(getResources().getText(R.string.secret_crow_title));
            iv_right = (ImageView) findViewById(R.id.iv_more);
            iv_right.setOnClickListener(this);
            // The settings icon is shown only to the circle owner, per the flag just read.
            iv_right.setVisibility(isGrouper?View.VISIBLE:View.GONE);


            lv_list = (GRefreshListView) findViewById(R.id.lv_list);
            lv_list.setGReshListViewBackgroud(getResources().getColor(R.color.gray));
            lv_list.setOnLoadingListener(this);
            it_empty = (TextView) findViewById(R.id.it_empty);
            it_empty.setTypeface(TypefaceSwitch
                    .getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
        }
    }

    /**
     * 初始化圈子信息
     */
    private void initHeadData() {

        // Called on create, on pull to refresh, and for status events "1", "4" and "REFRESH". Each
        // successful call rebuilds everything: it replaces secretDetail, discards the old adapter
        // and its items, builds a new adapter around the new detail, and loads the first page of
        // messages.
        GRequest.SecretCircleGetInfo(getApplicationContext(),
                "50",groupId, new GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {
                        if (!TextUtils.isEmpty(result.getData())) {
                            DLog.d("小圈子信息：", result.getData().toString());
                            secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                            secretDetail.setGroupId(groupId);// 设置groupId

                            // The old adapter is cleared before the new one is built, so a refresh
                            // never mixes old rows with the fresh first page.
                            if (secretListAdapter != null) {
                                secretListAdapter.clear();
                            }
                            secretListAdapter = new SecretCrowListAdapter(getActivity(), secretDetail, lv_list);
                            // homePaging runs before requestCrowInfoList, which reads the
                            // adapter's paging id, time and orientation. The first query therefore
                            // uses the paging state set here.
                            secretListAdapter.homePaging();
                            lv_list.setAdapter(secretListAdapter);

                            requestCrowInfoList();
                        } else {
                            // An empty reply ends loading without building an adapter, so the list
                            // keeps any adapter it already had.
                            ToastUitl.showShort(getApplicationContext(), "小圈子信息为空");
                            lv_list.hideProgress(true);
                            lv_list.onLoadComplete();
                            if (uploadImageDialog != null) {
                                uploadImageDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String desc) {
                        // Only this exact error code together with this exact message counts as a
                        // closed circle. The local detail is then marked status "2" and the list
                        // is emptied; any other error just shows its text. Both paths dismiss the
                        // loading dialog.
                        if ("0190012".equals(errorCode) && "小圈子已关闭".equals(desc)) {
                            ToastUitl.showShort(getApplicationContext(), getResources().getString(R.string.secret_close_tip));
                            secretDetail.setGroupId(groupId);// 设置groupId
                            secretDetail.setStatus("2");// 设置状态为关闭
                            if (secretListAdapter != null) {
                                secretListAdapter.clear();
                            }
                            lv_list.onLoadComplete();
                            if (blFirstCome) {
                                blFirstCome = false;
                            }
                        } else {
                            ToastUitl.showShort(getApplicationContext(), desc);
                        }
                        if (uploadImageDialog != null) {
                            uploadImageDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {

        // Pairs with the register call in onCreate, so EventBus stops delivering to this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (uploadImageDialog != null) {
            uploadImageDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. The private album returns an image URL
        // that goes straight to updateBackground with no upload. Every other result is passed to
        // PhotoUtil with its request code, which can end in onDealSingleImageComplete.
        switch (resultCode) {
            case AlbumAdapter2.RESULT_PRIVATE_PHOTO_ALBUM:
                backgroud = data.getExtras()
                        .get("KEY_IMAGE_URL").toString();
                updateBackground();
                break;
            default:
                photoUtil.dealImage(requestCode, resultCode, data);// 处理图片返回
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:

                // 跳转到圈子设置界面
                if (secretDetail != null){
                    SecretCrowSetting.startAction(getActivity(), groupId, secretDetail.getStatus(),
                            secretDetail.getInfo1(),secretDetail.getInfo2());
                }
                break;
            default:
                break;
        }
    }

    /**
     * loadMorePaging must run before the query, because requestCrowInfoList reads its paging
     * values from the adapter.
     */
    @Override
    public void onLoadMore() {

        // 分页查询信件列表
        secretListAdapter.loadMorePaging();
        requestCrowInfoList();
    }

    /**
     * A refresh reloads the header, which rebuilds the adapter and restarts the list from its
     * first page.
     */
    @Override
    public void onRefresh() {

        initHeadData();
    }

    /**
     * 获取小圈子发件列表
     */
    private void requestCrowInfoList() {

        // Reads paging values from secretListAdapter, so the adapter must already exist and
        // homePaging or loadMorePaging must have set the page to fetch.
        GRequest.SecretCircleMsgQuery(getApplicationContext(),
                groupId, secretListAdapter.getPagingId(), secretListAdapter.getPagingTime(),
                secretListAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {

                        // Every success clears the loading state, even an empty one. An empty
                        // reply marks that there is nothing more to load. The empty text then
                        // depends on the adapter's whole data, not just this page.
                        if (uploadImageDialog != null) {
                            uploadImageDialog.dismiss();
                        }
                        if (blFirstCome) {
                            blFirstCome = false;
                        }
                        lv_list.hideProgress(true);
                        lv_list.onLoadComplete();
                        DLog.d("小圈子信件信息", result.getData());
                        List<SecretDetail> secrectDetaillList = new ArrayList<>();
                        if (!TextUtils.isEmpty(result.getData())) {
                            secrectDetaillList = JSON.parseArray(result.getData(), SecretDetail.class);
                            secretListAdapter.updatePagingData(secrectDetaillList);// 更新分页数据
                            DLog.d("获取信件返回：", secrectDetaillList.toString());
                        } else {
                            lv_list.setHasMore(false);
                        }
                        switchEmpty(secretListAdapter.getData().size() <= 0);
                    }

                    // A failed page shows the message and hides the progress but leaves the
                    // adapter's data as it was.
                    @Override
                    public void onError(String errorCode, String desc) {
                        ToastUitl.showShort(getApplicationContext(), desc);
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

    /**
     * 切换没有数据显示
     *
     * @param isEmpty
     */
    private void switchEmpty(boolean isEmpty) {
        if (isEmpty) {
            it_empty.setVisibility(View.VISIBLE);
        } else {
            it_empty.setVisibility(View.GONE);
        }
    }

    /**
     * PhotoUtil reports the processed camera or album image here. Its local path is uploaded
     * before it can become the background.
     */
    @Override
    public void onDealSingleImageComplete(GImage gImage) {
        uploadImage(gImage.getImageUrl());
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> imageList) {
    }

    /**
     * 修改圈子背景
     */
    private void updateBackground() {

        // secretDetail takes the new background only after the server accepts it, and row 0 is
        // redrawn so the header shows it. On failure the old background stays and only a toast
        // appears.
        GRequest.SecretCircleUpdateBackground(getApplicationContext(), groupId,backgroud,
                new GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {
                        secretDetail.setBackground(backgroud);
                        if (secretListAdapter != null) {
                            secretListAdapter.notifyItemChanged(0);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String desc) {
                        ToastUitl.showShort(getApplicationContext(), desc);
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param imagePath
     */
    private void uploadImage(String imagePath) {
        // Replaces the shared dialog field with an upload dialog, so later dismiss calls act on
        // this one.
        uploadImageDialog = LoadingDialog.create(mContext, "正在上传图片...", false);
        uploadImageDialog.show();
        FileUpload.upload(getActivity(), imagePath,
                new FileUpload.OnImageUploadListener() {
                    @Override
                    public void onImageUploadSuccess(List<String> imageUrlList) {// 图片上传成功
                        // One path was uploaded, so the first returned URL becomes the pending
                        // background before the server update.
                        backgroud = imageUrlList.get(0);
                        uploadImageDialog.dismiss();
                        updateBackground();
                    }

                    @Override
                    public void onImageUploadProgress(int index,
                                                      int bytesWritten, int totalSize) {// 图片上传进度
                        // The tip shows bytes sent over total, for example 5120/20480 after a
                        // quarter of a 20480-byte file.
                        uploadImageDialog.updateTip("正在上传图片:" + bytesWritten
                                + "/" + totalSize);
                    }

                    @Override
                    public void onImageUploadFail(List<String> imageUrlList) {// 图片上传失败
                        uploadImageDialog.dismiss();
                        ToastUitl.showShort(getApplicationContext(), "上传图片失败...");
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Any visible dialog is dismissed before the state is saved. Nothing here shows it again
        // afterwards.
        if (uploadImageDialog != null) {
            uploadImageDialog.dismiss();
        }
        super.onSaveInstanceState(outState);
    }
}
