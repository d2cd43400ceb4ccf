/*
 * Opens the group QR screen and its share sheet, then cancels the sheet. Next it publishes an
 * article, opens it, and opens the article's share sheet from its forward button, cancelling that
 * too. Back on the still-open QR screen, choosing Weibo from its sheet must end in the
 * share-failed toast.
 */
package com.zennorix.widget;

import android.content.Intent;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.ArticlePublishTest;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.group.activity.GroupQRCodeActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The share sheet a screen keeps: its kind stays its own when another screen builds a sheet of the other kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShareDialogTest {

    @Test
    public void groupQrCodeSheetStillSharesTheImageAfterAnArticleSheetWasBuilt() throws Exception {
        ContentActivity main = SignIn.signIn("13800000461", "secret1");
        // as the group info screen's QR row opens it
        GroupQRCodeActivity qr = Robolectric.buildActivity(GroupQRCodeActivity.class, new Intent(main, GroupQRCodeActivity.class)
                .putExtra("KEY_NAME", "Team").putExtra("KEY_GROUP_ID", "1").putExtra("KEY_IMAGE_URL", "")).setup().get();
        MainLooper.runFor(500); // the QR image is drawn
        qr.findViewById(R.id.iv_more).performClick();
        Flow.choose(1); // 分享
        // Closes the sheet without sharing, so the next latest dialog is the one the article
        // screen opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        WeMediaActivity2 wemedia = ArticlePublishTest.openMyWeMedia(main);
        ArticlePublishTest.publishTiny(wemedia, "分享这篇", "李雷");
        ArticleWebViewActivity web = ArticlePublishTest.openOnlyArticle(wemedia);
        web.findViewById(R.id.tv_forward).performClick();
        // On the article screen's menu the share entry comes first, hence index 0 here against 1
        // on the QR screen.
        Flow.choose(0); // 分享
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // Reopens the sheet from the QR screen, whose activity was never finished while the
        // article screens were used.
        qr.findViewById(R.id.iv_more).performClick();
        Flow.choose(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_weibo).performClick();
        // The share result is posted to the main thread, so the run gives it 200 ms to arrive and
        // show its toast before the check.
        MainLooper.runFor(200);
        // the image share is the one that reports back; the stand-in has no Weibo client, so it fails
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
