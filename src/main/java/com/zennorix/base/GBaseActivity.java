/*
 * Base for the app's activities: onCreate locks portrait, adds the activity to AppManager, runs
 * AppConfig.init and registers a local receiver for "ACTION_FORCE_LOGOUT"; onDestroy removes both
 * again. onResume reports to MobclickAgent and, when NexusCache.checkInstance fails, finishes
 * every tracked activity and opens SplashActivity. setContentView(int) also tints the status bar.
 * Subclasses get helpers for title-bar views found by fixed ids, navigation with optional extras,
 * one reused loading dialog, local broadcasts, photo picking and a top notification banner.
 */
package com.zennorix.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.AppManager;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.force.activity.ForceLogoutActivity;
import com.zennorix.ui.startpage.SplashActivity;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class GBaseActivity extends FragmentActivity  {

    /**
     * Set in onCreate to the full class name of the concrete subclass, so each screen logs under
     * its own tag.
     */
    public String TAG = "";

    private Context mContext;


    /**
     * Created lazily by the first showLoadingDialog and reused afterwards; stays null until then,
     * which the dismiss and update methods check.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired for the same instance.
     */
    private ForceLogoutReceiver forceLogoutReceiver;

    /**
     * Inflated and added over the content only on the first showNotification; later calls reuse it
     * instead of stacking more copies.
     */
    View notifyView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 取得Activity的名称作为Tag的值，进而可以过滤查询
        TAG = this.getClass().getName();
        //竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        AppConfig.init(this);
        forceLogoutReceiver = new ForceLogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //强制下线广播接收器 注册
        intentFilter.addAction("ACTION_FORCE_LOGOUT");
        // Each live activity registers its own receiver, so one local force-logout broadcast
        // starts ForceLogoutActivity once for every activity not yet destroyed. Only broadcasts
        // sent through LocalBroadcastManager in this process, such as
        // sendLocalBroadcast("ACTION_FORCE_LOGOUT"), reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutReceiver,intentFilter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, including a return from the background; on failure the whole stack
        // is cleared and the user is sent back to the splash screen.
        if(!NexusCache.checkInstance(getActivity())){
            AppManager.getAppManager().finishAllActivity();
            // This activity is already finishing here but is still a valid Context for
            // startActivity.
            gotoActivity(SplashActivity.class);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after inflation on each call of this int overload; setContentViewDefault goes
        // through the View overload, which is not overridden here, so it gets no tint.
        initSystemBar();
    }


    private void initSystemBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.black);
    }

    /**
     * The LAYOUT flags let content draw behind both bars, FULLSCREEN and HIDE_NAVIGATION hide
     * them, and IMMERSIVE keeps ordinary touches from clearing the hide flags.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    // This snippet shows the system bars. It does this by removing all the ImmersiveMode flags.
    private void showSystemUI() {
        // The LAYOUT flags are kept so the content does not shift when the bars come back.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
   private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR sets only the translucent-status bit and AND with its complement clears only that
        // bit; every other window flag stays as it was, and setAttributes is what applies the
        // change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
       
        // 结束Activity&从堆栈中移除
        AppManager.getAppManager().finishActivity(this);
        // Unregistered before super.onDestroy so no force-logout broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutReceiver);
        super.onDestroy();
    }

    /**
     * 强制下线广播接收
     */
    private class ForceLogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards all extras of the broadcast; when it has none, gotoActivity gets null and
            // starts the screen without extras.
            gotoActivity(ForceLogoutActivity.class,intent.getExtras());
        }
        
    }

    protected void setTopTitle(String title) {
        // findView gives null when the layout has no tv_title, and then this method does nothing;
        // the other title-bar helpers follow the same rule.
        TextView tv_title = findView(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    protected void setTopTitle(int resId) {
        setTopTitle(getString(resId));
    }

    protected void setTopTitleClick(View.OnClickListener listener) {
        TextView tv_title = findView(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setOnClickListener(listener);
        }
    }
    /**
     * Finishes without the slide animation that defaultFinish adds.
     */
    protected void setTopBackToFinish() {
        View back = findView(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener( new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setTopRightText(int resId, View.OnClickListener listener) {
        TextView tv_right = findView(R.id.tv_right_title);
        if (tv_right != null) {
            // Shows the right-hand text but never hides it again; a later call only replaces the
            // text and listener.
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(resId);
            tv_right.setOnClickListener(listener);
        }
    }

    protected void setTopRightText(String text, View.OnClickListener listener) {
        TextView tv_right = findView(R.id.tv_right_title);
        if (tv_right != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(text);
            tv_right.setOnClickListener(listener);
        }
    }

    /**
     * 设置 activity 的view
     *
     * @param layoutResID 布局rid
     */
    public void setContentViewDefault(int layoutResID) {
        // Inflating with a null parent drops the layout_* attributes of the layout's root view.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    /**
     * 页面跳转
     *
     * @param activity 所转页面的Activity对象
     * @param bundle   页面参数
     */
    protected void gotoActivity(Class<? extends Activity> activity, Bundle bundle) {
        // Explicit intent to the given class; a null bundle simply adds no extras.
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 页面跳转
     *
     * @param activity 所转页面的Activity对象
     */
    protected void gotoActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * 页面跳转
     *
     * @param activity    所转页面的Activity对象
     * @param bundle      页面参数
     * @param requestCode requestCode
     */
    protected void gotoActivityForResult(Class<? extends Activity> activity, Bundle bundle,
                                         int requestCode) {
        // The result comes back through onActivityResult with the same requestCode.
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns this activity itself, so code such as onResume can call getActivity() as it would in
     * a fragment.
     */
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
    }

   public void showLoadingDialog(int resId, boolean isCancelable) {
        showLoadingDialog(getString(resId), isCancelable);
    }

    public void chooseMutilPicture(final PhotoUtil photoUtil, final int requestCount) {
        // The dialog position picks the action: 0 opens the camera, 1 opens the album limited to
        // requestCount pictures, any other position does nothing, so the order of
        // R.array.choose_picture must match.
        String[] items = getResources().getStringArray(R.array.choose_picture);
        SingleChoseDialog.create(this, items, Color.BLACK, new SingleChoseDialog.Action() {
            @Override public void onClickItem(int position) {
                switch (position) {
                    case 0:
                        photoUtil.openCamera();
                        break;
                    case 1:
                        photoUtil.openAlbum(requestCount);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    public void dealImage(PhotoUtil photoUtil, int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with the camera or album request code reach PhotoUtil; every
        // other result is ignored here, so subclasses can handle other codes themselves.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照与相册选图的请求码
                case PhotoUtil.REQUEST_CODE_CAMERA:
                case PhotoUtil.REQUEST_CODE_ALBUM:
                    photoUtil.dealImage(requestCode, resultCode, data);
                    break;
            }
        }
    }

    public void showLoadingDialog(String tip, boolean isCancelable) {
        // The first call creates the dialog with these arguments; every call, the first included,
        // then sets the tip and cancelability again, so one instance serves all later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.create(this, tip, isCancelable);
        }
        mLoadingDialog.updateTip(tip);
        mLoadingDialog.setCancelable(isCancelable);
        mLoadingDialog.show();
    }

   public void defaultFinish() {
        finish();
        // Called right after finish so the slide animation is used for this exit.
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void dismissLoadingDialog() {
        // Skipped while the activity is finishing or before any dialog was created.
        if (!isFinishing() && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected void updateLoadingDialog(int index, int bytesWritten, int totalSize) {
        if (!isFinishing() && mLoadingDialog != null) {
            // Replaces the tip with a fixed upload-in-progress text.
            mLoadingDialog.updateTip("正在上传...");
        }
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, String[] actions) {
        IntentFilter intentFilter = new IntentFilter();
        // One filter holds every given action; the caller must later pass the same receiver
        // instance to unregisterLocalReceiver.
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    public void sendLocalBroadcast(String action, String data) {
        // The text goes under "KEY_DATA", the same key relogin uses for ForceLogoutActivity, so a
        // force-logout broadcast sent this way carries its message through ForceLogoutReceiver.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(action).putExtra("KEY_DATA", data));
    }

    public void sendLocalBroadcast(String action, Bundle bundle) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(action).putExtras(bundle));
    }


    /**
     * 通知显示（默认的显示效果，和文字横向滑动）
     *
     * @param content
     */
    public void showNotification(String content) {
        // Defaults: launcher icon, thumbSlider effect and no click listener.
        showNotification(R.drawable.ic_launcher, content, Effects.thumbSlider, null);
    }

    /**
     * 通知显示（默认的显示效果，和文字横向滑动）
     *
     * @param content
     * @param listener
     */
    public void showNotification(String content, View.OnClickListener listener) {
        showNotification(R.drawable.ic_launcher, content, Effects.thumbSlider, listener);
    }

    /**
     * 通知显示
     *
     * @param icon     logo
     * @param content  要显示的内容
     * @param effects  显示效果
     * @param listener 查看详情的跳转事件
     */
    public void showNotification(int icon, String content, com.gitonway.lee.niftynotification.lib.Effects effects,
                                 View.OnClickListener listener) {
        // 默认通用样式
        Configuration cfg = new Configuration.Builder()
                .setAnimDuration(1000)
                .setDispalyDuration(3000)
                .setBackgroundColor("#FFFFFF")
                .setTextColor("#000000")
                .setIconBackgroundColor("#FFFFFF")
                .setTextPadding(5)          //dp
                .setViewHeight(48)          //dp
                .setTextLines(2)            //You had better use setViewHeight and setTextLines together
                .setTextGravity(Gravity.CENTER)                 //only text def Gravity.CENTER,contain icon Gravity.CENTER_VERTICAL
                .build();

        // notify_header is added once with full width and wrapped height; the banner is then built
        // against the view id mLyout.
        if (notifyView == null) {
            notifyView = LayoutInflater.from(this).inflate(R.layout.notify_header, null);
            this.addContentView(notifyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        NiftyNotificationView.build(this, content, effects, R.id.mLyout, cfg)
                .setIcon(icon)
                .setOnClickListener(listener)
                .show();
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void onEventMainThread(String content) {
    }

    public <V extends View> V findView(int viewId) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result, and a missing id gives null.
        return (V) findViewById(viewId);
    }
    /**
     * 根据API版本判断 不同的透明效果
     *
     * **/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public   void setTopTranslant() {
        // Example: API 19 and 20 get only the translucent status flag, while API 21 and up also
        // get a transparent status-bar colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor 仅在 API 21 及以上可用
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

}
