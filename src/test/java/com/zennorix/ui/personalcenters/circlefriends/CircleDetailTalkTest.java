package com.zennorix.ui.personalcenters.circlefriends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleInfoBlockActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.PraiseListActivity;
import com.zennorix.ui.personalcenters.personaldetails.TalkListTest;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A talk opened from the circle feed: praise (once only), its praise list, and deleting it as its author. */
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

    @Test
    @SuppressWarnings("unchecked")
    public void praiseOnceThenDeleteFromTheDetail() {
        ContentActivity main = SignIn.signIn("13800000501", "secret1");
        final String content = "detail-" + System.nanoTime();
        TalkListTest.publish(main, content);

        final CircleInfoBlockActivity feed = Robolectric.buildActivity(CircleInfoBlockActivity.class,
                new Intent(main, CircleInfoBlockActivity.class)).setup().get();
        final RecyclerView rv = ((GRefreshListView) feed.findViewById(R.id.grlv_list)).getRecyclerView();
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = (BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !adapter.isEmpty() && content.equals(adapter.get(0).getContent());
            }
        }, 10000);

        feed.onItemClick(null, 1); // row 1 is the first talk: row 0 is the header
        Intent open = shadowOf(feed).getNextStartedActivity();
        ArticleDetailData passed = open.getParcelableExtra("intent_data");
        assertEquals(content, passed.getContent());
        final CircleDetailTalkActivity detail = Robolectric.buildActivity(CircleDetailTalkActivity.class, open).setup().get();
        MainLooper.runFor(500); // the detail is fetched again
        final String infoId = passed.getArticleInfoId();

        assertEquals(View.GONE, detail.findViewById(R.id.ll_control_btn).getVisibility());
        detail.findViewById(R.id.iv_comment).performClick(); // the comment control shows Lian / Reply / Zan
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_control_btn).getVisibility());
        detail.findViewById(R.id.btn_zan).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return praisesOf(infoId) == 1 && "点赞成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        // the feed hears of it and shows the praise on its row
        List<?> praises = adapter.get(0).getPraiseList();
        assertEquals(1, praises == null ? 0 : praises.size());
        detail.findViewById(R.id.btn_zan).performClick(); // praised already: a tip, no second praise
        MainLooper.runFor(300);
        assertEquals(detail.getString(R.string.article_praise_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(1, praisesOf(infoId));

        // the praise list, opened as the detail's praise listener opens it, shows who praised
        PraiseListActivity.startAction(detail, "01", infoId, PraiseListActivity.TYPE_PRAISE);
        PraiseListActivity praised = Robolectric.buildActivity(PraiseListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) praised.findViewById(R.id.gridView);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        }, 10000);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        assertEquals(GCache.getUserLoginInfo().getUserInfo().getNickName(),
                ((TextView) grid.getChildAt(0).findViewById(R.id.tv_nick_name)).getText().toString());

        detail.findViewById(R.id.iv_right).performClick(); // more -> 删除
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
