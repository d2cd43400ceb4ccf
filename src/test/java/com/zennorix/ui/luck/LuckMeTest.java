/*
 * Covers LuckMeActivity's cover picture under Robolectric, against the API server from
 * StubServers. The first test walks the whole path. Find is refused while there is no cover, and
 * the album item starts the picker for a result. A real PNG is fed back as that result and, once
 * uploaded, the take-photo area hides. Find then starts the fate screen with the cover address,
 * and a second LuckMeActivity reads the kept cover back. The second test puts two JPEGs into the
 * device's MediaStore, runs the picker with the luck screen's own intent and checks its
 * one-picture limit. Each test signs in a different account, so the cover kept by one cannot leak
 * into the other.
 */
package com.zennorix.ui.luck;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.nexusAssistant.activity.NexusAssistantFateActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;
import com.zennorix.widget.photopicker.adapter.PhotoGridAdapter;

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
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LuckMeActivity (缘分, from the "mine" page): no cover -> find is refused; an album photo becomes the cover -> find opens the fate screen; the cover is kept on reopening; a picture over the album's limit is refused with the limit message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LuckMeTest {

    @Test
    public void coverFromTheAlbumLetsFindOpenTheFateScreen() throws Exception {
        ContentActivity main = SignIn.signIn("13800000901", "secret1");
        // setup() runs create, start and resume, so the screen's first requests go out before the
        // looper is run.
        final LuckMeActivity luck = Robolectric.buildActivity(LuckMeActivity.class,
                new Intent(main, LuckMeActivity.class)).setup().get();
        MainLooper.runFor(500); // online count and position answered
        // A visible take-photo area means no cover is set yet; the later wait depends on it
        // turning GONE.
        assertEquals(View.VISIBLE, luck.findViewById(R.id.rl_take_photo).getVisibility());

        luck.findViewById(R.id.iv_find).performClick();
        // Without a cover, find only shows this toast and starts no screen.
        assertEquals("请先设置缘分背景图片", ShadowToast.getTextOfLatestToast());
        MainLooper.runFor(100); // butterknife takes the next click after this one is handled

        Screens.tap(luck.findViewById(R.id.rl_take_photo));
        // The choice menu is the newest dialog; its second row under ll_conetent is the album
        // item.
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(1).findViewById(R.id.tv_item_text).performClick(); // 相册
        ShadowActivity shadow = shadowOf(luck);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoPickerNineActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A real PNG file is written so the returned path points at a readable image; 64 by 48
        // pixels keeps it small.
        File photo = new File(luck.getCacheDir(), "cover.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // receiveResult hands this to the activity's onActivityResult, as if the picker had
        // returned one path under KEY_SELECTED_PHOTOS.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerNineActivity.KEY_SELECTED_PHOTOS, picked));
        // The upload runs in the background, so the test polls for up to 15 seconds until the
        // take-photo area is hidden.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return luck.findViewById(R.id.rl_take_photo).getVisibility() == View.GONE;
            }
        }, 15000);
        final String cover = luck.getLuckRootData().getCoverPhoto();
        // The kept cover is expected to be the uploaded file's address under /files/, not the
        // local cover.png path.
        assertTrue(cover, cover.contains("/files/"));

        luck.findViewById(R.id.iv_find).performClick();
        // The looper clock is moved on 300 ms so the find button's turn finishes and the fate
        // screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the find button turns once
        Intent fate = shadow.getNextStartedActivity();
        assertEquals(NexusAssistantFateActivity.class.getName(), fate.getComponent().getClassName());
        // The fate screen gets the cover address under the "backGround" extra.
        assertEquals(cover, fate.getExtras().getString("backGround"));

        // opened again later: the kept cover is shown, no photo asked for
        final LuckMeActivity again = Robolectric.buildActivity(LuckMeActivity.class,
                new Intent(main, LuckMeActivity.class)).setup().get();
        // On a fresh screen getLuckRootData() can still be null until the server answers, hence
        // the null check before reading the cover.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getLuckRootData() != null && cover.equals(again.getLuckRootData().getCoverPhoto());
            }
        }, 20000);
        // The take-photo area is hidden and the background view shown, so no new photo is asked
        // for.
        assertEquals(View.GONE, again.findViewById(R.id.rl_take_photo).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.sdv_background).getVisibility());
    }

    @Test
    public void aPictureOverTheAlbumLimitShowsTheLimitMessage() throws Exception {
        ContentActivity main = SignIn.signIn("13800000902", "secret1");
        LuckMeActivity luck = Robolectric.buildActivity(LuckMeActivity.class,
                new Intent(main, LuckMeActivity.class)).setup().get();
        MainLooper.runFor(500);
        // Flow.choose(1) taps the second menu row, the album, in the newest menu dialog.
        Screens.tap(luck.findViewById(R.id.rl_take_photo)); // the cover: one picture
        Flow.choose(1); // 相册
        // The intent the luck screen started is reused to build the picker, so the picker gets
        // whatever limit the luck screen set for a cover.
        Intent pick = shadowOf(luck).getNextStartedActivityForResult().intent;
        // the phone's gallery holds two pictures (saved through MediaStore as a camera app saves them)
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            // Flow.photoFile gives the path of a JPEG on disk whose bytes are copied into the
            // gallery.
            byte[] jpeg = Files.readAllBytes(new File(Flow.photoFile(name)).toPath());
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            photo.put(MediaStore.Images.Media.SIZE, jpeg.length);
            // insert returns the new row's content URI, and writing to it stores the picture the
            // way a camera app would.
            OutputStream out = luck.getContentResolver().openOutputStream(
                    luck.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
            out.write(jpeg);
            out.close();
        }

        PhotoPickerNineActivity picker = Robolectric.buildActivity(PhotoPickerNineActivity.class, pick).setup().get();
        final GridView grid = (GridView) picker.getSupportFragmentManager().findFragmentById(R.id.photoPickerFragment).getView();
        // The grid loads the gallery in the background; a count of 3 means the camera cell plus
        // both pictures.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3; // the camera cell, then the pictures
            }
        }, 10000);
        // Measuring and laying out the grid at 720 by 1280 makes it create its child cells;
        // without this, getChildAt would find nothing to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick(); // the first picture's check box
        ((ViewGroup) grid.getChildAt(2)).getChildAt(1).performClick(); // one over the limit
        // The second check box is refused, with the limit of 1 formatted into over_max_count_tips.
        assertEquals(picker.getString(R.string.over_max_count_tips, 1), ShadowToast.getTextOfLatestToast());
        // Only the first picture stays selected after the refused click.
        assertEquals(1, ((PhotoGridAdapter) grid.getAdapter()).getSelectedPhotos().size());
    }
}
