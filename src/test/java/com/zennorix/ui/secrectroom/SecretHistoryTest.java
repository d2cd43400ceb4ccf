/*
 * Checks that a comment a friend makes on a letter becomes an unread note and is then shown and
 * marked read by SecretHistoryActivity. The test starts the real PushService from the intent the
 * login started, waits for it to connect to the stub push server, has the friend write a letter
 * and a comment through the API, and waits for the note database to count one unread item. The
 * history screen then loads the comment and clears that count. The @After method tears down the
 * push connection and the login so later tests start signed out.
 */
package com.zennorix.ui.secrectroom;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.push.service.PushService;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.secrectroom.activity.SecretHistoryActivity;
import com.zennorix.ui.secrectroom.bean.SecretDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The friend's comment on a letter of our secret room reaches me as unread and is listed by SecretHistoryActivity,
 * which marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SecretHistoryTest {

    /**
     * Every PushService a test builds is kept here so signOut can destroy it.
     */
    private final List<ServiceController<PushService>> services = new ArrayList<>();


    /** Signs out as the app does: push service stopped, no connection, no user. */
    @After
    public void signOut() {
        // isRunPush is cleared before the services are destroyed; then the cache, the netty
        // channel and the login info are cleared, so no push state carries into the next test.
        PushService.isRunPush = false;
        for (ServiceController<PushService> s : services) {
            s.destroy();
        }
        NexusCache.getInstance().release();
        com.zennorix.push.netty.NettyConnection.closeChannel();
        com.zennorix.app.GCache.clearUserLoginInfo();
    }

    @Test
    public void friendsCommentIsListedAndMarkedRead() {
        ApiServer.Account friend = StubServers.api().addAccount("13800001302", "secret2", "小红");
        ContentActivity main = SignIn.signIn("13800001301", "secret1");
        final String me = StubServers.api().account("13800001301").userId;
        Application app = RuntimeEnvironment.application;
        Intent service;
        // Login may start several services; only PushService intents are built, created and given
        // a start command.
        while ((service = shadowOf(app).getNextStartedService()) != null) { // the push service the login starts
            if (PushService.class.getName().equals(service.getComponent().getClassName())) {
                services.add(Robolectric.buildService(PushService.class, service).create().startCommand(0, 1));
            }
        }
        // The friend's messages are only pushed to me once my push connection is up, so this wait
        // must come before the friend writes.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.push().isConnected(me);
            }
        }, 15000);

        // the friend's phone: a letter to me in our room, then a comment on it
        Map<String, String> letter = new HashMap<>();
        letter.put("toId", me);
        letter.put("content", "见字如面");
        Map<String, String> comment = new HashMap<>();
        // The comment names its letter by the msgId that the letter call returned.
        comment.put("msgId", JSON.parseObject(StubServers.api().callAs(friend, "backroom/backmsg/add", letter)).getString("msgId"));
        comment.put("content", "今晚月色真美");
        StubServers.api().callAs(friend, "backroom/comment/add", comment);
        // A separate helper over the app context reads the same notification store that the push
        // path writes.
        final NexusNotifyCenterDBHelper notes = new NexusNotifyCenterDBHelper(app);
        final String from = friend.userId;
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one unread note from the friend shows the push arrived and was stored.
                return notes.getSecretUnreadCount(from) == 1;
            }
        }, 15000);

        SecretHistoryActivity.startActionSecret(main, friend.userId, "小红", "", new SecretDetail()); // as the room header
        final SecretHistoryActivity history = Robolectric.buildActivity(SecretHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listView);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold together: the row is loaded and opening the history
                // brought the unread count down to 0.
                return list.getAdapter().getCount() == 1 && notes.getSecretUnreadCount(from) == 0;
            }
        }, 10000);
        // The row is built straight from the adapter, so no layout is needed to read its texts.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("今晚月色真美", ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
    }
}
