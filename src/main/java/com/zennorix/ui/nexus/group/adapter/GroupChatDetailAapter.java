/*
 * Lays out a group's members for an AdapterView as rows of four cells, followed by an add cell
 * and, at full power, an edit cell. convertToGroupChatBeanList splits the member list into
 * GroupChatBean rows and records a comma-joined id list. getView hands each row to a ViewHolder
 * that fills its four cells. The add cell opens InviteContactToGroupChatActivity, and the edit
 * cell turns on edit mode, which shows a delete badge on each member. Tapping a badge asks the
 * server to remove that member; on success the member is dropped from the list and from the local
 * member store, and the rows are rebuilt.
 */
package com.zennorix.ui.nexus.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.group.activity.InviteContactToGroupChatActivity;
import com.zennorix.ui.nexus.group.bean.GroupChatBean;
import com.zennorix.ui.nexus.group.bean.GroupChatMemberItemBean;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊详情适配器
 */
public class GroupChatDetailAapter extends GBaseAdapter<GroupChatBean> {
    /**
     * Also the number of extra cells convertToGroupChatBeanList reserves after the members: one
     * add cell for POWER_ADD, and an add cell plus an edit cell for POWER_ALL.
     */
    public static final int POWER_ADD=1;//允许添加,拒绝删除
    public static final int POWER_ALL=2;//最高管理权限
    /**
     * Stored as tags on the add and edit cell icons so the shared onClickFeatureListener can tell
     * them apart.
     */
    private static final int FLAG_ADD=1;//添加按钮
    private static final int FLAG_DEL=2;//编辑模式按钮

    /**
     * Holds the very list passed to convertToGroupChatBeanList, not a copy, so removals made here
     * change the caller's list too.
     */
    private List<GroupChatMemberItemBean> userList=new ArrayList<>();
    private boolean isEditMode=false;
    private int nowPower=POWER_ADD;//当前操作者权限;
    /**
     * Comma-joined user ids of the current members, for example "11,12,13". It is sent to the
     * invite screen as KEY_ID.
     */
    private String groupMemberIds="";
    private String groupId="";

    private LoadingDialog loadingDialog;

    public GroupChatDetailAapter(Context context,String groupId,int power) {
        super(context);
        this.groupId=groupId;
        nowPower=power;
        // One dialog is shared by all removals; removeGroupMember sets its tip before each show.
        loadingDialog=LoadingDialog.create(mContext,"",false);
    }

