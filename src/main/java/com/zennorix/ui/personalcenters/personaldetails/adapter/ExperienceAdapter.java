/*
 * Adapts a list of education entries to list rows, using the data list and mInflater inherited
 * from GBaseAdapter. getCount reports zero while the list is null, so getView runs only once data
 * is set. Each row view is built once, and its four text views are kept in a ViewHolder stored as
 * the view's tag, so they are found again when the list reuses the view.
 */
package com.zennorix.ui.personalcenters.personaldetails.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.EducationExperienceListBlock;
import com.zennorix.utils.DateUtil;

/**
 * 教育经历适配器: one row per school, with faculty, degree and study time.
 */
public class ExperienceAdapter extends GBaseAdapter<EducationExperienceListBlock.EducationsEntity> {

    public ExperienceAdapter(Context context) {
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
            convertView = mInflater.inflate(R.layout.template_identity_education_item, null);
            viewHolder.tv_school_name = (TextView) convertView.findViewById(R.id.tv_school_name);
            viewHolder.tv_faculty = (TextView) convertView.findViewById(R.id.tv_faculty);
            viewHolder.tv_degree = (TextView) convertView.findViewById(R.id.tv_degree);
            viewHolder.tv_study_time = (TextView) convertView.findViewById(R.id.tv_study_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position comes from the list view and is below getCount, so data is non-null and the
        // index is in range here.
        EducationExperienceListBlock.EducationsEntity education = data.get(position);
        viewHolder.tv_school_name.setText(education.getSchoolName());
        viewHolder.tv_faculty.setText(education.getFaculty());
        viewHolder.tv_degree.setText(education.getDegree());
        // 入学时间 - 毕业时间
        viewHolder.tv_study_time.setText(DateUtil.getStringByFormat(education.getStudyTimeFrom(), DateUtil.dateFormatYMD)
                + " - " + DateUtil.getStringByFormat(education.getStudyTimeTo(), DateUtil.dateFormatYMD));
        return convertView;
    }

    /**
     * Holds the four text views of one row. It is stored as the row's tag and cast back on reuse,
     * so the tag must hold nothing else.
     */
    static class ViewHolder {
        TextView tv_school_name;
        TextView tv_faculty;
        TextView tv_degree;
        TextView tv_study_time;
    }
}
