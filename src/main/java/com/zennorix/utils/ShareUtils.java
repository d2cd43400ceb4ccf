/*
 * Static helpers that share text, images or links through the ShareSDK platforms QQ, QZone, Sina
 * Weibo, Tencent Weibo, WeChat friends, WeChat Moments and short message, plus one overload that
 * opens the system SMS composer directly. Most methods build a fresh Platform.ShareParams and fill
 * only the fields their target uses. They then look up the platform by name with
 * ShareSDK.getPlatform and call share. No state is kept between calls. Only the image overload of
 * shareSinaWeibo sets a PlatformActionListener; the other methods set none here.
 */
package com.zennorix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareUtils {

    /**
     * 分享给qq好友
     */
    public static void shareQQ(Context context, String path) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // Only a local image path is set; unlike the Bitmap overload, no share type is chosen
        // here.
        sp.setImagePath(path);

        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        qq.share(sp);
    }

    /**
     * 分享给qq好友
     *
     * @param shareTitle 分享标题
     * @param content    分享内容
     */
    public static void shareQQ(Context context, String shareTitle, String content, String targetUrl, String imgUrl) {

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(content);
        sp.setTitleUrl(targetUrl);
        // A null or empty imgUrl becomes "", so the params never hold null for the image URL.
        sp.setImageUrl(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);

        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        qq.share(sp);
    }

    /**
     * 分享到QQ
     */
    public static void shareQQ(Context context, Bitmap bitmap) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The image is passed as in-memory Bitmap data rather than a file path, so the share type
        // is set to SHARE_IMAGE.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageData(bitmap);

        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        qq.share(sp);
    }

    /**
     * Shares text only: the title links to titleurl, and site/siteUrl name the source shown with
     * the post.
     */
    public static void shareQzon(Context context, String title, String titleurl, String site, String siteUrl, String text) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(title);
        sp.setTitleUrl(titleurl); // 标题的超链接
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);
        sp.setText(text);
        sp.setShareType(Platform.SHARE_TEXT);

        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        qzone.share(sp);
    }

    /**
     * @param text 分享内容
     */
    public static void shareQzon(Context context, String title, String titleurl, String site, String siteUrl, String text, String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(title);
        sp.setTitleUrl(titleurl); // 标题的超链接
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);
        sp.setText(text);

        // Same fields as the text-only overload, plus a local image file; the share type switches
        // to SHARE_IMAGE so the image is sent.
        sp.setImagePath(imagePath);
        sp.setShareType(Platform.SHARE_IMAGE);

        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        // 执行图文分享

        qzone.share(sp);
    }

    /**
     * @param text 分享内容
     */
    public static void shareSinaWeibo(Context context, String text) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setShareType(Platform.SHARE_TEXT);
        Platform sinaWeibo = cn.sharesdk.framework.ShareSDK.getPlatform(context, SinaWeibo.NAME);

        sinaWeibo.share(sp);
    }


    /**
     * @param text 分享内容
     */
    public static void shareSinaWeibo(Context context, String text, String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setImagePath(imagePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform sinaWeibo = cn.sharesdk.framework.ShareSDK.getPlatform(context, SinaWeibo.NAME);

        // The listener is attached to the platform before share is called, so the callbacks see
        // this share: success and error each show a toast, and cancel does nothing.
        sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The callback uses context captured from the method parameter, so the toast is
                // shown through the caller's Context.
                ToastUitl.showShort(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUitl.showShort(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }

        });

        sinaWeibo.share(sp);
    }

    /**
     * Text only, with no share type set.
     */
    public static void shareTencentWeibo(Context context, String text) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        Platform tencentWeibo = ShareSDK.getPlatform(context, TencentWeibo.NAME);
        tencentWeibo.share(sp);
    }

    /**
     * The caption goes into the title field, not the text field, alongside a local image file.
     */
    public static void shareWechat(Context context, String text, String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(text);
        sp.setImagePath(imagePath);

        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);

        wechat.share(sp);
    }


    /**
     * 微信分享网页
     *
     * @param shareTitle 分享标题
     * @param content    分享内容
     * @param bitmap     分享图片
     */
    public static void shareWechat(Context context, String shareTitle, String content, String targetUrl, Bitmap bitmap) {
        // Logs the raw arguments before any defaults below are applied, so empty values show up in
        // the log as given.
        DLog.v("shareWechat", "title:" + shareTitle + ", text:" + content + ", url:" + targetUrl);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // An empty or null title or content is replaced by a fixed placeholder. For example,
        // shareTitle "" with content "Hi" shares the placeholder title and the text "Hi".
        sp.setTitle(TextUtils.isEmpty(shareTitle) ? "分享标题" : shareTitle);

        sp.setText(TextUtils.isEmpty(content) ? "分享内容" : content);
        // A null target URL becomes "", so setUrl never receives null.
        sp.setUrl(TextUtils.isEmpty(targetUrl) ? "" : targetUrl);

        // The Bitmap becomes the web page thumbnail; it is passed on without a null check.
        sp.setImageData(bitmap);
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);

        wechat.share(sp);
    }

    /**
     * 微信分享
     *
     * @param shareTitle 分享标题
     * @param content    分享内容
     * @param imgUrl     分享图片
     */
    public static void shareWechat(Context context, String shareTitle, String content, String targetUrl, String imgUrl) {
        DLog.v("shareWechat", "title:" + shareTitle + ", text:" + content + ", url:" + targetUrl);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(TextUtils.isEmpty(shareTitle) ? "分享标题" : shareTitle);

        sp.setText(TextUtils.isEmpty(content) ? "分享内容" : content);
        sp.setUrl(TextUtils.isEmpty(targetUrl) ? "" : targetUrl);

        // imgUrl is passed unchanged, so null or "" reach ShareSDK as given, unlike the QQ
        // overload, which maps empty to "".
        sp.setImageUrl(imgUrl);
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);

        wechat.share(sp);
    }

    /**
     * Same web page share as the Bitmap overload of shareWechat, but sent to WeChat Moments
     * instead of a friend.
     */
    public static void shareWechatMoments(Context context, String shareTitle, String content, String targetUrl, Bitmap bitmap) {
        DLog.v("shareWechatMoments", "title:" + shareTitle + ", text:" + content + ", url:" + targetUrl);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(TextUtils.isEmpty(shareTitle) ? "分享标题" : shareTitle);

        sp.setText(TextUtils.isEmpty(content) ? "分享内容" : content);
        sp.setUrl(TextUtils.isEmpty(targetUrl) ? "" : targetUrl);
        sp.setImageData(bitmap);

        Platform wechat = ShareSDK.getPlatform(context, WechatMoments.NAME);

        wechat.share(sp);
    }

    public static void shareWechatMoments(Context context, String shareTitle, String filePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        // An empty title falls back to a fixed image placeholder; the image comes from a local
        // file path.
        sp.setTitle(TextUtils.isEmpty(shareTitle) ? "分享图片" : shareTitle);
        sp.setImagePath(filePath);

        Platform wechat = ShareSDK.getPlatform(context, WechatMoments.NAME);
        wechat.share(sp);
    }

    public static void shareSms(Context context, String text) {
        Uri smsToUri = Uri.parse("smsto:");
        // "smsto:" with no number opens the SMS composer with no recipient. The body goes in the
        // "sms_body" extra. The context must be an Activity because of the cast below, and the
        // result comes back with request code 1002.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", text);
        ((Activity) context).startActivityForResult(sendIntent, 1002);
    }

    /**
     * The image variant goes through ShareSDK's ShortMessage platform instead of an Intent; the
     * text is carried as the title, with a fixed placeholder when empty.
     */
    public static void shareSms(Context context, String text, String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(TextUtils.isEmpty(text) ? "分享图片" : text);
        sp.setImagePath(imagePath);

        Platform shortMessage = ShareSDK.getPlatform(context, ShortMessage.NAME);
        shortMessage.share(sp);
    }
}
