/*
 * Robolectric tests of the signed-in user's own talk list. The first test publishes eleven talks,
 * opens TalkListActivity and reads its live adapter: ten talks arrive first, and onLoadMore brings
 * the eleventh. It then opens the newest talk's detail, deletes the talk from the detail's menu,
 * and waits until the same adapter is back to ten. The second test uses an account with no talks
 * and checks that the list is hidden and the empty image is shown. Each step that depends on
 * loaded data polls a condition through MainLooper.waitFor instead of asserting at once.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.TalkListActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "My talks" (TalkListActivity): own talks paged, a talk deleted in its detail leaves the list; none -> empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TalkListTest {

    /** Publishes a talk without pictures through the app's own request and waits for the answer. */
    public static void publish(ContentActivity main, String text) {
        Screens.publishTalk(main, text, "");
    }

    /**
     * The cast is unchecked. It holds only while lv_list's RecyclerView carries a
     * BaseReclyerViewAdapter of ArticleDetailData. The adapter returned is the live one, so later
     * waits see it change.
     */
    private static BaseReclyerViewAdapter<ArticleDetailData> adapterOf(TalkListActivity list) {
        RecyclerView rv = ((GRefreshListView) list.findViewById(R.id.lv_list)).getRecyclerView();
        return (BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter();
    }

    @Test
    public void ownTalksArePagedAndADeletedOneLeavesTheList() {
        // Each test signs in its own account, so the two talk lists stay apart.
        ContentActivity main = SignIn.signIn("13800000601", "secret1");
        // Eleven is one more than the first page of ten, so exactly one talk is left for
        // onLoadMore.
        for (int i = 1; i <= 11; i++) {
            publish(main, "mine " + i);
        }
        final TalkListActivity list = Robolectric.buildActivity(TalkListActivity.class,
                new Intent(main, TalkListActivity.class)).setup().get();
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = adapterOf(list);
        // The first load must hold exactly ten items before load-more is called.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.size() == 10;
            }
        }, 10000);
        // Calling onLoadMore directly stands for scrolling to the end; the list should grow by the
        // one remaining talk.
        list.onLoadMore();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.size() == 11;
            }
        }, 10000);
        // The list is newest first: index 0 is the last published talk, "mine 11", and index 10 is
        // the first, "mine 1".
        assertEquals("mine 11", adapter.get(0).getContent());
        assertEquals("mine 1", adapter.get(10).getContent());

        // Position 0 is "mine 11". The intent this click starts is captured and built into a real
        // CircleDetailTalkActivity.
        list.onItemClick(null, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        final CircleDetailTalkActivity detail = Robolectric.buildActivity(CircleDetailTalkActivity.class, open).setup().get();
        // Gives the detail screen time to load before its right-hand icon is clicked.
        MainLooper.runFor(300);
        detail.findViewById(R.id.iv_right).performClick();
        // The first entry in this dialog's ll_conetent list is the one clicked to delete the talk.
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(0).findViewById(R.id.tv_item_text).performClick();
        // Seeing the same adapter drop to ten shows that the list reacted to the delete without
        // being rebuilt.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.size() == 10;
            }
        }, 10000);
        // Once "mine 11" is gone, the newest talk left is "mine 10".
        assertEquals("mine 10", adapter.get(0).getContent());
    }

    @Test
    public void noTalksShowsTheEmptyView() {
        ContentActivity main = SignIn.signIn("13800000602", "secret1");
        final TalkListActivity list = Robolectric.buildActivity(TalkListActivity.class,
                new Intent(main, TalkListActivity.class)).setup().get();
        // The test waits until lv_list goes GONE, which shows the empty result has been applied,
        // and only then checks iv_empty.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.lv_list).getVisibility() == View.GONE;
            }
        }, 10000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_empty).getVisibility());
    }
}
