/*
 * Adds two custom entries to the signed-in user's encyclopedia, one text and one photo, each on
 * its own BaiKeCustomAddActivity started from the edit screen. It then saves and reads the result
 * back from the stub server. The edit screen must first be switched to edit mode, and its blank
 * media-report row must get a link before the save is accepted. The photo reaches the entry screen
 * as a PhotoPickerNineActivity result, and that screen finishes only after its send completes.
 */
package com.zennorix.ui.baike;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.baike.activity.BaiKeCustomAddActivity;
import com.zennorix.ui.baike.activity.BaiKeShowEditActivity;
import com.zennorix.ui.baike.widget.InputView;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaiKeCustomAddTest {

    /** A text entry and a photo entry are added on their own screen and saved after the fixed sections. */
    @Test
    public void customTextAndPhotoEntriesAreAddedAndSaved() throws Exception {
        ContentActivity main = SignIn.signIn("13880000611", "secret1");
        BaiKeShowEditActivity show = BaiKeShowEditTest.open(main);
        // The first tap on tv_finish switches the screen into edit mode, which adding entries
        // needs.
        Screens.tap(show.findViewById(R.id.tv_finish));
        ListView custom = (ListView) show.findViewById(R.id.mlv_custom);

        Screens.tap(show.findViewById(R.id.ll_custom_add));
        BaiKeCustomAddActivity text = Flow.next(show, BaiKeCustomAddActivity.class);
        ((EditText) text.findViewById(R.id.et_title)).setText("爱好");
        click(text.findViewById(R.id.tv_finish));
        // A title alone is refused with this toast, and the entry screen stays open.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(!text.isFinishing());
        ((InputView) text.findViewById(R.id.et_input_info)).setInputText("下棋");
        click(text.findViewById(R.id.tv_finish));
        assertTrue(text.isFinishing());
        // The entry appears in mlv_custom as soon as its screen finishes.
        assertEquals(1, custom.getAdapter().getCount());

        Screens.tap(show.findViewById(R.id.ll_custom_add));
        final BaiKeCustomAddActivity photo = Flow.next(show, BaiKeCustomAddActivity.class);
        // rb_photo switches the entry type before the title is typed.
        click(photo.findViewById(R.id.rb_photo));
        ((EditText) photo.findViewById(R.id.et_title)).setText("旅行");
        GridView grid = (GridView) photo.findViewById(R.id.gridView);
        // Tapping the last grid cell followed by Flow.choose(1) must lead to
        // PhotoPickerNineActivity being started for a result, which forResult checks.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Flow.choose(1);
        Intent pick = Flow.forResult(photo, PhotoPickerNineActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Flow.photoFile("trip.jpg"));
        // The picked path is handed back under KEY_SELECTED_PHOTOS as a RESULT_OK result to that
        // same intent.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerNineActivity.KEY_SELECTED_PHOTOS, paths));
        click(photo.findViewById(R.id.tv_finish));
        // The photo screen finishes only after its request returns, so the wait allows 20 s.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.isFinishing();
            }
        }, 20000);
        assertEquals(2, custom.getAdapter().getCount());

        // the blank media-report row must hold a link before the encyclopedia is saved
        ListView media = (ListView) show.findViewById(R.id.mlv_media);
        // Measured at 480 px wide with unbounded height, the list creates its rows, so row 0's
        // et_website exists.
        media.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        media.layout(0, 0, 480, media.getMeasuredHeight());
        ((EditText) media.getChildAt(0).findViewById(R.id.et_website)).setText("http://news.example.com/b");
        Screens.tap(show.findViewById(R.id.tv_finish));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "百科保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000);
        JSONArray saved = JSON.parseArray(StubServers.api().callAs(StubServers.api().account("13880000611"),
                "mybaike/showMyInfo", Collections.<String, String>emptyMap()));
        // 11 entries: the fixed sections at indices 0 to 8, then the text entry at 9 and the photo
        // entry at 10, in the order they were added.
        assertEquals(11, saved.size());
        assertEquals("爱好", saved.getJSONObject(9).getString("title"));
        assertEquals("下棋", saved.getJSONObject(9).getString("value"));
        // Type 2 marks the photo entry; its value is an array of files, and the first file's url
        // must contain /files/.
        assertEquals(2, saved.getJSONObject(10).getIntValue("type"));
        assertEquals("旅行", saved.getJSONObject(10).getString("title"));
        assertTrue(saved.getJSONObject(10).getJSONArray("value").getJSONObject(0).getString("url").contains("/files/"));
    }
}
