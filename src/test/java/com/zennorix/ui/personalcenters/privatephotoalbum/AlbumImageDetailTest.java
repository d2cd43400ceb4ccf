/*
 * A Robolectric walk through one photo of the signed-in user's own encrypted album. Two photos are
 * put on the server through callAs, the album grid is opened, and openSecond taps the second photo
 * to build AlbumImageDetailActivity. The test praises the photo and reopens it to read the praise
 * count back from the server. It then comments through AlbumImageNewDetailActivity's reply dialog,
 * checks the recorded request and the refreshed comment count, and deletes the photo from the
 * detail's menu. A fresh album screen must then list one photo. Every network-dependent step polls
 * through MainLooper.waitFor.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.AlbumImageDetailActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.AlbumImageNewDetailActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.widget.PullToRefreshGridViewWithHeaderAndFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A photo of the own encrypted album opened from its grid: praised (kept on reopening), commented, then deleted from the album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AlbumImageDetailTest {

    /**
     * v must be a TextView. The wait passes only on an exact text match, for counts that appear
     * after the detail has loaded.
     */
    private static void waitForText(final View v, final String text) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) v).getText().toString());
            }
        }, 20000);
    }

    /**
     * Waits until the grid adapter holds count + 1 entries, selects and taps the second photo,
     * checks that the started intent targets AlbumImageDetailActivity, and builds that screen. It
     * is called twice on the same grid, so the grid must still show the same photos the second
     * time.
     */
    private static AlbumImageDetailActivity openSecond(ContentActivity main, final GridView photos, final int count) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getAdapter().getCount() == count + 1; // the photos and the count footer
            }
        }, 20000);
        photos.setSelection(1); // scrolled to the second photo
        // After setSelection(1), the tap goes to the sdv_item1 image inside child 1.
        Screens.tap(photos.getChildAt(1).findViewById(R.id.sdv_item1));
        // The started intent is read from the application's shadow, not from an activity's shadow.
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(AlbumImageDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AlbumImageDetailActivity.class, open).setup().get();
    }

    @Test
    public void photoIsPraisedThenDeleted() {
        ContentActivity main = SignIn.signIn("13970000061", "secret1");
        ApiServer.Account me = StubServers.api().account("13970000061");
        // Role "00" is the album opened below. The two images are 30x20 and 20x30, so the album
        // starts with two photos.
        Map<String, String> up = new HashMap<>();
        up.put("roleType", "00");
        up.put("imgsJson", "[{\"url\":\"http://127.0.0.1/files/p1.png\",\"w\":30,\"h\":20},"
                + "{\"url\":\"http://127.0.0.1/files/p2.png\",\"w\":20,\"h\":30}]");
        StubServers.api().callAs(me, "album/photo/upPhotos", up);

        // Passing the user's own userId opens the encrypted album as its owner.
        PrivatePhotoAlbumActivity.startActionWithSecret(main, me.userId);
        PrivatePhotoAlbumActivity album = Robolectric.buildActivity(PrivatePhotoAlbumActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView photos = ((PullToRefreshGridViewWithHeaderAndFooter) album.findViewById(R.id.gv_album)).getRefreshableView();
        assertEquals(album.findViewById(R.id.tv_title).getBottom(), album.findViewById(R.id.gv_album).getTop()); // right under the title
        // A count of 2 means the wait inside openSecond looks for 3 adapter entries.
        AlbumImageDetailActivity detail = openSecond(main, photos, 2);
        waitForText(detail.findViewById(R.id.tv_good_count), "赞：0");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_more).getVisibility()); // own photo
        // The praise is clicked, and the test waits for the success toast before reopening, so the
        // server already holds it.
        detail.findViewById(R.id.iv_praise).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "点赞成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000);

        // A new detail screen built from the same grid reads the praise count fresh from the
        // server.
        AlbumImageDetailActivity again = openSecond(main, photos, 2);
        waitForText(again.findViewById(R.id.tv_good_count), "赞：1"); // kept on the server

        // iv_comment starts AlbumImageNewDetailActivity; its intent is taken from again's shadow.
        again.findViewById(R.id.iv_comment).performClick();
        AlbumImageNewDetailActivity comments = Robolectric.buildActivity(AlbumImageNewDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // btn_reply opens a dialog; the text typed into et_message is sent by btn_send.
        comments.findViewById(R.id.wibc_content).findViewById(R.id.btn_reply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_message)).setText("拍得好");
        reply.findViewById(R.id.btn_send).performClick();
        // One child in ll_comment_content means the new comment has been listed.
        final ViewGroup listed = (ViewGroup) comments.findViewById(R.id.wibc_content).findViewById(R.id.ll_comment_content);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listed.getChildCount() == 1;
            }
        }, 20000);
        // The first recorded article/commentInfo request must carry targetType "02" and the typed
        // text.
        JSONObject sent = StubServers.api().records("article/commentInfo").get(0);
        assertEquals("02", sent.getString("targetType"));
        assertEquals("拍得好", sent.getString("commentContent"));
        waitForText(again.findViewById(R.id.tv_comment_count), "评论：1"); // the detail refetches on ACTION_ALBUM_COMMENT_ADD

        // iv_more is shown only for the owner's own photo. In its menu, entry index 2 is the
        // delete action clicked next.
        Screens.tap(again.findViewById(R.id.iv_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(2).findViewById(R.id.tv_item_text).performClick(); // 删除
        // The delete counts as done once the first album/photo record carries a "deleted" key.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.api().records("album/photo").get(0).containsKey("deleted");
            }
        }, 20000);

        // A new album screen, built from a copy of the first screen's intent, fetches again. 1 + 1
        // is the one photo left plus the count footer.
        PrivatePhotoAlbumActivity reopened = Robolectric.buildActivity(PrivatePhotoAlbumActivity.class,
                new Intent(album.getIntent())).setup().get();
        final GridView left = ((PullToRefreshGridViewWithHeaderAndFooter) reopened.findViewById(R.id.gv_album)).getRefreshableView();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return left.getAdapter().getCount() == 1 + 1;
            }
        }, 20000);
    }
}
