/*
 * Robolectric tests for IdentityActivity and the editors it starts for a result. Each test signs
 * in with its own account, opens the screen and lets its startup requests settle. It then drives
 * rows, dialogs and editors, and checks what reached the server, the login cache and the screen.
 * Editors are built separately from the intents the screen started, and their results are handed
 * back by hand where the screen's display depends on them.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.EducationInfoActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.ProfileActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.WorkInfoActivity;
import com.zennorix.ui.system.activity.SysFragmentActivity;
import com.zennorix.ui.system.activity.SystemActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.widget.DeleteEditText;
import com.zennorix.widget.TextItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** IdentityActivity (the settings screen) and the editors it opens for a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IdentityTest {

    /**
     * Running the main looper for 500 ms lets the screen's startup work finish before a test taps
     * anything.
     */
    private static IdentityActivity openIdentity(ContentActivity main) {
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class,
                new Intent(main, IdentityActivity.class)).setup().get();
        MainLooper.runFor(500);
        return identity;
    }

    @Test
    public void nicknameAndProfileChangesReachTheServerAndTheScreen() {
        ContentActivity main = SignIn.signIn("13800000401", "secret1");
        // The server-side account, whose info map shows what the app actually sent.
        final ApiServer.Account me = StubServers.api().account("13800000401");
        IdentityActivity identity = openIdentity(main);
        Screens.tap(identity.findViewById(R.id.ly_sex));
        // The sex choice is sent on its own; the wait below checks it together with the nickname.
        Flow.choose(1); // 女

        identity.findViewById(R.id.ly_nike_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DeleteEditText) dialog.findViewById(R.id.delete_edit_text)).setText("小白");
        // Confirming the nickname dialog sends the new name; the wait then polls the server until
        // both nickname and sex "2" are stored.
        dialog.findViewById(R.id.ry_identity_sure).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小白".equals(me.info.get("nickName")) && "2".equals(me.info.get("sex"));
            }
        }, 10000);
        assertEquals("小白", ((TextItemView) identity.findViewById(R.id.ly_nike_name)).getContentText());

        identity.findViewById(R.id.ly_summary).performClick();
        ShadowActivity shadow = shadowOf(identity);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        // The profile editor is started for a result with request code 3.
        assertEquals(3, forResult.requestCode);
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, forResult.intent).setup().get();
        ((EditText) profile.findViewById(R.id.edit_introduce)).setText("爱爬山");
        // Saving sends the text and closes the editor, so its finishing marks that the server
        // reply has been handled.
        profile.findViewById(R.id.tv_end).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.isFinishing();
            }
        }, 10000);
        assertEquals("爱爬山", me.info.get("profile"));
        // The new profile reaches the cached login info as well as the server.
        assertEquals("爱爬山", GCache.getUserLoginInfo().getUserInfo().getProfile());
        assertEquals(3, shadowOf(profile).getResultCode());
        // Activities built separately do not pass results to each other, so the editor's result
        // code and intent are handed back to the identity screen here.
        shadow.receiveResult(forResult.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertEquals("爱爬山", ((TextItemView) identity.findViewById(R.id.ly_summary)).getContentText());
    }

    @Test
    public void chosenAddressIsShownAgainWhenReopened() {
        ContentActivity main = SignIn.signIn("13800000405", "secret1");
        IdentityActivity identity = openIdentity(main);
        identity.findViewById(R.id.ly_addr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // the wheel's first choice
        // The text is read right after confirming, so it is the address the screen showed for the
        // first choice.
        final String addr = ((TextItemView) identity.findViewById(R.id.ly_addr)).getContentText();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GCache.getUserLoginInfo().getUserInfo().getProvince() != null; // the server took it
            }
        }, 10000);
        // A fresh IdentityActivity has to show the same address once its own load completes.
        final TextItemView again = (TextItemView) openIdentity(main).findViewById(R.id.ly_addr);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addr.equals(again.getContentText());
            }
        }, 10000);
    }

    @Test
    public void privacyRowOpensThePrivacySettings() {
        IdentityActivity identity = openIdentity(SignIn.signIn("13800000404", "secret1"));
        identity.findViewById(R.id.ly_sys_private).performClick();
        Intent privacy = shadowOf(identity).getNextStartedActivity();
        assertEquals(SysFragmentActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy row opens SysFragmentActivity with MY_TAG set to PRIVATE_IN.
        assertEquals(SystemActivity.PRIVATE_IN, privacy.getIntExtra("MY_TAG", 0));
    }

    @Test
    public void addedSchoolIsSentAndReported() {
        ContentActivity main = SignIn.signIn("13800000402", "secret1");
        final IdentityActivity identity = openIdentity(main);
        // Tapping the education row starts the school editor for a result.
        Screens.tap(identity.findViewById(R.id.ly_teach_info));
        ShadowActivity shadow = shadowOf(identity);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        final EducationInfoActivity edu = Robolectric.buildActivity(EducationInfoActivity.class, forResult.intent).setup().get();
        ((EditText) edu.findViewById(R.id.ed_college)).setText("北京大学");
        ((EditText) edu.findViewById(R.id.ed_sys)).setText("数学系");
        ((TextView) edu.findViewById(R.id.ed_enter_time)).setText("2010-09-01");
        ((TextView) edu.findViewById(R.id.ed_graduate_time)).setText("2014-07-01");
        // Saving sends the school; the editor finishes once the request completes, which is what
        // the wait polls.
        edu.findViewById(R.id.tv_end).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edu.isFinishing();
            }
        }, 10000);
        // The school editor reports back with result code 2.
        assertEquals(2, shadowOf(edu).getResultCode());
        // The first recorded request body for user/educationExperience carries the typed school
        // name.
        assertEquals("北京大学", StubServers.api().records("user/educationExperience").get(0).getString("schoolName"));
    }

    @Test
    public void addedJobIsSentWithTheWheelsChoicesAndReported() {
        ContentActivity main = SignIn.signIn("13800000403", "secret1");
        IdentityActivity identity = openIdentity(main);
        identity.findViewById(R.id.ly_work_info).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(identity).getNextStartedActivityForResult();
        // The job editor is started for a result with request code 1.
        assertEquals(1, forResult.requestCode);
        final WorkInfoActivity work = Robolectric.buildActivity(WorkInfoActivity.class, forResult.intent).setup().get();
        ((EditText) work.findViewById(R.id.ed_company)).setText("星辰科技");
        ((EditText) work.findViewById(R.id.ed_industry)).setText("互联网");
        ((EditText) work.findViewById(R.id.ed_department)).setText("研发部");
        // Each field opens a wheel dialog that is confirmed with its first choice, so all three
        // get values without scrolling.
        for (int wheel : new int[]{R.id.ed_work_start_time, R.id.ed_work_end_time, R.id.ed_identity_addr}) {
            work.findViewById(wheel).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // the wheels' first choice
        }
        // The shown address is read before saving, for comparison with the province and city that
        // were sent.
        String addr = ((TextView) work.findViewById(R.id.ed_identity_addr)).getText().toString();
        work.findViewById(R.id.tv_end).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return work.isFinishing();
            }
        }, 10000);
        assertEquals(1, shadowOf(work).getResultCode());
        com.alibaba.fastjson.JSONObject job = StubServers.api().records("user/work").get(0);
        assertEquals("星辰科技", job.getString("orgName"));
        assertEquals("研发部", job.getString("department"));
        // The province and city sent, joined together, match the address text the editor showed.
        assertEquals(addr, job.getString("province") + job.getString("city"));
        // Both time wheels were confirmed on their first choice, so the start and end times sent
        // are equal.
        assertEquals(job.getString("workTimeFrom"), job.getString("workTimeTo"));
    }
}
