/*
 * Shows one role the user can add: the module name, a fixed description line, a fixed button label
 * and the logged-in user's avatar. setData caches the module number and name. A click on the
 * button sends those values to ApplyOpenActivity as extras, while a tap elsewhere on the row goes
 * to the adapter's ItemOnClickListener with the holder position.
 */
package com.zennorix.ui.personalcenters.role.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.GImage;
import com.zennorix.bean.RoleAddBlock;
import com.zennorix.ui.personalcenters.role.ApplyOpenActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class RoleAddListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View containtView;
    private Context mContext;
    private ItemOnClickListener itemOnClickListener = null;
    private TextView tv_private_tip;
    private TextView tv_add_life_content;
    private TextView tv_y_open;
    private SimpleDraweeView headderIconView;
    private String ModuleNumber;
    private String ModuleName;

    public RoleAddListItemHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener) {
        super(itemView);
        this.containtView = itemView;
        this.mContext = mContext;
        this.itemOnClickListener = itemOnClickListener;
        // Both the row root and the y_open button, which initView wires up, route to this onClick,
        // which tells them apart by the view passed in.
        containtView.setOnClickListener(this);
        initView();
    }

    public static RoleAddListItemHolder create(Context context, ItemOnClickListener itemOnClickListener) {
        // The template is inflated with a null parent, so the layout_ attributes on its root are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.template_role_add_item, null);
        return new RoleAddListItemHolder(view, context, itemOnClickListener);
    }
    private void initView(){
        tv_private_tip= (TextView)containtView.findViewById(R.id.tv_add_life);
        tv_add_life_content= (TextView)containtView.findViewById(R.id.tv_add_life_content);
        tv_y_open= (TextView)containtView.findViewById(R.id.y_open);
        headderIconView=(SimpleDraweeView)containtView.findViewById(R.id.hv_add_life);
        tv_y_open.setOnClickListener(this);
    }

    public void setData(RoleAddBlock.RolesEntity roleAddBlock){
        String arr[] = {
                "0","1"
        };
        tv_private_tip.setText(roleAddBlock.getModuleName());
        tv_add_life_content.setText("生活社交 兴趣分享");

        // Kept so that onClick can forward the values of the most recently bound entity; before
        // the first setData call they are null.
        ModuleNumber=roleAddBlock.getModuleNumber();
        ModuleName=roleAddBlock.getModuleName();
        tv_y_open.setText("添加");
        // Uses the logged-in user's head photo from GCache rather than anything from the entity,
        // requested at 200 by 200.
        headderIconView.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto(), 200, 200)));
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.y_open){
            Intent intent=new Intent(mContext, ApplyOpenActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("ModuleNumber",ModuleNumber);
            bundle.putString("ModuleName",ModuleName);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
        // For a button click, v is the button rather than the row root, so the click only opens
        // ApplyOpenActivity and does not reach the item listener.
        if(itemOnClickListener!=null){
            if(v.equals(containtView)){
                itemOnClickListener.onItemClick(v,getPosition());
            }
        }
    }
}
