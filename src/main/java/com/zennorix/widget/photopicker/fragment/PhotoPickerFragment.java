/*
 * Shows every device image in a four-column black grid, newest first, and lets the user take a new
 * photo or open a tapped one in a pager. onCreate builds the shared adapter and starts
 * LoadPhotoTask, which queries MediaStore on a background thread and passes the list to that
 * adapter. onCreateView only attaches the same adapter to a new GridView. The adapter's camera
 * tile calls takePhoto, which stores the target file in mCameraFile. onActivityResult later reads
 * that field, and onSaveInstanceState and onCreate carry it across recreation. onDestroy cancels a
 * load that is still running.
 */
package com.zennorix.widget.photopicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zennorix.widget.photopicker.PhotoPickerNineActivity;
import com.zennorix.widget.photopicker.adapter.PhotoGridAdapter;
import com.zennorix.widget.photopicker.entity.Photo;
import com.zennorix.widget.photopicker.event.OnPhotoClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 相册图片网格（按时间倒序读取 MediaStore 中的全部图片），可拍照；点击图片打开大图页。
 */
public class PhotoPickerFragment extends Fragment {

    /**
     * Request code that onActivityResult matches, so results from other launches are ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Bundle key for the camera file path. The host can be recreated while the camera app is in
     * front. Without this key, onActivityResult would find mCameraFile null and skip the new
     * photo.
     */
    private static final String STATE_CAMERA_FILE = "STATE_CAMERA_FILE";

    private PhotoGridAdapter photoGridAdapter;
    /**
     * File the camera app was told to write to. It is set in takePhoto and restored in onCreate,
     * and onActivityResult only acts while it is non-null.
     */
    private File mCameraFile;
    private LoadPhotoTask mLoadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            mCameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }
        // The adapter is created before the task starts, so onPostExecute always finds
        // photoGridAdapter non-null.
        getPhotoGridAdapter();
        mLoadTask = new LoadPhotoTask();
        // Loading starts before any view exists. The results go into the adapter, which the grid
        // picks up once onCreateView attaches it.
        mLoadTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        // Converts 2dp to pixels for both gaps. For example, at a density of 3 the gap is 6px.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setBackgroundColor(Color.BLACK);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same adapter instance is reused each time the view is rebuilt, so already loaded
        // photos are not queried again.
        gridView.setAdapter(getPhotoGridAdapter());
        return gridView;
    }

    /**
     * 网格的适配器（在 onCreate 之前调用也会先建好）
     */
    public PhotoGridAdapter getPhotoGridAdapter() {
        // The adapter and both of its click listeners are created only once; later calls return
        // the stored instance.
        if (photoGridAdapter == null) {
            photoGridAdapter = new PhotoGridAdapter(getActivity());
            photoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
                @Override
                public void onClick(View v, int position, boolean showCamera) {
                    // When the camera tile is shown it occupies grid position 0, so photo indices
                    // lag by one. Position 3 maps to photo 2, and position 0 maps to -1, which
                    // returns because the camera listener handles that tile.
                    int index = showCamera ? position - 1 : position;
                    if (index < 0) {
                        return;
                    }
                    // The pager opens only when the host is PhotoPickerNineActivity; in any other
                    // host a tap does nothing.
                    if (getActivity() instanceof PhotoPickerNineActivity) {
                        // Passes the adapter's full path list plus the index, so the pager opens
                        // on the tapped photo and can page through the rest.
                        ImagePagerFragment fragment = ImagePagerFragment.newInstance(photoGridAdapter.getPhotoPaths(), index);
                        ((PhotoPickerNineActivity) getActivity()).addImagePagerFragment(fragment);
                    }
                }
            });
        }
        return photoGridAdapter;
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles image capture, the method returns before creating any file,
        // so mCameraFile keeps its previous value.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name carries the current time to the second.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        mCameraFile = new File(dir, name);
        // EXTRA_OUTPUT makes the camera app write the full image into mCameraFile, so the result
        // Intent's data is not needed.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed capture; a cancelled camera or a missing target file adds
        // nothing.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && mCameraFile != null) {
            // 通知相册收录新照片，并放到网格最前
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mCameraFile)));
            photoGridAdapter.addPhoto(0, Photo.getInstance(mCameraFile.getAbsolutePath()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            // Saves only the path. onCreate rebuilds the File from it.
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadTask != null) {
            // cancel(true) also interrupts the worker, and the query loop checks isCancelled.
            // AsyncTask then calls onCancelled rather than onPostExecute, so a destroyed fragment
            // never receives the list.
            mLoadTask.cancel(true);
        }
    }

    private class LoadPhotoTask extends AsyncTask<Void, Void, List<Photo>> {

        /**
         * The resolver is captured when the task is built in onCreate, so the background thread
         * never calls getActivity().
         */
        private final android.content.ContentResolver resolver = getActivity().getContentResolver();

        @Override
        protected List<Photo> doInBackground(Void... params) {
            List<Photo> photos = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            // Selects only images whose SIZE is above 0; the "0" is bound to the ? placeholder.
            // Rows are ordered by DATE_ADDED descending, so the newest image comes first.
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // If the provider returns no cursor, an empty list is delivered and the grid shows no
            // photos.
            if (cursor == null) {
                return photos;
            }
            try {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Stops reading rows as soon as the task is cancelled and returns whatever was
                // collected so far.
                while (cursor.moveToNext() && !isCancelled()) {
                    String path = cursor.getString(dataIndex);
                    // Rows with no file path are skipped, so every Photo carries a path.
                    if (path != null) {
                        photos.add(new Photo(cursor.getInt(idIndex), path));
                    }
                }
            } finally {
                // Closing in finally also covers getColumnIndexOrThrow throwing on a missing
                // column.
                cursor.close();
            }
            return photos;
        }

        @Override
        protected void onPostExecute(List<Photo> photos) {
            if (photoGridAdapter != null) {
                photoGridAdapter.setPhotos(photos);
            }
        }
    }
}
