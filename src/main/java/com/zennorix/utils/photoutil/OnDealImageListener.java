package com.zennorix.utils.photoutil;

import com.zennorix.bean.GImage;

import java.util.List;

/**
 * PhotoUtil 处理完图片后的回调
 */
public interface OnDealImageListener {

    /**
     * 拍照、单选或裁剪后的一张图片（url 为本地文件路径）
     */
    void onDealSingleImageComplete(GImage gImage);

    /**
     * 多选的图片（url 为本地文件路径）
     */
    void onDealMultiImageComplete(List<GImage> gImages);
}
