/*
 * Shows the notification records for one circle or one secret sender, read through a local
 * database helper. Callers start it through one of two static starters, which put an id, a type
 * and, on the secret path, a nickname, avatar and SecretDetail into the intent. onCreate reads
 * these back into fields that the row binder and the click handler rely on. Creation starts two
 * background threads: one clears the unread count and one loads records, which are then added to
 * the adapter on the UI thread. Tapping a row opens a detail screen and closes this one, and
 * destroying the screen posts a clear event on the default EventBus.
 */
package com.zennorix.ui.secrectroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.ui.secrectroom.bean.Comment;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.bean.SecretMessagePush;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SecretHistoryActivity extends GBaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @Bind(R.id.listView)
    ListView listView;

    private QuickAdapter<SecretMessagePush> mAdapter;
    /**
     * Set from the intent; it picks which database queries run and which event onDestroy posts.
     */
    private Type mType;
    private String mId;
    /**
     * The nickname and avatar are set only by startActionSecret, so after startActionCircle they
     * are null and rows for codes 711 and 712 get null name and avatar.
     */
    private String mUserNickName;
    private String mUserAvatar;
    /**
     * Passed unchanged to SecretDetailActivity when a 711 or 712 row is tapped; it is null after
     * startActionCircle.
     */
    private SecretDetail secretHeader;
    private NexusNotifyCenterDBHelper mNotifyCenterDBHelper;

    /**
     * Puts only the circle id and type in the intent; the fade pair replaces the default
     * transition.
     */
    public static void startActionCircle(Activity act, String circleId) {
        Intent intent = new Intent(act, SecretHistoryActivity.class);
        intent.putExtra("KEY_ID", circleId);
        intent.putExtra("KEY_TYPE", Type.CIRCLE);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * The SecretDetail goes in as an extra that onCreate reads back with getParcelableExtra.
     */
    public static void startActionSecret(Activity act, String fromUserId, String fromUserNickName, String fromUserAvatar,SecretDetail secretHeader) {
        Intent intent = new Intent(act, SecretHistoryActivity.class);
        intent.putExtra("KEY_ID", fromUserId);
        intent.putExtra("KEY_NICK_NAME", fromUserNickName);
        intent.putExtra("KEY_HEAD_PHOTO", fromUserAvatar);
        intent.putExtra("KEY_SECRETHEADER_ID2", secretHeader);
        intent.putExtra("KEY_TYPE", Type.SECRET);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_article_history);
        // Binding must follow setContentView so that sdvBg and listView are set before the code
        // below uses them.
        ButterKnife.bind(this);

        mType = (Type) getIntent().getSerializableExtra("KEY_TYPE");
        mId = getIntent().getStringExtra("KEY_ID");
        mUserNickName = getIntent().getStringExtra("KEY_NICK_NAME");
        mUserAvatar = getIntent().getStringExtra("KEY_HEAD_PHOTO");
        secretHeader=getIntent().getParcelableExtra("KEY_SECRETHEADER_ID2");
        // The background uses the current user's private-life head photo, not the avatar passed in
        // the intent.
        FglassUtil.setAvatarBackground(sdvBg, UserInfoUtil.getPrivateLifeHeadPhoto());
        mAdapter = new QuickAdapter<SecretMessagePush>(this, R.layout.list_item_article_history) {
            @Override
            protected void convert(final BaseAdapterHelper helper, SecretMessagePush item) {
                String name = "";
                String avatar = "";
                String comment = "";
                Long time = null;
                // The business code decides where name, avatar, text and time come from. 711 and
                // 712 use the nickname and avatar from the intent, while 716 and 717 take them
                // from the comment or praise. Any other code leaves the three strings empty and
                // time null.
                switch (item.getBusinessCode()) {
                    case 711:
                        Comment secretComment = item.getComment();
                        name = mUserNickName;
                        avatar = mUserAvatar;
                        if (secretComment != null) {
                            comment = secretComment.getContent();
                            // For example, a create time of "abc" throws NumberFormatException, so
                            // time stays null and the row still binds.
                            try {
                                time = Long.valueOf(secretComment.getCreateTime());
                            } catch (Exception ex) {
                                // a missing or malformed create time leaves the time empty
                            }
                        }
                        break;
                    case 712:
                        name = mUserNickName;
                        avatar = mUserAvatar;
                        // Praise rows never set a time, so getfriendlyTime receives null for codes
                        // 712 and 717.
                        if (item.getPraise() != null) {
                            comment = item.getPraise().getContent();
                        }
                        break;
                    case 716:
                        Comment crowdComment = item.getComment();
                        if (crowdComment != null) {
                            name = crowdComment.getNickname();
                            avatar = crowdComment.getHeadPhoto();
                            comment = crowdComment.getContent();
                            try {
                                time = Long.valueOf(crowdComment.getCreateTime());
                            } catch (Exception ex) {
                                // a missing or malformed create time leaves the time empty
                            }
                        }
                        break;
                    case 717:
                        Praise praise = item.getPraise();
                        if (praise != null) {
                            name = praise.getNickname();
                            avatar = praise.getHeadPhoto();
                            comment = praise.getContent();
                        }
                        break;
                    default:
                        break;
                }
                helper.setText(R.id.tv_name, name).setText(R.id.tv_time, DateUtil.getfriendlyTime(time));
                SimpleDraweeView sdvAvatar = (SimpleDraweeView) helper.getView(R.id.sdv_avatar);
                sdvAvatar.setImageURI(FrescoUtil.uriHttpAvatarNormal(avatar));
                EmojiconTextView tvComment = (EmojiconTextView) helper.getView(R.id.tv_comment);
                tvComment.setText(comment);
            }
        };

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mNotifyCenterDBHelper = new NexusNotifyCenterDBHelper(this);
        // Both calls return at once because the work runs on new threads.
        clearUnreadMessage();
        getDataFromDb();
    }

    /**
     * Collects the rows for mId on a worker thread, passing 0 and 100 to the helper, so the query
     * stays off the UI thread.
     */
    private void getDataFromDb() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final List<SecretMessagePush> list = new ArrayList<>();
                switch (mType) {
                    case SECRET:
                        list.addAll(mNotifyCenterDBHelper.getSecretNotify(mId, 0, 100));
                        break;
                    case CIRCLE:
                        list.addAll(mNotifyCenterDBHelper.getCircleNotify(mId, 0, 100));
                        break;
                }
                // The adapter is changed only on the UI thread, because it drives the ListView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.addAll(list);
                    }
                });
            }
        }.start();
    }

    /**
     * Resets the stored unread count for mId off the UI thread and reports nothing back.
     */
    private void clearUnreadMessage() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                switch (mType) {
                    case SECRET:
                        mNotifyCenterDBHelper.clearSecretUnreadCount(mId);
                        break;
                    case CIRCLE:
                        mNotifyCenterDBHelper.clearCircleUnreadCount(mId);
                        break;
                }
            }
        }.start();
    }

    @OnClick(R.id.tv_back)
    public void close() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row opens a detail screen keyed by a message id. 711 and 716 read that id from
        // getMsg(), while 712 and 717 read it from getPraise(). A null source sends "" as the id.
        // Rows with any other code do nothing and the screen stays open.
        SecretMessagePush item = mAdapter.getItem(position);
        String msgId;
        switch (item.getBusinessCode()) {
            case 711://私密房间评论
                msgId = item.getMsg() == null ? "" : item.getMsg().getMsgId();
                // Only the secret detail screen receives secretHeader; the circle detail screen
                // gets the id alone.
                SecretDetailActivity.startActionFromNotRead(getActivity(), msgId,secretHeader);
                finish();
                break;
            case 712://私密房间点赞
                msgId = item.getPraise() == null ? "" : item.getPraise().getMsgId();
                SecretDetailActivity.startActionFromNotRead(getActivity(), msgId,secretHeader);
                finish();
                break;
            case 716://圈子
                msgId = item.getMsg() == null ? "" : item.getMsg().getMsgId();
                SecretCrowDetailActivity.startActionFromNotRead(getActivity(), msgId);
                finish();
                break;
            case 717://圈子
                msgId = item.getPraise() == null ? "" : item.getPraise().getMsgId();
                SecretCrowDetailActivity.startActionFromNotRead(getActivity(), msgId);
                finish();
                break;
        }
    }

    /**
     * Posts a plain String on the default bus, so it reaches subscribers whose event type is
     * String.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        switch (mType) {
            case SECRET:
                EventBus.getDefault().post("ACTION_NOTIFY_SECRET_CLEAR");
                break;
            case CIRCLE:
                EventBus.getDefault().post("ACTION_NOTIFY_CIRCLE_CLEAR");
                break;
        }
    }

    /**
     * An enum is Serializable, which lets it travel through putExtra and getSerializableExtra.
     */
    public enum Type {
        CIRCLE, SECRET
    }
}
