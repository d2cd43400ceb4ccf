/*
 * Writes two lines through ErrorLog and then follows the user's way to them. The login screen's
 * settings row opens a dialog whose fourth item starts the log list; today's file must come first;
 * clicking it starts the detail screen with the file's path; and that screen loads the file into a
 * WebView. Robolectric only records activity starts, so each screen is built from the intent the
 * previous one started.
 */
package com.zennorix.ui.debug;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.app.ErrorLog;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.startpage.LoginActivity;
import com.zennorix.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug error log: ErrorLog writes, the login screen's debug menu lists the files, a file opens in a WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ErrorLogTest {

    @Test
    public void loggedLinesAreListedAndShown() throws Exception {
        // Each call takes a tag and a message, which are expected later in the file as "[tag]
        // message" on a line of its own.
        ErrorLog.appentLog("WorldStroll", "定位失败");
        ErrorLog.appentLog("CardCase", "切换失败");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_seting).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Index 3 is the fourth item, and it must be the log viewer.
        assertEquals("查看日志", menu.getItems()[3].toString());
        menu.clickOnItem(3);
        Intent list = shadowOf(login).getNextStartedActivity();
        ErrorLogListActivity logs = Robolectric.buildActivity(ErrorLogListActivity.class, list).setup().get();

        // The ListView is taken as the first child of the content view.
        ListView listView = (ListView) ((android.view.ViewGroup) logs.findViewById(android.R.id.content)).getChildAt(0);
        // Today's file is the date in dateFormatYMD plus ".log", so a run that crosses midnight
        // would look for the wrong file.
        String today = DateUtil.getCurrentDate(DateUtil.dateFormatYMD) + ".log";
        int position = -1;
        // The loop keeps the last matching position; that position must be 0, meaning newest
        // first.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (today.equals(listView.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertEquals("newest first", 0, position);

        // Builds the row view so that the click passes a real view to the list's listener.
        View row = listView.getAdapter().getView(position, null, listView);
        listView.performItemClick(row, position, position);
        Intent detail = shadowOf(logs).getNextStartedActivity();
        String path = detail.getStringExtra("KEY_FILE_PATH");
        // Reads the file straight from disk as UTF-8 to check what ErrorLog wrote.
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[WorldStroll] 定位失败\n") && text.contains("[CardCase] 切换失败\n"));

        ErrorLogDetailActivity shown = Robolectric.buildActivity(ErrorLogDetailActivity.class, detail).setup().get();
        WebView webView = (WebView) shown.findViewById(R.id.webView);
        assertEquals("file://" + path, shadowOf(webView).getLastLoadedUrl());
    }
}