    private View.OnClickListener onClickFeatureListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in setClickAddListener or setClickDelListener, unboxed
            // here.
            int flag= (int) v.getTag();
            switch (flag){
                case FLAG_ADD://跳转邀请好友加入群聊
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("KEY_IS_CREATE_GROUP_CHAT",false);
                    bundle.putString("KEY_GROUP_ID",groupId);
                    bundle.putString("KEY_ID",groupMemberIds);
                    Intent intent=new Intent(mContext, InviteContactToGroupChatActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    break;
                case FLAG_DEL://进入编辑状态
                    // Only turns edit mode on; leaving it goes through cancelEditMode.
                    setEditMode(true);
                    break;
            }
        }
    };

    private View.OnClickListener onItemClickDelListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the member bean that setUIAndEvent stores on the badge while edit mode is
            // on.
            GUser user= (GUser) v.getTag();
            removeGroupMember(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),groupId,user.getUserId());
        }
    };

    private View.OnClickListener onClickItemListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GUser user= (GUser) v.getTag();
            PersonOtherActivity.startAction(mContext,
                    user.getUserId(),
                    user.getDiaplayName(),
                    user.getHeadPhoto());
        }
    };

    /**
     * Removes the first entry whose id matches and deletes it from the local group member table
     * only if it was found. It then rebuilds the rows from the shortened list and refreshes. The
     * rebuild and refresh also run when no entry matched.
     */
    private void removeGroupMemberByUserId(String userId){
        boolean isDel=false;
        for(int i=0;i<userList.size();i++){
            if(userList.get(i).getUserId().equals(userId)){
                userList.remove(i);
                isDel=true;
                break;
            }
        }
        if(isDel){
            NexusCache.getInstance().getGroupChatMemberDBHelper().delGroupMember(groupId,userId);
        }
        this.convertToGroupChatBeanList(userList);//重新组装
        this.notifyDataSetChanged();
    }
    /**
     * 转换为群聊列表
     * @param list
     */
    public void convertToGroupChatBeanList(List<GroupChatMemberItemBean> list){
        // Keeps the list itself for later removals. The id string is rebuilt from empty on each
        // call, so repeated calls do not pile up ids.
        userList=list;
        groupMemberIds="";
        for(int i=0;i<list.size();i++){
            if(!TextUtils.isEmpty(groupMemberIds)){
                groupMemberIds+=",";
            }
            groupMemberIds+=list.get(i).getUserId();
        }
        DLog.e("list;"+list.size());
        // data is the base adapter's row list; clearing it drops the old grid before the new rows
        // are added.
        data.clear();
        boolean isExistAdd=false;
        // Counts members plus the extra cells reserved by nowPower, four per row, rounded up. With
        // 6 members at POWER_ALL this gives ceil(8/4)=2 rows: row 0 holds members 0-3, and row 1
        // holds members 4-5, then the add cell, then the edit cell. With 7 members at POWER_ALL it
        // gives ceil(9/4)=3 rows: the add cell ends row 1 and the edit cell alone starts row 2.
        int rowCount= (int) Math.ceil((list.size()+nowPower)/4.0);
        for(int i=0;i<rowCount;i++){
            GroupChatBean bean=new GroupChatBean();
            data.add(bean);
            for(int j=0;j<4;j++){
                int tempIndex=i*4+j;
                if(tempIndex<userList.size()){
                    bean.getGroupChatMemberItemList().add(userList.get(tempIndex));
                }else{
                    GroupChatMemberItemBean groupChatMemberItem=new GroupChatMemberItemBean();
                    // The first free cell always becomes the add cell. A later free cell becomes
                    // the edit cell only at POWER_ALL, and the break ends that row so no empty
                    // cells follow it.
                    if(isExistAdd){
                        if(nowPower==POWER_ALL){//判断是否是最高管理员,是则增加删减按钮
                            groupChatMemberItem.setHaveDel(true);//开启编辑模式按钮
                            bean.getGroupChatMemberItemList().add(groupChatMemberItem);
                            break;
                        }
                    }else{
                        groupChatMemberItem.setHaveAdd(true);//开启添加按钮
                        isExistAdd=true;
                        bean.getGroupChatMemberItemList().add(groupChatMemberItem);
                        // At POWER_ADD nothing comes after the add cell, so filling stops here.
                        if(nowPower==POWER_ADD){//只有可以添加
                            break;
                        }
                    }
                }
            }
        }
        DLog.e("data;"+data.size());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            // Inflated with a null parent, so the template root's layout params are not resolved
            // against the list.
            view=mInflater.inflate(R.layout.template_group_chat_item,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.setData(this.data.get(position));
        return view;
    }

    /**
     * Holds the four cell slots of one row; item n of the row's list fills slot n+1.
     */
    private class ViewHolder{
        private ImageView iv_item_expand1;
        private ImageView iv_item_expand2;
        private ImageView iv_item_expand3;
        private ImageView iv_item_expand4;

        private ImageView iv_item_del1;
        private ImageView iv_item_del2;
        private ImageView iv_item_del3;
        private ImageView iv_item_del4;

        private TextView tv_item_name1;
        private TextView tv_item_name2;
        private TextView tv_item_name3;
        private TextView tv_item_name4;

        private SimpleDraweeView sdv_item1;
        private SimpleDraweeView sdv_item2;
        private SimpleDraweeView sdv_item3;
        private SimpleDraweeView sdv_item4;

        private RelativeLayout rl_item1;
        private RelativeLayout rl_item2;
        private RelativeLayout rl_item3;
        private RelativeLayout rl_item4;

        public ViewHolder(View itemView) {
            sdv_item1= (SimpleDraweeView) itemView.findViewById(R.id.sdv_item1);
            sdv_item2= (SimpleDraweeView) itemView.findViewById(R.id.sdv_item2);
            sdv_item3= (SimpleDraweeView) itemView.findViewById(R.id.sdv_item3);
            sdv_item4= (SimpleDraweeView) itemView.findViewById(R.id.sdv_item4);
            iv_item_del1= (ImageView) itemView.findViewById(R.id.iv_item_del1);
            iv_item_del2= (ImageView) itemView.findViewById(R.id.iv_item_del2);
            iv_item_del3= (ImageView) itemView.findViewById(R.id.iv_item_del3);
            iv_item_del4= (ImageView) itemView.findViewById(R.id.iv_item_del4);

            iv_item_expand1= (ImageView) itemView.findViewById(R.id.iv_item_expand1);
            iv_item_expand2= (ImageView) itemView.findViewById(R.id.iv_item_expand2);
            iv_item_expand3= (ImageView) itemView.findViewById(R.id.iv_item_expand3);
            iv_item_expand4= (ImageView) itemView.findViewById(R.id.iv_item_expand4);
            tv_item_name1= (TextView) itemView.findViewById(R.id.tv_item_name1);
            tv_item_name2= (TextView) itemView.findViewById(R.id.tv_item_name2);
            tv_item_name3= (TextView) itemView.findViewById(R.id.tv_item_name3);
            tv_item_name4= (TextView) itemView.findViewById(R.id.tv_item_name4);
            rl_item1= (RelativeLayout) itemView.findViewById(R.id.rl_item1);
            rl_item2= (RelativeLayout) itemView.findViewById(R.id.rl_item2);
            rl_item3= (RelativeLayout) itemView.findViewById(R.id.rl_item3);
            rl_item4= (RelativeLayout) itemView.findViewById(R.id.rl_item4);
        }

        /**
         * Add and edit cells hide the member layout and show only the expand icon with its action.
         * Member cells show the avatar and name and open the profile on tap, plus a delete badge
         * while edit mode is on.
         */
        private void setUIAndEvent(GroupChatMemberItemBean groupChatMemberItemBean,ImageView iv_item_expand,SimpleDraweeView sdv_item,TextView tv_item_name,RelativeLayout rl_item,ImageView iv_item_del){
            if(groupChatMemberItemBean.isHaveAdd()){//是否需要添加按钮
                rl_item.setVisibility(View.GONE);
                setClickAddListener(iv_item_expand);
            }else if(groupChatMemberItemBean.isHaveDel()){//是否需要删减按钮
                rl_item.setVisibility(View.GONE);
                setClickDelListener(iv_item_expand);
            }else{
                rl_item.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(groupChatMemberItemBean.getHeadPhoto())){
                    // Members without a head photo get the bundled default avatar.
                    sdv_item.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
                }else{
                    sdv_item.setImageURI(Uri.parse(GImage.getNomalImageUrl(groupChatMemberItemBean.getHeadPhoto())));
                }
                tv_item_name.setText(groupChatMemberItemBean.getDiaplayName());

                rl_item.setTag(groupChatMemberItemBean);
                rl_item.setOnClickListener(onClickItemListener);
                if(isEditMode){
                    iv_item_del.setVisibility(View.VISIBLE);
                    iv_item_del.setTag(groupChatMemberItemBean);
                    iv_item_del.setOnClickListener(onItemClickDelListener);
                }else{
                    iv_item_del.setVisibility(View.GONE);
                }
            }
        }

        private void setData(GroupChatBean groupChatBean){
            // Every slot is first reset to hidden with no listeners, because the holder may come
            // from a recycled row with more cells or cells in other roles. Slots past the row's
            // item count stay hidden, as in a last row holding two members.
            rl_item1.setVisibility(View.GONE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
            rl_item4.setVisibility(View.GONE);

            iv_item_del1.setOnClickListener(null);
            iv_item_del2.setOnClickListener(null);
            iv_item_del3.setOnClickListener(null);
            iv_item_del4.setOnClickListener(null);

            iv_item_expand1.setVisibility(View.GONE);
            iv_item_expand1.setOnClickListener(null);
            iv_item_expand2.setVisibility(View.GONE);
            iv_item_expand2.setOnClickListener(null);
            iv_item_expand3.setVisibility(View.GONE);
            iv_item_expand3.setOnClickListener(null);
            iv_item_expand4.setVisibility(View.GONE);
            iv_item_expand4.setOnClickListener(null);

            for(int i=0;i<groupChatBean.getGroupChatMemberItemList().size();i++){
                if(i==0){
                    setUIAndEvent(groupChatBean.getGroupChatMemberItemList().get(i),iv_item_expand1    ,sdv_item1,tv_item_name1,rl_item1,iv_item_del1);
                }else if(i==1){
                    setUIAndEvent(groupChatBean.getGroupChatMemberItemList().get(i),iv_item_expand2    ,sdv_item2,tv_item_name2,rl_item2,iv_item_del2);
                }else if(i==2){
                    setUIAndEvent(groupChatBean.getGroupChatMemberItemList().get(i),iv_item_expand3    ,sdv_item3,tv_item_name3,rl_item3,iv_item_del3);
                }else if(i==3){
                    setUIAndEvent(groupChatBean.getGroupChatMemberItemList().get(i),iv_item_expand4    ,sdv_item4,tv_item_name4,rl_item4,iv_item_del4);
                }
            }
        }
    }

    private void setClickAddListener(View view){
        ((ImageView)view).setImageResource(R.mipmap.ic_add_group_member);
        view.setVisibility(View.VISIBLE);
        view.setTag(FLAG_ADD);
        view.setOnClickListener(onClickFeatureListener);
    }

    private void setClickDelListener(View view){
        // The edit icon shows only at POWER_ALL; at any other power the slot stays hidden.
        if(nowPower==POWER_ALL){
            ((ImageView)view).setImageResource(R.mipmap.ic_del_group_member);
            view.setVisibility(View.VISIBLE);
            view.setTag(FLAG_DEL);
            view.setOnClickListener(onClickFeatureListener);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    public void setEditMode(boolean edit) {
        // Every call refreshes all rows so the delete badges appear or disappear.
        isEditMode=edit;
        this.notifyDataSetChanged();
    }

    /**
     * 取消编辑模式
     */
    public void cancelEditMode(){
        // Refreshes only when edit mode is actually on.
        if(isEditMode){
            setEditMode(false);
        }
    }

    private void removeGroupMember(String accessToken,String groupId,String userId){
        // The list changes only after the server reports success; on error the member stays and
        // the server message is shown.
        loadingDialog.updateTip("正在移除该群成员...");
        loadingDialog.show();
        GRequest.removeGroupMember(mContext, accessToken,groupId,userId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // userId here is the method parameter captured by this callback, matched against
                // each member's id.
                removeGroupMemberByUserId(userId);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                ToastUitl.showShort(mContext, message);
            }
        });
    }
}
