package com.zennorix.ui.secrectroom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.secrectroom.activity.SecretListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's "more" menu: pause (confirmed), then resume (offered to the one who paused), then break off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SecretRoomStatusTest {

    private static void choose(int index) {
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(index).findViewById(R.id.tv_item_text).performClick();
    }

    private static void waitForToast(final String text) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseResumeAndBreakOff() {
        ApiServer.Account friend = StubServers.api().addAccount("13800000905", "secret2", "小绿");
        ContentActivity main = SignIn.signIn("13800000904", "secret1");
        StubServers.api().makeFriends(StubServers.api().account("13800000904"), friend);
        final AtomicInteger done = new AtomicInteger();
        GRequest.SecretUpdateStatus(main, friend.userId, "1", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                done.incrementAndGet();
            }

            @Override
            public void onError(String errorCode, String message) {
            }
        }); // an open room
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get() == 1;
            }
        }, 10000);

        SecretListActivity.startAction(main, friend.userId, "小绿", "", null); // as SingleChatActivity
        final SecretListActivity room = Robolectric.buildActivity(SecretListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MainLooper.runFor(1500);

        room.findViewById(R.id.iv_more).performClick();
        choose(0); // pause (the menu of an open room: pause, break off)
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("暂时分离成功！");
        MainLooper.runFor(1500);

        room.findViewById(R.id.iv_more).performClick();
        choose(0); // resume: offered first to the one who paused, and sent without a confirmation
        waitForToast("重新恢复成功！");
        MainLooper.runFor(1500);

        room.findViewById(R.id.iv_more).performClick();
        choose(1); // break off
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("彻底决裂成功！");
        assertTrue(room.isFinishing());
    }
}
