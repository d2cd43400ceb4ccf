/*
 * Hosts a photo picker fragment, lets the user choose up to a maximum number of photos, and
 * returns their paths to the caller. onCreate binds views, registers with EventBus and reads the
 * limit, camera and preview-grid options from the intent. It also hooks a check listener into the
 * picker's adapter that keeps the selected count, finish button and optional preview grid in step.
 * GImageEvent events posted on EventBus select a batch of images and refresh the same views.
 * Cancel closes an open image pager or the activity, and finish returns the selected paths with
 * RESULT_OK.
 */
package com.zennorix.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.widget.photopicker.adapter.NiceGridViewAdapter;
import com.zennorix.widget.photopicker.entity.Photo;
import com.zennorix.widget.photopicker.event.GImageEvent;
import com.zennorix.widget.photopicker.event.OnItemCheckListener;
import com.zennorix.widget.photopicker.fragment.ImagePagerFragment;
import com.zennorix.widget.photopicker.fragment.PhotoPickerFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class PhotoPickerNineActivity extends GBaseActivity implements View.OnClickListener {

    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final int DEFAULT_MAX_COUNT = 9;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_NICE_GRIDVIEW_VISIBLE = "KEY_NICE_GRIDVIEW_VISIBLE";
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_selected_num)
    TextView tvSelectedNum;
    @Bind(R.id.tv_finish)
    TextView tvFinish;
    /**
     * Count of selected photos as last reported by the adapter's check callback or by an event; it
     * drives the finish button and the counter text.
     */
    private int total;
    private int maxCount = DEFAULT_MAX_COUNT;
    private boolean niceGridVisible = false;
    private NiceGridViewAdapter niceGridViewAdapter;
    private ImagePagerFragment imagePagerFragment;
    private PhotoPickerFragment pickerFragment;

    /**
     * Called by EventBus on the main thread while registered, between onCreate and onDestroy. Each
     * image URL becomes a Photo, and a batch larger than maxCount is ignored whole; e.g. 10 images
     * against the default limit of 9 change nothing. Otherwise the batch goes to the adapter, and
     * the counter, finish button and preview grid are refreshed from the resulting selection.
     */
    public void onEventMainThread(GImageEvent event) {
        if (event == null || event.getgImageArrayList() == null || event.getgImageArrayList().size() <= 0)
            return;
        ArrayList<Photo> allPhoto = new ArrayList<>();
        for (GImage gImage : event.getgImageArrayList()) {
            allPhoto.add(Photo.getInstance(gImage.getUrl()));
        }
        if (allPhoto.size() > maxCount)
            return;
        pickerFragment.getPhotoGridAdapter().toggleSelectionAll(allPhoto);
        pickerFragment.getPhotoGridAdapter().notifyDataSetChanged();
        List<Photo> selectedPhotos = pickerFragment.getPhotoGridAdapter().getSelectedPhotos();
        total = selectedPhotos.size();
        tvFinish.setEnabled(selectedPhotos.size() > 0);

        if (niceGridViewAdapter != null) {
            niceGridViewAdapter.addDataList(selectedPhotos);
        }
        tvSelectedNum.setText(selectedPhotos.size() > 0 ? selectedPhotos.size() + "" : "0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker_nine);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tvFinish.setEnabled(false);
        // Intent extras default to 9 photos, the camera shown and the preview grid hidden; the
        // grid adapter exists only when the grid is shown, which is why later code checks it for
        // null.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        niceGridVisible = getIntent().getBooleanExtra(KEY_NICE_GRIDVIEW_VISIBLE, false);
        boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        if (niceGridVisible) {
            gridView.setVisibility(View.VISIBLE);
            niceGridViewAdapter = new NiceGridViewAdapter(getActivity());
            gridView.setAdapter(niceGridViewAdapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
        // Looked up from the inflated layout; both the check listener and onEventMainThread use
        // this field, and it is assigned only here.
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.photoPickerFragment);
        pickerFragment.getPhotoGridAdapter().setShowCamera(showCamera);
        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck(int position, Photo photo, final boolean isCheck, int selectedItemCount) {

                // The finish button follows the new count before the limit is checked.
                total = selectedItemCount;
                tvFinish.setEnabled(total > 0);
                List<Photo> selectedPhotos = pickerFragment.getPhotoGridAdapter().getSelectedPhotos();
                // With a limit below 1, checking a photo that is not already in the selection list
                // clears that list and refreshes the grid, and the check is accepted.
                if (maxCount < 1) {
                    if (!selectedPhotos.contains(photo)) {
                        selectedPhotos.clear();
                        pickerFragment.getPhotoGridAdapter().notifyDataSetChanged();
                    }
                    return true;

                } else {

                    // Over the limit the tap is undone: e.g. with maxCount 9 and a tenth photo
                    // checked, a toast names the limit, toggleSelection reverses that photo and
                    // false is returned.
                    if (total > maxCount) {
                        Toast.makeText(getActivity(), getString(R.string.over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                        pickerFragment.getPhotoGridAdapter().toggleSelection(photo);
                        return false;
                    }
                    if (niceGridViewAdapter != null) {
                        niceGridViewAdapter.addDataList(selectedPhotos);
                    }
                    tvSelectedNum.setText(total > 0 ? total + "" : "0");
                }
                return true;
            }
        });
    }

    /**
     * Replaces the container's content with the pager and adds the change to the back stack, which
     * the cancel button later pops.
     */
    public void addImagePagerFragment(ImagePagerFragment imagePagerFragment) {
        this.imagePagerFragment = imagePagerFragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, this.imagePagerFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public PhotoPickerNineActivity getActivity() {
        return this;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_finish})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // While the pager is showing, cancel plays its exit animation and only then pops
                // the back stack, returning to the grid; otherwise it closes the activity without
                // setting a result.
                if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
                    imagePagerFragment.runExitAnimation(new Runnable() {
                        public void run() {
                            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                getSupportFragmentManager().popBackStack();
                            }
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.tv_finish:
                Intent intent = new Intent();
                // Finish returns the selected file paths under KEY_SELECTED_PHOTOS with RESULT_OK.
                ArrayList<String> selectedPhotos = pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths();
                intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selectedPhotos);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Affects only later checks and events; photos already selected are not measured against the
     * new limit.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops GImageEvent delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
