/*
 * Edits the signed-in user's encyclopedia and checks that it comes back the same on a fresh
 * screen. open() builds BaiKeShowEditActivity directly from an intent and waits for its loading
 * dialog to close; other tests reuse it. tv_finish toggles between read mode (text16) and edit
 * mode (text20), and a save is refused until the blank media-report row holds a link.
 */
package com.zennorix.ui.baike;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.baike.activity.BaiKeShowEditActivity;
import com.zennorix.ui.baike.bean.BaiKeMedia;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaiKeShowEditTest {

    /** Opens my encyclopedia as PersonMineItemActivity does (a plain Intent) and waits until it has loaded. */
    static BaiKeShowEditActivity open(ContentActivity main) {
        // The reset comes first, so a dialog left over from earlier cannot satisfy the wait below.
        ShadowDialog.reset();
        BaiKeShowEditActivity show = Robolectric.buildActivity(BaiKeShowEditActivity.class,
                new Intent(main, BaiKeShowEditActivity.class)).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Loaded means a dialog was shown and then dismissed; while no dialog exists yet,
                // the wait goes on.
                return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        }, 10000);
        return show;
    }

    private static EditText input(BaiKeShowEditActivity show, int id) {
        // Each input container holds its EditText as child 0.
        return (EditText) ((ViewGroup) show.findViewById(id)).getChildAt(0);
    }

    @Test
    public void editedSectionsAreSavedAndShownAgain() {
        ContentActivity main = SignIn.signIn("13800000711", "secret1");
        BaiKeShowEditActivity show = open(main);
        TextView finish = (TextView) show.findViewById(R.id.tv_finish);
        assertEquals(show.getString(R.string.text16), finish.getText().toString());
        // In read mode the fields are disabled.
        assertTrue(!input(show, R.id.et_personal_product).isEnabled());

        click(finish);
        assertEquals(show.getString(R.string.text20), finish.getText().toString());
        assertTrue(input(show, R.id.et_personal_product).isEnabled());
        input(show, R.id.et_personal_product).setText("一款聊天应用");
        input(show, R.id.et_personal_experience).setText("十年开发");
        input(show, R.id.et_achiment).setText("获奖三次");
        // the blank media-report row must hold a link before anything is sent
        click(finish);
        // The save is refused, and the button still reads text20, so the screen stays in edit
        // mode.
        assertEquals("请输入有效的媒体报道链接", ShadowToast.getTextOfLatestToast());
        assertEquals(show.getString(R.string.text20), finish.getText().toString());

        ListView media = (ListView) show.findViewById(R.id.mlv_media);
        // ListView rows exist only after measure and layout, here 480 px wide with unbounded
        // height.
        media.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        media.layout(0, 0, 480, media.getMeasuredHeight());
        ((EditText) media.getChildAt(0).findViewById(R.id.et_website)).setText("http://news.example.com/a");
        click(finish);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "百科保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        // After a save the button reads text16 again, so the screen is back in read mode.
        assertEquals(show.getString(R.string.text16), finish.getText().toString());

        // A new activity loads from the stub server, so matching values prove they were saved, not
        // just kept in the first screen.
        BaiKeShowEditActivity again = open(main);
        assertEquals("一款聊天应用", input(again, R.id.et_personal_product).getText().toString());
        assertEquals("十年开发", input(again, R.id.et_personal_experience).getText().toString());
        assertEquals("获奖三次", input(again, R.id.et_achiment).getText().toString());
        ListView media2 = (ListView) again.findViewById(R.id.mlv_media);
        // Exactly one media row comes back, holding the link that was typed.
        assertEquals(1, media2.getAdapter().getCount());
        assertEquals("http://news.example.com/a", ((BaiKeMedia) media2.getAdapter().getItem(0)).getUrl());
    }
}
