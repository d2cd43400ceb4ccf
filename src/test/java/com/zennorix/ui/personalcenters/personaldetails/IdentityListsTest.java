/*
 * Seeds two schools and one job through GRequest, waiting for each success before sending the
 * next. It then opens IdentityActivity and checks that both lists show the server's entries.
 * Finally it taps a school row and checks that the editor opened for a result is filled with that
 * row's values. One counting listener is shared by all three requests.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.EducationInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** IdentityActivity lists the schools and jobs kept on the server; a tapped school opens its editor filled in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IdentityListsTest {

    @Test
    public void keptSchoolsAndJobsAreListedAndASchoolOpensForEditing() {
        ContentActivity main = SignIn.signIn("13800000903", "secret1");
        // Counts successful replies; each wait below needs exactly the count reached after its own
        // request.
        final AtomicInteger done = new AtomicInteger();
        GBaseRequest.OnRequestListener count = new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                done.incrementAndGet();
            }

            // Errors are ignored, so a failed request never raises the count and its wait runs out
            // after 10000 ms.
            @Override
            public void onError(String errorCode, String message) {
            }
        };
        GRequest.addEducationExperience(main, "本科", "数学系", "北京大学", 1283270400000L, 1404144000000L, count);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get() == 1;
            }
        }, 10000);
        GRequest.addEducationExperience(main, "硕士", "物理系", "清华大学", 1409500800000L, 1467331200000L, count);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get() == 2;
            }
        }, 10000);
        // Unlike the school requests, the job request takes its two times as strings.
        GRequest.addWorkExperience(main, "研发部", "海淀区", "互联网", "北京", "北京", "星辰科技", "工程师",
                "1467331200000", "1498867200000", count);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get() == 3;
            }
        }, 10000);

        final IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class,
                new Intent(main, IdentityActivity.class)).setup().get();
        final ListView schools = (ListView) identity.findViewById(R.id.list_experience);
        final ListView jobs = (ListView) identity.findViewById(R.id.list_work_experience);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both lists fill from server replies, so the test waits until both adapters hold
                // every seeded entry.
                return schools.getAdapter().getCount() == 2 && jobs.getAdapter().getCount() == 1;
            }
        }, 10000);
        assertEquals(View.VISIBLE, identity.findViewById(R.id.ry_edu_info).getVisibility());
        ListAdapter a = schools.getAdapter();
        // Each school row's name is read from a view built by the adapter at that position.
        String first = ((TextView) a.getView(0, null, schools).findViewById(R.id.tv_school_name)).getText().toString();
        String second = ((TextView) a.getView(1, null, schools).findViewById(R.id.tv_school_name)).getText().toString();
        // The order of the two schools is not assumed; joining the names in compareTo order makes
        // the check the same whichever comes first.
        assertEquals("北京大学清华大学", first.compareTo(second) < 0 ? first + second : second + first);
        assertEquals("星辰科技", ((TextView) jobs.getAdapter().getView(0, null, jobs).findViewById(R.id.tv_org_name))
                .getText().toString());

        // Position 1 taps the second row, whose school name is held in second.
        schools.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult forResult = shadowOf(identity).getNextStartedActivityForResult();
        // The school editor is started for a result with request code 2.
        assertEquals(2, forResult.requestCode);
        // The editor is built from the intent the tap started, so its fields are filled from what
        // that intent carries.
        EducationInfoActivity edu = Robolectric.buildActivity(EducationInfoActivity.class, forResult.intent).setup().get();
        assertEquals(second, ((EditText) edu.findViewById(R.id.ed_college)).getText().toString()); // the tapped row's school
        // The department has to match the tapped school, whichever of the two schools it is.
        assertEquals("清华大学".equals(second) ? "物理系" : "数学系", ((EditText) edu.findViewById(R.id.ed_sys)).getText().toString());
    }
}
