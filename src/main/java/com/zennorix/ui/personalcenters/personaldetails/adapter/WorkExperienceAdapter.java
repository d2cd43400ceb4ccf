/*
 * Adapts a list of work entries to list rows, using the data list and mInflater inherited from
 * GBaseAdapter. getCount reports zero while the list is null, so getView runs only once data is
 * set. Each row view is built once, and its four text views are kept in a ViewHolder stored as the
 * view's tag, so they are found again when the list reuses the view.
 */
package com.zennorix.ui.personalcenters.personaldetails.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.WorkCheckListBlock;
import com.zennorix.utils.DateUtil;

/**
 * 工作经历适配器: one row per job, with position, department and working time.
 */
public class WorkExperienceAdapter extends GBaseAdapter<WorkCheckListBlock.WorksEntity> {

    public WorkExperienceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView for a row before data
        // is set.
        return data == null ? 0 : data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder as the tag, so the four findViewById
        // lookups run only when a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.template_identity_work_item, null);
            viewHolder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            viewHolder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.tv_work_time = (TextView) convertView.findViewById(R.id.tv_work_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is below getCount, so data is non-null and the index is in range here.
        WorkCheckListBlock.WorksEntity work = data.get(position);
        viewHolder.tv_org_name.setText(work.getOrgName());
        viewHolder.tv_position.setText(work.getPosition());
        viewHolder.tv_department.setText(work.getDepartment());
        // 入职时间 - 离职时间
        viewHolder.tv_work_time.setText(DateUtil.getStringByFormat(work.getWorkTimeFrom(), DateUtil.dateFormatYMD)
                + " - " + DateUtil.getStringByFormat(work.getWorkTimeTo(), DateUtil.dateFormatYMD));
        return convertView;
    }

    /**
     * Holds the four text views of one row. It is stored as the row's tag and read back on reuse,
     * so the tag must hold nothing else.
     */
    static class ViewHolder {
        TextView tv_org_name;
        TextView tv_position;
        TextView tv_department;
        TextView tv_work_time;
    }
}
