/*
 * Shows a strip of role tabs, each with an icon, a name and an unread-message badge, and tracks
 * which tab is selected. selectRoleTab clears the selected flag on every Role, sets it on one and
 * redraws. getView then draws that tab with a larger icon in its selected look and the others with
 * smaller ones. Five fixed module numbers use bundled icon pairs, and every other role shows its
 * avatar, greyed out in code when not selected. getSelectRoleTab returns the Role at the last
 * selected index, or a default Role when the list is empty.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.Role;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.UnitUtil;

/**
 * 分身适配器
 */

public class NexusRoleAdapter extends GBaseAdapter<Role> {


    /**
     * Index last accepted by selectRoleTab; starts at 0 and is what getSelectRoleTab reads.
     */
    private int selectTabPosition = 0;

    public NexusRoleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in its tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.template_nexus_role_item, null);

            viewHolder.sdv_header = view.findViewById(R.id.sdv_header);
            viewHolder.tv_message_count = view.findViewById(R.id.tv_message_count);
            viewHolder.tv_role_name = view.findViewById(R.id.tv_role_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        Role item = data.get(position);

        // The badge text comes from StrUtil.friendlyCount, and the badge is removed from layout
        // when hasUnreadMessage is false.
        if (item.hasUnreadMessage()) {
            viewHolder.tv_message_count.setVisibility(View.VISIBLE);
            viewHolder.tv_message_count.setText(StrUtil.friendlyCount(item.getNoReadMsgCount()));
        } else {
            viewHolder.tv_message_count.setVisibility(View.GONE);
        }
        String roleName = item.getModuleName();
        // The module named "私生活" is labelled "私聊" in the tab; the Role itself keeps its name.
        if (roleName.equals("私生活")) {
            roleName = "私聊";
        }
        viewHolder.tv_role_name.setText(roleName);
        // Selected tabs get a 40dp icon and others 32dp; new layout params are built on every bind
        // because the size depends on selection, and the icon stays horizontally centred.
        int size = UnitUtil.dp2px(mContext, item.isSelected() ? 40 : 32);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        viewHolder.sdv_header.setLayoutParams(lp);


        // Each icon gets a transition name unique to its position, such as "3_image" for position
        // 3.
        ViewCompat.setTransitionName(viewHolder.sdv_header, String.valueOf(position) + "_image");

        // Each of these five module numbers maps to a pair of bundled drawables, one for the
        // selected state and a grey one otherwise; any other number falls through to the role's
        // avatar.
        switch (item.getModuleNumber()) {
            case "999":
                viewHolder.sdv_header.setImageURI(FrescoUtil.uriRes(item.isSelected() ? R.drawable.ic_role_group_chat : R.drawable.ic_home_group_gray));
                break;
            case "998":
                viewHolder.sdv_header.setImageURI(FrescoUtil.uriRes(item.isSelected() ? R.drawable.ic_home_circle_yellow : R.drawable.ic_home_circle_gray));
                break;
            case "997":
                viewHolder.sdv_header.setImageURI(FrescoUtil.uriRes(item.isSelected() ? R.drawable.ic_home_hobby_pink : R.drawable.ic_home_hobby_gray));
                break;
            case "996":
                viewHolder.sdv_header.setImageURI(FrescoUtil.uriRes(item.isSelected() ? R.drawable.ic_home_shopping_black : R.drawable.ic_home_shopping_gray));
                break;
            case "995":
                viewHolder.sdv_header.setImageURI(FrescoUtil.uriRes(item.isSelected() ? R.drawable.ic_home_assistant_cyan : R.drawable.ic_home_assistant_gray));
                break;
            default:
                if (item.isSelected()) {
                    viewHolder.sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(item.getHeadPhoto()));
                } else {

                    // 未选中时以灰度显示头像
                    viewHolder.sdv_header.setController(Fresco.newDraweeControllerBuilder()
                            .setImageRequest(
                                    ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttpAvatarNormal(item.getHeadPhoto()))
                                            .setResizeOptions(new ResizeOptions(100, 100))
                                            .setPostprocessor(new BaseRepeatedPostProcessor() {
                                                // Runs on the avatar decoded with resize options of
                                                // 100 by 100: a colour matrix with saturation 0
                                                // drops all colour, and drawing the bitmap onto a
                                                // canvas over itself writes the grey pixels back in
                                                // place.
                                                @Override
                                                public void process(Bitmap bitmap) {
                                                    Canvas canvas = new Canvas(bitmap);
                                                    Paint paint = new Paint();
                                                    ColorMatrix cm = new ColorMatrix();
                                                    cm.setSaturation(0);
                                                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                                                    paint.setColorFilter(f);
                                                    canvas.drawBitmap(bitmap, 0, 0, paint);
                                                }
                                            })
                                            .build()
                            )
                            .build()
                    );

                }


                break;
        }
        return view;
    }

    /**
     * Out-of-range positions are ignored and leave the current selection as it was; otherwise
     * exactly one Role ends up selected and the list is redrawn.
     */
    public void selectRoleTab(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectTabPosition = position;
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsSelected(false);
        }
        data.get(position).setIsSelected(true);
        notifyDataSetChanged();
    }

    public Role getSelectRoleTab() {
        Role selectR;
        // With no roles loaded, a new default Role with module number "01" and the name "私生活" is
        // returned; it is not added to the data.
        if (data.size() == 0) {
            Role r = new Role();
            r.setModuleNumber("01");
            r.setModuleName("私生活");
            selectR = r;
        } else {
            selectR = data.get(selectTabPosition);
        }
        return selectR;
    }


    /**
     * Holds the three child views of one row, stored in the row's tag when it is inflated.
     */
    private class ViewHolder {
        private SimpleDraweeView sdv_header;

        private TextView tv_message_count;

        private TextView tv_role_name;



    }
}
