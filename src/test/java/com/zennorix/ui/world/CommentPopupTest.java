/*
 * Checks the circle feed's per-row bar and praise line against the stub API server. A talk is
 * published, the feed activity is built and waited on until its rows load, and taps go through the
 * bar's popup to praise and pity the talk. The row's own data and the stub server's praise records
 * must both change, one record per tap. A second test touches a name in the praise line and checks
 * that no grey highlight stays on it afterwards.
 */
package com.zennorix.ui.world;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleInfoBlockActivity;
import com.zennorix.ui.personalcenters.personaldetails.TalkListTest;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CommentPopupTest {

    /**
     * Counts praise records for one article and one praise type; a second record from a repeated
     * request would show up as 2.
     */
    private static int recordsOf(String infoId, String type) {
        int n = 0;
        for (JSONObject p : StubServers.api().records("article/praiseInfo")) {
            if (infoId.equals(p.getString("infoId")) && type.equals(p.getString("praiseType"))) {
                n++;
            }
        }
        return n;
    }

    /** Opens the circle feed as the app does and waits until its rows arrive. */
    private static CircleInfoBlockActivity openFeed(ContentActivity main) {
        // Builds the feed directly with the intent the app would use, running it through create,
        // start and resume.
        CircleInfoBlockActivity feed = Robolectric.buildActivity(CircleInfoBlockActivity.class,
                new Intent(main, CircleInfoBlockActivity.class)).setup().get();
        final RecyclerView rv = ((GRefreshListView) feed.findViewById(R.id.grlv_list)).getRecyclerView();
        // Lets 1.5 seconds of posted work run first so the feed's load can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows arrived once the adapter is no longer empty.
                return !((BaseReclyerViewAdapter<?>) rv.getAdapter()).isEmpty();
            }
        }, 20000);
        return feed;
    }

    /** Opens the bar on a feed row's comment button and taps one of its buttons. */
    private static void tapOnBar(View row, int button) {
        // The bar only exists after the comment button is clicked, so the latest popup window is
        // read after the click.
        Flow.click(row.findViewById(R.id.iv_comment));
        PopupWindow bar = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        Flow.click(bar.getContentView().findViewById(button));
    }

    /** The bar on a circle feed row praises and pities the talk, each shown on the row. */
    @Test
    @SuppressWarnings("unchecked")
    public void theRowsBarPraisesAndPities() {
        ContentActivity main = SignIn.signIn("13880000801", "secret1");
        TalkListTest.publish(main, "今天天气好");
        CircleInfoBlockActivity feed = openFeed(main);
        final RecyclerView rv = ((GRefreshListView) feed.findViewById(R.id.grlv_list)).getRecyclerView();
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = (BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter();
        // the feed's row for the talk (row 0 is the header), shown on the feed's screen
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rv, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        // Attaches the bound row to the feed's window at a fixed 480 pixel width.
        feed.addContentView(row.itemView, new ViewGroup.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT));
        final String infoId = adapter.get(0).getArticleInfoId();

        tapOnBar(row.itemView, R.id.tv_praise);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The praise shows on the row's own data once the answer arrives.
                return adapter.get(0).getPraiseList() != null && adapter.get(0).getPraiseList().size() == 1;
            }
        }, 20000);
        // One praise record of type "01" on the server; a double send would count 2.
        assertEquals(1, recordsOf(infoId, "01"));

        tapOnBar(row.itemView, R.id.tv_pity);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pity then shows on the same row data.
                return adapter.get(0).getPityList() != null && adapter.get(0).getPityList().size() == 1;
            }
        }, 20000);
        // Pity is stored as type "03", and the praise is still there, so the second tap neither
        // removed nor doubled the first.
        assertEquals(1, recordsOf(infoId, "03"));
        assertEquals(1, adapter.get(0).getPraiseList().size());
    }

    /** A finger put on the start of a text, then lifted. */
    private static void fingerOnAndOff(TextView text) {
        // One pixel inside the text's padding, so the touch lands on the first character of the
        // first name.
        float x = text.getTotalPaddingLeft() + 1;
        float y = text.getTotalPaddingTop() + 1;
        long down = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifted 80 ms after it went down, well short of the long-press timeout, so it is a tap.
        text.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A friend's praise shown on a circle feed row: a tapped name is grey only while the finger is on it. */
    @Test
    @SuppressWarnings("unchecked")
    public void aTappedNameOfThePraiseLineIsNotLeftGrey() {
        ContentActivity main = SignIn.signIn("13880000802", "secret1");
        TalkListTest.publish(main, "今天天气好");
        Map<String, String> praise = new HashMap<>();
        // The praise is made by another account, straight on the stub server, on the talk just
        // published.
        praise.put("infoId", StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId"));
        praise.put("targetType", "01");
        praise.put("praiseType", "01");
        StubServers.api().callAs(StubServers.api().addAccount("13880000812", "secret1", "韩梅梅"), "article/praiseInfo/add", praise);
        final RecyclerView rv = ((GRefreshListView) openFeed(main).findViewById(R.id.grlv_list)).getRecyclerView();
        TextView names = (TextView) Screens.rowOf(rv, 1).findViewById(R.id.textPraise); // row 0 is the header
        // The praise line shows only that reader's nickname.
        assertEquals("韩梅梅", names.getText().toString());
        fingerOnAndOff(names);
        // After the finger is lifted no background span on the line may still be grey.
        for (BackgroundColorSpan shown : ((Spanned) names.getText()).getSpans(0, names.length(), BackgroundColorSpan.class)) {
            assertTrue("the tapped name is left grey", shown.getBackgroundColor() != Color.GRAY);
        }
    }
}
