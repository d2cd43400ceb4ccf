/*
 * Shows a full-size dropdown list whose first row is "世界", followed by the module names from the
 * logged-in user's roles, sorted by module number with module "01" skipped. The list is built once
 * in the constructor from GCache. showPopupWindow toggles the window under an anchor view. Picking
 * a row dismisses the window and shows a toast that tells the first row apart from the rest.
 */
package com.zennorix.ui.main.widget;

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
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorldTagPopupWindow extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener {
    private Context mContext;
    private List<Role> roles;
    private ListView lv_role;
    private QuickAdapter<String> mAdapter;

    public interface OnCollectTypeListener {

        void onItemClick(int position);

        void onTagClick(String tag);
    }

    /**
     * 点击弹出popupWindow
     */
    public void showPopupWindow(View v) {
        // Acts as a toggle: a second call with the window open closes it instead of reopening it.
        if(isShowing()){
            dismiss();
        }else {
            DLog.v("show", "showAsDropDown");
            this.showAsDropDown(v);
        }
    }

    public WorldTagPopupWindow(Context context) {
        super(context);
        mContext = context;

        View view  = LayoutInflater.from(context).inflate(R.layout.popup_world_tag, null);
        lv_role = (ListView) view.findViewById(R.id.lv_role);
        lv_role.setOnItemClickListener(this);
        //设置弹出窗体的View
        this.setContentView(view);
        this.setOutsideTouchable(true);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        // A non-null background together with outside-touchable and focusable lets outside taps
        // and Back dismiss the window on older platform releases.
        this.setBackgroundDrawable(new BitmapDrawable());


        mAdapter = new QuickAdapter<String>(context, R.layout.list_item_collect_popup) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.tv_name, item);
            }
        };


        lv_role.setAdapter(mAdapter);

        roles = GCache.getUserLoginInfo().getRoles();

        // Sorts the returned list itself in place by module number.
        Collections.sort(roles, new Comparator<Role>() {
            @Override
            public int compare(Role lhs, Role rhs) {
                // Module numbers compare as strings, so "02" sorts before "10" but "2" would sort
                // after "10".
                return lhs.getModuleNumber().compareTo(rhs.getModuleNumber());
            }
        });

        // Added first, so "世界" is always row 0 whatever the roles hold.
        mAdapter.add("世界");

        for (int i=0;i<roles.size();i++){
            // Role "01" is left out because row 0 already stands for it; this skip shifts the
            // later rows, so row n is not roles index n-1 when "01" sorts first.
            if(!"01".equals(roles.get(i).getModuleNumber())){  //跳过模块01（世界）
                mAdapter.add(roles.get(i).getModuleName());
            }

        }

    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before the toast, so the window closes on any row tap.
        dismiss();
        if(position == 0){
           ToastUitl.showShort(mContext,"世界");
        }else {
            ToastUitl.showShort(mContext,"其他");
        }
    }
}
