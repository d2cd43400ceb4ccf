/*
 * Drives the role screens end to end under Robolectric against the stub servers. A signed-in
 * user's RoleActivity list is loaded, checked and tapped, and a new role is applied for through
 * AddRoleActivity, RoleClassActivity and ApplyOpenActivity. Each next screen is built from the
 * intent the previous one started, as its shadow captured it, so the steps must run in this order.
 * List loads are asynchronous, so the tests advance the main looper's clock and then poll an
 * adapter or activity condition through MainLooper.waitFor before asserting. The second test also
 * reads what the stub API recorded and reopens the list to see the new entry.
 */
package com.zennorix.ui.personalcenters.role;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.bean.RoleListItemBlock;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RoleActivity (身份, from the quick entries): the own roles are listed, an open one opens its edit screen; applying for a new role (AddRole -> RoleClass -> ApplyOpen). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoleTest {

    /**
     * Both RoleActivity and AddRoleActivity hold their list under grlv_list, so one lookup serves
     * both screens; it returns null on a screen without that id.
     */
    static GRefreshListView list(android.app.Activity screen) {
        return (GRefreshListView) screen.findViewById(R.id.grlv_list);
    }

    /**
     * The stub data for this account yields exactly two roles, and the texts checked below (entry
     * 1's module name, row 0's tip and status) come from that data.
     */
    @Test
    public void ownRolesAreListedAndAnOpenOneOpensItsScreen() {
        ContentActivity main = SignIn.signIn("13970000001", "secret1");
        RoleActivity roles = Robolectric.buildActivity(RoleActivity.class, new Intent(main, RoleActivity.class)).setup().get();
        final RecyclerView rv = list(roles).getRecyclerView();
        // The adapter is captured before the load so the anonymous Callable below can poll its
        // size, which is why both locals are final.
        final BaseReclyerViewAdapter adapter = (BaseReclyerViewAdapter) rv.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the list pulls itself down and asks for the roles
        // Polls until both roles are in the adapter; 20000 is the limit handed to the helper.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.size() == 2;
            }
        }, 20000);
        // A further 100 ms of looper time lets the RecyclerView bind and lay out its rows, since
        // the checks below read child views rather than adapter data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("职场", ((RoleListItemBlock.RolesEntity) adapter.get(1)).getModuleName());
        // Row 0 on screen matches adapter entry 0, while the module name above was read from entry
        // 1 in the data.
        TextView first = (TextView) rv.getChildAt(0).findViewById(R.id.tv_private_tip);
        assertEquals("私生活", first.getText().toString());
        assertEquals("已通过已审核", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_y_open)).getText().toString());
        assertEquals(list(roles).getHeight(), rv.getHeight()); // the list fills its pull-to-refresh

        // Tapping the first role must start PrivateMediaActivity and pass that role's number and
        // name as extras.
        Screens.tap(rv.getChildAt(0));
        Intent open = shadowOf(roles).getNextStartedActivity();
        assertEquals(PrivateMediaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("01", open.getExtras().getString("KEY_ROLE_NUMBER"));
        assertEquals("私生活", open.getExtras().getString("KEY_ROLE"));
    }

    @Test
    public void appliedRoleIsSentWithItsPhotoAndListedAsPending() throws Exception {
        // A second account is used, so its role list and the recorded request are not mixed with
        // the first test's.
        ContentActivity main = SignIn.signIn("13970000002", "secret1");
        RoleActivity roles = Robolectric.buildActivity(RoleActivity.class, new Intent(main, RoleActivity.class)).setup().get();
        list(roles);
        // tv_add starts AddRoleActivity, which is built from the intent RoleActivity started.
        roles.findViewById(R.id.tv_add).performClick();
        AddRoleActivity add = Robolectric.buildActivity(AddRoleActivity.class, shadowOf(roles).getNextStartedActivity()).setup().get();
        final RecyclerView rv = list(add).getRecyclerView();
        final BaseReclyerViewAdapter adapter = (BaseReclyerViewAdapter) rv.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.size() == 2; // the two roles not opened yet
            }
        }, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first role not yet opened is shown by its tv_add_life text, and tapping that row
        // continues to RoleClassActivity.
        assertEquals("同学", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_add_life)).getText().toString());
        Screens.tap(rv.getChildAt(0));
        RoleClassActivity roleClass = Robolectric.buildActivity(RoleClassActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // Submitting on the class screen opens the application form, which takes name, ID number,
        // phone, code and a certificate photo.
        roleClass.findViewById(R.id.ly_add_role_submit).performClick();
        final ApplyOpenActivity apply = Robolectric.buildActivity(ApplyOpenActivity.class,
                shadowOf(roleClass).getNextStartedActivity()).setup().get();

        ((EditText) apply.findViewById(R.id.tv_id_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.tv_id_number)).setText("110101199001011234");
        ((EditText) apply.findViewById(R.id.tv_phone_num)).setText("13970000002");
        ((EditText) apply.findViewById(R.id.tv_role_code)).setText("1234");
        // With every text field filled but no photo, the form still refuses, so the photo is
        // checked as well as the texts.
        apply.findViewById(R.id.ly_make_sure_submit).performClick();
        assertEquals("所填信息不能为空！", ShadowToast.getTextOfLatestToast()); // no certificate photo yet

        apply.findViewById(R.id.iv_role_add_photo).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(2).findViewById(R.id.tv_item_text).performClick(); // 手机相册选择
        // The album entry was chosen, so the next started activity is the pick request that
        // expects a result.
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        // A real 40 by 30 PNG is written to the cache dir so the pick result carries a file URI
        // that can be decoded.
        File photo = new File(apply.getCacheDir(), "card.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivering RESULT_OK with the file URI to the captured request is what starts the photo
        // upload.
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is done once the private field imageUrlStr is set, which the test reads by
        // reflection.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(apply, "imageUrlStr") != null; // the photo is uploaded
            }
        }, 20000);
        // The second submit, now with the photo, sends the form, and the activity finishes only on
        // success.
        apply.findViewById(R.id.ly_make_sure_submit).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apply.isFinishing();
            }
        }, 20000);
        // Exactly one user/module request must be recorded, carrying module number 03, the entered
        // name and a photo URL containing /files/.
        JSONObject sent = StubServers.api().records("user/module").get(0);
        assertEquals(1, StubServers.api().records("user/module").size());
        assertEquals("03", sent.getString("moduleNumber"));
        assertEquals("张三", sent.getString("userName"));
        assertTrue(sent.getString("certificatePhoto"), sent.getString("certificatePhoto").contains("/files/"));

        // A fresh RoleActivity reloads from the server: the two earlier roles plus the new one at
        // index 2.
        RoleActivity again = Robolectric.buildActivity(RoleActivity.class, new Intent(main, RoleActivity.class)).setup().get();
        final BaseReclyerViewAdapter listed = (BaseReclyerViewAdapter) list(again).getRecyclerView().getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listed.size() == 3;
            }
        }, 20000);
        RoleListItemBlock.RolesEntity pending = (RoleListItemBlock.RolesEntity) listed.get(2);
        assertEquals("03", pending.getModuleNumber());
        assertEquals("1", pending.getStatus()); // 审核中
    }
}
