/*
 * A Robolectric test of the album list. It uploads photos for roles "00" and "02" through callAs,
 * opens SelectAlbumActivity, and waits for three cells: the encrypted album, then one per role. It
 * reads each cell's name and count through fresh getView calls. It then clicks the "02" cell and
 * checks the intent started for result: its target, request code and extras.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The album list (相册, from the quick entries): the encrypted album and one per role with their photo counts; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SelectAlbumTest {

    /**
     * Puts a batch of photos straight into the user's album for roleType, with imgsJson as the
     * images.
     */
    private static void upload(ApiServer.Account me, String roleType, String imgsJson) {
        Map<String, String> p = new HashMap<>();
        p.put("roleType", roleType);
        p.put("imgsJson", imgsJson);
        StubServers.api().callAs(me, "album/photo/upPhotos", p); // photos added earlier from the album screen
    }

    /**
     * id must name a TextView inside cell.
     */
    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsAreListedWithTheirCountsAndOneOpens() {
        ContentActivity main = SignIn.signIn("13970000031", "secret1");
        ApiServer.Account me = StubServers.api().account("13970000031");
        // Role "00" gets 2 + 1 = 3 photos over two uploads, and "02" gets 1. The role at index 1
        // gets none.
        upload(me, "00", "[{\"url\":\"http://127.0.0.1/files/a.png\",\"w\":30,\"h\":20},{\"url\":\"http://127.0.0.1/files/b.png\",\"w\":20,\"h\":30}]");
        upload(me, "00", "[{\"url\":\"http://127.0.0.1/files/c.png\",\"w\":30,\"h\":30}]");
        upload(me, "02", "[{\"url\":\"http://127.0.0.1/files/d.png\",\"w\":30,\"h\":30}]");

        final SelectAlbumActivity albums = Robolectric.buildActivity(SelectAlbumActivity.class,
                new Intent(main, SelectAlbumActivity.class)).setup().get(); // as gotoActivity
        final GridView grid = (GridView) albums.findViewById(R.id.lv_ablum);
        // Three cells: the encrypted album, then one per role.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        }, 20000);
        // The grid is measured and laid out at 720 by 3000 before getView builds cells against it.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 3000);
        // With a null convertView, getView builds a fresh cell rather than returning an on-screen
        // child.
        View secret = grid.getAdapter().getView(0, null, grid);
        assertEquals("加密相册", text(secret, R.id.tv_album_name));
        // 3 is the sum of both "00" uploads.
        assertEquals("共3张", text(secret, R.id.tv_album_photo_count));
        assertEquals("共0张", text(grid.getAdapter().getView(1, null, grid), R.id.tv_album_photo_count)); // 私生活
        View work = grid.getAdapter().getView(2, null, grid);
        assertEquals("职场", text(work, R.id.tv_album_name));
        assertEquals("共1张", text(work, R.id.tv_album_photo_count));

        // The click uses position 2 and id 2, the "02" cell.
        grid.performItemClick(work, 2, 2);
        ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(PrivatePhotoAlbumActivity.class.getName(), open.intent.getComponent().getClassName());
        // The album is started for result with request code 4097. Its extras carry role "02", the
        // name, and the owner's userId.
        assertEquals(4097, open.requestCode);
        assertEquals("02", open.intent.getStringExtra("roleType"));
        assertEquals("职场", open.intent.getStringExtra("KEY_NAME"));
        assertEquals(me.userId, open.intent.getStringExtra("KEY_ID"));
    }
}
