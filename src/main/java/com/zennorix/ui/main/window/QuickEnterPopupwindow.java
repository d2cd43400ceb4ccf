/*
 * Shows a full-screen popup with the user's avatar twice: sharp in a circle, and blurred as the
 * background. It also has shortcut buttons that open other screens. The constructor inflates the
 * layout and sends every click to this object's onClick. show() places the popup and then loads
 * the images, and updateHeaderPhoto() reloads them later. The avatar path is read from
 * UserInfoUtil on every bind, so a reload picks up a changed photo. Tapping the header area closes
 * the popup, while the shortcut buttons leave it open.
 */
package com.zennorix.ui.main.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.zennorix.R;
import com.zennorix.ui.assets.AssetsActivity;
import com.zennorix.ui.personalcenters.personaldetails.IdentityActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.ui.personalcenters.role.RoleActivity;
import com.zennorix.ui.system.activity.SystemActivity;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;

//弹出窗口
public class QuickEnterPopupwindow extends PopupWindow implements View.OnClickListener {
    /**
     * Used both to inflate the layout and to start the target screens in gotoActivity.
     */
    private Context mContext;

    private View contentView;
    private SimpleDraweeView sdv_bg;
    private LinearLayout ll_header;
    private RelativeLayout rl_circle;
    private SimpleDraweeView sdv_header;

    private String headerImageUrl = "";
    //图片二次处理 高斯模糊 平铺二次处理器
    Postprocessor blurPostprocessor = new BaseRepeatedPostProcessor() {
        @Override
        public void process(Bitmap bitmap) {
            FglassUtil.doBlur(bitmap, 12, true);//图片显示的模糊程度
        }

        @Override
        public String getName() {
            return null;
        }
    };

    public QuickEnterPopupwindow(Context context) {
        super(context);
        mContext = context;
        // Must run in the constructor, because show() and bindUserDataToView use the views that
        // initView looks up.
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the popup's size comes from the setWidth and setHeight calls
        // below and not from the layout root.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_quick_enter, null);
        sdv_bg = (SimpleDraweeView) contentView.findViewById(R.id.sdv_bg);
        ll_header = (LinearLayout) contentView.findViewById(R.id.ll_header);
        // The header area shares the same listener as the buttons; onClick tells them apart by
        // view id.
        ll_header.setOnClickListener(this);
        contentView.findViewById(R.id.btn_identity).setOnClickListener(this);
        contentView.findViewById(R.id.btn_role).setOnClickListener(this);
        contentView.findViewById(R.id.btn_album).setOnClickListener(this);
        contentView.findViewById(R.id.btn_system).setOnClickListener(this);
        contentView.findViewById(R.id.btn_assets).setOnClickListener(this);
        contentView.findViewById(R.id.btn_statistics).setOnClickListener(this);

        rl_circle = (RelativeLayout) contentView.findViewById(R.id.rl_circle);
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);

        setContentView(contentView);
        // MATCH_PARENT in both directions makes the popup cover the whole window it is shown over.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // PopupWindow checks for a non-null background to decide whether to wrap the content in a
        // container that handles outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());

    }

    public void show(View view) {
        // With NO_GRAVITY and a (0, 0) offset, the popup sits at the top-left of the window that
        // holds the given view. The view only supplies that window, not a position.
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        // The images are bound after the popup is shown, and Fresco loads them asynchronously into
        // the visible views.
        bindUserDataToView();
    }

    //头像显示
    private void bindUserDataToView() {
        // A local variable, so each call reads the current avatar path fresh.
        String headerImageUrl = UserInfoUtil.getPrivateLifeHeadPhoto();
        // The same URI feeds both views: the background goes through the blur postprocessor, and
        // the header gets the plain image.
        Uri uri = FrescoUtil.uriHttpAvatarNormal(headerImageUrl);
        ImageRequest backgroundRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(blurPostprocessor)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(backgroundRequest)
                .build();
        sdv_bg.setController(controller);
        sdv_header.setImageURI(uri);
    }

    /**
     * Starts the given activity from the stored context with no extras. The popup itself is not
     * dismissed.
     */
    protected void gotoActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(mContext, activity);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Buttons with no case here are ignored. Only ll_header closes the popup.
        switch (v.getId()) {
            case R.id.btn_role://角色
                gotoActivity(RoleActivity.class);
                break;
            case R.id.btn_assets:
                gotoActivity(AssetsActivity.class);//资产
                break;
            case R.id.btn_album:
                gotoActivity(SelectAlbumActivity.class);//相册
                break;
            case R.id.btn_identity:
                gotoActivity(IdentityActivity.class);//我的身份
                break;
            case R.id.btn_system:
                gotoActivity(SystemActivity.class);//设置
                break;
            case R.id.ll_header:
                dismiss();
                break;
        }
    }

    /**
     * Lets callers refresh both images after the avatar changes. It rebuilds the blurred request
     * from the current path.
     */
    public void updateHeaderPhoto() {
        bindUserDataToView();
    }

}
