/*
 * Shows a drop-down grid of order type names and reports the picked type to a listener as a
 * two-digit id plus its name. The type list is fixed in ITEMS. The grid's QuickAdapter colours the
 * item at mCheckedPosition dark and all the others grey. A pick stores the position, calls the
 * listener, then closes the window; resetPosition clears the stored pick.
 */
package com.zennorix.ui.assets.incomeandexpenses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zennorix.R;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import java.util.Arrays;

public class IncomeAndExpensesPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener{
    private Context mContext;
    private GridView gridView;
    /**
     * Order matters: each item's id comes from its index, so inserting or reordering items changes
     * the ids of every later item.
     */
    private String[] ITEMS = {"充值", "交易", "转帐", "税收", "提现", "货款", "实体产品","红包","供养"};
    private static final String COLOR_CHECKED = "#000000";
    private static final String COLOR_UNCHECK = "#A0A0A0";
    /**
     * -1 matches no grid position, so no item is highlighted until one is picked.
     */
    private int mCheckedPosition = -1;
    private OrderTypeListener mOrderTypeListener;

    private QuickAdapter<String> mAdapter;

    public IncomeAndExpensesPopupWindow(Context context, OrderTypeListener orderTypeListener) {
        mContext = context;
        mOrderTypeListener = orderTypeListener;

        gridView = (GridView) LayoutInflater.from(mContext).inflate(R.layout.popup_income_expenses, null);
        mAdapter = new QuickAdapter<String>(mContext, R.layout.grid_item_order_type, Arrays.asList(ITEMS)) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                // When the position equals mCheckedPosition, the item gets COLOR_CHECKED;
                // otherwise it gets COLOR_UNCHECK.
                helper.setText(R.id.text, item)
                        .setTextColor(R.id.text, Color.parseColor(helper.getPosition() == mCheckedPosition ? COLOR_CHECKED : COLOR_UNCHECK));
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        setContentView(gridView);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        // Fills the full-size window around the grid with semi-transparent black.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void showPopupWindow(View parent) {
        // Works as a toggle: the same call opens the window under the anchor, or closes it if it
        // is already showing.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCheckedPosition = position;
        if (mOrderTypeListener != null) {
            // The id is the one-based index padded to two digits: position 0 gives "01", and
            // position 8 gives "09".
            mOrderTypeListener.onOrderItemClick(position, String.format("%02d", (position + 1)), ITEMS[position]);
        }
        dismiss();
    }

    public interface OrderTypeListener {
        void onOrderItemClick(int position, String orderTypeId, String orderTypeName);
    }

    public void setOrderTypeListener(OrderTypeListener orderTypeListener) {
        mOrderTypeListener = orderTypeListener;
    }

    public void resetPosition() {
        mCheckedPosition = -1;
    }

}
