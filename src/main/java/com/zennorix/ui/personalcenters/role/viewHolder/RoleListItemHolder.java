/*
 * Draws one row of the role list: the module name, the nickname, a status label chosen from the
 * status string, and the entity's avatar loaded through FrescoUtil. Every click on the row root is
 * forwarded to the adapter's ItemOnClickListener with the holder position; no other view in the
 * row gets a listener.
 */
package com.zennorix.ui.personalcenters.role.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.RoleListItemBlock;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class RoleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View containtView;
    private Context mContext;
    private ItemOnClickListener itemOnClickListener = null;
    private TextView tv_private_tip;
    private TextView tv_private_name;
    private TextView tv_y_open;
    private SimpleDraweeView headderIconView;

    public RoleListItemHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener) {
        super(itemView);
        this.containtView = itemView;
        this.mContext = mContext;
        this.itemOnClickListener = itemOnClickListener;
        // Only the row root listens, so onClick never needs to check which view was tapped.
        containtView.setOnClickListener(this);
        initView();
    }

    public static RoleListItemHolder create(Context context, ItemOnClickListener itemOnClickListener) {
        // Inflated without a parent, like the role-add row, so the layout_ attributes on the root
        // are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.template_role_list_item, null);
        return new RoleListItemHolder(view, context, itemOnClickListener);
    }

    private void initView() {
        tv_private_tip = (TextView) containtView.findViewById(R.id.tv_private_tip);
        tv_private_name = (TextView) containtView.findViewById(R.id.tv_private_name);
        tv_y_open = (TextView) containtView.findViewById(R.id.tv_y_open);
        headderIconView = (SimpleDraweeView) containtView.findViewById(R.id.hv_private_life);
    }

    public void setData(RoleListItemBlock.RolesEntity roleListItemBlock) {
        String arr[] = {
                "0", "1", "2", "3"
        };
        // 状态 0审核通过未审核 1审核中 2通过已审核 其他拒绝
        tv_private_tip.setText(roleListItemBlock.getModuleName());
        tv_private_name.setText(roleListItemBlock.getNickName());
        // getStatus() is dereferenced by equals, so a null status throws; "2", "1" and "0" each
        // have their own label, and every other value, for example "3", falls through to the final
        // else.
        if (roleListItemBlock.getStatus().equals("2")) {
            tv_y_open.setText("已通过已审核");
        } else if (roleListItemBlock.getStatus().equals("1")) {
            tv_y_open.setText("审核中");
        } else if (roleListItemBlock.getStatus().equals("0")) {
            tv_y_open.setText("已通过未审核");
        } else {
            tv_y_open.setText("拒绝");
        }
        // Unlike the role-add row, the avatar here comes from the entity's own head photo.
        headderIconView.setImageURI(FrescoUtil.uriHttpAvatarNormal(roleListItemBlock.getHeadPhoto()));
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is silently dropped.
        if (itemOnClickListener != null) {
            itemOnClickListener.onItemClick(v, getPosition());
        }
    }
}
