/*
 * Full-screen popup that lists group categories by name. The caller fills it through setData and
 * attaches an item-click listener through setOnItemClickListener. In that listener the caller
 * turns the clicked position back into a group with getTargetGroup. A touch that reaches the
 * popup's root view closes it.
 */
package com.zennorix.ui.nexus.contactlist.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.Groups;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:群分类下拉列表
 */
public class GroupDropListPopupWindow extends PopupWindow {

    private Context mContext;
    private View contentView;
    private LayoutInflater mInflater;
    private ListView lv_group;
    /**
     * The popup's own copy of the groups; the adapter reads from it and setData refills it.
     */
    private List<Groups> groupList = new ArrayList<Groups>();
    private GroupAdapter groupAdapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * initView runs in the constructor while this field is still null, so this setter is what
     * actually attaches a listener to the list.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        lv_group.setOnItemClickListener(onItemClickListener);
    }

    public GroupDropListPopupWindow(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        contentView = mInflater.inflate(R.layout.popup_group_drop_list, null);
        setContentView(contentView);
        // Any touch reaching the root view dismisses the popup; returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        lv_group = (ListView) contentView.findViewById(R.id.lv_group);
        groupAdapter = new GroupAdapter();
        lv_group.setAdapter(groupAdapter);
        // The field is still null at this point, so no click listener is attached yet.
        lv_group.setOnItemClickListener(onItemClickListener);

        // 设置动画
        this.setAnimationStyle(R.style.GroupDropListWindowAnim);

        // 设置宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置背景透明
        this.setBackgroundDrawable(new BitmapDrawable());

        // 设置获取焦点
        this.setFocusable(true);

        // 设置外部区域不可触摸
        this.setOutsideTouchable(false);
    }

    public void setData(List<Groups> list) {
        // Clearing and refilling keeps the same list object the adapter reads, then redraws; a
        // null argument would throw.
        groupList.clear();
        groupList.addAll(list);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are drawn from groupList in order, so a clicked row's position is also its index here.
     */
    public Groups getTargetGroup(int position) {
        return groupList.get(position);
    }

    private class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, showing only the group name.
            View view = mInflater.inflate(R.layout.template_group_drop_list_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_group_item);
            tv.setText(groupList.get(position).getGroupName());
            return view;
        }
    }
}
