/*
 * Builds and fills one photo row: createView inflates the layout and wires its listeners, and
 * setData shows a title and a grid of images from a BaiKePhotoInfo. Tapping the title opens or
 * closes the grid, and tapping an image opens a full-screen pager over all of them. A long press
 * asks for confirmation and then posts a CustomDeleteEvent with the row's position on the default
 * EventBus, leaving the actual removal to whoever handles that event. createView must run before
 * setData, because setData uses views and the adapter set up in bindViews.
 */
package com.zennorix.ui.baike.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zennorix.R;
import com.zennorix.ui.baike.BaiKeEvent.CustomDeleteEvent;
import com.zennorix.ui.baike.bean.BaiKePhotoInfo;
import com.zennorix.ui.baike.widget.ItemTitleView;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BaikePhotoView {

    private Context context;
    //标题
    private ItemTitleView itemTitle;
    //图片
    private GridViewForScrollview gv_photo;
    //图片适配器
    private GridViewImageAdapter mAdapter;
    //视图
    private View view;
    //自定义条目删除使用
    private int position;

    //初始化控件
    public void bindViews() {
        // view must already be inflated, so bindViews only works after createView has set it;
        // called earlier it fails with a NullPointerException.
        itemTitle = (ItemTitleView) view.findViewById(R.id.itv_title);
        gv_photo = (GridViewForScrollview) view.findViewById(R.id.gv_photo);

        mAdapter = new GridViewImageAdapter(context);
        gv_photo.setAdapter(mAdapter);

        itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid's current visibility picks the animation: GONE means it opens, any
                // other state means it closes.
                if (gv_photo.getVisibility() == View.GONE) {
                    itemTitle.openSnimate(gv_photo);
                } else {
                    itemTitle.animateClose(gv_photo);
                }
            }
        });
        itemTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the position saved by the latest setData, read when OK is pressed,
                        // so a rebound row deletes the item it shows now.
                        EventBus.getDefault().post(new CustomDeleteEvent(position));
                    }
                }).setNegativeButton("取消", null).setMessage("确定要删除吗？").setCancelable(true).show();
                return false;
            }
        });

        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped grid cell, not the row field; a tap on the adapter's
                // add cell is ignored, and any other tap, say cell 2, opens the pager at image 2.
                if (!mAdapter.isClickAdd(position)) {
                    BigImagePagerActivity.startAction(context, mAdapter.getGImageWithFileAndHttp(), position);
                }

            }
        });

    }

    //创建视图
    public View createView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_baike_item_photo, null);
        bindViews();
        return view;
    }

    public void setData(Object object, int position) {
        // The position is saved before the null check, so even a null item updates the index used
        // for deletion; a non-null object of another class fails the cast.
        this.position = position;
        BaiKePhotoInfo baiKePhotoInfo = (BaiKePhotoInfo) object;
        if (baiKePhotoInfo != null) {
            itemTitle.setTitle(baiKePhotoInfo.getTitle());
            // A recycled row still holds the previous item's images.
            mAdapter.replaceAll(new ArrayList<GridViewImageAdapter.GridViewImageBean>());
            // Adds one URL image per entry in order, so a value list of three photos yields grid
            // cells 0, 1 and 2.
            for (int i = 0; i < baiKePhotoInfo.getValue().size(); i++) {
                mAdapter.add(GridViewImageAdapter.generateUrlImageBean(baiKePhotoInfo.getValue().get(i).getUrl()));
            }
            mAdapter.removeDefaultAddButton();
        }
    }
}
