/*
 * Binds a header card made of one photo and four text labels in one of two modes: a self-media
 * profile or a GMall shop. Both setters write into the same views. Each one sets the title, intro
 * and both counter texts along with both counter colors, so a card can switch modes without
 * keeping stale text or counter styling.
 */
package com.zennorix.ui.secrectroom.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.utils.FrescoUtil;

public class SelfMediaGMall extends LinearLayout {
    private SimpleDraweeView sdv_photo;
    private TextView tv_title, tv_intr, tv_fans, tv_program;

    public SelfMediaGMall(Context context) {
        super(context);
        init();
    }

    public SelfMediaGMall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelfMediaGMall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelfMediaGMall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The card is inflated without a parent and given match-parent width and wrap-content height
     * explicitly before it is added.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.activity_secret_crow_selfmedia, null);
        sdv_photo = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_intr = (TextView) view.findViewById(R.id.tv_intr);
        tv_fans = (TextView) view.findViewById(R.id.tv_fans);
        tv_program = (TextView) view.findViewById(R.id.tv_program);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * Profile mode. The image URL is passed through GImage.getTagterImageUrl with 100 before
     * loading. An empty or null description falls back to a fixed intro text, and fans and
     * programe are shown after fixed prefixes exactly as given, with no number formatting.
     */
    public void setSelfMediaInfo(String imgUrl, String nickName, String desc, String fans, String programe) {
        sdv_photo.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(imgUrl, 100)));
        tv_title.setText(nickName);
        tv_intr.setText(TextUtils.isEmpty(desc) ? "G信特邀自媒体明星" : desc);
        tv_fans.setText("粉丝" + fans);
        tv_fans.setTextColor(getContext().getResources().getColor(R.color.blue_bg));
        tv_program.setText("节目" + programe);
        tv_program.setTextColor(Color.parseColor("#1DE8BE"));
    }

    /**
     * Shop mode reuses the same parameters with other meanings: fans becomes the goods count and
     * programe the sales count. A controller with auto-play is built so animated images start
     * playing once loaded, and the intro text is fixed whatever desc holds.
     */
    public void setGmallInfo(String imgUrl, String nickName, String desc, String fans, String programe) {
        DraweeController contoller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setUri(FrescoUtil.uriHttp(GImage.getTagterImageUrl(imgUrl, 100))).build();
        sdv_photo.setController(contoller);
        tv_title.setText(nickName);
        tv_intr.setText("GMall店铺");
        tv_fans.setText("商品" + fans);
        tv_fans.setTextColor(Color.parseColor("#EF466D"));
        tv_program.setTextColor(Color.parseColor("#FE9F6F"));
        tv_program.setText("销量" + programe +"个");
    }

}
