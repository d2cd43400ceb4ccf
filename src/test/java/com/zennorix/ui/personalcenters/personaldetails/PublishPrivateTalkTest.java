/*
 * Drives the private-photo publish path against the stub API. A signed-in account first gets two
 * photos in its album through the stub server. PublishTalkActivity is then opened with the
 * "PrivateLife" choice, and its add cell starts PrivatePhotoAlbumActivity for a result. The test
 * delivers that result back by hand, completes the talk, and reads the stub server's recorded
 * article to check that only the picked photo went out. The album must hold its photos before the
 * album screen loads, and the result must reach the publish screen before the complete button is
 * tapped.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.widget.PullToRefreshGridViewWithHeaderAndFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** PublishTalkActivity ("私房照" from the circle's publish menu): a photo picked from the own album goes out with the talk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PublishPrivateTalkTest {

    @Test
    public void photoPickedFromTheAlbumIsPublishedWithTheTalk() {
        // The account fetched next is the same one that is signed in here, so the album upload
        // lands in the list the album screen later loads; main also serves as the context for the
        // publish intent.
        ContentActivity main = SignIn.signIn("13970000051", "secret1");
        ApiServer.Account me = StubServers.api().account("13970000051");
        Map<String, String> up = new HashMap<>();
        up.put("roleType", "01");
        // The two photos have distinct URLs and swapped sizes, so the final assertion can tell
        // which one went out; the second, new.png, is the one expected back.
        up.put("imgsJson", "[{\"url\":\"http://127.0.0.1/files/old.png\",\"w\":30,\"h\":20},"
                + "{\"url\":\"http://127.0.0.1/files/new.png\",\"w\":20,\"h\":30}]");
        StubServers.api().callAs(me, "album/photo/upPhotos", up); // photos added earlier to the album

        Intent intent = new Intent(main, PublishTalkActivity.class); // as CircleInfoBlockActivity's menu
        intent.putExtra("Choice", "PrivateLife");
        // setup() runs create, start and resume, so the grid exists with its add cell before it is
        // clicked.
        final PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class, intent).setup().get();
        GridView grid = (GridView) publish.findViewById(R.id.grid_view);
        // With nothing chosen yet, position 0 is the add cell, and clicking it must start the
        // album screen for a result rather than with a plain start.
        grid.performItemClick(null, 0, 0); // the add cell
        // The recorded intent is kept twice over: it builds the album activity, and it is the key
        // the album's result is routed back under.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(PrivatePhotoAlbumActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The album screen is built from the exact intent the publish screen sent, so any extras
        // it carries reach the album unchanged.
        final PrivatePhotoAlbumActivity album = Robolectric.buildActivity(PrivatePhotoAlbumActivity.class, pick.intent).setup().get();
        final GridView photos = ((PullToRefreshGridViewWithHeaderAndFooter) album.findViewById(R.id.gv_album)).getRefreshableView();
        // The album loads its photos asynchronously from the stub API; polling the adapter count
        // for up to 20 s avoids reading an empty grid.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getAdapter().getCount() == 2 + 1; // the two photos and the count footer
            }
        }, 20000);
        ListAdapter cells = photos.getAdapter();
        // getView with a null convertView inflates a fresh row for position 1, and clicking its
        // sdv_item1 picks that photo without the grid having to lay the row out.
        View second = cells.getView(1, null, photos);
        second.findViewById(R.id.sdv_item1).performClick();
        assertEquals(5, shadowOf(album).getResultCode()); // what PublishTalkActivity waits for
        // Robolectric does not pass results between separately built activities, so the album's
        // code and intent are handed to the publish screen here, under the intent it started.
        shadowOf(publish).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount()); // the photo, then the add cell

        ((EditText) publish.findViewById(R.id.ed_talk)).setText("周末");
        // Completing uploads and publishes off the main thread, so the test waits up to 20 s for
        // the screen to finish.
        publish.findViewById(R.id.tv_complete).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }, 20000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Index 0 of the stub server's records for the publish path is taken as this talk.
        JSONObject talk = StubServers.api().records("article/articleInfo").get(0);
        assertEquals("周末", talk.getString("content"));
        // imgsJson is stored as a JSON string, so it is parsed again; a single element shows that
        // the unpicked old.png was left out.
        JSONArray imgs = JSON.parseArray(talk.getString("imgsJson"));
        assertEquals(1, imgs.size());
        assertEquals("http://127.0.0.1/files/new.png", imgs.getJSONObject(0).getString("url"));
    }
}
