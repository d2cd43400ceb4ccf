/*
 * Checks the personal settings of LuckMeActivity against the API server from StubServers. Each
 * test first sets a cover on the server, because open() uses that cover's arrival as the sign that
 * the card has loaded. Opening the settings panel goes the same way each time: tap rl_setting,
 * wait 100 ms, then pick the personal or basic panel. Each test finds its dialog fragment by tag
 * from the framework fragment manager. The signature and the nickname and sex are typed into
 * dialogs; the voice tag is recorded with touch events whose file is written by the test. Every
 * test reopens the screen to show that the value came back from the server.
 */
package com.zennorix.ui.luck;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.ChatTest;
import com.zennorix.widget.ios.IosItem;
import com.zennorix.widget.DeleteEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LuckMeActivity's settings: a signature and a voice tag (personal panel, played by a tap), the luck nickname and sex (basic info) are saved and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LuckSignTest {

    /**
     * open() compares the loaded cover with this exact value, so the tests must set it on the
     * server before opening.
     */
    private static final String COVER = "http://127.0.0.1/files/cover.png";

    /**
     * Builds a new LuckMeActivity and waits up to 20 seconds until its card data carries COVER.
     */
    private static LuckMeActivity open(ContentActivity main) {
        final LuckMeActivity luck = Robolectric.buildActivity(LuckMeActivity.class,
                new Intent(main, LuckMeActivity.class)).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return luck.getLuckRootData() != null && COVER.equals(luck.getLuckRootData().getCoverPhoto()); // the card came
            }
        }, 20000);
        return luck;
    }

    @Test
    public void signatureIsSavedAndShownAgain() {
        ContentActivity main = SignIn.signIn("13970000071", "secret1");
        ApiServer.Account me = StubServers.api().account("13970000071");
        StubServers.api().callAs(me, "luck/setCoverPhoto",
                Collections.singletonMap("coverPhoto", COVER)); // set earlier
        LuckMeActivity luck = open(main);
        // Before any signature is saved, the signature view is hidden.
        assertEquals(View.GONE, luck.findViewById(R.id.dtv_sign).getVisibility());

        Screens.tap(luck.findViewById(R.id.rl_setting));
        MainLooper.runFor(100); // butterknife takes the next click after this one is handled
        luck.findViewById(R.id.tv_personal_info).performClick();
        luck.findViewById(R.id.bt_sign).performClick();
        MainLooper.runFor(100);
        Dialog input = ((DialogFragment) luck.getFragmentManager().findFragmentByTag("inputFragment")).getDialog();
        input.findViewById(R.id.bt_input_ok).performClick();
        // An empty signature is refused with this toast, and the dialog stays open for the second
        // try.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_input_content)).setText("慢慢来");
        input.findViewById(R.id.bt_input_ok).performClick();
        final TextView sign = (TextView) luck.findViewById(R.id.dtv_sign);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sign.getVisibility() == View.VISIBLE;
            }
        }, 20000);
        // The shown text puts a prefix and a line break before the saved signature.
        assertEquals("个性签名:\n慢慢来", sign.getText().toString());

        LuckMeActivity again = open(main);
        TextView kept = (TextView) again.findViewById(R.id.dtv_sign);
        assertEquals(View.VISIBLE, kept.getVisibility());
        assertEquals("个性签名:\n慢慢来", kept.getText().toString());
        // The stored signature location is JSON text with an "x" key.
        assertTrue(again.getLuckRootData().getLuckInfo().getSign().getLocation().contains("\"x\""));
    }

    @Test
    public void luckNicknameAndSexAreSavedFromTheBasicInfo() {
        ContentActivity main = SignIn.signIn("13970000072", "secret1");
        final ApiServer.Account me = StubServers.api().account("13970000072");
        StubServers.api().callAs(me, "luck/setCoverPhoto",
                Collections.singletonMap("coverPhoto", COVER));
        LuckMeActivity luck = open(main);
        Screens.tap(luck.findViewById(R.id.rl_setting));
        MainLooper.runFor(100);
        luck.findViewById(R.id.tv_basic_info).performClick();
        MainLooper.runFor(100);
        // The basic-info dialog is found by its tag on the framework fragment manager, like the
        // input dialog above.
        Dialog info = ((DialogFragment) luck.getFragmentManager().findFragmentByTag("BasicInfoDialogFragment")).getDialog();

        info.findViewById(R.id.item_nick_name).performClick();
        // The nickname editor is the newest dialog, opened by the nickname row.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((DeleteEditText) edit.findViewById(R.id.delete_edit_text)).setText("小鹿");
        edit.findViewById(R.id.ry_identity_sure).performClick();
        // The row shows the new nickname only after the save has run, so the test polls it rather
        // than asserting at once.
        final IosItem nick = (IosItem) info.findViewById(R.id.item_nick_name);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小鹿".equals(nick.getContentText());
            }
        }, 20000);

        // The sex menu is the newest dialog; its second row is "女".
        info.findViewById(R.id.item_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        ((ViewGroup) sex.findViewById(R.id.ll_conetent)).getChildAt(1).findViewById(R.id.tv_item_text).performClick(); // 女
        final IosItem sexItem = (IosItem) info.findViewById(R.id.item_sex);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "女".equals(sexItem.getContentText());
            }
        }, 20000);
        // Choosing "女" is sent as "2", read straight from the account's info on the server.
        assertEquals("2", me.info.get("sex"));

        LuckMeActivity again = open(main);
        assertEquals("小鹿", again.getLuckRootData().getLuckInfo().getLuckNick()); // kept on the server
        assertEquals("2", again.getLuckRootData().getLuckInfo().getSex());
    }

    @Test
    public void heldVoiceTagIsUploadedAndShownWithItsLength() throws Exception {
        // Marking external storage as mounted lets the voice dialog go ahead with recording.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has its SD card
        ContentActivity main = SignIn.signIn("13970000073", "secret1");
        ApiServer.Account me = StubServers.api().account("13970000073");
        StubServers.api().callAs(me, "luck/setCoverPhoto",
                Collections.singletonMap("coverPhoto", COVER));
        LuckMeActivity luck = open(main);
        Screens.tap(luck.findViewById(R.id.rl_setting));
        MainLooper.runFor(100);
        luck.findViewById(R.id.tv_personal_info).performClick();
        luck.findViewById(R.id.bt_voice).performClick();
        MainLooper.runFor(100);
        // The voice dialog is looked up by its "inputVoice" tag, and its private fields are read
        // below through reflection.
        final DialogFragment input = (DialogFragment) luck.getFragmentManager().findFragmentByTag("inputVoice");
        View button = input.getDialog().findViewById(R.id.iv_record);
        // One uptime value serves as the down time of both events; the up event is stamped 2500 ms
        // later to match a 2.5-second hold.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling the dialog's own counter makes the hold long enough before release.
                return (Integer) ReflectionHelpers.getField(input, "mTimeCount") > 250; // the take's own timer: 2.5 s
            }
        }, 20000);
        // No microphone runs here, so the test writes bytes into the file path the dialog chose,
        // making the upload carry content.
        FileOutputStream out = new FileOutputStream((String) ReflectionHelpers.getField(input, "mOutputFilePath"));
        out.write("#!AMR\nvoice of the luck card".getBytes("UTF-8")); // what the microphone wrote
        out.close();
        // Releasing the button ends the take and starts the upload; the voice view appears once it
        // is done.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 5, 5, 0));
        final View voice = luck.findViewById(R.id.dpb_voice);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return voice.getVisibility() == View.VISIBLE;
            }
        }, 20000);
        String kept = StubServers.api().callAs(me, "luck/onlineCount", new HashMap<String, String>());
        // The kept voice is read from the server's onlineCount answer, not from the screen.
        String value = JSON.parseObject(kept).getJSONObject("luckInfo").getJSONObject("voice").getString("value");
        // The value holds the file address, then ",," and more after it; for "a/files/v.amr,,3"
        // the address is "a/files/v.amr".
        assertTrue(value, value.contains("/files/") && value.contains(",,"));

        // opened again later, a tap on the tag plays the uploaded take
        View tag = open(main).findViewById(R.id.dpb_voice);
        // The part before ",," is the address the tapped tag is expected to play.
        ChatTest.assertPlaysWhenTapped(tag.findViewById(R.id.rl_play), value.substring(0, value.indexOf(",,")));
    }
}
