/*
 * Shows a fixed list of income and expense entries grouped under four month headers in an
 * ExpandableListView. All rows come from in-memory arrays: the group titles and a four-by-four
 * grid of entry objects. The anonymous BaseExpandableListAdapter field reads these arrays by group
 * and child index. onCreateView inflates the layout and hands it to initView, which attaches that
 * adapter, expands every group and installs click listeners. Group and child row views are
 * recycled through holder objects kept in each view's tag, so a reused view skips the findViewById
 * lookups.
 */
package com.zennorix.ui.assets.incomeandexpenses;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;

public class AllFragment extends Fragment {

    /**
     * Caches the four text views of a child row so getChildView can refill a recycled view without
     * searching it again.
     */
    class ChildHolderView {

        TextView tv_child_title_text;

        TextView tv_child_price_text;

        TextView tv_child_time_text;

        TextView tv_child_state_text;
    }

    /**
     * Caches a group row's views so a recycled header can be reused through its tag.
     */
    class GroupHolderView {

        TextView tv_group_title;
        LinearLayout ll_group_layout;

    }

    /**
     * Group order follows this array: index 0 is the first header, and getGroupCount returns its
     * length, four.
     */
    private String[] group_title_arry = {"6月", "5月", "4月", "3月"};

    /**
     * Text for one entry row: title, signed amount, date and status, all preset in the field
     * initializers.
     */
    public class ChildViewData {

        public String title = "打赏";

        public String price = "-100.00";

        public String time = "06-15";

        public String state = "等待付款";

    }

    /**
     * 初始化
     */
    ChildViewData childViewData = new ChildViewData();

    /**
     * This initializer runs after childViewData is assigned, because field initializers run in
     * declaration order; if it were declared earlier, the grid would hold nulls. Every cell refers
     * to that one instance, so all sixteen rows show the same text, and changing one field changes
     * every row.
     */
    private ChildViewData[][] child_text_array = {
            {childViewData, childViewData, childViewData, childViewData},

            {childViewData, childViewData, childViewData, childViewData},

            {childViewData, childViewData, childViewData, childViewData},

            {childViewData, childViewData, childViewData, childViewData},

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_epl_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.list);
        // Passing null removes the default expand/collapse indicator drawn beside each header.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        /**
         *  使其分组全部展开.
         */
        for (int i = 0; i < group_title_arry.length; i++) {
            // Expanding runs after setAdapter, since group positions come from the adapter; the
            // loop bound is the title array's length, which matches getGroupCount.
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the group click to the list's default handling, which
                // toggles the group open or closed.
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false reports the child click as not handled.
                return false;
            }
        });
    }


    /**
     * Created when the fragment is constructed, before onCreateView uses it. Group i has the title
     * group_title_arry[i] and the children child_text_array[i], so both arrays must hold the same
     * number of groups.
     */
    final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {

        @Override
        public int getGroupCount() {

            return group_title_arry.length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_title_arry[groupPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which stay valid because the arrays never change.
            return groupPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return child_text_array[groupPosition].length;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return child_text_array[groupPosition][childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            GroupHolderView groupHolderView;

            // A null convertView means there is no row to recycle: inflate the group layout once,
            // look up its views and store the holder in the tag. Otherwise the tag gives back the
            // existing holder.
            if (null == convertView) {
                groupHolderView = new GroupHolderView();
                convertView = LinearLayout.inflate(parent.getContext(),
                        R.layout.template_epl_group_layout, null);
                groupHolderView.ll_group_layout = (LinearLayout) convertView.findViewById(R.id.ll_group_layout);
                groupHolderView.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);

                convertView.setTag(groupHolderView);
            } else {
                groupHolderView = (GroupHolderView) convertView.getTag();
            }

            // The title is set on every call, for new and recycled views alike, so a reused header
            // never shows another group's month.
            groupHolderView.tv_group_title.setText(group_title_arry[groupPosition]);
            convertView.setClickable(true);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            ChildHolderView childHolderView;
            if (null == convertView) {
                childHolderView = new ChildHolderView();
                convertView = RelativeLayout.inflate(parent.getContext(), R.layout.template_epl_child_layout, null);
                childHolderView.tv_child_title_text = (TextView) convertView.findViewById(R.id.tv_child_title_text);
                childHolderView.tv_child_price_text = (TextView) convertView.findViewById(R.id.tv_child_price_text);
                childHolderView.tv_child_time_text = (TextView) convertView.findViewById(R.id.tv_child_time_text);
                childHolderView.tv_child_state_text = (TextView) convertView.findViewById(R.id.tv_child_state_text);

                convertView.setTag(childHolderView);
            } else {
                childHolderView = (ChildHolderView) convertView.getTag();
            }

            // For example, group 1, child 3 reads child_text_array[1][3] and copies its four
            // strings into the row.
            childHolderView.tv_child_title_text.setText(child_text_array[groupPosition][childPosition].title);
            childHolderView.tv_child_price_text.setText(child_text_array[groupPosition][childPosition].price );
            childHolderView.tv_child_time_text.setText(child_text_array[groupPosition][childPosition].time);
            childHolderView.tv_child_state_text.setText(child_text_array[groupPosition][childPosition].state);

            convertView.setClickable(true);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets every child row count as selectable in the list.
            return true;
        }
    };
}
