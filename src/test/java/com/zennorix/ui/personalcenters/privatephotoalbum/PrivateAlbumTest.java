/*
 * Runs the private album screen under Robolectric. It signs in, opens the signed-in user's own
 * album, picks the upload entry from the edit menu and hands two generated PNGs back as the photo
 * picker's result. It then waits for the success toast. Last, it checks the count label and the
 * grid's adapter against the add call the API server kept under album/photo, and checks that each
 * uploaded file is stored there and shown in the grid.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.GImage;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.widget.PullToRefreshGridViewWithHeaderAndFooter;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The private ("加密") photo album opened from the circle header: photos picked from the gallery are uploaded and added. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PrivateAlbumTest {

    /** A w x h PNG written to the screen's cache folder; its path. */
    public static String png(Activity a, String name, int w, int h) throws Exception {
        // The file goes in the activity's cache folder so the upload code can read it from a real
        // path; a file of the same name is overwritten.
        File f = new File(a.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // PNG is lossless, so the quality 100 has no effect; only the w x h size matters, and it
        // differs between the two pictures.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the path is handed out, so the upload reads a complete file.
        out.close();
        return f.getAbsolutePath();
    }

    @Test
    public void pickedPhotosAreUploadedIntoThePrivateAlbum() throws Exception {
        ContentActivity main = SignIn.signIn("13800001001", "secret1");
        // startActionWithSecret only records the intent on main; the next statement turns that
        // intent into a running activity.
        PrivatePhotoAlbumActivity.startActionWithSecret(main, GCache.getUserLoginInfo().getUserInfo().getUserId());
        PrivatePhotoAlbumActivity album = Robolectric.buildActivity(PrivatePhotoAlbumActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the album's first load finish before its menu is used.
        MainLooper.runFor(300);

        album.findViewById(R.id.tv_edit).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(1).findViewById(R.id.tv_item_text).performClick(); // 上传照片
        ShadowActivity shadow = shadowOf(album);
        // The intent sent to the photo picker; receiveResult must get this same intent so the
        // answer matches the album's request.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png(album, "a.png", 30, 20));
        picked.add(png(album, "b.png", 20, 30));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerNineActivity.KEY_SELECTED_PHOTOS, picked));
        // Upload and add run asynchronously against the servers; the success toast shows both
        // ended, waited for up to 15 seconds.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "添加图片成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 15000);

        // her screen shows both pictures at once
        assertEquals("共2张", ((TextView) album.findViewById(R.id.tv_album_count)).getText().toString());
        GridView grid = ((PullToRefreshGridViewWithHeaderAndFooter) album.findViewById(R.id.gv_album)).getRefreshableView();
        // The grid wraps its adapter to add header and footer rows, so the count comes from the
        // wrapped adapter.
        ListAdapter cells = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
        assertEquals(2, cells.getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(((GImage) cells.getItem(i)).getImageUrl());
        }

        // The server keeps records newest first; index 0 is the upPhotos call, and roleType "00"
        // is the encrypted album.
        JSONObject added = StubServers.api().records("album/photo").get(0);
        assertEquals("00", added.getString("roleType"));
        JSONArray images = JSON.parseArray(added.getString("imgsJson"));
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            String url = images.getJSONObject(i).getString("url");
            // The server stores an upload under the last segment of its url, so non-empty bytes
            // there show the file arrived.
            assertTrue(StubServers.api().file(url.substring(url.lastIndexOf('/') + 1)).length > 0);
            assertTrue(shown.contains(url));
        }
    }
}
