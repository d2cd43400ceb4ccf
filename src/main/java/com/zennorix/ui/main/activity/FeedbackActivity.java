/*
 * Collects feedback text and up to nine picked images, uploads the images, then posts the text
 * together with a JSON list describing them. PhotoUtil is created in onCreate with this activity
 * as its listener and receives every activity result; onDealSingleImageComplete and
 * onDealMultiImageComplete append the images it reports to the grid adapter. On submit, the
 * adapter's data goes to FileUpload2. Its onFinish callback turns the uploaded images into
 * attachment JSON and only then calls requestFeedback, so the text is never sent before the upload
 * step finishes.
 */
package com.zennorix.ui.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends GBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnDealImageListener
{
  /**
   * Enforced in onItemClick before the picker opens, and used in choosePicture to size album picks
   * to the slots that are left.
   */
  private static final int PICKPHOTO_COUNT_MAX=9; //选择图片最大数

  private EditText et_content;
  private GridViewForScrollview gridView;
  /**
   * Holds the picked images plus an add cell, which isClickAdd tells apart from image cells.
   */
  private GridViewImageAdapter mAdapter; // 上传图片适配器
  private Button btn_submit;//提交按钮

  private PhotoUtil photoUtil; // 图片工具类

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    findViewById(R.id.iv_back).setOnClickListener(this);
    ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
    et_content= (EditText) findViewById(R.id.et_content);

    gridView = (GridViewForScrollview) findViewById(R.id.gridView);
    mAdapter = new GridViewImageAdapter(this);
    gridView.setAdapter(mAdapter);
    gridView.setOnItemClickListener(this);
    gridView.setOnItemLongClickListener(this);
    btn_submit= (Button) findViewById(R.id.btn_submit);
    btn_submit.setOnClickListener(this);
    // Images picked from the camera or album come back through onActivityResult, which forwards
    // them to this object.
    photoUtil = new PhotoUtil(this);
    photoUtil.setOnDealImageListener(this);

  }

  @Override
  public void onClick(View v)
  {
    // Only the back arrow and the submit button are handled; any other id is ignored.
    switch (v.getId())
    {
      case R.id.iv_back:
        finish();
        break;
      case R.id.btn_submit:
        submitFeedback();
        break;
    }
  }

  /**
   * 意见反馈
   */
  private void submitFeedback(){
    final String content = et_content.getText().toString();
    // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only feedback still
    // goes on to the upload.
    if (TextUtils.isEmpty(content)){
      ToastUitl.showShort(this, "反馈内容不能为空...");
    }else{
      // The upload step always runs first, with whatever the adapter currently holds; the text
      // travels along and is sent from the upload callback.
      requestUploadImage(content, mAdapter.getData());
    }
  }

  /**
   * 请求意见反馈
   */
  private void requestFeedback(String content, String attachs){
    showLoadingDialog("正在提交...", false);
    // Only content and the attachment JSON carry data; the other arguments are sent as empty
    // strings.
    GRequest.feedback(this, "", content, "", "", attachs, new GBaseRequest.OnRequestListener() {
      @Override
      public void onSuccess(GResult result) {
        dismissLoadingDialog();
        ToastUitl.showShort(getActivity(), result.getMsg());
        // A successful submit closes the screen. On error the activity stays open with the typed
        // text, so the user can submit again.
        finish();
      }

      @Override
      public void onError(String errorCode, String message) {
        dismissLoadingDialog();
        ToastUitl.showShort(getActivity(), message);
      }
    });
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Only a tap on the add cell does anything; taps on image cells are ignored here.
    if (mAdapter.isClickAdd(position))
    {
      int count = mAdapter.getFileCount();// 合并后文件的总数
      // Once getFileCount reaches 9, a toast with the limit is shown instead of the picker.
      if (count >= PICKPHOTO_COUNT_MAX)
      {
        ToastUitl.showShort(this, getString(R.string.format_pick_photo, String.valueOf(PICKPHOTO_COUNT_MAX)));
      }
      else
      {
        choosePicture();
      }
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id)
  {
    // A long press on the add cell does nothing. A long press on an image offers a single "删除"
    // entry, and choosing it (index 0) removes that position from the adapter.
    if (!mAdapter.isClickAdd(position))
    {
      new AlertDialog.Builder(this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          switch (which)
          {
            case 0:
              mAdapter.remove(position);
              break;
          }
        }
      }).show();
    }
    // Returning false leaves the long-press event unconsumed.
    return false;
  }

  private void choosePicture()
  {
    final List<String> itemsOri = new ArrayList<>();
    itemsOri.add("拍照");
    itemsOri.add("相册");
    // The callback maps the chosen position back to its label and switches on the text, so these
    // labels and the case strings must stay identical.
    final List<String> items = new ArrayList<>(itemsOri);
    SingleChoseDialog.create(this, itemsOri.toArray(new String[itemsOri.size()]), Color.BLACK, new SingleChoseDialog.Action()
    {
      @Override
      public void onClickItem(int position)
      {
        switch (items.get(position))
        {
          case "拍照":
            photoUtil.openCamera();
            break;
          case "相册":
            // The album may return only the remaining slots; with 3 files or URLs already in the
            // grid, 9 - 3 = 6 more can be picked.
            photoUtil.openAlbum(PICKPHOTO_COUNT_MAX - mAdapter.getFileAndUrlCount());
            break;
        }
      }
    }).show();
  }

  /**
   * 生产附件Json包
   */
  private String generateAttachs(SparseArray<UploadImage> image)
  {
    // valueAt walks the SparseArray in ascending key order, so i is a running index, not the key.
    // Two uploads give attachName "img:0" and "img:1"; an empty array gives "[]".
    int size = image.size();
    List<HashMap<String, String>> list = new ArrayList<>();
    for (int i = 0; i < size; i++)
    {
      UploadImage uploadImage = image.valueAt(i);
      HashMap<String, String> map = new HashMap<>();
      map.put("attachName", "img:" + i);
      map.put("attachType", "img");
      map.put("url", uploadImage.getUri().toString());
      // Width and height are turned into strings because the map holds only strings.
      map.put("width", uploadImage.getWidth() + "");
      map.put("height", uploadImage.getHeight() + "");
      list.add(map);
    }

    return JSON.toJSONString(list);
  }

  /**
   * 上传图片
   */
  private void requestUploadImage(final String content, List<GridViewImageAdapter.GridViewImageBean> beans)
  {
    showLoadingDialog("正在提交...", false);
    // FileUpload2 reports per-file progress to the loading dialog and passes the uploaded results
    // to onFinish in a SparseArray.
    FileUpload2.start(getActivity(), beans, new FileUpload2.FileUploadListener()
    {
      @Override
      public void onFinish(SparseArray<UploadImage> image)
      {
        requestFeedback(content, generateAttachs(image));
        dismissLoadingDialog();
      }

      @Override
      public void onProgress(int i, int bytesWritten, int totalSize)
      {
        updateLoadingDialog(i, bytesWritten, totalSize);
      }
    });
  }

  @Override
  public void onDealSingleImageComplete(GImage image)
  {
    // Each processed image becomes a file bean built from its image URL and is appended to the
    // grid.
    mAdapter.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
  }

  @Override
  public void onDealMultiImageComplete(List<GImage> images)
  {
    for (GImage image : images)
    {
      mAdapter.add(GridViewImageAdapter.generateFileImageBean(image.getImageUrl()));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Every result is handed to photoUtil without filtering on requestCode or resultCode.
    photoUtil.dealImage(requestCode, resultCode, data);
  }
}
