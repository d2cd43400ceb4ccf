/*
 * Data holder for one album image's detail view: the image and its time, whether the viewer has
 * liked it, a like count, the liker images and the comments. getListItemCount derives a row count
 * from the comment list for a list display.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.bean;

import com.zennorix.bean.Comment;
import com.zennorix.bean.GImage;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetail {
    private long replaceTime = 0;
    private boolean isPressedGood = false;
    private GImage albumImage = new GImage();
    /**
     * Stored apart from goodsList, so this count can differ from goodsList.size().
     */
    private int goodsCount = 0;
    private List<GImage> goodsList = new ArrayList<>();
    /**
     * Starts empty, so getListItemCount returns 2 before any comments are set; setting null here
     * makes getListItemCount throw.
     */
    private List<Comment> commnetList = new ArrayList<>();

    /**
     * Two rows plus one per comment: with 3 comments this returns 5.
     */
    public int getListItemCount() {
        return commnetList.size() + 2;
    }

    public long getReplaceTime() {
        return replaceTime;
    }

    public void setReplaceTime(long replaceTime) {
        this.replaceTime = replaceTime;
    }

    public boolean isPressedGood() {
        return isPressedGood;
    }

    public void setIsPressedGood(boolean isPressedGood) {
        this.isPressedGood = isPressedGood;
    }

    public GImage getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(GImage albumImage) {
        this.albumImage = albumImage;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public List<GImage> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GImage> goodsList) {
        this.goodsList = goodsList;
    }

    public List<Comment> getCommnetList() {
        return commnetList;
    }

    public void setCommnetList(List<Comment> commnetList) {
        this.commnetList = commnetList;
    }

}
