/*
 * Drives the helpers every screen shares, on a LoginActivity built through Robolectric's full
 * setup lifecycle. One test posts two notifications and reads what the bar view holds. The other
 * opens the picture chooser dialog, clicks a row, and checks the intent and request code started
 * for a result. item and texts find views inside the latest dialog and flatten the texts of a view
 * tree.
 */
package com.zennorix.base;

import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.startpage.LoginActivity;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers every screen gets from GBaseActivity: the in-app notification bar and the camera/album chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GBaseActivityTest {

    @Test
    public void notificationBarShowsTheTextOnTopOfTheScreen() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.showNotification("小李: 你好");
        screen.showNotification("小李: 在吗");
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.mLyout);
        assertEquals("a newer notification replaces the shown one", 1, bar.getChildCount());
        // texts searches nested views, so this check does not depend on how the shown row is laid
        // out.
        assertTrue(texts(bar).contains("小李: 在吗"));
    }

    @Test
    public void choosingPictureOpensCameraOrAlbumByPosition() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PhotoUtil photoUtil = new PhotoUtil(screen);

        // Each call opens a new chooser dialog, and item reads the latest one, so the second click
        // below hits the new dialog.
        screen.chooseMutilPicture(photoUtil, 9);
        item(0).performClick();
        // getNextStartedActivityForResult takes the recorded start out of the queue, so the album
        // check below sees only the second start.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(10001, camera.requestCode);

        screen.chooseMutilPicture(photoUtil, 9);
        item(1).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoPickerNineActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(10002, album.requestCode);
    }

    /** The chooser dialog's item at position (its rows hold the texts of R.array.choose_picture in order). */
    private static TextView item(int position) {
        LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_conetent);
        // Exactly two rows are expected, so position 0 is the camera row and position 1 the album
        // row, in the order of the array.
        assertEquals(2, rows.getChildCount());
        return (TextView) rows.getChildAt(position).findViewById(R.id.tv_item_text);
    }

    /**
     * Walks the tree depth first and joins the text of every TextView with newlines. Leaf views
     * that are not TextViews add nothing.
     */
    private static String texts(ViewGroup group) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                sb.append(((TextView) group.getChildAt(i)).getText()).append('\n');
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                sb.append(texts((ViewGroup) group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
