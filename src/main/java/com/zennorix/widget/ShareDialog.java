/*
 * Presents a bottom sheet of share targets and sends either a web page or a local image through
 * ShareUtils. Each constructor initialises ShareSDK and fixes the share type: the image-path
 * constructor picks image sharing, and the other two pick web page sharing. onCreate wires every
 * target and the cancel button to onClick, which closes the dialog and dispatches by type and view
 * id. The content fields are read at click time, so setters called before a tap change what is
 * sent.
 */
package com.zennorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.zennorix.R;
import com.zennorix.utils.ShareUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * Each instance holds its own value. The one-argument constructor leaves it at 1.
     */
    private int shareType = TYPE_WEBPAGE;

    private static final int TYPE_WEBPAGE = 1;
    private static final int TYPE_IMAGE = 2;

    private String shareTitle;
    private String shareTitleUrl;
    private String shareImagePath;
    private String shareText;
    private String shareImageUrl;
    private static final String SITE_URL = "http://www.baidu.com/";
    /**
     * SITE and SITE_URL are fixed values that both shareQzon calls pass as the site name and
     * address.
     */
    private static final String SITE = "新关系";


    /**
     * All content fields start null here; the setters are the way to fill them before a target is
     * tapped.
     */
    public ShareDialog(Context context) {
        super(context, R.style.dialog_bottom);
        ShareSDK.initSDK(context);
        this.context = context;
    }

    /**
     * Image mode keeps only the path. The title and text are written when a target is tapped.
     */
    public ShareDialog(Context context, String imagePath) {
        super(context, R.style.dialog_bottom);
        ShareSDK.initSDK(context);
        this.context = context;
        this.shareType = TYPE_IMAGE;
        this.shareImagePath = imagePath;
    }

    public ShareDialog(Context context, String shareTitle, String shareTitleUrl, String shareText, String shareImageUrl) {
        super(context, R.style.dialog_bottom);
        ShareSDK.initSDK(context);
        this.context = context;
        this.shareTitle = shareTitle;
        this.shareTitleUrl = shareTitleUrl;
        this.shareText = shareText;
        this.shareImageUrl = shareImageUrl;
        this.shareType = TYPE_WEBPAGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        findViewById(R.id.layout_weixin_circle).setOnClickListener(this);
        findViewById(R.id.layout_weixin).setOnClickListener(this);
        findViewById(R.id.layout_qq).setOnClickListener(this);
        findViewById(R.id.layout_qzone).setOnClickListener(this);
        findViewById(R.id.layout_weibo).setOnClickListener(this);
        findViewById(R.id.layout_message).setOnClickListener(this);
        findViewById(R.id.layout_tencent_weibo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // This runs after setContentView. It pins the sheet to the bottom edge and stretches it to
        // the full window width.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the sheet on every tap, cancel included, before any share call
        // starts.
        dismiss();
        if (shareType == TYPE_WEBPAGE) {
            setTypeWebpageClick(v);
        } else if (shareType == TYPE_IMAGE) {
            setTypeImageClick(v);
        }
    }

    private void setTypeImageClick(View v) {
        // These lines overwrite any title and text set earlier, so in image mode setShareTitle and
        // setShareText have no effect on what is sent.
        shareTitle = "分享二维码";
        shareText = "分享二维码";
        // layout_tencent_weibo has no case here and falls to default, so in image mode that target
        // only closes the dialog.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.layout_qq:
                ShareUtils.shareQQ(context, shareImagePath);
                break;
            case R.id.layout_qzone:
                // shareQQ gets only the image path, while shareQzon gets the fixed site values
                // together with the path.
                ShareUtils.shareQzon(context, shareTitle, SITE_URL, SITE, SITE_URL, shareText, shareImagePath);
                break;
            case R.id.layout_weibo:
                ShareUtils.shareSinaWeibo(context, shareTitle, shareImagePath);
                break;
            case R.id.layout_weixin:
                ShareUtils.shareWechat(context, shareTitle, shareImagePath);
                break;
            case R.id.layout_weixin_circle:
                ShareUtils.shareWechatMoments(context, shareTitle, shareImagePath);
                break;
            case R.id.layout_message:
                ShareUtils.shareSms(context, shareTitle, shareImagePath);
                break;
            default:
                break;
        }
    }

    private void setTypeWebpageClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.layout_qq:
                ShareUtils.shareQQ(context, shareTitle, shareText, shareTitleUrl, shareImageUrl);
                break;
            case R.id.layout_qzone:
                ShareUtils.shareQzon(context, shareTitle, shareTitleUrl, SITE, SITE_URL, shareTitleUrl);
                break;
            case R.id.layout_weibo:
                // shareSinaWeibo, shareSms and shareTencentWeibo receive only the title URL, with
                // no title or text.
                ShareUtils.shareSinaWeibo(context, shareTitleUrl);
                break;
            case R.id.layout_weixin:
                // shareWechat and shareWechatMoments decode the launcher icon again on each tap
                // and pass it as the bitmap argument.
                ShareUtils.shareWechat(context, shareTitle, shareText, shareTitleUrl,
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                break;
            case R.id.layout_weixin_circle:
                ShareUtils.shareWechatMoments(context, shareTitle, shareText, shareTitleUrl,
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                break;
            case R.id.layout_message:
                ShareUtils.shareSms(context, shareTitleUrl);
                break;
            case R.id.layout_tencent_weibo:
                ShareUtils.shareTencentWeibo(context, shareTitleUrl);
                break;
            default:
                break;
        }
    }


    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        // Read at click time in web page mode. In image mode this value is replaced when a target
        // is tapped.
        this.shareTitle = shareTitle;
    }

    public String getShareTitleUrl() {
        return shareTitleUrl;
    }

    public void setShareTitleUrl(String shareTitleUrl) {
        this.shareTitleUrl = shareTitleUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
