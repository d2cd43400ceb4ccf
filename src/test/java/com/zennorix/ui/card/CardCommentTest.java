/*
 * Covers comments on another user's card through its detail screen, checked both in the list and
 * in the stub server's comment records. comment opens the reply dialog from the title and sends
 * text, and waitForCount polls the comment adapter. A blank comment is refused with a toast, two
 * are added, and the one with known text is deleted through its confirm dialog.
 */
package com.zennorix.ui.card;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.card.activity.CardCaseDetailActivity;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardComment;
import com.zennorix.ui.card.bean.CardDetailMode;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CardCommentTest {

    /**
     * The list has header views, so its adapter is a HeaderViewListAdapter, and the wrapped
     * adapter counts comments only.
     */
    private static ListAdapter comments(CardCaseDetailActivity detail) {
        return ((HeaderViewListAdapter) ((ListView) detail.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    /**
     * Polls for up to 10 s, moving the clock 50 ms per try, until exactly n comments are listed.
     */
    private static void waitForCount(final CardCaseDetailActivity detail, final int n) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Flow.elapse(50);
                return comments(detail).getCount() == n;
            }
        }, 10000);
    }

    /** Taps the title ("评论") and sends text through the reply dialog, as a user comments on a card. */
    private static void comment(CardCaseDetailActivity detail, String text) {
        // Cleared first so that the latest dialog is the one this tap opens, not an earlier one.
        ShadowDialog.reset();
        click(detail.findViewById(R.id.tv_title));
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_message).setText(text);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_send));
    }

    @Test
    public void commentsOnAnotherUsersCardAreAddedListedAndDeleted() {
        ContentActivity main = SignIn.signIn("13800000721", "secret1");
        Card card = JSON.parseObject("{\"cardId\":\"9\",\"userId\":\"99\",\"userName\":\"钱七\"}", Card.class);
        CardCaseDetailActivity.startAction(main, card, CardDetailMode.OTHER);
        CardCaseDetailActivity detail = Flow.next(main, CardCaseDetailActivity.class);
        assertEquals(detail.getString(R.string.card_comment), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        waitForCount(detail, 0);

        // Whitespace only counts as empty and is not sent.
        comment(detail, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        comment(detail, "名片很漂亮");
        waitForCount(detail, 1);
        comment(detail, "改天约");
        waitForCount(detail, 2);
        assertEquals(2, StubServers.api().records("visitingCard/visitingCardComment").size());
        assertEquals("9", StubServers.api().records("visitingCard/visitingCardComment").get(0).getString("cardId"));

        ListView list = (ListView) detail.findViewById(R.id.listView);
        int doomed = -1;
        // The order of the two comments is not assumed, so the row is found by its text.
        for (int i = 0; i < 2; i++) {
            if ("名片很漂亮".equals(((CardComment) comments(detail).getItem(i)).getContent())) {
                doomed = i;
            }
        }
        ShadowDialog.reset();
        // An unattached row is built for that position just to reach its delete button, which
        // opens a confirm dialog.
        click(comments(detail).getView(doomed, null, list).findViewById(R.id.tv_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCount(detail, 1);
        assertEquals("改天约", ((CardComment) comments(detail).getItem(0)).getContent());
        assertEquals(1, StubServers.api().records("visitingCard/visitingCardComment").size());
    }
}
