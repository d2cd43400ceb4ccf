/*
 * Checks SelectMusicActivity's track list and pick result against a fake media library. Library is
 * a ContentProvider that answers every query with its own MatrixCursor; it is registered under
 * MediaStore's authority so that the screen's audio query reaches it. The test fills three rows
 * before building the screen. Only the row whose file exists and whose duration is in range may be
 * listed, and choosing it must return its path and duration with RESULT_OK.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.SelectMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** SelectMusicActivity (music for a reply): the phone's tracks that exist and last 1 s..15 min are offered; the chosen one goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SelectMusicTest {

    /** The phone's media library (a device part): audio rows as MediaStore answers them. */
    public static class Library extends ContentProvider {
        /**
         * query ignores the URI, projection, selection and order, so any filtering the test
         * observes is done by the screen itself.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes 64 zero bytes, matching the SIZE of 64 in each row, and returns the absolute path
     * used as the DATA column.
     */
    private static String file(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[64]);
        out.close();
        return f.getAbsolutePath();
    }

    @Test
    public void onlyPlayableTracksAreOfferedAndTheChosenOneReturns() throws Exception {
        ContentActivity main = SignIn.signIn("13970000081", "secret1");
        Library library = new Library();
        // 20000 ms (20 s) lies inside 1 s..15 min and the file exists, so this row is kept.
        library.rows.addRow(new Object[]{"海浪", 64L, file(main, "sea.mp3"), 20000L, "A"});
        // 500 ms is under 1 s, so this row is dropped even though its file exists.
        library.rows.addRow(new Object[]{"太短", 64L, file(main, "beep.mp3"), 500L, "A"});
        // This file is never written, so the row is dropped despite its valid duration.
        library.rows.addRow(new Object[]{"已删除", 64L, new File(main.getCacheDir(), "gone.mp3").getAbsolutePath(), 20000L, "A"});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, library);

        // as ArticleReplyActivity's music button
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class,
                new Intent(main, SelectMusicActivity.class)).setup().get();
        // Confirming before any pick is refused with a toast.
        music.findViewById(R.id.tv_right_title).performClick();
        assertEquals("请先选择一首音乐", ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) music.findViewById(R.id.lv_music);
        // Of the three rows, only 海浪 survives.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("海浪", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
        // Selecting position 0 and then confirming must set the result.
        list.performItemClick(row, 0, 0);
        music.findViewById(R.id.tv_right_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        Intent chosen = shadowOf(music).getResultIntent();
        assertEquals(new File(main.getCacheDir(), "sea.mp3").getAbsolutePath(), chosen.getStringExtra(SelectMusicActivity.FILE_URL));
        // The -1 default separates a missing extra from the real 20000 ms duration.
        assertEquals(20000L, chosen.getLongExtra(SelectMusicActivity.FILE_DURATION, -1));
    }
}
