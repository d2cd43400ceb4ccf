package com.zennorix.ui.personalcenters.circlefriends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.ChatTest;
import com.zennorix.ui.nexus.notifycenter.activity.NotifyCenterActivity;
import com.zennorix.ui.nexus.notifycenter.activity.NotifyCenterDetailActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleInfoBlockActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.PraiseListActivity;
import com.zennorix.ui.personalcenters.personaldetails.TalkListTest;
import com.zennorix.ui.personalcenters.personaldetails.activity.TalkListActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.widget.ArticleReplyActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A talk opened from the circle feed: praise (once only), its praise list, and deleting it as its author; praises and
 * a pity given on other phones kept apart on its detail, in its lists and in its author's notices; a reply on its
 * detail to another's comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CircleDetailTalkTest {

    private static int praisesOf(String infoId) {
        int n = 0;
        for (JSONObject p : StubServers.api().records("article/praiseInfo")) {
            if (infoId.equals(p.getString("infoId"))) {
                n++;
            }
        }
        return n;
    }

    @After
    public void signOut() {
        new ChatTest().signOut();
    }

    /** The praise (or pity) list of the talk, opened as the detail's listeners open it, once it shows its rows. */
    private static GridView listOf(Activity from, String infoId, String type) {
        PraiseListActivity.startAction(from, "01", infoId, type);
        PraiseListActivity list = Robolectric.buildActivity(PraiseListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) list.findViewById(R.id.gridView);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > 0;
            }
        }, 10000);
        return grid;
    }

    /** The circle feed, once it shows the talk just published at its top. */
    @SuppressWarnings("unchecked")
    private static CircleInfoBlockActivity feedWith(ContentActivity main, final String content) {
        final CircleInfoBlockActivity feed = Robolectric.buildActivity(CircleInfoBlockActivity.class,
                new Intent(main, CircleInfoBlockActivity.class)).setup().get();
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = (BaseReclyerViewAdapter<ArticleDetailData>)
                ((GRefreshListView) feed.findViewById(R.id.grlv_list)).getRecyclerView().getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !adapter.isEmpty() && content.equals(adapter.get(0).getContent());
            }
        }, 10000);
        return feed;
    }

    /** The texts of the comment rows under a talk (its page in the world tab, its detail), newest first. */
    private static String commentRow(View in, int row) {
        ViewGroup rows = (ViewGroup) in.findViewById(R.id.ll_comment_content);
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_comment_header)).getText().toString();
    }

    /**
     * A talk praised on two other phones and pitied on a third, each tapping the bar of its page in the world tab: its
     * author's talk list and its detail show them apart, so do its praise lists, and she is told of the praises only.
     * The first also comments there (his own comment then offers deletion), the second replies to his comment: the
     * detail shows who wrote each and to whom.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void praisesAPityAndCommentsAreToldApart() {
        ApiServer.Account author = StubServers.api().addAccount("13800000502", "secret1", "Alice");
        TalkListTest.publish(SignIn.signIn(author.phone, "secret1"), "talk of Alice");
        String[][] marks = {{"Bob", "01"}, {"Carol", "01"}, {"Dave", "03"}};
        for (int i = 0; i < marks.length; i++) {
            signOut(); // on the next phone
            StubServers.api().addAccount("1380000051" + i, "secret2", marks[i][0]);
            ContentActivity phone = SignIn.signIn("1380000051" + i, "secret2");
            phone.findViewById(R.id.tv_tab_world).performClick(); // the talk's page in the world tab
            final View world = phone.getSupportFragmentManager().findFragmentByTag("tab1").getView();
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return world.findViewById(R.id.iv_comment) != null;
                }
            }, 10000);
            MainLooper.runFor(300);
            Flow.click(world.findViewById(R.id.iv_comment));
            Flow.click(shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView()
                    .findViewById("01".equals(marks[i][1]) ? R.id.tv_praise : R.id.tv_pity));
            final TextView shown = (TextView) world.findViewById("01".equals(marks[i][1]) ? R.id.textPraise : R.id.textPity);
            final String name = marks[i][0];
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown.getText().toString().contains(name); // the page has the answer
                }
            }, 10000);
            if (i == 0) { // Bob comments on the talk
                Flow.click(world.findViewById(R.id.iv_comment));
                Flow.click(shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.tv_reply));
                Flow.elapse(1000);
            } else if (i == 1) { // Carol taps Bob's comment on the page to reply to it
                MainLooper.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return ((ViewGroup) world.findViewById(R.id.ll_comment_content)).getChildCount() == 1;
                    }
                }, 10000);
                assertEquals("Bob：好文", commentRow(world, 0));
                Flow.click(((ViewGroup) world.findViewById(R.id.ll_comment_content)).getChildAt(0));
            }
            if (i < 2) {
                final ArticleReplyActivity reply = Flow.next(phone, ArticleReplyActivity.class);
                ((EditText) reply.findViewById(R.id.et_content)).setText(i == 0 ? "好文" : "同意");
                Flow.click(reply.findViewById(R.id.btn_send));
                MainLooper.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return reply.isFinishing();
                    }
                }, 10000);
            }
            if (i == 0) { // his own comment, added to the page, offers deletion
                ShadowDialog.reset();
                Flow.click(((ViewGroup) world.findViewById(R.id.ll_comment_content)).getChildAt(0));
                assertEquals("删除", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_text))
                        .getText().toString());
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        signOut();
        ContentActivity main = ChatTest.signInConnected(author.phone, "secret1", author.userId);
        ChatTest.runOfflineFetch(); // the notices kept while Alice was away

        // her talk list's row, and the talk's detail opened from it
        TalkListActivity talks = Robolectric.buildActivity(TalkListActivity.class,
                new Intent(main, TalkListActivity.class)).setup().get();
        final BaseReclyerViewAdapter<ArticleDetailData> rows = (BaseReclyerViewAdapter<ArticleDetailData>)
                ((GRefreshListView) talks.findViewById(R.id.lv_list)).getRecyclerView().getAdapter();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.size() == 1;
            }
        }, 10000);
        assertEquals(2, rows.get(0).getPraiseList().size());
        assertEquals(1, rows.get(0).getPityList().size());
        talks.onItemClick(null, 0);
        CircleDetailTalkActivity detail = Robolectric.buildActivity(CircleDetailTalkActivity.class,
                shadowOf(talks).getNextStartedActivity()).setup().get();
        MainLooper.runFor(500); // the detail is fetched again
        TextView praise = (TextView) detail.findViewById(R.id.textPraise);
        TextView pity = (TextView) detail.findViewById(R.id.textPity);
        assertEquals(View.VISIBLE, praise.getVisibility());
        assertEquals(View.VISIBLE, pity.getVisibility());
        assertEquals("Carol, Bob", praise.getText().toString());
        assertEquals("Dave", pity.getText().toString());
        assertEquals("Carol 回复 Bob：同意", commentRow(detail.getWindow().getDecorView(), 0));
        assertEquals("Bob：好文", commentRow(detail.getWindow().getDecorView(), 1));
        String infoId = rows.get(0).getArticleInfoId();
        assertEquals(2, listOf(detail, infoId, PraiseListActivity.TYPE_PRAISE).getAdapter().getCount());
        assertEquals(1, listOf(detail, infoId, PraiseListActivity.TYPE_PITY).getAdapter().getCount());

        // the notify centre (the bell of the personal page) counts two under 点赞
        NotifyCenterActivity centre = Robolectric.buildActivity(NotifyCenterActivity.class).setup().get();
        MainLooper.runFor(100);
        ListView kinds = (ListView) centre.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_list);
        View praises = kinds.getAdapter().getView(1, null, kinds);
        assertEquals("点赞", ((TextView) praises.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2", ((TextView) praises.findViewById(R.id.tv_count)).getText().toString());
        // opened, its rows tell when: the praises are fresh
        kinds.performItemClick(praises, 1, 1);
        NotifyCenterDetailActivity notices = Flow.next(centre, NotifyCenterDetailActivity.class);
        notices.onRefresh(); // what the list's delayed pull-down starts
        final RecyclerView noticeList = ((GRefreshListView) notices.findViewById(R.id.lv_list)).getRecyclerView();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noticeList.getAdapter().getItemCount() == 3; // two praises and the footer
            }
        }, 10000);
        View row = Screens.rowOf(noticeList, 0); // the first row as the list draws it in its window
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
    }

    /** Another user's comment tapped on the talk's detail is answered there: the reply names that comment's author. */
    @Test
    @SuppressWarnings("unchecked")
    public void replyOnTheDetailNamesTheCommentsAuthor() {
        ApiServer.Account author = StubServers.api().addAccount("13800000521", "secret1", "Alice");
        ApiServer.Account other = StubServers.api().addAccount("13800000522", "secret1", "Bob");
        ContentActivity main = SignIn.signIn(author.phone, "secret1");
        final String content = "reply-" + System.nanoTime();
        TalkListTest.publish(main, content);
        String infoId = null;
        for (JSONObject a : StubServers.api().records("article/articleInfo")) {
            if (content.equals(a.getString("content"))) {
                infoId = a.getString("articleInfoId");
            }
        }
        Map<String, String> comment = new HashMap<>();
        comment.put("targetType", "01");
        comment.put("infoId", infoId);
        comment.put("commentContent", "好文");
        comment.put("parentId", "0");
        StubServers.api().callAs(other, "article/commentInfo/add", comment); // Bob comments on his phone

        CircleInfoBlockActivity feed = feedWith(main, content);
        feed.onItemClick(null, 1); // row 1 is the first talk: row 0 is the header
        final CircleDetailTalkActivity detail = Robolectric.buildActivity(CircleDetailTalkActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        final View page = detail.getWindow().getDecorView();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // drawn from the feed's copy first, then again once the detail is fetched (its loading dialog gone)
                ViewGroup rows = (ViewGroup) page.findViewById(R.id.ll_comment_content);
                return rows.getChildCount() == 1 && "Bob：好文".equals(commentRow(page, 0))
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        }, 10000);

        Screens.tap(((ViewGroup) page.findViewById(R.id.ll_comment_content)).getChildAt(0).findViewById(R.id.tv_comment_header));
        final ArticleReplyActivity reply = Flow.next(detail, ArticleReplyActivity.class);
        ((EditText) reply.findViewById(R.id.et_content)).setText("谢谢");
        Screens.tap(reply.findViewById(R.id.btn_send));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the reply screen closes, and the detail, fetched again, lists the reply over Bob's comment
                return reply.isFinishing()
                        && ((ViewGroup) page.findViewById(R.id.ll_comment_content)).getChildCount() == 2;
            }
        }, 10000);
        assertEquals("Alice 回复 Bob：谢谢", commentRow(page, 0));
    }

    /** A talk of more lines than its row shows offers 全文 on its row in the circle feed. */
    @Test
    public void longTalkOffersItsFullTextInTheFeed() {
        ContentActivity main = SignIn.signIn("13800000531", "secret1");
        final String content = "line 1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12";
        TalkListTest.publish(main, content);
        CircleInfoBlockActivity feed = feedWith(main, content);
        RecyclerView rv = ((GRefreshListView) feed.findViewById(R.id.grlv_list)).getRecyclerView();
        View head = Screens.rowOf(rv, 1).findViewById(R.id.article_head); // row 0 is the header
        assertEquals("全文", ((TextView) head.findViewById(R.id.tv_more)).getText().toString());
        assertEquals(View.VISIBLE, head.findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void praiseOnceThenDeleteFromTheDetail() {
        ContentActivity main = SignIn.signIn("13800000501", "secret1");
        final String content = "detail-" + System.nanoTime();
        TalkListTest.publish(main, content);

        CircleInfoBlockActivity feed = feedWith(main, content);
        BaseReclyerViewAdapter<ArticleDetailData> adapter = (BaseReclyerViewAdapter<ArticleDetailData>)
                ((GRefreshListView) feed.findViewById(R.id.grlv_list)).getRecyclerView().getAdapter();

        feed.onItemClick(null, 1); // row 1 is the first talk: row 0 is the header
        Intent open = shadowOf(feed).getNextStartedActivity();
        ArticleDetailData passed = open.getParcelableExtra("intent_data");
        assertEquals(content, passed.getContent());
        final CircleDetailTalkActivity detail = Robolectric.buildActivity(CircleDetailTalkActivity.class, open).setup().get();
        MainLooper.runFor(500); // the detail is fetched again
        final String infoId = passed.getArticleInfoId();

        assertEquals(View.GONE, detail.findViewById(R.id.ll_control_btn).getVisibility());
        Screens.tap(detail.findViewById(R.id.iv_comment)); // the comment control shows Lian / Reply / Zan
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_control_btn).getVisibility());
        Screens.tap(detail.findViewById(R.id.btn_zan));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return praisesOf(infoId) == 1 && "点赞成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        // the feed hears of it and shows the praise on its row
        List<?> praises = adapter.get(0).getPraiseList();
        assertEquals(1, praises == null ? 0 : praises.size());
        Screens.tap(detail.findViewById(R.id.iv_comment)); // the bar closed after the praise
        Screens.tap(detail.findViewById(R.id.btn_zan)); // praised already: a tip, no second praise
        MainLooper.runFor(300);
        assertEquals(detail.getString(R.string.article_praise_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(1, praisesOf(infoId));

        // the praise list, opened as the detail's praise listener opens it, shows who praised
        GridView grid = listOf(detail, infoId, PraiseListActivity.TYPE_PRAISE);
        assertEquals(1, grid.getAdapter().getCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        assertEquals(GCache.getUserLoginInfo().getUserInfo().getNickName(),
                ((TextView) grid.getChildAt(0).findViewById(R.id.tv_nick_name)).getText().toString());

        Screens.tap(detail.findViewById(R.id.iv_right)); // more -> 删除
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(0).findViewById(R.id.tv_item_text).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        }, 10000);
        for (JSONObject a : StubServers.api().records("article/articleInfo")) {
            assertTrue(!infoId.equals(a.getString("articleInfoId")));
        }
    }
}
