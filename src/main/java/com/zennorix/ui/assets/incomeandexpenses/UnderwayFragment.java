/*
 * Shows a fixed list of five income/expense rows in a ListView. onCreateView inflates the layout,
 * and initView binds the ListView to listAdapter, whose getView fills each row from
 * child_text_array through a ChildHolderView cached on the row's tag. All rows read from one
 * shared ItemViewData, so all five show the same default title, amount, date and state.
 */
package com.zennorix.ui.assets.incomeandexpenses;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;

public class UnderwayFragment extends Fragment {
    ListView lv_underway;
    ItemViewData itemViewData = new ItemViewData();
    /**
     * These are five references to the single itemViewData instance, not five copies. Its length
     * of five sets getCount, and changing a field on itemViewData changes every row at once.
     */
    private ItemViewData[] child_text_array = {itemViewData, itemViewData, itemViewData, itemViewData, itemViewData};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_underway_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lv_underway = (ListView) view.findViewById(R.id.lv_underway);
        lv_underway.setAdapter(listAdapter);
    }

    /**
     * This is a field initializer, so it exists as soon as the fragment does and is ready before
     * initView attaches it. The count comes from child_text_array, and position indexes that array
     * directly, so positions 0 to 4 are valid.
     */
    BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return child_text_array.length;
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
            ChildHolderView childHolderView = null;
            // A recycled row already carries its holder in its tag, so findViewById runs only once
            // per inflated row. A new row is inflated and its four TextViews are cached before
            // setTag.
            if (convertView == null) {
                childHolderView = new ChildHolderView();
                convertView = (RelativeLayout) RelativeLayout.inflate(parent
                        .getContext(), R.layout.template_epl_child_layout,
                        null);
                childHolderView.tv_child_title_text = (TextView) convertView
                        .findViewById(R.id.tv_child_title_text);
                childHolderView.tv_child_price_text = (TextView) convertView
                        .findViewById(R.id.tv_child_price_text);
                childHolderView.tv_child_time_text = (TextView) convertView
                        .findViewById(R.id.tv_child_time_text);
                childHolderView.tv_child_state_text = (TextView) convertView
                        .findViewById(R.id.tv_child_state_text);
                convertView.setTag(childHolderView);
            } else {
                childHolderView = (ChildHolderView) convertView.getTag();
            }
            // Text is set on every call, including for recycled rows, so a reused view never keeps
            // another position's values.
            childHolderView.tv_child_title_text.setText(child_text_array[position].title);
            childHolderView.tv_child_price_text.setText(child_text_array[position].price);
            childHolderView.tv_child_time_text.setText(child_text_array[position].time);
            childHolderView.tv_child_state_text.setText(child_text_array[position].state);
            convertView.setClickable(true);
            return convertView;
        }
    };

    class ChildHolderView {
        TextView tv_child_title_text, tv_child_price_text, tv_child_time_text, tv_child_state_text;
    }

    /**
     * Holds one row's four display strings, all set to fixed defaults. Nothing in this class
     * assigns them other values.
     */
    public class ItemViewData {
        public String title = "打赏";
        public String price = "-100.00";
        public String time = "06-15";
        public String state = "等待付款";

    }
}
