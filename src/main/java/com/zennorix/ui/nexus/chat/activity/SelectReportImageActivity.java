/*
 * Grid picker that collects GImage objects into imageList. Taps on the add cell start camera or
 * album picking through PhotoUtil. The results come back through onActivityResult into dealImage,
 * then to the two onDeal callbacks, which add images within the limit and refresh the grid. The
 * adapter draws imageList plus one trailing add cell, so grid positions match list indexes for
 * every picked image.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择举报图片: picks up to MAX_IMAGE_COUNT local images (camera or album) as evidence of a report.
 * The last grid cell adds images while there is room; tapping an image drops it. "完成" returns the
 * picked images under KEY_GIMAGE (local paths as image urls; the report screen uploads them).
 */
public class SelectReportImageActivity extends GBaseActivity implements OnDealImageListener {
    /**
     * Caps both the number of add requests and what addImage accepts; the adapter's extra cell
     * also depends on it.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    private GridView gv_image;
    private ImageAdapter mAdapter;
    private PhotoUtil photoUtil;
    /**
     * An ArrayList so it can go straight into the result Bundle.
     */
    private ArrayList<GImage> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_report_image);
        initView();
    }

    private void initView() {
        setTopTitle("选择举报图片");
        setTopBackToFinish();
        setTopRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns the list as it stands, so an empty list is a valid result.
                bundle.putParcelableArrayList("KEY_GIMAGE", imageList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setOnDealImageListener(this);

        gv_image = (GridView) findViewById(R.id.gv_image);
        mAdapter = new ImageAdapter();
        gv_image.setAdapter(mAdapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing cell has position equal to the list size, and it exists only
                // while fewer than MAX_IMAGE_COUNT images are picked.
                if (position == imageList.size()) {
                    // Example: with 3 images picked, at most 6 more are asked for.
                    chooseMutilPicture(photoUtil, MAX_IMAGE_COUNT - imageList.size());
                } else {
                    // Any other cell maps to the image at the same index; the tap removes it with
                    // no confirmation.
                    imageList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches dealImage, which receives the request code along with it.
        dealImage(photoUtil, requestCode, resultCode, data);
    }

    @Override
    public void onDealSingleImageComplete(GImage gImage) {
        addImage(gImage);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> images) {
        // Each image passes through addImage, so a batch larger than the remaining room is cut
        // off. Example: 7 picked and 4 returned gives 9 images and two toasts.
        for (GImage image : images) {
            addImage(image);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void addImage(GImage image) {
        // Guards the cap even when the picker returns more images than were requested.
        if (imageList.size() >= MAX_IMAGE_COUNT) {
            ToastUitl.showShort(getActivity(), "最多选择" + MAX_IMAGE_COUNT + "张图片");
            return;
        }
        imageList.add(image);
    }

    /**
     * The picked images, then one "add" cell while fewer than MAX_IMAGE_COUNT are picked.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: 4 picked gives 5 cells with the add cell last; 9 picked gives 9 cells and
            // no add cell.
            return imageList.size() < MAX_IMAGE_COUNT ? imageList.size() + 1 : imageList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it returns null.
            return position < imageList.size() ? imageList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.template_select_report_image_item, parent, false);
            }
            SimpleDraweeView sdv_image = (SimpleDraweeView) convertView.findViewById(R.id.sdv_image);
            ImageView iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            // Both views are set on every bind because a recycled row may have been either cell
            // type before.
            if (position < imageList.size()) {
                sdv_image.setVisibility(View.VISIBLE);
                iv_add.setVisibility(View.GONE);
                // The stored url is a local file path, turned into a file URI for the image view.
                sdv_image.setImageURI(FrescoUtil.uriFile(imageList.get(position).getImageUrl()));
            } else {
                sdv_image.setVisibility(View.GONE);
                iv_add.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
