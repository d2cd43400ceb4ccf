/*
 * Builds and fills one voice row: createView inflates the layout and wires the title listeners,
 * and setData shows a BaikeVoice title and hands its audio address and length to the voice widget.
 * Tapping the title opens or closes the voice widget with an animation. A long press, only when
 * isShowEdit is false, asks for confirmation and then posts a CustomDeleteEvent with the row's
 * position on the default EventBus. createView must run before setData, which uses the views found
 * in bindViews.
 */
package com.zennorix.ui.baike.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.zennorix.R;
import com.zennorix.ui.baike.BaiKeEvent.CustomDeleteEvent;
import com.zennorix.ui.baike.bean.BaikeVoice;
import com.zennorix.ui.baike.widget.ItemTitleView;
import com.zennorix.ui.personalcenters.personaldetails.widget.ArticleVoiceView;

import de.greenrobot.event.EventBus;

//语音
public class BaikeVoiceView {
    private Context context;
    //标题
    private ItemTitleView itemTitle;
    //公共视图
    private View view;
    //语音
    private ArticleVoiceView atv;
    //自定义条目删除使用
    private int position;
    //是否能编辑
    private boolean isShowEdit = true;

    //初始化控件
    public void bindViews() {
        itemTitle = (ItemTitleView) view.findViewById(R.id.itv_title);
        atv = (ArticleVoiceView) view.findViewById(R.id.av_voice);

        itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (atv.getVisibility() == View.GONE) {
                    itemTitle.openSnimate(atv);
                } else {
                    itemTitle.animateClose(atv);
                }
            }
        });
        itemTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads isShowEdit at press time, so the value from the latest setData decides
                // whether the delete dialog appears.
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
        view = LayoutInflater.from(context).inflate(R.layout.activity_baike_item_voice, null);
        bindViews();
        return view;
    }

    //设置数据，value 格式为 “地址|时长”
    public void setData(Object object, int position, boolean isShowEdit) {
        // Position and the edit flag are saved before the null check, so a null item still updates
        // what a later long press uses.
        this.position = position;
        this.isShowEdit = isShowEdit;
        // Any object that is not a BaikeVoice fails here with ClassCastException; a null leaves
        // the title and voice widget untouched.
        BaikeVoice baikeVoice = (BaikeVoice) object;
        if (baikeVoice != null) {
            itemTitle.setTitle(baikeVoice.getTitle());
            try {
                // The value is split at the first "|". "a.amr|12" gives source "a.amr" and
                // duration 12. "a|b|3" fails to parse "b|3", is caught, and sets no source. A
                // value with no "|" makes substring throw, which is also caught, and sets no source.
                atv.setSource(Uri.parse(baikeVoice.getValue().substring(0, baikeVoice.getValue().indexOf("|"))), Integer.parseInt(baikeVoice.getValue().substring(baikeVoice.getValue().indexOf("|") + 1, baikeVoice.getValue().length())));
            } catch (NumberFormatException e) {
                // A parse failure is only logged, so the row still shows its title and no error
                // reaches the caller.
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }
}
