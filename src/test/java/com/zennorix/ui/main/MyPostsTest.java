/*
 * Follows two routes to a user's own posts, both starting from an account that has published two
 * talks through Screens.publishTalk. The first route goes mine tab, then sections, then article
 * list. The second starts PrivateLifeActivity directly. waitForList blocks until the grlv_list in
 * the given screen holds the expected number of items, and the assertions fix newest-first order.
 * The private-life test also checks the local article store, the title text, and that a touch at
 * the back button reaches it.
 */
package com.zennorix.ui.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.db.ArticleDBHelper;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.CircleMinePublishActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonMineItemActivity;
import com.zennorix.ui.main.activity.PrivateLifeActivity;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My own posts: 个人中心 → sections → article (CircleMinePublishActivity), and the private-life feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyPostsTest {

    /**
     * Both list screens use the grlv_list id, so one helper serves both. Screens.loadList returns
     * the adapter once it holds size items.
     */
    private static BaseReclyerViewAdapter<ArticleDetailData> waitForList(Activity activity, int size) {
        return Screens.loadList(activity.findViewById(R.id.grlv_list), size);
    }

    /**
     * The talks are published in order, so "my second talk" is the newer one.
     */
    private static ContentActivity signInWithTwoTalks(String phone) {
        ContentActivity main = SignIn.signIn(phone, "secret1");
        Screens.publishTalk(main, "my first talk");
        Screens.publishTalk(main, "my second talk");
        return main;
    }

    @Test
    public void articleSectionListsMyPosts() {
        ContentActivity main = signInWithTwoTalks("13800000701");
        Screens.click(main.findViewById(R.id.tv_tab_mine));
        MainLooper.runFor(100);
        // "tab3" is the mine fragment; tv_enter on it opens the sections screen.
        Screens.click(main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.tv_enter));
        // Screens.next returns the activity that main just started, typed as the requested class.
        PersonMineItemActivity items = Screens.next(main, PersonMineItemActivity.class);
        Screens.click(items.findViewById(R.id.layout_article));
        CircleMinePublishActivity mine = Screens.next(items, CircleMinePublishActivity.class);
        BaseReclyerViewAdapter<ArticleDetailData> list = waitForList(mine, 2);
        // Newest first, so the second talk is at index 0.
        assertEquals("my second talk", list.getData().get(0).getContent());
        assertEquals("my first talk", list.getData().get(1).getContent());
    }

    @Test
    public void privateLifeListsOnesPostsUnderOwnTitle() {
        ContentActivity main = signInWithTwoTalks("13800000702");
        // The user id is the one the API server assigned to this phone at sign-up.
        String myId = StubServers.api().account("13800000702").userId;
        // Passing the signed-in user's own id makes this the user's own feed, which the title
        // check below relies on.
        PrivateLifeActivity.startAction(main, myId, "13800000702", "1", "", "", "");
        PrivateLifeActivity life = Screens.next(main, PrivateLifeActivity.class);
        BaseReclyerViewAdapter<ArticleDetailData> list = waitForList(life, 2);
        assertEquals("my second talk", list.getData().get(0).getContent());
        // the page keeps the posts it read (talks carry no title) in the app's article store, in the background
        final ArticleDBHelper store = new ArticleDBHelper(life);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the store with these arguments until two rows come back. The write happens
                // off the main thread, so an immediate read could find none.
                return store.getArticle("01", 1, 20).size() == 2;
            }
        }, 5000);
        // one's own feed has the fixed title, another's "<name>的私生活"
        assertEquals(life.getString(R.string.pl_title_text), ((TextView) life.findViewById(R.id.tv_title)).getText().toString());
        // a tap on the back button's place reaches it, nothing lies over the title bar
        View back = life.findViewById(R.id.iv_back);
        // The window location is in the decor view's coordinates, and adding 1 pixel lands the
        // touch just inside the button's top-left corner.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // DOWN then UP at the same point makes a tap. Because it is dispatched from the decor
        // view, any view lying over the button would receive it instead.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            life.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        MainLooper.runFor(100);
        // Reaching the back button finishes the screen.
        assertTrue(life.isFinishing());
        // Any id other than the signed-in user's, with a name, makes the title be built from that
        // name.
        PrivateLifeActivity.startAction(main, "42", "Lin", "1", "", "", "");
        PrivateLifeActivity other = Screens.next(main, PrivateLifeActivity.class);
        assertEquals("Lin的私生活", ((TextView) other.findViewById(R.id.tv_title)).getText().toString());
    }
}
