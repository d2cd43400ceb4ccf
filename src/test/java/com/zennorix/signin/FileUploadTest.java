/*
 * Robolectric tests that hand FileUpload temporary files, by path or by URI, and then wait on the
 * main looper until the listener from into has written something into a shared list. That
 * something is either the returned URLs or the single marker "failed". Each test then checks that
 * as many URLs came back as files went in, in the same order, and that the bytes the api() server
 * holds behind each URL equal what file wrote. The token test also seeds an upload token
 * beforehand and expects SysConfig to hold a different one afterwards.
 */
package com.zennorix.signin;

import android.content.Context;
import android.net.Uri;

import com.zennorix.app.SysConfig;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.zennorix.testsupport.StubServers.api;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** FileUpload as the app calls it: files go one after another to the upload host, whose URLs come back in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FileUploadTest {

    @Test
    public void expiredUploadTokenIsRenewedAndEveryFileStored() throws Exception {
        SignIn.signIn("13900000201", "secret1");
        Context context = RuntimeEnvironment.getApplication();
        // Seeded before the upload so that the upload starts with this token; the last assertion
        // of the test checks that it was replaced.
        SysConfig.setImageUploadToken(context, "expired-token"); // the upload host answers 401
        File first = file("first", "one");
        File second = file("second", "two");
        List<String> paths = new ArrayList<>();
        paths.add(first.getAbsolutePath());
        paths.add(second.getAbsolutePath());
        List<String> urls = new ArrayList<>();
        // The outcome arrives through the listener, so nothing is asserted until waitForAnswer
        // sees urls filled.
        FileUpload.upload(context, paths, into(urls));
        waitForAnswer(urls);

        // A failure would leave the single entry "failed", so a size of 2 shows both files went
        // through.
        assertEquals(2, urls.size());
        // Order matters here: if the URLs came back swapped, the first would hold the bytes "two"
        // and this comparison would fail.
        assertArrayEquals(Files.readAllBytes(first.toPath()), stored(urls.get(0)));
        assertArrayEquals(Files.readAllBytes(second.toPath()), stored(urls.get(1)));
        assertNotEquals("expired-token", SysConfig.getImageUploadToken(context));
    }

    @Test
    public void localUriWithoutSchemeIsUploaded() throws Exception {
        SignIn.signIn("13900000202", "secret1");
        Context context = RuntimeEnvironment.getApplication();
        File picture = file("picked", "three");
        List<Uri> uris = new ArrayList<>();
        // Uri.parse of an absolute path yields a URI with a path and no scheme.
        uris.add(Uri.parse(picture.getAbsolutePath())); // a plain path, no scheme
        List<String> urls = new ArrayList<>();
        FileUpload.uploadUri(context, uris, into(urls));
        waitForAnswer(urls);

        assertEquals(1, urls.size());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), stored(urls.get(0)));
    }

    /** A listener that puts the uploaded URLs, or "failed", into urls. */
    private static FileUpload.OnImageUploadListener into(final List<String> urls) {
        // Success and failure both add to urls, so either one ends the wait; progress calls are
        // ignored.
        return new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {
                urls.addAll(imageUrlList);
            }

            @Override
            public void onImageUploadProgress(int successUploadImageCount, int progress, int max) {
            }

            @Override
            public void onImageUploadFail(List<String> imageUrlList) {
                urls.add("failed");
            }
        };
    }

    private static void waitForAnswer(final List<String> urls) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !urls.isEmpty();
            }
        }, 20000);
    }

    private static byte[] stored(String url) {
        String prefix = "http://127.0.0.1:" + api().getPort() + "/files/";
        // Math.min keeps substring in range, so a URL shorter than the prefix fails this assertion
        // instead of throwing.
        assertEquals(prefix, url.substring(0, Math.min(url.length(), prefix.length())));
        // The part after the prefix is used as the stored file's name on the api() server.
        return api().file(url.substring(prefix.length()));
    }

    private static File file(String name, String content) throws Exception {
        // createTempFile needs a prefix of at least three characters, and each name passed in here
        // has more.
        File f = File.createTempFile(name, ".png");
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }
}
