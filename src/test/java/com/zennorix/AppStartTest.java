/*
 * Drives the launch flow under Robolectric. The splash activity starts the guide. Skipping the
 * guide and feeding a cancelled result back to the splash makes it start the login screen. The
 * login form fields are checked, then the screen is rendered and its texts are collected.
 * writeScreen and collectTexts have package or private access, so other tests in the package can
 * reuse writeScreen.
 */
package com.zennorix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.startpage.LoginActivity;
import com.zennorix.ui.startpage.SplashActivity;
import com.zennorix.ui.startpage.StartGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: "Start the program"): the launcher as Android runs it, first run through the guide to the
 * login screen, which is written to target/start/screen.png with its visible texts in target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsGuideOnceThenLogin() throws Exception {
        // setup() runs the lifecycle through resume. Started activities are only recorded by the
        // shadow, so the next started intent can be read back instead of being launched.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(StartGuideActivity.class.getName(), guide.getComponent().getClassName());

        StartGuideActivity guideActivity = Robolectric.buildActivity(StartGuideActivity.class, guide).setup().get();
        // Separately built activities are not linked, so the guide's result is replayed by hand on
        // the splash with RESULT_CANCELED and null data.
        guideActivity.skipToMainPage(null);
        shadowOf(splash.get()).receiveResult(guide, Activity.RESULT_CANCELED, null);
        Intent login = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNotNull(loginActivity.findViewById(R.id.et_login_phone_num));
        assertNotNull(loginActivity.findViewById(R.id.et_login_pw));
        writeScreen(loginActivity, new File("target/start"));
    }

    static void writeScreen(Activity activity, File dir) throws Exception {
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 480x800, so the image size does not
        // depend on the emulated display.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // With the NATIVE graphics mode the draw produces real pixels in the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        try (PrintWriter w = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            // The first line of texts.txt names the activity; each visible text follows on its own
            // line.
            w.println(activity.getClass().getName());
            for (String t : texts) {
                w.println(t);
            }
        }
    }

    private static void collectTexts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Shows the hint when the text is empty, so empty input fields still list their
            // placeholder.
            CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            // Children are visited depth-first in child order, so texts come out in view-tree
            // order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
