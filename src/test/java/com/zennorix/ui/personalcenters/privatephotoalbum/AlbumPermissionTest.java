package com.zennorix.ui.personalcenters.privatephotoalbum;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.AlbumImagePermissionActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.AlbumImageQuestionActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The private ("00") album's "加密相册" menu: choosing "answer a question" and saving one closes both screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AlbumPermissionTest {

    @Test
    public void questionModeIsSavedAndClosesThePermissionScreen() {
        ContentActivity main = SignIn.signIn("13800001501", "secret1");
        Intent open = new Intent(main, PrivatePhotoAlbumActivity.class); // what SelectAlbumActivity puts for the "00" album
        open.putExtra("KEY_TO_ALBUM_MODE", 1);
        open.putExtra("roleType", "00");
        open.putExtra("KEY_ID", GCache.getUserLoginInfo().getUserInfo().getUserId());
        open.putExtra("galleryCode", "00");
        open.putExtra("KEY_NAME", "加密相册");
        open.putExtra("galleryMode", "0");
        PrivatePhotoAlbumActivity album = Robolectric.buildActivity(PrivatePhotoAlbumActivity.class, open).setup().get();
        album.findViewById(R.id.tv_edit).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(0).findViewById(R.id.tv_item_text).performClick(); // 加密相册
        Intent toPermission = shadowOf(album).getNextStartedActivity();
        assertEquals("0", toPermission.getStringExtra("galleryMode"));
        final AlbumImagePermissionActivity permission = Robolectric.buildActivity(AlbumImagePermissionActivity.class,
                toPermission).setup().get();

        permission.findViewById(R.id.rb_question).performClick();
        Intent toQuestion = shadowOf(permission).getNextStartedActivity();
        assertEquals(AlbumImageQuestionActivity.class.getName(), toQuestion.getComponent().getClassName());
        final AlbumImageQuestionActivity question = Robolectric.buildActivity(AlbumImageQuestionActivity.class,
                toQuestion).setup().get();
        ((EditText) question.findViewById(R.id.et_question)).setText("我的小名?");
        ((EditText) question.findViewById(R.id.et_answer)).setText("阿福");
        question.findViewById(R.id.tv_right_title).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question.isFinishing();
            }
        }, 10000);
        assertTrue(permission.isFinishing()); // told by ACTION_ALBUM_MODE_UPDATE
    }
}
