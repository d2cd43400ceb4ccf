/*
 * Robolectric tests of access to the private ("00") album. The first test, as the owner, builds
 * the album screen with the extras the album list would pass. It goes through its menu to
 * AlbumImagePermissionActivity and AlbumImageQuestionActivity, saves a question, and waits until
 * both screens finish. The other two tests give an owner account a mode, either a question through
 * album/gallery/updMode or a lock code through SetCodeLockActivity. They then sign in another
 * user, open the owner's album through openAlbumOf, and type into the prompt dialog through
 * answer(). Success is seen in the count text reaching "共1张". openAlbumOf uploads a photo only
 * while no album/photo record exists.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.StubServers;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.ui.system.activity.SetCodeLockActivity;
import com.zennorix.utils.SPUtil;
import com.zennorix.widget.DeleteEditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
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
        // The "galleryMode" extra "0" is read back below from the intent sent to the permission
        // screen.
        open.putExtra("KEY_TO_ALBUM_MODE", 1);
        open.putExtra("roleType", "00");
        open.putExtra("KEY_ID", GCache.getUserLoginInfo().getUserInfo().getUserId());
        open.putExtra("galleryCode", "00");
        open.putExtra("KEY_NAME", "加密相册");
        open.putExtra("galleryMode", "0");
        PrivatePhotoAlbumActivity album = Robolectric.buildActivity(PrivatePhotoAlbumActivity.class, open).setup().get();
        // tv_edit opens the menu dialog; its entry 0 is the encrypted-album item.
        album.findViewById(R.id.tv_edit).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(0).findViewById(R.id.tv_item_text).performClick(); // 加密相册
        Intent toPermission = shadowOf(album).getNextStartedActivity();
        // The mode is passed through unchanged to the permission screen.
        assertEquals("0", toPermission.getStringExtra("galleryMode"));
        final AlbumImagePermissionActivity permission = Robolectric.buildActivity(AlbumImagePermissionActivity.class,
                toPermission).setup().get();

        // Choosing the question radio button starts the question screen at once, with no save step
        // on the permission screen.
        permission.findViewById(R.id.rb_question).performClick();
        Intent toQuestion = shadowOf(permission).getNextStartedActivity();
        assertEquals(AlbumImageQuestionActivity.class.getName(), toQuestion.getComponent().getClassName());
        final AlbumImageQuestionActivity question = Robolectric.buildActivity(AlbumImageQuestionActivity.class,
                toQuestion).setup().get();
        ((EditText) question.findViewById(R.id.et_question)).setText("我的小名?");
        ((EditText) question.findViewById(R.id.et_answer)).setText("阿福");
        // tv_right_title saves the question and answer; the question screen finishes once the save
        // is accepted.
        question.findViewById(R.id.tv_right_title).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question.isFinishing();
            }
        }, 10000);
        assertTrue(permission.isFinishing()); // told by ACTION_ALBUM_MODE_UPDATE
    }

    /** What a viewer types into the dialog the album screen shows last, and the dialog's title. */
    private static String answer(final String title, String typed) {
        // Polls until the latest dialog is showing and its tv_title equals title. The isShowing
        // check skips a dialog that has already been dismissed.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView shown = d == null ? null : (TextView) d.findViewById(R.id.tv_title);
                return d.isShowing() && shown != null && title.equals(shown.getText().toString());
            }
        }, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DeleteEditText) dialog.findViewById(R.id.delete_edit_text)).setText(typed);
        // ry_identity_sure submits the typed text. The returned title only echoes the argument.
        dialog.findViewById(R.id.ry_identity_sure).performClick();
        return title;
    }

    /** The viewer (signed in as main) opens the owner's private album, which holds one photo. */
    private static PrivatePhotoAlbumActivity openAlbumOf(ApiServer.Account owner, ContentActivity main) {
        // The upload is skipped once any album/photo record exists, so a second call in the same
        // test reuses the photo instead of adding another.
        if (StubServers.api().records("album/photo").isEmpty()) {
            Map<String, String> photo = new HashMap<>();
            photo.put("roleType", "00");
            photo.put("imgsJson", "[{\"url\":\"http://127.0.0.1/files/a.png\",\"w\":30,\"h\":20}]");
            StubServers.api().callAs(owner, "album/photo/upPhotos", photo); // a photo the owner put in earlier
        }
        // The viewer's main activity starts the owner's album, and the next intent started from
        // main builds that screen.
        PrivatePhotoAlbumActivity.startActionWithSecret(main, owner.userId); // as a friend's cover page
        return Robolectric.buildActivity(PrivatePhotoAlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Passes only when tv_album_count shows exactly count, for example "共1张".
     */
    private static void waitForCount(final PrivatePhotoAlbumActivity album, final String count) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(((TextView) album.findViewById(R.id.tv_album_count)).getText().toString());
            }
        }, 10000);
    }

    @Test
    public void anotherUserSeesTheAlbumAfterTheRightAnswer() {
        // The owner is created on the server and never signed in on this device; its question mode
        // is set through callAs.
        ApiServer.Account owner = StubServers.api().addAccount("13800001502", "secret1", "Owner");
        Map<String, String> mode = new HashMap<>();
        // With mode "1", the viewer's dialog title is "相册问题 :" followed by the question text, as
        // the answer() calls below expect.
        mode.put("mode", "1");
        mode.put("question", "我的小名?");
        mode.put("questionPsw", "阿福");
        StubServers.api().callAs(owner, "album/gallery/updMode", mode); // saved from the owner's phone
        PrivatePhotoAlbumActivity album = openAlbumOf(owner, SignIn.signIn("13800001503", "secret1"));
        // A wrong answer comes first. The second call needs the same title to be showing again
        // before the right answer is typed.
        answer("相册问题 :我的小名?", "小福");
        answer("相册问题 :我的小名?", "阿福"); // asked again after a wrong answer
        waitForCount(album, "共1张");
    }

    @Test
    public void anotherUserSeesALockedAlbumAfterItsPassword() {
        // The owner signs in here so that SetCodeLockActivity, with KEY_ID 1, sets the code for
        // this account.
        SignIn.signIn("13800001504", "secret1");
        Intent set = new Intent(RuntimeEnvironment.application, SetCodeLockActivity.class).putExtra("KEY_ID", 1); // 私密相簿密码
        final SetCodeLockActivity code = Robolectric.buildActivity(SetCodeLockActivity.class, set).setup().get();
        ((EditText) code.findViewById(R.id.ed_new_code)).setText("2468");
        ((EditText) code.findViewById(R.id.ed_make_sure_code)).setText("2468");
        // tv_complete submits the code once the new and confirm fields both hold "2468".
        code.findViewById(R.id.tv_complete).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.isFinishing();
            }
        }, 10000);
        // the album list tells the app the private album is locked now
        final SelectAlbumActivity albums = Robolectric.buildActivity(SelectAlbumActivity.class).setup().get();
        // The lock counts as known to the app once the ALBUM_LOCK_CODE preference is no longer
        // empty.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SPUtil.getString(albums, "ALBUM_LOCK_CODE").isEmpty();
            }
        }, 10000);
        // The owner is signed out through ChatTest's helper before the viewer signs in.
        new com.zennorix.ui.nexus.ChatTest().signOut();

        ApiServer.Account owner = StubServers.api().account("13800001504");
        ContentActivity main = SignIn.signIn("13800001505", "secret1");
        PrivatePhotoAlbumActivity album = openAlbumOf(owner, main);
        // "1357" is wrong: the test waits for the error toast, and the count must still read
        // "共0张".
        answer("请输入密码", "1357");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "相册密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        assertEquals("共0张", ((TextView) album.findViewById(R.id.tv_album_count)).getText().toString());
        // A new album screen is needed for a second prompt. openAlbumOf does not upload again,
        // because a record already exists.
        album = openAlbumOf(owner, main); // tried again
        answer("请输入密码", "2468");
        waitForCount(album, "共1张");
    }
}
