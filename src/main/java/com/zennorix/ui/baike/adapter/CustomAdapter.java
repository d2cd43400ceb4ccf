/*
 * Drives a list whose entries are plain Objects of mixed kinds. getType maps each entry's class to
 * a code from 1 to 4, and getView picks the matching holder class (text, photo, voice or website),
 * builds or reuses that holder's row view, and hands it the entry. Reuse depends on the holder
 * kept as the row's tag. The isShowEdit flag goes to the text, voice and website holders.
 * checkUrlValid scans the entries and reports the first website entry whose link is rejected.
 */
package com.zennorix.ui.baike.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennorix.ui.baike.bean.BaiKe;
import com.zennorix.ui.baike.bean.BaiKeMediaInfo;
import com.zennorix.ui.baike.bean.BaiKePhotoInfo;
import com.zennorix.ui.baike.viewHolder.BaikePhotoView;
import com.zennorix.ui.baike.viewHolder.BaikeTextView;
import com.zennorix.ui.baike.viewHolder.BaikeVoiceView;
import com.zennorix.ui.baike.viewHolder.BaikeWebsiteView;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;

import java.util.List;

public class CustomAdapter extends BaseAdapter {

    /**
     * Held by reference from the caller. Text and website holders also receive the whole list
     * through setData, and getCount reads its size on every call.
     */
    public List<Object> lists;
    /**
     * Holds only the type most recently computed in getView.
     */
    private int type;
    private boolean showEdit = true; // 是否显示编辑状态
    /**
     * This is the flag that getView passes to the holders. setShowEdit changes it without a
     * refresh, so rows pick it up on their next getView.
     */
    private boolean isShowEdit = true; // 是否显示删除或者添加的按钮
    private Context context;

    public CustomAdapter(Context context, List<Object> list) {
        this.context = context;
        this.lists = list;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the 1 to 4 code from getType.
        return getType(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        type = getItemViewType(position);
        if (type == 1) {
            BaikeTextView baikeTextView;
            // The instanceof test on the tag means a convertView built for a different entry kind
            // is discarded and rebuilt instead of being cast to the wrong holder.
            if (convertView == null || !(convertView.getTag() instanceof BaikeTextView)) {
                baikeTextView = new BaikeTextView();
                convertView = baikeTextView.createView(context);
                convertView.setTag(baikeTextView);
            } else {
                baikeTextView = (BaikeTextView) convertView.getTag();
            }
            // Text rows get the whole list as well as their own entry, the position and the edit
            // flag.
            baikeTextView.setData(lists, lists.get(position), position, isShowEdit);
        } else if (type == 2) {
            BaikePhotoView baikePhotoView;
            if (convertView == null || !(convertView.getTag() instanceof BaikePhotoView)) {
                baikePhotoView = new BaikePhotoView();
                convertView = baikePhotoView.createView(context);
                convertView.setTag(baikePhotoView);
            } else {
                baikePhotoView = (BaikePhotoView) convertView.getTag();
            }
            // Photo rows receive only the entry and the position, not the edit flag.
            baikePhotoView.setData(lists.get(position), position);
        } else if (type == 3) {
            BaikeVoiceView baikeVoiceView;
            if (convertView == null || !(convertView.getTag() instanceof BaikeVoiceView)) {
                baikeVoiceView = new BaikeVoiceView();
                convertView = baikeVoiceView.createView(context);
                convertView.setTag(baikeVoiceView);
            } else {
                baikeVoiceView = (BaikeVoiceView) convertView.getTag();
            }
            baikeVoiceView.setData(lists.get(position), position, isShowEdit);
        } else if (type == 4) {
            BaikeWebsiteView baikeWebsiteView;
            if (convertView == null || !(convertView.getTag() instanceof BaikeWebsiteView)) {
                baikeWebsiteView = new BaikeWebsiteView();
                convertView = baikeWebsiteView.createView(context);
                convertView.setTag(baikeWebsiteView);
            } else {
                baikeWebsiteView = (BaikeWebsiteView) convertView.getTag();
            }
            baikeWebsiteView.setData(lists, lists.get(position), position, isShowEdit);
        }
        // getType only ever returns 1 to 4, so every position goes through one of the branches
        // above before this return.
        return convertView;
    }

    public void showEdit(boolean flag) {
        this.showEdit = flag;
        notifyDataSetChanged();
    }

    /*
    * 根据object 返回position对应object 类型：1 文本，2 图片，3 语音，4 网页
    * */
    private int getType(int position) {
        // The order of the tests matters. Any class other than the three listed, including a null
        // entry (instanceof is false for null), falls through to 3 and is shown as voice.
        return lists.get(position) instanceof BaiKe ? 1 :
                lists.get(position) instanceof BaiKeMediaInfo ? 4 :
                        lists.get(position) instanceof BaiKePhotoInfo ? 2 : 3;
    }

    public void setShowEdit(boolean flag) {
        this.isShowEdit = flag;
    }

    /***
     * 检查自定义的页面地址着陆页是不是有效地址
     *
     * @return 有效性
     */
    public boolean checkUrlValid() {

        for (Object object : lists) {
            if (object instanceof BaiKeMediaInfo) {
                // Only the first element of getValue() is checked; an empty value list makes
                // get(0) throw IndexOutOfBoundsException.
                if (!StrUtil.isUrl(((BaiKeMediaInfo) object).getValue().get(0).getUrl())) {
                    ToastUitl.showShort(context, "请输入有效的自定义项目网页链接");
                    // Stops at the first rejected link, so at most one toast is shown.
                    return false;
                }
            }

        }

        // Also reached when the list contains no BaiKeMediaInfo entries at all.
        return true;
    }


}
