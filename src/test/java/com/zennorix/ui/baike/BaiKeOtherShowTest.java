/*
 * Opens BaiKeOtherShowActivity for another user's encyclopedia. With an empty user id, the screen
 * only toasts and closes, sending no mybaike request and opening no dialog. With a real id,
 * sections saved for that user through the stub server are shown read-only, and sections left
 * empty are hidden with their titles. Dialogs are reset before each start, so the latest dialog
 * can only be one the screen opened.
 */
package com.zennorix.ui.baike;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.baike.activity.BaiKeOtherShowActivity;
import com.zennorix.ui.baike.widget.InputView;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaiKeOtherShowTest {

    @Test
    public void anEmptyUserIdIsToldAndNothingIsAsked() {
        ContentActivity main = SignIn.signIn("13800000601", "secret1");
        // The answered URLs are taken before the start and scanned at the end for any mybaike
        // request.
        final List<String> sent = Flow.answeredUrls();
        ShadowDialog.reset();
        BaiKeOtherShowActivity.startAction(main, "");
        BaiKeOtherShowActivity other = Flow.next(main, BaiKeOtherShowActivity.class);
        // Half a second lets posted work run before the checks.
        MainLooper.runFor(500);
        assertEquals("用户id为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        // Because of the reset above, null means the screen opened no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        for (String url : sent) {
            assertTrue(url, !url.contains("mybaike/"));
        }
    }

    /** Another user's filled sections are shown read-only; empty ones are hidden with their titles. */
    @Test
    public void anotherUsersEncyclopediaShowsWhatIsFilledAndHidesTheRest() {
        ApiServer.Account other = StubServers.api().addAccount("13880000602", "secret1", "王五");
        // The account's default sections come from showMyInfo, so the code below only fills in
        // values and keeps the server's order of sections.
        JSONArray sections = JSON.parseArray(StubServers.api().callAs(other, "mybaike/showMyInfo",
                Collections.<String, String>emptyMap()));
        // Only indices 1, 3 and 4 get values; every other section stays empty and must be hidden
        // on the screen.
        sections.getJSONObject(1).getJSONObject("value").put("zhName", "王五");
        sections.getJSONObject(3).put("value", "一部作品");
        sections.getJSONObject(4).getJSONObject("value").put("orgName", "七号公司");
        // true asks fastjson for an ordered object, so the keys keep their insertion order in the
        // JSON sent.
        JSONObject custom = new JSONObject(true);
        custom.put("type", 1);
        custom.put("title", "爱好");
        custom.put("value", "下棋");
        custom.put("isBase", 0);
        sections.add(custom);
        // The whole list goes as JSON text under paramList, saved as the other user before the
        // viewer signs in.
        StubServers.api().callAs(other, "mybaike/save",
                Collections.singletonMap("paramList", sections.toJSONString()));

        ContentActivity main = SignIn.signIn("13880000603", "secret1");
        ShadowDialog.reset();
        BaiKeOtherShowActivity.startAction(main, other.userId);
        final BaiKeOtherShowActivity show = Flow.next(main, BaiKeOtherShowActivity.class);
        // The custom list gets an adapter only once the data has arrived, so that marks loading as
        // done; the limit is 20 s.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) show.findViewById(R.id.mlv_custom)).getAdapter() != null;
            }
        }, 20000);
        assertEquals("王五", ((TextView) show.findViewById(R.id.et_name)).getText().toString());
        assertEquals("一部作品", ((InputView) show.findViewById(R.id.et_personal_product)).getInputText());
        assertEquals("七号公司", ((EditText) show.findViewById(R.id.et_orgonization_name)).getText().toString());
        // A disabled field shows that the screen is read-only.
        assertTrue(!show.findViewById(R.id.et_orgonization_name).isEnabled());
        // Experience and media were never filled, so their rows are gone.
        assertEquals(View.GONE, show.findViewById(R.id.itv_personal_experience).getVisibility());
        assertEquals(View.GONE, show.findViewById(R.id.itv_media).getVisibility());
        assertEquals(1, ((ListView) show.findViewById(R.id.mlv_custom)).getAdapter().getCount());
        // The loading dialog was opened but must have been dismissed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
