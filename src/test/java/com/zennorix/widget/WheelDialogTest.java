/*
 * Opens the work info editor from the identity screen and opens the start-time date wheels. It
 * scrolls the day wheel to its 31st row, then moves the month wheel one row, and confirms. The
 * field must then read 1949-02-01, so the day written is the one the day wheel shows after the
 * month change, not the 31 chosen earlier.
 */
package com.zennorix.widget;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.IdentityActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.WorkInfoActivity;
import com.zennorix.ui.world.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The date wheels as the job editor opens them from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WheelDialogTest {

    /** Drags a wheel (three blank rows either side, seven shown) rows on from its first row and lets go. */
    private static void drag(WheelView wheel, int rows) {
        // With seven rows visible, one row is height/7 px; a 700 px wheel dragged 30 rows scrolls
        // to y=3000. The division happens before the multiplication, so any remainder of the
        // height is dropped per row.
        wheel.scrollTo(0, wheel.getHeight() / 7 * rows);
        // The release ends the drag, and Flow.elapse(200) gives the wheel time to settle on a row
        // before the next wheel is moved.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Flow.elapse(200);
    }

    @Test
    public void switchingTheMonthAfterDay31GivesTheDayTheWheelShows() {
        ContentActivity main = SignIn.signIn("13800000451", "secret1");
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class,
                new Intent(main, IdentityActivity.class)).setup().get();
        MainLooper.runFor(500);
        identity.findViewById(R.id.ly_work_info).performClick();
        // The work screen is built from the intent the identity screen started for a result, as
        // Flow.forResult returns it.
        WorkInfoActivity work = Robolectric.buildActivity(WorkInfoActivity.class,
                Flow.forResult(identity, WorkInfoActivity.class)).setup().get();
        work.findViewById(R.id.ed_work_start_time).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        Flow.elapse(100); // the wheels settle on their first rows
        drag((WheelView) wheels.findViewById(R.id.whv_wheel_day), 30); // 31日
        drag((WheelView) wheels.findViewById(R.id.whv_wheel_month), 1); // 2月: the day wheel goes back to 1日
        Screens.tap(wheels.findViewById(R.id.tv_ok));
        // The year wheel is never dragged, so 1949 is the value on its first row.
        assertEquals("1949-02-01", ((TextView) work.findViewById(R.id.ed_work_start_time)).getText().toString());
    }
}
