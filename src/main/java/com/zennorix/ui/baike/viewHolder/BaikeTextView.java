/*
 * Builds and fills one editable text row: createView inflates the layout, wires the title
 * listeners and works out the padding, and setData shows a BaiKe title and value. Edits are
 * written back into the shared list at the row's position through a TextWatcher that setData
 * replaces on every call. Whether the text can be edited comes from the static
 * BaiKeShowEditActivity.showEdit flag, while the isShowEdit argument only decides whether a long
 * press offers deletion. createView must run before setData, since setData relies on the views and
 * padding it sets.
 */
package com.zennorix.ui.baike.viewHolder;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.ui.baike.BaiKeEvent.CustomDeleteEvent;
import com.zennorix.ui.baike.activity.BaiKeShowEditActivity;
import com.zennorix.ui.baike.bean.BaiKe;
import com.zennorix.ui.baike.widget.ItemTitleView;
import com.zennorix.utils.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

//文本输入
public class BaikeTextView {
    private Context context;
    //标题
    private ItemTitleView itemTitle;
    //文本输入
    private EditText et_input;
    //公共视图
    private View view;
    //对应的数据对象
    private Object object;
    //自定义条目删除使用
    private int position;
    //是否能编辑
    private boolean isShowEdit = true;
    //padding
    private int padding;
    //当前绑定条目的输入监听
    private TextWatcher textWatcher;

    //初始化控件
    public void bindViews() {
        itemTitle = (ItemTitleView) view.findViewById(R.id.itv_title);
        et_input = (EditText) view.findViewById(R.id.et_input);
        itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_input.getVisibility() == View.GONE) {
                    itemTitle.openSnimate(et_input);
                } else {
                    itemTitle.animateClose(et_input);
                }
            }
        });
        itemTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion is offered only when isShowEdit is false, using the value saved by the
                // latest setData.
                if (!isShowEdit) {
                    new AlertDialog.Builder(context).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new CustomDeleteEvent(position));
                        }
                    }).setNegativeButton("取消", null).setMessage("确定要删除吗？").setCancelable(true).show();
                }
                return false;
            }
        });

    }

    //创建视图
    public View createView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_baike_item_text, null);
        bindViews();
        // Ten dp converted to pixels once per row, then reused as the input's padding on every
        // bind.
        padding = UiUtil.dip2px(context, 10);
        return view;
    }

    //设置数据
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setData(final List<Object> lists, Object object, int position, boolean isShowEdit) {
        this.object = object;
        this.position = position;
        this.isShowEdit = isShowEdit;
        // A non-BaiKe object fails here with ClassCastException; a null one skips the display
        // block but still gets a fresh watcher.
        BaiKe baiKe = (BaiKe) object;
        // A recycled row must stop writing into the item it showed before.
        if (textWatcher != null) {
            et_input.removeTextChangedListener(textWatcher);
        }
        if (baiKe != null) {
            // The text is set while no watcher is attached, so filling the row does not write back
            // into the list.
            et_input.setText(baiKe.getValue());
            itemTitle.setTitle(baiKe.getTitle());
            // When the static flag is true the input is shown read-only with no background and no
            // left padding; otherwise it is editable with the selector background and equal
            // padding on all sides.
            if (BaiKeShowEditActivity.showEdit) {
                et_input.setBackground(null);
                et_input.setEnabled(false);
                et_input.setPadding(0, padding, padding, padding);
            } else {
                et_input.setBackgroundResource(R.drawable.selector_edit_gray2blue);
                et_input.setPadding(padding, padding, padding, padding);
                et_input.setEnabled(true);
            }
        }
        // The watcher writes the full input text into the BaiKe at this call's position in lists,
        // not into the object field, so lists must still hold a BaiKe at that index whenever the
        // user types.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((BaiKe) lists.get(position)).setValue(et_input.getText().toString());
            }
        };
        // Attached last, so only user edits after binding reach the list.
        et_input.addTextChangedListener(textWatcher);
    }
}
