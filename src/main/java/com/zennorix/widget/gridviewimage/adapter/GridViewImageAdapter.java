/*
 * Backs an image grid with a list of GridViewImageBean items, each a drawable, local file, URL,
 * GImage, voice or video entry. In ADD mode the list keeps a trailing add-button item: add and
 * addAll insert before it, the button is dropped once pictures fill mMaxCount, and remove puts it
 * back when the count falls to mMaxCount - 1. convert sizes each cell and loads it through the
 * helper according to the bean type. Static generate methods build beans from URIs, paths and
 * GImage objects, and the getters filter the list by type.
 */
package com.zennorix.widget.gridviewimage.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.bean.GImage;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewImageAdapter extends QuickAdapter<GridViewImageAdapter.GridViewImageBean> {
  /**
   * ADD keeps a trailing add button in the list; SHOW_DETAIL lets a lone URL or GImage picture
   * grow to 70% of the screen width once it has loaded.
   */
  public enum Model {ADD, SHOW_DETAIL, SHOW_LIST}

  public enum GridViewImageType {DRAWABLE, IMAGE_FILE, URL, GIMAGE,VOICE,VIDEO}

  private static final int DEFAULT_ADD = R.drawable.default_add_bg;
  private static final int DEFAULT_MAX_COUNT = 9;

  private Model mModel;
  private int mMaxCount = DEFAULT_MAX_COUNT;
  /**
   * -1 means the cell keeps the size from its layout; see convert.
   */
  private int mItemWidth = -1;
  private int mItemHeight = -1;
  private Context context;
  /**
   * Size handed to setImageFile for local-file cells; default 200.
   */
  private int mShowImageSize = 200;

  /**
   * The constructor calls addDefaultAddButton, so an ADD-mode adapter starts out holding one item,
   * the button.
   */
  public GridViewImageAdapter(Context context, Model model, int maxCount, int width, int height) {
    super(context, R.layout.template_publish_talk_pic2);
    this.context = context;
    this.mModel = model;
    this.mMaxCount = maxCount;
    this.mItemHeight = height;
    this.mItemWidth = width;
    addDefaultAddButton();
  }

  public GridViewImageAdapter(Context context) {
    this(context, Model.ADD, DEFAULT_MAX_COUNT);
  }

  public GridViewImageAdapter(Context context, int maxCount) {
    this(context, Model.ADD, maxCount);
  }

  public GridViewImageAdapter(Context context, Model model, int maxCount) {
    this(context, model, maxCount, -1, -1);
  }

  public void addDefaultAddButton() {
    if (mModel == Model.ADD) {
      add(generateDrawableImageBean(DEFAULT_ADD));
    }
  }

  /**
   * Assumes the button is the last item. It goes through the overridden remove, which ignores the
   * call when the list is empty.
   */
  public void removeDefaultAddButton() {
    if (mModel == Model.ADD) {
      remove(data.size() - 1);
    }
  }

  /**
   * Recognises the button by the last item's resId alone, so any bean holding DEFAULT_ADD as its
   * resId in that slot also counts.
   */
  public boolean existDefaultAddButton() {
    return mModel == Model.ADD && !data.isEmpty() && data.get(data.size() - 1).resId == DEFAULT_ADD;
  }

  /**
   * Lets click handlers tell the add cell from a picture: true only in ADD mode, at the last
   * position, for a DRAWABLE bean.
   */
  public boolean isClickAdd(int position) {
    return mModel == Model.ADD && (position == data.size() - 1) && data.get(position).type == GridViewImageType.DRAWABLE;
  }
  /**
   * Only IMAGE_FILE beans make this true; URL and GIMAGE entries do not.
   */
  public boolean hasPicture(){
    boolean hasPicture = false;
    if(data!=null){
      for (GridViewImageAdapter.GridViewImageBean bean:data){
        if(bean.type == GridViewImageType.IMAGE_FILE){
          hasPicture = true;
          break;
        }
      }
    }
    return hasPicture;
  }
  @Override
  protected void convert(BaseAdapterHelper helper, final GridViewImageBean item) {
    SimpleDraweeView sdvPicture = helper.getView(R.id.sdv_picture);
    final ViewGroup.LayoutParams layoutParams = sdvPicture.getLayoutParams();
    // When both width and height are positive, both are applied. The constructors that omit them
    // pass -1 for each, which leaves the layout's own size.
    if (mItemWidth > 0) {
      layoutParams.height = mItemHeight;
    }

    if (mItemHeight > 0) {
      layoutParams.width = mItemWidth;
    }
    sdvPicture.setLayoutParams(layoutParams);
    switch (item.type) {
      case DRAWABLE:
        // Every DRAWABLE cell shows the add-button image, whatever resId its bean holds.
        sdvPicture.setImageURI(FrescoUtil.uriRes(R.drawable.default_add_bg));
        break;
      case IMAGE_FILE:
        helper.setImageFile(R.id.sdv_picture, item.path,mShowImageSize);
        break;
      case URL:
        //把图片完全下载下来，才暴露尺寸去设置控件尺寸和比例
        helper.setImageUrl(R.id.sdv_picture, item.path, new BaseControllerListener<ImageInfo>() {
          @Override
          public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // Enlarges the lone picture in SHOW_DETAIL to 70% of SCREEN_WIDTH while keeping its
            // aspect ratio. For example, a 1080 px screen and a 400x300 image give width 756 and
            // height 756 * 300 / 400 = 567. Multiplying before dividing keeps integer precision.
            if (mModel == Model.SHOW_DETAIL && getCount() == 1) {
              int maxWidth = (int) (AppConfig.SCREEN_WIDTH * 0.7);
              layoutParams.width = maxWidth;
              layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
            }
          }
        });
        break;
      case GIMAGE:
        //把图片完全下载下来，才暴露尺寸去设置控件尺寸和比例
        helper.setImageUrl(R.id.sdv_picture, item.gImage.getUrl(), new BaseControllerListener<ImageInfo>() {
          @Override
          public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // Applies the same sizing rule as the URL case, for beans loaded from gImage.getUrl().
            if (mModel == Model.SHOW_DETAIL && getCount() == 1) {
              int maxWidth = (int) (AppConfig.SCREEN_WIDTH * 0.7);
              layoutParams.width = maxWidth;
              layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
            }
          }
        });
        break;
    }
  }

  /**
   * 获取本地和URL图片数
   */
  public int getFileAndUrlCount() {
    // GIMAGE beans count here as well; the add button, voice and video entries do not.
    int count = 0;
    for (GridViewImageBean bean : data)
      if (bean.type == GridViewImageType.IMAGE_FILE || bean.type == GridViewImageType.URL
          ||bean.type == GridViewImageType.GIMAGE) count++;
    return count;
  }

  public int getFileCount() {
    int count = 0;
    for (GridViewImageBean bean : data)
      if (bean.type == GridViewImageType.IMAGE_FILE) count++;
    return count;
  }

  public int getUrlCount() {
    int count = 0;
    for (GridViewImageBean bean : data)
      if (bean.type == GridViewImageType.URL) count++;
    return count;
  }

  @Override
  public void remove(int position) {
    // Out-of-range positions are ignored, and on an empty list that means every position.
    if (position < 0 || position > data.size() - 1) return;
    data.remove(position);
    // Restores the add button when the list drops below capacity. With mMaxCount 9 and nine
    // pictures but no button, removing one leaves 8 == 9 - 1, so the button is appended as the
    // ninth item. Outside ADD mode addDefaultAddButton does nothing.
    if (data.size() == mMaxCount - 1 && !existDefaultAddButton()) {
      addDefaultAddButton();
    }
    notifyDataSetChanged();
  }

  @Override
  public void add(GridViewImageBean elem) {
    if (elem == null) return;
    // The new item goes just before the add button so the button stays last. When the list reaches
    // mMaxCount + 1 (mMaxCount pictures plus the button), the button is removed. If there is no
    // button, either in another mode or because the grid is full, the item is simply appended with
    // no limit check.
    if (mModel == Model.ADD && existDefaultAddButton()) {
      data.add(data.size() - 1, elem);
      if (data.size() == mMaxCount + 1) {
        removeDefaultAddButton();
      }
    } else {
      data.add(elem);
    }
    notifyDataSetChanged();
  }

  @Override
  public void addAll(List<GridViewImageBean> elem) {
    if (elem == null) return;
    // Inserts before the add button so it stays last; the button is dropped only when
    // the total is exactly mMaxCount + 1.
    if (mModel == Model.ADD && existDefaultAddButton()) {
      data.addAll(data.size() - 1, elem);
      if (data.size() == mMaxCount + 1) {
        removeDefaultAddButton();
      }
    } else {
      data.addAll(elem);
    }
    notifyDataSetChanged();
  }

  /**
   * Only IMAGE_FILE and URL beans become URIs; GIMAGE, button, voice and video entries are
   * skipped.
   */
  public ArrayList<Uri> getFileAndUrlUriList() {
    ArrayList<Uri> uris = new ArrayList<>();
    for (GridViewImageBean bean : data) {
      switch (bean.type) {
        case IMAGE_FILE:
          uris.add(FrescoUtil.uriFile(bean.path));
          break;
        case URL:
          uris.add(FrescoUtil.uriHttp(bean.path));
          break;
      }
    }
    return uris;
  }

  /**
   * Returns the bean objects themselves, keeping only local files and GIMAGE entries, in list
   * order.
   */
  public ArrayList<GridViewImageBean> getFileAndGImage(){
    ArrayList<GridViewImageBean> imageBeans = new ArrayList<>();
    for (GridViewImageBean bean : data) {
      switch (bean.type) {
        case IMAGE_FILE:
        case GIMAGE:
          imageBeans.add(bean);
          break;
      }
    }
    return imageBeans;
  }

  /**
   * Converts beans to GImage objects. Local files are wrapped via generateGImageWithFile, GIMAGE
   * beans pass through unchanged, and URL beans are skipped.
   */
  public ArrayList<GImage> getGImageWithFileAndHttp(){
    ArrayList<GImage> imageBeans = new ArrayList<>();
    for (GridViewImageBean bean : data) {
      switch (bean.type) {
        case IMAGE_FILE://本地
          imageBeans.add(GImage.generateGImageWithFile(bean.path));
          break;
        case GIMAGE://网络
          imageBeans.add(bean.gImage);
          break;
      }
    }
    return imageBeans;
  }

  public List<String> getFileList() {
    List<String> list = new ArrayList<>();
    for (GridViewImageBean bean : data)
      if (bean.type == GridViewImageType.IMAGE_FILE)
        list.add(bean.path);
    return list;
  }

  public List<String> getUrlList() {
    List<String> list = new ArrayList<>();
    for (GridViewImageBean bean : data)
      if (bean.type == GridViewImageType.URL)
        list.add(bean.path);
    return list;
  }

  @Override
  public void replaceAll(List<GridViewImageBean> elem) {
    if (elem == null) return;
    // Because data is emptied first, the else branch runs and elem is appended as is, so no add
    // button remains unless elem carries one.
    data.clear();
    if (data.size() > 0 && data.get(data.size() - 1).type == GridViewImageType.DRAWABLE) {
      data.addAll(data.size() - 1, elem);
    } else {
      data.addAll(elem);
    }
    notifyDataSetChanged();
  }

  public static List<String> generateFileArrays(List<GridViewImageBean> elems) {
    List<String> list = new ArrayList<>();
    for (GridViewImageBean elem : elems) {
      if (elem.type == GridViewImageType.IMAGE_FILE)
        list.add(elem.path);
    }
    return list;
  }

  public static GridViewImageBean generateImageBean(Uri uri) {
    if (uri.getScheme().equals("http")) {
      return generateUrlImageBean(uri.toString());
    } else if (uri.getScheme().equals("file")) {
      return generateFileImageBean(uri.getPath());
    } else if (uri.getScheme().equals("res")) {
      return new GridViewImageBean(Integer.valueOf(uri.getLastPathSegment()));
    }
    return null;
  }

  /**
   * Entries with an unsupported scheme are added as null, so the result keeps the input's size.
   */
  public static List<GridViewImageBean> generateImageBeans(List<Uri> uris) {
    ArrayList<GridViewImageBean> imageBeans = new ArrayList<>();
    for (Uri uri : uris)
      imageBeans.add(generateImageBean(uri));
    return imageBeans;
  }

  public static List<GridViewImageBean> generateFileImageBeans(List<String> elems) {
    List<GridViewImageBean> list = new ArrayList<>();
    if (elems != null) {
      for (String elem : elems)
        list.add(generateFileImageBean(elem));
    }
    return list;
  }

  /**
   * Builds an IMAGE_FILE bean from the GImage's getImageUrl value, not a GIMAGE bean; null in
   * gives null out.
   */
  public static GridViewImageBean generateFileImageBeanWithGImage(GImage elems) {
    return elems == null?null:generateFileImageBean(elems.getImageUrl());
  }

  /**
   * Like generateFileImageBeanWithGImage, but a null list gives an empty list.
   */
  public static List<GridViewImageBean> generateFileImageBeansWithGImage(List<GImage> elems) {
    List<GridViewImageBean> list = new ArrayList<>();
    if (elems != null) {
      for (GImage elem : elems)
        list.add(generateFileImageBean(elem.getImageUrl()));
    }
    return list;
  }

  public static GridViewImageBean generateVoiceBean(String path) {
    return new GridViewImageBean(GridViewImageType.VOICE, path);
  }
  public static GridViewImageBean generateVideoBean(String path) {
    return new GridViewImageBean(GridViewImageType.VIDEO, path);
  }
  public static GridViewImageBean generateFileImageBean(String path) {
    return new GridViewImageBean(GridViewImageType.IMAGE_FILE, path);
  }

  public static GridViewImageBean generateUrlImageBean(String url) {
    return new GridViewImageBean(GridViewImageType.URL, url);
  }

  public static List<GridViewImageBean> generateUrlImageBeans(List<String> urls) {
    List<GridViewImageBean> list = new ArrayList<>();
    if (urls != null) {
      for (String url : urls)
        list.add(generateUrlImageBean(url));
    }
    return list;
  }

  public static GridViewImageBean generateDrawableImageBean(int resId) {
    return new GridViewImageBean(resId);
  }

  public static GridViewImageBean generateGImageBean(GImage gImage) {
    return new GridViewImageBean(gImage);
  }

  public static List<GridViewImageBean> generateGImageBeans(List<GImage> gImages) {
    List<GridViewImageBean> list = new ArrayList<>();
    if (gImages != null) {
      for (GImage gImage : gImages) {
        list.add(generateGImageBean(gImage));
      }
    }
    return list;
  }

  /**
   * Each constructor sets only the fields its type needs: path for file, URL, voice and video,
   * resId for DRAWABLE, and gImage for GIMAGE.
   */
  public static class GridViewImageBean implements Parcelable {
    public GridViewImageType type;
    public String path;
    public int resId;
    public GImage gImage;

    public GridViewImageBean(GridViewImageType type, String path) {
      this.type = type;
      this.path = path;
    }

    public GridViewImageBean(int resId) {
      this.type = GridViewImageType.DRAWABLE;
      this.resId = resId;
    }

    public GridViewImageBean(GImage gImage) {
      this.type = GridViewImageType.GIMAGE;
      this.gImage = gImage;
    }

    /**
     * Maps each type to a Fresco URI; voice and video paths are treated as local files, and a null
     * type gives null.
     */
    public Uri getUri() {
      if (type == GridViewImageType.DRAWABLE) {
        return FrescoUtil.uriRes(resId);
      } else if (type == GridViewImageType.IMAGE_FILE) {
        return FrescoUtil.uriFile(path);
      } else if (type == GridViewImageType.URL) {
        return FrescoUtil.uriHttp(path);
      }else if(type == GridViewImageType.GIMAGE){
        return FrescoUtil.uriHttp(gImage.getUrl());
      }else if(type == GridViewImageType.VOICE){
        return FrescoUtil.uriFile(path);
      }else if(type == GridViewImageType.VIDEO){
        return FrescoUtil.uriFile(path);
      }
      return null;
    }

    @Override
    public String toString() {
      return "GridViewImageBean{" +
          "type=" + type +
          ", path='" + path + '\'' +
          ", resId=" + resId +
          ", gImage=" + gImage +
          '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Writes the enum ordinal, or -1 for a null type. The Parcel constructor reads the four
      // fields back in this same order, so the two must change together.
      dest.writeInt(this.type == null ? -1 : this.type.ordinal());
      dest.writeString(this.path);
      dest.writeInt(this.resId);
      dest.writeParcelable(this.gImage, 0);
    }

    public static final Parcelable.Creator<GridViewImageBean> CREATOR = new Parcelable.Creator<GridViewImageBean>() {
      @Override
      public GridViewImageBean createFromParcel(Parcel source) {
        return new GridViewImageBean(source);
      }

      @Override
      public GridViewImageBean[] newArray(int size) {
        return new GridViewImageBean[size];
      }
    };

    protected GridViewImageBean(Parcel in) {
      int tmpType = in.readInt();
      // -1 restores a null type; any other value indexes values(), so it relies on the same enum
      // order as when the bean was written.
      this.type = tmpType == -1 ? null : GridViewImageType.values()[tmpType];
      this.path = in.readString();
      this.resId = in.readInt();
      this.gImage = in.readParcelable(GImage.class.getClassLoader());
    }
  }

  /**
   * Only stores the new limit; the add button is added or removed on the next add, addAll or
   * remove.
   */
  public void setMaxCount(int mMaxCount) {
    this.mMaxCount = mMaxCount;
  }

  public int getShowImageSize() {
    return mShowImageSize;
  }

  public void setShowImageSize(int mImageSize) {
    this.mShowImageSize = mImageSize;
  }

}
