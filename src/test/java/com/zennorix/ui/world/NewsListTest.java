package com.zennorix.ui.world;

import android.content.Intent;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.news.NewsListActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewsListTest {

    /** The stand-in API has no news source, so the list asks for news and shows none (only its last row). */
    @Test
    public void newsListAsksForNewsAndShowsWhatComes() {
        ContentActivity main = SignIn.signIn("13800000701", "secret1");
        final List<String> answered = Flow.answeredUrls();
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(main, NewsListActivity.class)).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Flow.anyContains(answered, "news/news/getNewsList");
            }
        }, 10000);
        MainLooper.runFor(300);
        assertEquals(1, ((GRefreshListView) news.findViewById(R.id.grlv_news)).getRecyclerView().getAdapter().getItemCount());
    }
}
