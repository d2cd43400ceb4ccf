/*
 * Drives the chat report screen and the article report screen through Robolectric against the stub
 * API server, then reads back what that server recorded under user/reportCase. Each test creates
 * its accounts, signs in and opens the report screen from the same Intent the app would start. It
 * then checks the input rules through toasts, button states and finishing screens. keptOnceClosed
 * joins the two halves: it waits for the report activity to finish and then searches the recorded
 * requests by one field. ChatTest's teardown runs after each test, so no user, push service or
 * cache outlives a test.
 */
package com.zennorix.ui.nexus;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.chat.activity.ChatReportActivity;
import com.zennorix.ui.nexus.chat.activity.InputReportDestActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatSetingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat settings' "report": a reason and a description, sent with userReport. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class ChatReportTest {

    @After
    public void signOut() {
        // ChatTest.signOut only touches static state (login info, the contact cache, the push
        // connection and the shared list of push services), so a throwaway instance is enough to
        // run it here.
        new ChatTest().signOut();
    }

    /** Waits until the report screen closes; answers the report the stand-in kept whose field reads value. */
    private static JSONObject keptOnceClosed(final Activity report, String field, String value) {
        // The records are read only once the report screen is finishing, which gives the submit
        // request time to reach the stub server; the wait gives up after 20000 ms.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        }, 20000);
        JSONObject kept = null;
        // Every matching record replaces the one kept before it, so with duplicates the last match
        // is returned; with no match the result is null and the caller's getString fails.
        for (JSONObject r : StubServers.api().records("user/reportCase")) {
            if (value.equals(r.getString(field))) {
                kept = r;
            }
        }
        return kept;
    }

    @Test
    public void reportNeedsAReasonAndSendsTheDescription() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000361", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000362", "secret2", "Bob");
        api.makeFriends(a, b);
        ContentActivity main = SignIn.signIn("13800000361", "secret1");
        SingleChatSetingActivity settings = ChatSettingTest.openSettings(main, b.userId, "Bob");
        settings.findViewById(R.id.ll_report).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChatReportActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only queues the started Intent, so the test builds ChatReportActivity from
        // it and takes the activity through create, start and resume itself.
        final ChatReportActivity report = Robolectric.buildActivity(ChatReportActivity.class, open).setup().get();

        // a reason enables submitting; taking it back disables it again
        report.findViewById(R.id.iv_condition_2).performClick();
        assertTrue(report.findViewById(R.id.btn_submit).isEnabled());
        // A second click on the same reason deselects it, and with no reason chosen the button
        // must be disabled again, so the enabled state follows the selection and does not stay on
        // after the first choice.
        report.findViewById(R.id.iv_condition_2).performClick();
        assertFalse(report.findViewById(R.id.btn_submit).isEnabled());
        // Reason 3 stays chosen for the submit; its label is what the record's content field must
        // hold below.
        report.findViewById(R.id.iv_condition_3).performClick();

        // the description screen refuses an empty text
        Screens.tap(report.findViewById(R.id.ll_input_desc));
        Intent descIntent = shadowOf(report).getNextStartedActivity();
        InputReportDestActivity desc = Robolectric.buildActivity(InputReportDestActivity.class, descIntent).setup().get();
        // Pressing the title's right action with an empty field must only show a toast and keep
        // the description screen open.
        desc.findViewById(R.id.tv_right_title).performClick();
        assertEquals("请输入举报描述", ShadowToast.getTextOfLatestToast());
        assertFalse(desc.isFinishing());
        ((EditText) desc.findViewById(R.id.et_content)).setText("  sends spam links ");
        desc.findViewById(R.id.tv_right_title).performClick();
        assertTrue(desc.isFinishing());
        // Robolectric does not pass results between activities the test builds separately, so the
        // description screen's result code and Intent are handed to the report screen by hand.
        shadowOf(report).receiveResult(descIntent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        assertEquals("sends spam links", ((TextView) report.findViewById(R.id.tv_desc)).getText().toString());

        report.findViewById(R.id.btn_submit).performClick();
        // The record is looked up by the trimmed description, so finding it also proves that the
        // typed spaces were removed before sending.
        JSONObject kept = keptOnceClosed(report, "description", "sends spam links");
        assertEquals("用户", kept.getString("module"));
        assertEquals("欺诈骗钱", kept.getString("content")); // the chosen reason's label
        assertEquals("Bob", kept.getString("userNick"));
        assertEquals(Activity.RESULT_OK, shadowOf(desc).getResultCode());
    }

    @Test
    public void articleReportRefusesEmptyTextAndSendsTheTypedOne() {
        // The article report is opened through ArticleReportActivity.startAction with the author's
        // id, name, an article id and its address; the two accounts need not be friends.
        ApiServer api = StubServers.api();
        api.addAccount("13800000363", "secret1", "Alice");
        ApiServer.Account author = api.addAccount("13800000364", "secret2", "Bob");
        ContentActivity main = SignIn.signIn("13800000363", "secret1");
        // what the article comment bar's "举报" choice starts
        com.zennorix.ui.nexus.chat.activity.ArticleReportActivity.startAction(main, author.userId, "Bob", "5550001",
                "http://127.0.0.1/a/5550001");
        final com.zennorix.ui.nexus.chat.activity.ArticleReportActivity report = Robolectric.buildActivity(
                com.zennorix.ui.nexus.chat.activity.ArticleReportActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // An empty report text must be refused with a toast before any request is made.
        report.findViewById(R.id.bt_save).performClick();
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        MainLooper.runFor(50); // ButterKnife takes one click per frame
        ((EditText) report.findViewById(R.id.et_report)).setText("copied from my blog");
        report.findViewById(R.id.bt_save).performClick();
        // Here the typed text is looked up in the content field, which in the chat report held the
        // reason label instead.
        JSONObject kept = keptOnceClosed(report, "content", "copied from my blog");
        assertEquals("文章", kept.getString("module"));
        assertEquals("Bob", kept.getString("userNick"));
    }
}
