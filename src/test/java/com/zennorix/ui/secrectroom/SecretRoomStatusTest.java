/*
 * Tests a one-to-one secret room's state changes through its more menu, and a group's secret
 * circle being closed or muted through SecretCrowSetting. Rooms and circles are set up through
 * stub API calls made as the other account, then each screen is built from the intent the previous
 * one started. Each menu choice pops a list dialog whose rows are clicked by index, and outcomes
 * are checked by toasts, by the activity finishing, or by the stub server's records. Every
 * controller is taken through pause, stop and destroy at the end of its test.
 */
package com.zennorix.ui.secrectroom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.secrectroom.activity.SecretCrowListActivity;
import com.zennorix.ui.secrectroom.activity.SecretCrowSetting;
import com.zennorix.ui.secrectroom.activity.SecretListActivity;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.world.Flow;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's "more" menu: pause (confirmed), then resume (offered to the one who paused), then break off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SecretRoomStatusTest {

    /**
     * Clicks row index of the latest dialog's ll_conetent list; the meaning of an index depends on
     * the menu the room shows at that moment, e.g. 0 is pause on an open room but resume on a
     * paused one.
     */
    private static void choose(int index) {
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(index).findViewById(R.id.tv_item_text).performClick();
    }

    /**
     * Polls for the exact text, then asserts it again, so a wait that ends without a match fails
     * showing both the expected and the latest toast.
     */
    private static void waitForToast(final String text) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Signs in as me, has the friend write me a letter (an open room) and opens our room as SingleChatActivity does. */
    private static ActivityController<SecretListActivity> openRoom(String myPhone, String friendPhone, String friendName) {
        ApiServer.Account friend = StubServers.api().addAccount(friendPhone, "secret2", friendName);
        ContentActivity main = SignIn.signIn(myPhone, "secret1");
        ApiServer.Account me = StubServers.api().account(myPhone);
        // The two accounts are made friends before the friend's letter is sent.
        StubServers.api().makeFriends(me, friend);
        Map<String, String> letter = new HashMap<>();
        letter.put("toId", me.userId);
        letter.put("content", "在吗");
        letter.put("modelType", "1");
        StubServers.api().callAs(friend, "backroom/backmsg/add", letter); // a letter makes it an open room
        // Starts the room with the friend's id and name, then builds SecretListActivity from the
        // intent main started; the controller is returned so the test can destroy it.
        SecretListActivity.startAction(main, friend.userId, friendName, "", null);
        return Robolectric.buildActivity(SecretListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void pauseResumeAndBreakOff() {
        ActivityController<SecretListActivity> opened = openRoom("13800000904", "13800000905", "小绿");
        final SecretListActivity room = opened.get();
        // 1500 ms of looper time lets the room load before its menu is opened, since the menu's
        // entries depend on the room's state.
        MainLooper.runFor(1500);

        room.findViewById(R.id.iv_more).performClick();
        choose(0); // pause (the menu of an open room: pause, break off)
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Pause only goes through once the positive button of the confirmation is clicked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("暂时分离成功！");
        MainLooper.runFor(1500);

        room.findViewById(R.id.iv_more).performClick();
        choose(0); // resume: offered first to the one who paused, and sent without a confirmation
        waitForToast("重新恢复成功！");
        MainLooper.runFor(1500);

        room.findViewById(R.id.iv_more).performClick();
        // Once resumed, the room's menu again holds pause and break off, so index 1 is break off,
        // which also needs the positive confirmation.
        choose(1); // break off
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("彻底决裂成功！");
        assertTrue(room.isFinishing());
        assertTrue(StubServers.api().records("backroom/backmsg").isEmpty()); // its letters went with it
        opened.pause().stop().destroy(); // off the event bus, as when it closes
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGroupsSecretCircleListsItsLettersUntilItsOwnerClosesIt() {
        ApiServer api = StubServers.api();
        ApiServer.Account me = api.addAccount("13800000906", "secret1", "小白");
        ApiServer.Account member = api.addAccount("13800000907", "secret2", "小黑");
        Map<String, String> crowd = new HashMap<>();
        crowd.put("name", "Hiking Club");
        crowd.put("userIds", member.userId);
        // The crowd is created by me with the member in it, and the crowdId from the reply
        // addresses the circle everywhere below.
        String crowdId = JSON.parseObject(api.callAs(me, "user/crowd/create", crowd)).getString("crowdId");
        Map<String, String> letter = new HashMap<>();
        letter.put("crowdId", crowdId);
        letter.put("content", "周末爬山");
        letter.put("modelType", "1");
        api.callAs(member, "backroom/circlemsg/add", letter); // written in the circle from the member's phone
        ContentActivity main = SignIn.signIn("13800000906", "secret1");

        SecretCrowListActivity.startAction(main, crowdId, true);
        ActivityController<SecretCrowListActivity> first = Robolectric.buildActivity(SecretCrowListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final SecretCrowListActivity circle = first.get();
        final GRefreshListView list = (GRefreshListView) circle.findViewById(R.id.lv_list);
        // The adapter may still be null before the load, so the poll checks it and waits until it
        // holds exactly the member's one letter.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BaseReclyerViewAdapter<SecretDetail> a = (BaseReclyerViewAdapter<SecretDetail>) list.getRecyclerView().getAdapter();
                return a != null && a.size() == 1 && "周末爬山".equals(a.get(0).getContent());
            }
        }, 10000);

        // iv_more starts SecretCrowSetting, which is built from the intent the circle list
        // started.
        Flow.click(circle.findViewById(R.id.iv_more));
        ActivityController<SecretCrowSetting> settings = Robolectric.buildActivity(SecretCrowSetting.class,
                shadowOf(circle).getNextStartedActivity()).setup();
        Flow.click(settings.get().findViewById(R.id.bt_open_close)); // 暂时关闭部落
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Closing the circle finishes the open circle list.
                return circle.isFinishing();
            }
        }, 10000);
        // Toasts are reset so the wait below can only match a toast shown by the reopened circle.
        ShadowToast.reset();
        SecretCrowListActivity.startAction(main, crowdId, true); // opened again: closed
        ActivityController<SecretCrowListActivity> again = Robolectric.buildActivity(SecretCrowListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The reopened circle shows the closed tip taken from resources.
        waitForToast(circle.getString(R.string.secret_close_tip));
        for (ActivityController<?> c : Arrays.asList(first, settings, again)) {
            c.pause().stop().destroy(); // off the event bus, as when they close
        }
    }

    /**
     * Leaving the pause confirmation with back must cancel the pause: no progress dialog stays up,
     * and the menu's first entry still reads pause, as on an open room.
     */
    @Test
    public void pauseDismissedWithBackLeavesTheRoomAsItWas() {
        ActivityController<SecretListActivity> opened = openRoom("13800000908", "13800000909", "小紫");
        SecretListActivity room = opened.get();
        MainLooper.runFor(1500);

        room.findViewById(R.id.iv_more).performClick();
        choose(0); // pause
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // the confirmation left with back
        MainLooper.runFor(200);
        // Every dialog shown so far, the menu included, must be hidden by now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing()); // no "请稍等..." left over the room
        }
        room.findViewById(R.id.iv_more).performClick();
        // The menu is opened again and its first row's text read to see which state the room is
        // in.
        TextView first = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_conetent))
                .getChildAt(0).findViewById(R.id.tv_item_text);
        assertEquals(room.getString(R.string.secret_pause), first.getText().toString()); // still open
        opened.pause().stop().destroy(); // off the event bus, as when it closes
    }

    @Test
    public void aMutedCircleIsClosedByItsCloseButton() {
        ApiServer api = StubServers.api();
        ApiServer.Account me = api.addAccount("13800000910", "secret1", "小白");
        ApiServer.Account member = api.addAccount("13800000911", "secret2", "小黑");
        Map<String, String> crowd = new HashMap<>();
        crowd.put("name", "Hiking Club");
        crowd.put("userIds", member.userId);
        String crowdId = JSON.parseObject(api.callAs(me, "user/crowd/create", crowd)).getString("crowdId");
        ContentActivity main = SignIn.signIn("13800000910", "secret1");
        SecretCrowListActivity.startAction(main, crowdId, true);
        ActivityController<SecretCrowListActivity> list = Robolectric.buildActivity(SecretCrowListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final SecretCrowListActivity circle = list.get();
        MainLooper.runFor(1500);

        Flow.click(circle.findViewById(R.id.iv_more));
        ActivityController<SecretCrowSetting> settings = Robolectric.buildActivity(SecretCrowSetting.class,
                shadowOf(circle).getNextStartedActivity()).setup();
        // The mute toggle is a CheckBox inside the toggle_prohibit_talk row.
        CheckBox mute = (CheckBox) settings.get().findViewById(R.id.toggle_prohibit_talk).findViewById(R.id.cb_toggle);
        // The answered URL list is polled below for a circleroom/updatestatus request, so the
        // close button is only pressed after the mute reached the server.
        final List<String> answered = Flow.answeredUrls();
        Flow.click(mute); // 禁言
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Flow.anyContains(answered, "circleroom/updatestatus");
            }
        }, 10000);
        Button close = (Button) settings.get().findViewById(R.id.bt_open_close);
        // While muted but still open, the button offers to close the circle.
        assertEquals("暂时关闭部落", close.getText().toString());
        Flow.click(close);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return circle.isFinishing();
            }
        }, 10000);
        // After closing, the same button offers to reopen, and the mute checkbox is cleared.
        assertEquals("重新恢复部落", close.getText().toString());
        assertFalse(mute.isChecked()); // closed, no longer shown muted
        for (ActivityController<?> c : Arrays.asList(list, settings)) {
            c.pause().stop().destroy(); // off the event bus, as when they close
        }
    }
}
