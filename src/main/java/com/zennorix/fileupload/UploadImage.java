/*
 * Holds one upload result (id, URI, dimensions and media type) and converts it into GImage, a
 * string map or ImgJsonBean for later use. The static factories build instances from a local path,
 * an http URL or an existing GImage. The local and http factories set the id to "-1", and only the
 * GImage factory carries over a real id.
 */
package com.zennorix.fileupload;

import android.net.Uri;

import com.zennorix.bean.GImage;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.HashMap;
import java.util.Map;

public class UploadImage {
    private String id;
    private Uri uri;
    private int width;
    private int height;
    private GridViewImageAdapter.GridViewImageType type;

    /**
     * For a file-scheme URI this returns a GImage with no fields set; otherwise id, width, height
     * and URL are copied over.
     */
    public GImage convert(){
        GImage image;
        if(uri.getScheme().equals("file")){
            image = new GImage();
        }else{
            image = new GImage();
            image.setId(id);
            image.setW(width);
            image.setH(height);
            image.setUrl(uri.toString());
        }
        return image;
    }

    /**
     * All values become strings; a width of 640 is stored as "640".
     */
    public Map<String, String> convertToMap(){
        if(uri.getScheme().equals("file")){
            new Exception("this is file path, just convert url");
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("w", width + "");
        map.put("h", height + "");
        map.put("url", uri.toString());
        return map;
    }

    public ImgJsonBean convertToImgJsonBean() {
        if (uri.getScheme().equals("file")) {
            new Exception("this is file path, just convert url");
        }
        ImgJsonBean bean = new ImgJsonBean();
        // Long.valueOf parses the id string, so "-1" becomes -1L and an id that is not a number
        // throws NumberFormatException.
        bean.setId(Long.valueOf(id));
        bean.setW(width);
        bean.setH(height);
        bean.setUrl(uri.toString());
        return bean;
    }

    /**
     * local file
     * @param filePath file path
     * @return UploadImage
     */
    public static UploadImage getInstanceFile(String filePath, int w, int h){
        // Local-file results have id "-1" and a null type.
        return new UploadImage("-1", FrescoUtil.uriFile(filePath), w, h, null);
    }

    /**
     * netWork
     * @param url http url
     * @return UploadImage
     */
    public static UploadImage getInstanceHttp(String url, int w, int h, GridViewImageAdapter.GridViewImageType type){
        // The media type passed in is kept, so callers can tell image, voice and video results
        // apart.
        return new UploadImage("-1", FrescoUtil.uriHttp(url), w, h, type);
    }

    /**
     * g_image
     * @param gImage public image
     * @return UploadImage
     */
    public static UploadImage getInstanceGImage(GImage gImage){
        // Copies the existing image's id, URL and dimensions, with a null type.
        return new UploadImage(gImage.getId(), FrescoUtil.uriHttp(gImage.getUrl()), gImage.getW(), gImage.getH(), null);
    }

    public UploadImage(){}
    public UploadImage(String id, Uri uri, int width, int height, GridViewImageAdapter.GridViewImageType type){
        this.id = id;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public GridViewImageAdapter.GridViewImageType getType() {
        return type;
    }

    public void setType(GridViewImageAdapter.GridViewImageType type) {
        this.type = type;
    }
}
