/*
 * Maps a fixed set of contact id strings to in-app screens. startAction starts the matching
 * activity. For ids whose feature is not yet open it shows a toast and still returns true, and it
 * returns false for any id outside the set. filterAssistant checks the same set of ids and shows
 * the caller's tips for a match.
 */
package com.zennorix.utils;

import android.content.Context;
import android.content.Intent;

import com.zennorix.ui.nexus.chat.activity.SoftwareAssistantActivity;
import com.zennorix.ui.nexus.nexusAssistant.activity.NexusAssistantHomeActivity;
import com.zennorix.ui.originality.activity.OriginalityActivity;
import com.zennorix.ui.sign.activity.SignListActivity;

/**
 * 小秘书相关的工具类
 */
public class AssistantUtil {
    /**
     * 跳转指定小秘书功能界面
     * @return 是否成功
     */
    public static boolean startAction(Context context, String contactId){
        boolean result = true;

        Class activity = null;
        // A switch on a String throws NullPointerException when contactId is null.
        switch (contactId) {
            case "100000000000000000":// 软件中心
                activity = SoftwareAssistantActivity.class;
                break;
            case "100000000000000001":// 小蜂密书
                activity = NexusAssistantHomeActivity.class;
                break;
            case "100000000000000006":// 签到
                activity = SignListActivity.class;
                break;
            case "100000000000000005":// 原创汇
                activity =OriginalityActivity.class;
                break;
            case "100000000000000004":
            case "100000000000000007":
            case "100000000000000008":
                // 未开放的功能
                ToastUitl.showShort(context, "此功能暂未开放");
                result = true;
                // Returns early so that no activity is started, while the caller still sees
                // success.
                return result;
        }

        if (activity != null) {
            Intent intent = new Intent(context, activity);
            context.startActivity(intent);
        } else {
            // An unknown id returns false, so the caller can handle it as an ordinary contact.
            result = false;
        }

        return result;
    }

    /**
     * 过滤是否是小秘书,并提示
     * @param context
     * @return 是否是小秘书
     */
    public static boolean filterAssistant(Context context, String contactId, String tips){
        boolean is = true;
        // All listed ids fall through to the one toast; only ids outside the list reach default
        // and return false.
        switch (contactId) {
            case "100000000000000000":
                // 软件中心
            case "100000000000000001":
                // 小蜂密书
            case "100000000000000004":
            case "100000000000000005":
                // 原创汇
            case "100000000000000006":
                // 签到
            case "100000000000000007":
            case "100000000000000008":
                ToastUitl.showShort(context, tips);
                break;
            default:
                is = false;
        }

        return is;
    }
}
