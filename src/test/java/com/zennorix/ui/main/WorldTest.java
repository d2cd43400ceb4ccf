package com.zennorix.ui.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.WorldNewActivity;
import com.zennorix.ui.main.activity.WorldReadOrListenActivity;
import com.zennorix.ui.main.activity.WorldSearchActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The world tab's menu: see (world feed), read, and the keyword search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorldTest {

    private static ContentActivity worldTab(String phone) {
        Screens.class.getName();
        ContentActivity main = SignIn.signIn(phone, "secret1");
        Screens.publishTalk(main, "first talk of " + phone);
        Screens.publishTalk(main, "second talk of " + phone);
        main.findViewById(R.id.tv_tab_world).performClick();
        MainLooper.runFor(300);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static BaseReclyerViewAdapter<ArticleDetailData> adapter(Activity activity, int listId) {
        return (BaseReclyerViewAdapter<ArticleDetailData>) ((GRefreshListView) activity.findViewById(listId)).getRecyclerView().getAdapter();
    }

    @Test
    public void seeListsPublishedArticles() {
        ContentActivity main = worldTab("13800000201");
        main.findViewById(R.id.tv_see).performClick();
        WorldNewActivity see = Screens.next(main, WorldNewActivity.class);
        final BaseReclyerViewAdapter<ArticleDetailData> list = adapter(see, R.id.grlv_list);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getData().size() >= 2;
            }
        }, 10000);
        // newest first; each row shows its author and the friendly time of a just published article
        assertEquals("second talk of 13800000201", list.getData().get(0).getContent());
        assertEquals("first talk of 13800000201", list.getData().get(1).getContent());
        List<String> texts = Screens.texts(see);
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "13800000201"));
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "刚刚"));
    }

    @Test
    public void readListsArticlesOfItsMode() {
        ContentActivity main = worldTab("13800000202");
        main.findViewById(R.id.tv_read).performClick();
        WorldReadOrListenActivity read = Screens.next(main, WorldReadOrListenActivity.class);
        assertTrue(Screens.texts(read).contains("文章"));
        final BaseReclyerViewAdapter<ArticleDetailData> right = adapter(read, R.id.rightlistview);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getData().size() >= 2;
            }
        }, 10000);
        assertEquals("second talk of 13800000202", right.getData().get(0).getContent());
        assertEquals("first talk of 13800000202", right.getData().get(1).getContent());
    }

    @Test
    public void searchShowsResults() {
        ContentActivity main = worldTab("13800000203");
        WorldSearchActivity.startAction(main, "talk");
        WorldSearchActivity search = Screens.next(main, WorldSearchActivity.class);
        Screens.waitForText(search, "second talk of 13800000203");
        RecyclerView list = ((GRefreshListView) search.findViewById(R.id.grlv_article)).getRecyclerView();
        assertTrue(list.getAdapter().getItemCount() >= 2);
    }
}
