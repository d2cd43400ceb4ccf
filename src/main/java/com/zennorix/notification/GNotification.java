/*
 * Builds and posts system notifications through NotificationManager, and cancels them by id. The
 * sendNotification overloads all funnel into the seven-argument form. That form picks sound and
 * vibration defaults from GCache settings via getMessageDefault and isNoDisturb. It falls back to
 * the app's launch intent when none is given, then posts under the chosen id. Posts that reuse
 * ID_DEFUALT replace the previous notification, while sendNotificationMulti draws a fresh id from
 * the shared ID_INCREASE counter so its notifications accumulate. showWithNoSound posts a
 * caller-built Notification with vibration only.
 */
package com.zennorix.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.utils.DLog;

/**
 * 显示Notification通知工具类
 */

public class GNotification {

    /**
     * These fixed ids all lie below the range that sendNotificationMulti hands out, which counts
     * up from 1000.
     */
    public static final int ID_NEW_FRIEND = 501;
    public static final int ID_HAVE_NEW_MESSAGE = 502;
    public static final int ID_HAVE_NEW_GROUP_CHAT_MESSAGE = 503;
    public static final int ID_SECRET_MESSAGE_TIPS = 700;
    /**
     * Next id for sendNotificationMulti; because it is post-incremented, the first call uses 1000
     * and the next 1001. It is static and never reset, so it keeps counting for the life of the
     * process.
     */
    private static int ID_INCREASE = 1000;

    /**
     * Shared id for the default overloads: each notification posted with it replaces the one
     * before, and cancel with this id removes it.
     */
    protected static int ID_DEFUALT = 500;

    /**
     * 显示通知(无声音，仅震动)
     * @param context
     * @param id
     * @param notification
     */
    public static void showWithNoSound(Context context, int id, Notification notification) {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Overwrites any defaults the caller already set, so the notification vibrates but plays
        // no default sound or lights, whatever it was built with.
        notification.defaults = Notification.DEFAULT_VIBRATE;
        // Posting under an id that is already showing replaces that notification instead of adding
        // a second one.
        manager.notify(id, notification);
    }

    /**
     * 取消指定id的通知
     *
     * @param id 通知id
     */
    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * 发送通知, 使用默认ID, 代替以前的旧通知
     *
     * @param context 上下文
     * @param ticker  标题
     * @param text    内容
     */
    public static void sendNotification(Context context, String ticker, String text) {
        sendNotification(context, null, ticker, text);
    }

    /**
     * 发送通知, 使用默认ID, 代替以前的旧通知
     *
     * @param context 上下文
     * @param intent  启动intent
     * @param ticker  标题
     * @param text    内容
     */
    public static void sendNotification(Context context, Intent intent, String ticker, String text) {
        sendNotification(context, ID_DEFUALT, intent, ticker, text);
    }

    /**
     * 发送通知, 使用id自动增长
     *
     * @param context 上下文
     * @param ticker  标题
     * @param text    内容
     */
    public static void sendNotificationMulti(Context context, Intent intent, String ticker, String text) {
        sendNotification(context, ID_INCREASE++, intent, ticker, text);
    }

    /**
     * 发送通知
     *
     * @param context 上下文
     * @param id      Notification唯一id
     * @param intent  跳转指向
     * @param ticker  标题
     * @param text    具体内容
     * @param receiverId 接受者id
     * @param role 角色
     */

    public static void sendNotification(Context context, int id, Intent intent, String ticker, String text , String receiverId , String role) {
        // Defaults are worked out on every call from the current cache settings, so a change made
        // by the user applies from the next notification on. The title is ticker, while the
        // status-bar ticker shows text. Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setContentTitle(ticker)
                        .setContentText(text)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setDefaults(getMessageDefault(context,receiverId,role))
                        .setTicker(text)
                        .setAutoCancel(true);

        if (intent == null) {
            // With no intent given, tapping opens the app's launcher entry, as the package manager
            // reports it for this package.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationInfo().packageName);
        }

        // Every notification uses request code 0, so with FLAG_UPDATE_CURRENT a later
        // PendingIntent for an equal Intent replaces the extras of an earlier one; tapping an
        // older notification then delivers the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 应用在前台时显示后立即取消本次通知
        if (false) {
            mNotificationManager.notify(id, mBuilder.build());
            mNotificationManager.cancel(id);
        } else {//无论怎样都显示在标题栏
            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * 发送通知
     *
     * @param context 上下文
     * @param id      Notification唯一id
     * @param intent  跳转指向
     * @param ticker  标题
     * @param text    具体内容
     */

    public static void sendNotification(Context context, int id, Intent intent, String ticker, String text) {
        // Empty receiverId and role make isNoDisturb apply only the global do-not-disturb setting.
        sendNotification(context , id , intent ,ticker , text ,"","");
    }

    private static int getMessageDefault(Context context , String receiverId , String role){
        // Do-not-disturb overrides both switches: while it is on, both flags are false and the
        // mask is 0, so the notification is silent and does not vibrate.
        boolean isMessageSound = !isNoDisturb(receiverId,role) && GCache.isMessageSound(context);
        boolean isMessageVibrate = !isNoDisturb(receiverId,role) && GCache.isMessageVibrate(context);
        DLog.v(GNotification.class.getSimpleName(), "消息免打扰状态:" + isNoDisturb(receiverId , role) +
                ", 是否开启声音" + GCache.isMessageSound(context) + ", 是否开启震动:" + GCache.isMessageVibrate(context));
        // Example: with sound on, vibrate off and no do-not-disturb, the mask is DEFAULT_SOUND |
        // 0, which means sound only; with both on it is DEFAULT_SOUND | DEFAULT_VIBRATE.
        return (isMessageSound ? Notification.DEFAULT_SOUND : 0)| (isMessageVibrate ? Notification.DEFAULT_VIBRATE : 0);
    }

    private static boolean isNoDisturb(String receiverId , String role){
        DLog.v(GNotification.class.getSimpleName(), "receiverId:" + receiverId + ", role:" + role);
        // The global setting is always checked, and the per-target check below can only add to its
        // result, never clear it.
        boolean isNoDisturb = GCache.isMessageNoDisturb("0" , "" , "");
        // Runs when either value is non-empty; role is then dereferenced, so a caller passing a
        // receiverId must also pass a non-null role.
        if(!TextUtils.isEmpty(receiverId) || !TextUtils.isEmpty(role)){
            // A role of "999" selects the "2" lookup keyed by receiverId alone; any other role
            // selects the "1" lookup keyed by both receiverId and role.
            boolean isUserNoDisturb = role.equals("999") ? GCache.isMessageNoDisturb("2" , receiverId , "") : GCache.isMessageNoDisturb("1" , receiverId , role);
            isNoDisturb = isNoDisturb || isUserNoDisturb;
        }
        return isNoDisturb;
    }
}
