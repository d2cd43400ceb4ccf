package com.zennorix.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.expression.activity.CategoryActivity;
import com.zennorix.ui.article.expression.activity.ExpressionActivity;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArticlePublishTest {

    /**
     * Fresco's local-file fetch needs its native memchunk library, which a JVM does not have; the failure comes on
     * a Fresco thread, where the app's CrashHandler would end the process. Only that failure is let pass.
     */
    public static void tolerateFrescoNativeMemory() {
        final Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                if (!String.valueOf(e).contains("NativeMemoryChunk") && app != null) {
                    app.uncaughtException(t, e);
                }
            }
        });
    }

    /** My self-media list, opened as WeMediaFragment does (Bundle KEY_ID = my user id). */
    public static WeMediaActivity2 openMyWeMedia(ContentActivity main) {
        tolerateFrescoNativeMemory();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", GCache.getUserLoginInfo().getUserInfo().getUserId());
        return Robolectric.buildActivity(WeMediaActivity2.class,
                new Intent(main, WeMediaActivity2.class).putExtras(bundle)).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static BaseReclyerViewAdapter<ArticleDetailData> list(WeMediaActivity2 wemedia) {
        return (BaseReclyerViewAdapter<ArticleDetailData>) ((GRefreshListView) wemedia.findViewById(R.id.grlv_article))
                .getRecyclerView().getAdapter();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** From the publish button of the list: "小标签", one photo from the phone gallery, then the category screen. */
    static CategoryActivity openTiny(WeMediaActivity2 wemedia) throws Exception {
        wemedia.findViewById(R.id.tv_publish).performClick();
        ExpressionActivity expression = next(wemedia, ExpressionActivity.class);
        expression.findViewById(R.id.ry_daily).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_conetent)).getChildAt(2)
                .findViewById(R.id.tv_item_text).performClick();
        Intent pick;
        do {
            pick = shadowOf(expression).getNextStartedActivityForResult().intent;
        } while (!PhotoPickerNineActivity.class.getName().equals(pick.getComponent().getClassName()));
        File f = new File(RuntimeEnvironment.application.getCacheDir(), "tiny.jpg");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(f.getAbsolutePath());
        shadowOf(expression).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        return next(expression, CategoryActivity.class);
    }

    public static void publishTiny(WeMediaActivity2 wemedia, String content, String toWho) throws Exception {
        final CategoryActivity category = openTiny(wemedia);
        ((EditText) category.findViewById(R.id.et_content)).setText(content);
        ((EditText) category.findViewById(R.id.et_to_who)).setText(toWho);
        category.findViewById(R.id.tv_right_title).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return category.isFinishing();
            }
        }, 15000);
    }

    @Test
    public void publishTwoTinyArticlesThenMyListShowsThem() throws Exception {
        ContentActivity main = SignIn.signIn("13800000401", "secret1");
        WeMediaActivity2 wemedia = openMyWeMedia(main);
        publishTiny(wemedia, "第一篇", "韩梅梅");
        publishTiny(wemedia, "第二篇", "李雷");
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = list(wemedia);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.size() == 2;
            }
        }, 10000);
        ArticleDetailData newest = adapter.get(0);
        assertEquals("写给：李雷", newest.getTitle());
        assertEquals("第二篇", newest.getContent());
        assertEquals("02", newest.getInfoType());
        assertEquals("01", newest.getModelType());
        assertTrue(newest.getImgJsonListFirstUrl().contains("/files/"));
        assertEquals("写给：韩梅梅", adapter.get(1).getTitle());
    }

    @Test
    public void tinyNeedsContentThenARecipient() throws Exception {
        ContentActivity main = SignIn.signIn("13800000402", "secret1");
        WeMediaActivity2 wemedia = openMyWeMedia(main);
        CategoryActivity category = openTiny(wemedia);
        category.findViewById(R.id.tv_right_title).performClick();
        assertEquals(category.getString(R.string.expression_content_no_empty_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) category.findViewById(R.id.et_content)).setText("内容");
        category.findViewById(R.id.tv_right_title).performClick();
        assertEquals(category.getString(R.string.expression_to_who_no_empty_tips), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(category.isFinishing());
    }
}
