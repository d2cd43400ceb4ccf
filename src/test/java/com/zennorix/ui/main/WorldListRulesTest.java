/*
 * Tests the world see screen (WorldNewActivity), which a signed-in user reaches after publishing
 * two talks and opening the world tab. One test sends local broadcasts that carry an article id
 * and checks that only the matching row's praise, comment and collect state changes. The other
 * checks that the day seek bar turns its progress into a number of days back and, once released,
 * reloads the list with posts created on that day or before. Both tests share openSee for setup,
 * read rows from the GRefreshListView adapter, and poll with MainLooper.waitFor because loading is
 * asynchronous.
 */
package com.zennorix.ui.main;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.WorldNewActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the world feed rests on: rows follow praise/comment/collect broadcasts by article id; the day seek bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorldListRulesTest {

    /**
     * Publishes two talks in order, so the newest-first feed lists "newer" at index 0 and "older"
     * at index 1. The 300 ms run lets the world tab finish building before tv_see is clicked.
     */
    private static WorldNewActivity openSee(String phone) {
        ContentActivity main = SignIn.signIn(phone, "secret1");
        Screens.publishTalk(main, "older of " + phone);
        Screens.publishTalk(main, "newer of " + phone);
        Screens.click(main.findViewById(R.id.tv_tab_world));
        MainLooper.runFor(300);
        Screens.click(main.findViewById(R.id.tv_see));
        return Screens.next(main, WorldNewActivity.class);
    }

    /**
     * Sends on the local broadcast manager, then runs the looper for 50 ms so the receiver has
     * changed the row before the caller asserts.
     */
    private static void send(WorldNewActivity see, String action, String infoId) {
        LocalBroadcastManager.getInstance(see).sendBroadcast(new Intent(action).putExtra("KEY_ARTICLE_INFO_ID", infoId));
        MainLooper.runFor(50);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void rowsFollowBroadcastsOfTheirArticle() {
        WorldNewActivity see = openSee("13800000901");
        final BaseReclyerViewAdapter<ArticleDetailData> list = (BaseReclyerViewAdapter<ArticleDetailData>)
                ((GRefreshListView) see.findViewById(R.id.grlv_list)).getRecyclerView().getAdapter();
        // Waits for at least two rows and allows up to 10 s, because the feed request answers
        // asynchronously.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getData().size() >= 2;
            }
        }, 10000);
        // Keeps the row objects themselves. The assertions read the same instances the receiver
        // changes, so nothing has to be fetched again.
        ArticleDetailData newer = list.getData().get(0);
        ArticleDetailData older = list.getData().get(1);

        send(see, "ACTION_ARTICLE_PRAISE_ADD", older.getArticleInfoId());
        assertEquals(1, older.getPraiseNum());
        assertTrue(older.isPraise());
        assertEquals(0, newer.getPraiseNum());
        // Two adds and one delete: 0 + 1 + 1 − 1 = 1. Each comment broadcast moves the count by
        // one.
        send(see, "ACTION_ARTICLE_COMMENT_ADD", older.getArticleInfoId());
        send(see, "ACTION_ARTICLE_COMMENT_ADD", older.getArticleInfoId());
        send(see, "ACTION_ARTICLE_COMMENT_DELETE", older.getArticleInfoId());
        assertEquals(1, older.getCommentNum());
        send(see, "ACTION_ARTICLE_PRAISE_DELETE", older.getArticleInfoId());
        assertEquals(0, older.getPraiseNum());
        assertFalse(older.isPraise());
        send(see, "ACTION_COLLECT_ADD", newer.getArticleInfoId());
        assertTrue(newer.isCollect());
        assertFalse(older.isCollect());
        // an id that is not listed, or none, changes nothing
        send(see, "ACTION_ARTICLE_PRAISE_ADD", "no-such-article");
        send(see, "ACTION_ARTICLE_PRAISE_ADD", "");
        // Both praises are back to 0 after the earlier delete, so a sum still at 0 shows that
        // neither the unknown id nor the empty id matched a row.
        assertEquals(0, newer.getPraiseNum() + older.getPraiseNum());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void daySeekBarGoesBackUpToThirtyDaysAndListsThePostsOfThatDayOrBefore() throws Exception {
        WorldNewActivity see = openSee("13800000902");
        // Moves the stored creation time of the "older" post 20 days back. The list already on
        // screen only sees this after the reload the seek bar triggers.
        for (JSONObject post : StubServers.api().records("article/articleInfo")) {
            if (post.getString("content").startsWith("older")) {
                post.put("createTime", System.currentTimeMillis() - 20L * 86400000); // published 20 days ago
            }
        }
        final BaseReclyerViewAdapter<ArticleDetailData> list = (BaseReclyerViewAdapter<ArticleDetailData>)
                ((GRefreshListView) see.findViewById(R.id.grlv_list)).getRecyclerView().getAdapter();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getData().size() == 2;
            }
        }, 10000);
        SeekBar seekBar = (SeekBar) see.findViewById(R.id.seekBar);
        TextView day = (TextView) see.findViewById(R.id.tv_day);
        TextView month = (TextView) see.findViewById(R.id.tv_month);
        long now = System.currentTimeMillis();
        // Progress 50 means half of 30 days, so 15 days back; the day label must show the day of
        // month of now − 15 × 86400000 ms.
        seekBar.setProgress(50); // half of 30 days back
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(now - 15L * 86400000)), day.getText().toString());
        // setProgress does not call onStopTrackingTouch, so the listener is read by reflection and
        // called directly to act as the finger letting go, which starts the reload.
        Field listener = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        listener.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) listener.get(seekBar)).onStopTrackingTouch(seekBar); // released there
        // With the cut-off 15 days back, only the post dated 20 days ago is on or before it, so
        // the list drops from two rows to one.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getData().size() == 1;
            }
        }, 10000);
        assertEquals("older of 13800000902", list.getData().get(0).getContent());

        // Progress 100 has to map to the full 30 days. Taking it modulo 100 would give 0 days
        // back. The month label is the month number followed by 月.
        seekBar.setProgress(100); // the whole month, not 100 % 100
        Date monthAgo = new Date(now - 30L * 86400000);
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(monthAgo), day.getText().toString());
        assertEquals(new SimpleDateFormat("M", Locale.getDefault()).format(monthAgo) + "月", month.getText().toString());
    }
}
