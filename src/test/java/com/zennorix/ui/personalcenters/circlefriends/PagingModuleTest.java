/*
 * Unit tests for PagingModule, the cursor that holds an id, a time and an orientation taken from
 * one end of the shown list. A single cursor goes through its states: new, load-more, refresh,
 * then load-more on an empty list.
 */
package com.zennorix.ui.personalcenters.circlefriends;

import android.app.Application;

import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The paging cursor the circle lists send (id, time, orientation), taken from the @Paging fields of the list's ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagingModuleTest {

    /**
     * Only the id and creation time are set, because the cursor reads nothing else.
     */
    private static ArticleDetailData article(String id, long time) {
        ArticleDetailData a = new ArticleDetailData();
        a.setArticleInfoId(id);
        a.setCreateTime(time);
        return a;
    }

    @Test
    public void loadMoreStartsAfterTheLastItemRefreshBeforeTheFirstAndAnEmptyListGoesHome() {
        PagingModule paging = new PagingModule();
        // A new cursor starts at home, with id "0" and orientation -1.
        assertTrue(paging.isHome());
        assertEquals("0", paging.getId());
        assertEquals(-1, paging.getOrientation());

        List<ArticleDetailData> shown = Arrays.asList(article("905", 1500L), article("903", 1300L), article("901", 1100L));
        // loadMore takes the last item: "901" at 1100, orientation 0.
        paging.loadMore(shown);
        assertEquals("901", paging.getId());
        assertEquals(1100L, paging.getTime());
        assertEquals(0, paging.getOrientation());
        assertFalse(paging.isRefresh() || paging.isHome());

        // refresh takes the first item, "905" at 1500, with orientation 1, and reports isRefresh.
        paging.refresh(shown);
        assertEquals("905", paging.getId());
        assertEquals(1500L, paging.getTime());
        assertEquals(1, paging.getOrientation());
        assertTrue(paging.isRefresh());

        // With an empty list there is no end to read, so the cursor goes back to home with id "0"
        // and time 0.
        paging.loadMore(new ArrayList<ArticleDetailData>());
        assertTrue(paging.isHome());
        assertEquals("0", paging.getId());
        assertEquals(0L, paging.getTime());
    }
}
