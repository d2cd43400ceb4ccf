/*
 * Static helpers that start system activities with ACTION_VIEW intents: a prefilled SMS, the
 * dialer, a web URL, and a map marker.
 */
package com.zennorix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ActionUtil {
    public static void sendMessage(Context context, String tel, String message){
        // The smsto: URI selects the recipient and the sms_body extra prefills the message text.
        Uri smsToUri = Uri.parse("smsto:"+tel);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        mIntent.putExtra("sms_body", message);
        context.startActivity(mIntent);
    }

    public static void call(Context context, String number){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+number));
        context.startActivity(intent);
    }

    public static void web(Context context, String url) {
        Intent it = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
        context.startActivity(it);
    }

    /**
     * Empty latitude or longitude shows a toast and starts nothing. Otherwise it tries an intent
     * URI aimed at a map app. If parsing or starting it throws, it opens an HTML map page with the
     * same location, title and content in the browser through web. The values are inserted into
     * both strings as given.
     */
    public static void location(Context context, String title, String content, String lat, String lon) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)){
            ToastUitl.showShort(context, "无效的位置信息");
            return;
        }
        try {
            Intent intent = Intent.parseUri(String.format(
                    "intent://map/marker?location=%s,%s&title=%s&content=%s&src=gone#Intent;" +
                            "scheme=bdapp;end"
                    , lat, lon, title, content), Intent.URI_INTENT_SCHEME);
            context.startActivity(intent); //启动调用
        } catch (Exception e) {
            String url = String.format("http://api.map.baidu.com/marker?location=%s,%s&title=%s&content=%s&output=html",
                    lat, lon, title, content);
            web(context, url);
            e.printStackTrace();
        }
    }

}
