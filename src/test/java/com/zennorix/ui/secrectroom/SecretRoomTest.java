/*
 * Tests the secret room between two friends under Robolectric against the API server. It covers a
 * letter written from the room's header and copied by long press, the detail screen's delete
 * event, a long press that must not open the detail, the emotion panel, and comments deleted one
 * after the other. roomWithLetter builds a room that already holds a letter: the friend sends it
 * with callAs before the room opens. layoutLetter then lays out that letter's row, and letterRow
 * reads it at adapter position 1, because position 0 is the header. RecyclerView only creates rows
 * after a measure and layout, so every test lays the list out before it touches a row.
 */
package com.zennorix.ui.secrectroom;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.secrectroom.activity.SecretAddActivity;
import com.zennorix.ui.secrectroom.activity.SecretDetailActivity;
import com.zennorix.ui.secrectroom.activity.SecretListActivity;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.SecretAddEvent;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The secret room with a friend (opened from the chat): a letter written from its header lands in the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SecretRoomTest {

    @Test
    @SuppressWarnings("unchecked")
    public void letterWrittenFromTheHeaderIsSentListedAndCopied() {
        // The friend's account must exist before makeFriends links the two; addAccount returns the
        // existing account if the phone is already taken.
        ApiServer.Account friend = StubServers.api().addAccount("13800000802", "secret2", "小红");
        ContentActivity main = SignIn.signIn("13800000801", "secret1");
        // Friendship is set directly on the server; the room itself only needs the friend's
        // userId.
        StubServers.api().makeFriends(StubServers.api().account("13800000801"), friend);

        SecretListActivity.startAction(main, friend.userId, "小红", "", null); // as SingleChatActivity
        final SecretListActivity room = Robolectric.buildActivity(SecretListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final GRefreshListView lv = (GRefreshListView) room.findViewById(R.id.lv_list);
        // Waits for the first letter query to end empty, which the it_empty view shows, so the
        // header row is bound.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getRecyclerView().getAdapter() != null
                        && room.findViewById(R.id.it_empty).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        final BaseReclyerViewAdapter<SecretDetail> adapter =
                (BaseReclyerViewAdapter<SecretDetail>) lv.getRecyclerView().getAdapter();
        RecyclerView rv = lv.getRecyclerView();
        // Robolectric does no layout pass on its own; measuring and laying out at 720x1280 makes
        // the list create view holders, so findViewHolderForAdapterPosition returns one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);

        // Position 0 is the header; its talk icon opens the menu whose first entry writes a
        // letter.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_talk).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(0).findViewById(R.id.tv_item_text).performClick(); // 发日志
        Intent write = shadowOf(room).getNextStartedActivity();
        // The write screen learns the friend it writes to from this extra.
        assertEquals(friend.userId, write.getStringExtra("SECRET_OTHER_USERID"));
        // writeLetter returns only once the write screen finishes, so the toast and the server
        // record checked next already exist.
        writeLetter(write, "今晚月色真美");
        assertEquals("密信发布成功！", ShadowToast.getTextOfLatestToast());
        // Records are kept newest first, so index 0 is the letter just sent.
        JSONObject sent = StubServers.api().records("backroom/backmsg").get(0);
        assertEquals(friend.userId, sent.getString("toId"));
        assertEquals("1", sent.getString("modelType"));
        // The adapter holds letter rows only, without the header, so one letter gives size 1 and
        // index 0.
        assertEquals(1, adapter.size());
        assertEquals("今晚月色真美", adapter.get(0).getContent());
        assertEquals(View.GONE, room.findViewById(R.id.it_empty).getVisibility());

        // a long press on the letter offers 复制 (and 删除 to its author): copy puts the letter on the clipboard
        rv.scrollToPosition(1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_whole_item).performLongClick();
        // Item 0 of the long-press dialog is copy, whether or not delete follows it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今晚月色真美", clip.getText().toString());
        assertEquals("密信内容已复制", ShadowToast.getTextOfLatestToast());
    }

    /** Writes text in the letter screen that write opens and sends it with the title bar's right button. */
    public static void writeLetter(Intent write, String text) {
        // setup runs create, start and resume, so the views exist before the text is set.
        final SecretAddActivity add = Robolectric.buildActivity(SecretAddActivity.class, write).setup().get();
        ((EditText) add.findViewById(R.id.et_talk)).setText(text);
        Screens.tap(add.findViewById(R.id.tv_right_title));
        // The write screen finishes itself after the server answers the send; waiting on
        // isFinishing avoids a fixed sleep.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        }, 15000);
    }

    /** Collects the SecretAddEvents a detail screen posts (SecretListActivity is the real subscriber). */
    public static class Events {
        /**
         * Filled by EventBus on the main thread and read only after unregistering.
         */
        final List<SecretAddEvent> got = new ArrayList<>();

        /**
         * EventBus 2 finds handlers by the onEventMainThread name, so this method must stay public
         * and keep its name.
         */
        public void onEventMainThread(SecretAddEvent e) {
            got.add(e);
        }
    }

    @Test
    public void deleteInTheDetailAsksOnceForItsOwnRow() {
        ContentActivity main = SignIn.signIn("13800000803", "secret1");
        SecretDetail letter = new SecretDetail();
        letter.setMsgId("77");
        letter.setContent("二");
        letter.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        SecretDetail header = new SecretDetail();
        Events events = new Events();
        // Registered before the detail opens so no event is missed; the finally unregisters even
        // on failure, because the default bus is shared by every test.
        EventBus.getDefault().register(events);
        try {
            // Position 2 is handed in as the letter's row in the room, and the posted event must
            // carry it back.
            SecretDetailActivity.startAction(main, letter, header, 2); // as the room's third letter row
            SecretDetailActivity detail = Robolectric.buildActivity(SecretDetailActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            detail.findViewById(R.id.iv_more).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(0).findViewById(R.id.tv_item_text).performClick(); // 删除
            // Gives the main looper time to deliver the posted event.
            MainLooper.runFor(200);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Exactly one event is expected, so the delete must post only once.
        assertEquals(1, events.got.size());
        assertEquals(2, events.got.get(0).getPosition()); // the row, not the menu item's index 0
        assertEquals(2, events.got.get(0).getType());
        assertEquals("77", events.got.get(0).getSecretDetail().getMsgId());
    }

    /**
     * Signs in as phone, has a friend write me a letter of content, opens our room as the chat does and lays the
     * letter's row out (the header row fills the whole list).
     */
    @SuppressWarnings("unchecked")
    private static SecretListActivity roomWithLetter(String phone, String content) {
        // The friend's phone is the caller's with a 9 added, so each test gets its own pair of
        // accounts.
        ApiServer.Account friend = StubServers.api().addAccount(phone + "9", "secret2", "小青");
        ContentActivity main = SignIn.signIn(phone, "secret1");
        ApiServer.Account me = StubServers.api().account(phone);
        StubServers.api().makeFriends(me, friend);
        Map<String, String> letter = new HashMap<>();
        letter.put("toId", me.userId);
        letter.put("content", content);
        letter.put("modelType", "1");
        // Sent by the friend before the room opens, so the room's first query finds it. The server
        // lists letters only between the caller and otherUid, and a letter with no question is
        // stored with isOpen 1. callAs throws if the server answers an error.
        StubServers.api().callAs(friend, "backroom/backmsg/add", letter);
        SecretListActivity.startAction(main, friend.userId, "小青", "", null); // as SingleChatActivity
        SecretListActivity room = Robolectric.buildActivity(SecretListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView rv = ((GRefreshListView) room.findViewById(R.id.lv_list)).getRecyclerView();
        // Waits until the adapter holds exactly the one letter.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter() != null && ((BaseReclyerViewAdapter<SecretDetail>) rv.getAdapter()).size() == 1;
            }
        }, 10000);
        layoutLetter(rv);
        return room;
    }

    private static void layoutLetter(RecyclerView rv) {
        // Scrolls to the letter and lays the list out again so the view holder for position 1
        // exists.
        rv.scrollToPosition(1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
    }

    private static RecyclerView.ViewHolder letterRow(SecretListActivity room) {
        // Adapter position 1 is the first letter; position 0 is the header row.
        return ((GRefreshListView) room.findViewById(R.id.lv_list)).getRecyclerView().findViewHolderForAdapterPosition(1);
    }

    @Test
    public void holdingALetterOffersCopyWithoutOpeningItsDetail() {
        SecretListActivity room = roomWithLetter("13800000806", "按住我");
        View row = letterRow(room).itemView.findViewById(R.id.rl_whole_item);
        // The touch lands at the row's centre so it falls inside the view's bounds.
        float x = row.getWidth() / 2f;
        float y = row.getHeight() / 2f;
        // ACTION_DOWN and ACTION_UP share this downTime, as the events of one gesture must.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The paused main looper is advanced by one second, which is past the long-press timeout,
        // so the long-press callback posted on ACTION_DOWN fires.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // held past the long-press time
        // The lift after a long press must not also count as a click, which would open the detail
        // page.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        MainLooper.runFor(200);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // 复制 (删除)
        // Null means no activity was started, so the click path did not run.
        assertNull(shadowOf(room).getNextStartedActivity()); // no detail page over it
    }

    @Test
    public void emotionPanelOpensAtTheBottomAndLeavesTheRoomWhole() {
        SecretListActivity room = roomWithLetter("13800000807", "表情");
        // The comment icon opens a popup window, and its tv_motion entry opens the emotion panel.
        letterRow(room).itemView.findViewById(R.id.iv_comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_motion).performClick(); // 表情
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals(Gravity.BOTTOM, panel.getWindow().getAttributes().gravity);
        // The room's own window height stays MATCH_PARENT, so the bottom panel did not resize the
        // room.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, room.getWindow().getAttributes().height);
    }

    @Test
    public void myCommentsInTheDetailAreDeletedOneAfterTheOther() {
        SecretListActivity room = roomWithLetter("13800000808", "留言");
        // A plain click on the letter opens its detail, which Screens.next then builds from the
        // started intent.
        letterRow(room).itemView.findViewById(R.id.rl_whole_item).performClick();
        final SecretDetailActivity detail = Screens.next(room, SecretDetailActivity.class);
        commentInDetail(detail, "一");
        commentInDetail(detail, "二");
        // The argument is the count left after the delete: two comments become one, then none.
        deleteFirstCommentInDetail(detail, 1);
        deleteFirstCommentInDetail(detail, 0); // the row now shows "二": that one goes, not "一" again
    }

    private static void commentInDetail(final SecretDetailActivity detail, String text) {
        final ViewGroup comments = (ViewGroup) detail.findViewById(R.id.ll_comment_content);
        // Counted before replying, so the wait can tell when exactly one row was added.
        final int before = comments.getChildCount();
        detail.findViewById(R.id.iv_comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_reply).performClick(); // 回复
        // Lets the popup's click open the reply dialog before that dialog is looked up.
        MainLooper.runFor(500);
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_message)).setText(text);
        reply.findViewById(R.id.btn_send).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail adds one comment row once the server accepts the reply.
                return comments.getChildCount() == before + 1;
            }
        }, 10000);
    }

    private static void deleteFirstCommentInDetail(SecretDetailActivity detail, final int left) {
        final ViewGroup comments = (ViewGroup) detail.findViewById(R.id.ll_comment_content);
        // A long press on the first row opens a dialog whose item 1 is delete.
        comments.getChildAt(0).findViewById(R.id.rl_comment_layout).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen's rows and the server's backroom/comment records must both drop to
                // left, so the delete reached the server and the right row left the screen.
                return comments.getChildCount() == left && StubServers.api().records("backroom/comment").size() == left;
            }
        }, 10000);
    }
}
