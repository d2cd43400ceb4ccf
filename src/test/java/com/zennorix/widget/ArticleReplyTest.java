/*
 * Drives the article reply screen that startAction opens after sign-in. The first test sends once
 * with an empty box and expects the empty-comment toast. It then sends typed text, waits for the
 * screen to finish, and checks three things: the broadcast carried the article id, the server
 * holds the new comment, and the article's comment count is 1. The second test drags a touch up
 * from the speech prompt and expects the record image to show an animation and the prompt text to
 * change. It then expects the image to be hidden once the finger lifts.
 */
package com.zennorix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The comment composer as the circle's comment buttons open it: an empty comment is refused, a typed one is kept; speech starts from its prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArticleReplyTest {

    @Test
    public void typedCommentIsAddedToTheArticleAndAnnounced() {
        ContentActivity main = Wallet.signIn("13900000951", "123456");
        Map<String, Object> article = new HashMap<String, Object>();
        article.put("articleInfoId", "a-951");
        article.put("userId", "someone-else");
        // Seeds the article the comment is posted against. It carries no commentNum, and the last
        // assertion expects one comment to bring the count to 1.
        StubServers.api().addRecord("article/articleInfo", article);
        final StringBuilder announced = new StringBuilder();
        // The receiver is registered before the screen opens, so the broadcast sent when the
        // comment is added cannot be missed. It appends every id it receives, so a second
        // broadcast would break the equality check below.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.append(intent.getStringExtra("KEY_ARTICLE_INFO_ID"));
            }
        }, new IntentFilter("ACTION_ARTICLE_COMMENT_ADD"));

        ArticleReplyActivity.startAction(main, "a-951", "", "丙", "");
        final ArticleReplyActivity reply = Wallet.next(main, ArticleReplyActivity.class);
        // The content box starts empty here. If this send posted anything,
        // records("article/commentInfo").get(0) below would not be the typed text.
        Wallet.click(reply, R.id.btn_send);
        assertEquals(reply.getString(R.string.article_comment_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) reply.findViewById(R.id.et_content)).setText("说得好");
        Wallet.click(reply, R.id.btn_send);
        // Polls until the screen is finishing, with 20000 as the limit, before the assertions read
        // the server records.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply.isFinishing();
            }
        }, 20000);
        assertEquals("a-951", announced.toString());
        assertEquals("说得好", StubServers.api().records("article/commentInfo").get(0).getString("commentContent"));
        assertEquals(1, StubServers.api().records("article/articleInfo").get(0).getIntValue("commentNum"));
    }

    /**
     * Dragging up from the speech prompt starts recognition: the record image shows and animates; letting go closes the
     * bottom area with it.
     */
    @Test
    public void draggingUpTheSpeechPromptShowsTheRecognitionAnimation() {
        ContentActivity main = Wallet.signIn("13900000952", null);
        ArticleReplyActivity.startAction(main, "a-952", "", "丙", "");
        ArticleReplyActivity reply = Wallet.next(main, ArticleReplyActivity.class);
        View prompt = reply.findViewById(R.id.tv_recognition);
        // This is an upward drag of 250 px in the prompt's own coordinates: down at y=500, then
        // move to y=250.
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 250, 0));
        // Gives main-thread work posted by the touch handling 100 ms to run before the image and
        // text are checked.
        MainLooper.runFor(100);
        ImageView record = (ImageView) reply.findViewById(R.id.iv_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        assertTrue(((AnimationDrawable) record.getDrawable()).isRunning());
        assertEquals(reply.getString(R.string.publish_tips_recognition_start), ((TextView) prompt).getText().toString());
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 250, 0));
        // isShown is false when the image or any ancestor is not visible, so hiding the whole
        // bottom area also passes.
        assertFalse(record.isShown());
    }
}
