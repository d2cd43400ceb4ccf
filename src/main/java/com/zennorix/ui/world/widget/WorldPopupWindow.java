/*
 * Full-screen popup that lists a fixed first entry followed by the module names of the logged-in
 * user's roles. Roles with module number "01" are dropped, and the rest are sorted by module
 * number. A row tap closes the popup and passes the row text and a module number to the listener.
 * Row 0 gives an empty type, and row i gives the type of roles[i - 1].
 */
package com.zennorix.ui.world.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.Role;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 世界列表选择的popup
 *
 */

public class WorldPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView lv_role;
    private List<Role> roles;
    private QuickAdapter<String> mAdapter;
    private OnWorldPopupListener mOnWorldPopupListener;

    public WorldPopupWindow(Context context) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_world, null);
        // The content view covers the whole screen, so a tap on it outside the list rows closes
        // the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setOutsideTouchable(true);
        //设置宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        // On older platform versions a PopupWindow needs a non-null background before outside
        // touches can close it.
        setBackgroundDrawable(new BitmapDrawable());

        lv_role = (ListView) contentView.findViewById(R.id.lv_role);
        lv_role.setOnItemClickListener(this);
        mAdapter = new QuickAdapter<String>(context, R.layout.list_item_collect_popup) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.tv_name, item);
            }
        };
        lv_role.setAdapter(mAdapter);

        // A copy, so removing and sorting below leave the cached login roles untouched.
        roles = new ArrayList<>(GCache.getUserLoginInfo().getRoles());
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getModuleNumber().equals("01")) {
                // Index i is stepped back after each removal so the element that shifts into slot
                // i is checked too; otherwise two adjacent "01" roles would leave the second one
                // in place.
                roles.remove(i--);
            }
        }
        Collections.sort(roles, new Comparator<Role>() {
            @Override
            public int compare(Role o1, Role o2) {
                // Module numbers compare as strings, so "02" sorts before "10", but "9" would sort
                // after "10".
                return o1.getModuleNumber().compareTo(o2.getModuleNumber());
            }
        });
        // The fixed entry takes adapter row 0, which shifts every role down by one row.
        // onItemClick depends on that offset.
        mAdapter.add("世界");
        for (int i = 0; i < roles.size(); i++) {
            mAdapter.add(roles.get(i).getModuleName());
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dismiss();
        if (mOnWorldPopupListener != null) {
            // For example, row 0 sends an empty type, and row 2 sends the module number of
            // roles[1].
            String type = "";
            if (i == 0) {
                type = "";
            } else {
                type = roles.get(i - 1).getModuleNumber();
            }
            mOnWorldPopupListener.onItemClick(mAdapter.getItem(i), type);
        }
    }


    public void setOnWorldPopupListener(OnWorldPopupListener onWorldPopupListener) {
        this.mOnWorldPopupListener = onWorldPopupListener;
    }

    public interface OnWorldPopupListener {
        void onItemClick(String string, String type);
    }
}
