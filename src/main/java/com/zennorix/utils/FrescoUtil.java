/*
 * Builds Uris for Fresco image views. uriHttp turns a string into an http(s) Uri and falls back to
 * a bundled placeholder when it is empty. uriRes builds local-resource Uris and uriFile builds
 * file Uris. The avatar methods choose the normal or small server variant through GImage and fall
 * back to a drawable. The Self variants take the photo for a role from UserInfoUtil and fall back
 * to the logged-in user's head photo from GCache.
 */
package com.zennorix.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.GImage;

/**
 * fresco图片加载用的Uri工具类
 */
public class FrescoUtil {

    public static Uri uriHttpAvatarNormalSelf() {
        return uriHttpAvatarNormalSelf("01");
    }

    public static Uri uriHttpAvatarNormalSelf(int defRes) {
        return uriHttpAvatarNormalSelf("01",defRes);
    }

    public static Uri uriHttpAvatarNormalSelf(String role) {
        // getRoleHeadPhoto is called twice; when it is empty, the head photo of the cached login
        // info is used instead.
        String url=TextUtils.isEmpty(UserInfoUtil.getRoleHeadPhoto(role))?GCache.getUserLoginInfo().getUserInfo().getHeadPhoto():UserInfoUtil.getRoleHeadPhoto(role);
        return uriHttpAvatarNormal(url);
    }

    public static Uri uriHttpAvatarNormalSelf(String role,int defRes) {
        String url=TextUtils.isEmpty(UserInfoUtil.getRoleHeadPhoto(role))?GCache.getUserLoginInfo().getUserInfo().getHeadPhoto():UserInfoUtil.getRoleHeadPhoto(role);
        return uriHttpAvatarNormal(url, defRes);
    }

    public static Uri uriHttpAvatarNormal(String url) {
        return uriHttpAvatarNormal(url, R.drawable.ic_avatar);
    }

    /**
     * An empty url gives defRes when it is positive, and ic_avatar otherwise.
     */
    public static Uri uriHttpAvatarNormal(String url, int defRes) {
        Uri uri;
        if (!TextUtils.isEmpty(url)) {
            uri= uriHttp(GImage.getNomalImageUrl(url));
        } else if(defRes>0){
            uri= uriRes(defRes);
        }else{
            uri= uriRes(R.drawable.ic_avatar);
        }
        DLog.v(FrescoUtil.class.getSimpleName(),uri.toString());
        return uri;
    }

    public static Uri uriHttpAvatarSmall(String url) {
        return uriHttpAvatarSmall(url, R.drawable.ic_avatar);
    }

    public static Uri uriHttpAvatarSmall(String url, int defRes) {
        Uri uri;
        if (!TextUtils.isEmpty(url)) {
            uri = uriHttp(GImage.getSmallImageUrl(url));
        } else if(defRes>0){
            uri = uriRes(defRes);
        }else{
            uri = uriRes(R.drawable.ic_avatar);
        }
        DLog.v(FrescoUtil.class.getSimpleName(),uri.toString());
        return uri;
    }

    public static Uri uriEmpty() {
        return uriRes(R.drawable.ic_def_image);
    }

    /**
     * Uses Fresco's local resource scheme with the resource id as the path, which Fresco loads
     * from the app's resources.
     */
    public static Uri uriRes(int resourceId) {
        return new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(resourceId))
                .build();
    }

    public static Uri uriFile(String fileName){
        return Uri.parse("file://" + fileName);
    }

    public static Uri uriHttp(String url){
        Uri uri;
        if(TextUtils.isEmpty(url)){
            uri=uriRes(R.drawable.ic_def_image);
        }else{
            if (url.startsWith("http://") || url.startsWith("https://"))
                uri = Uri.parse(url);
            else
                uri = Uri.parse("http://" + url);
        }
        return  uri;
    }

    /**
     * A null path throws NullPointerException from startsWith.
     */
    public static boolean isHttp(String path){
        return path.startsWith("http://") || path.startsWith("https://");
    }


    public static Uri getUriWithHttpOrFile(String path){
        Uri uri;
        if (!FrescoUtil.isHttp(path))
            uri = FrescoUtil.uriFile(path);
        else
            uri = FrescoUtil.uriHttp(path);
        if(uri!=null)
            DLog.v(FrescoUtil.class.getSimpleName(),uri.toString());
        return uri;
    }
}
