/*
 * Holds one page of a personal product list, a total plus RowsEntity rows, and is also the target
 * that WorldPersonalActivityDataBean.getProductDate fills from activity rows. getRows and
 * RowsEntity.getCoverImg replace a null list with an empty ArrayList and keep it, so callers can
 * append to them directly, as getProductDate does. RowsEntity.getHtml5 builds the same
 * type-dependent link as the activity row, reading the logged-in user from GCache at call time.
 */
package com.zennorix.ui.main.bean;

import com.zennorix.app.GCache;
import com.zennorix.utils.MD5;

import java.util.ArrayList;
import java.util.List;

public class WorldPersonalProductDataBean {
    /**
     * Stored independently of rows.size(); it is set by a caller or copied by getProductDate, and
     * never counted here.
     */
    private int total;
    private List<RowsEntity> rows;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Lazily creates and keeps an empty list, so the result is never null and additions to it stay
     * in this bean.
     */
    public List<RowsEntity> getRows() {
        if(rows==null){
            rows = new ArrayList<>();
        }
        return rows;
    }

    public static class RowsEntity {
        private int id;
        private String logo;
        private String PW;
        private double price;
        private String storeName;
        private String PH;
        private String name;
        private String type;
        private long cdate;
        private int storeId;
        /**
         * A list, unlike the single string in the activity row; getProductDate puts exactly one
         * element into it, and that element may be null.
         */
        private List<String> coverImg;

        public void setId(int id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setPW(String PW) {
            this.PW = PW;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setPH(String PH) {
            this.PH = PH;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCdate(long cdate) {
            this.cdate = cdate;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        /**
         * Stores the caller's list itself, so later additions made through getCoverImg show up in
         * that same list.
         */
        public void setCoverImg(List<String> coverImg) {
            this.coverImg = coverImg;
        }

        public int getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getPW() {
            return PW;
        }

        public double getPrice() {
            return price;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getPH() {
            return PH;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public long getCdate() {
            return cdate;
        }

        public int getStoreId() {
            return storeId;
        }

        /**
         * Creates the list on first access when none was set, so callers can append without a null
         * check.
         */
        public List<String> getCoverImg() {
            if(coverImg==null){
                coverImg = new ArrayList<>();
            }
            return coverImg;
        }

        // Builds the H5 page link for this entry depending on its type
        public String getHtml5(){
            String html5 = "";
            // type must be non-null here because equals is called on it; products get an entityId
            // parameter, the two activity kinds an activityId, and any other type returns the
            // empty string.
            if(type.equals("product")){
                html5 = "http://www.mall.example/shop/G/normal/p-info.jsp?fromuid=999883236";

                // GCache is read afresh on each call, so the link reflects whoever is logged in at
                // that moment, and login info with user info must be present.
                html5 += "&entityId="+id+"&userId=gxin_"+MD5.MD5Encode(GCache.getUserLoginInfo().getUserInfo().getUserId())+"&phone="+GCache.getUserLoginInfo().getUserInfo().getMobilePhone();

            }else if(type.equals("activity")){

                html5 = "http://www.mall.example/shop/create/activity/activity-G.jsp?fromuid=999883236";
                html5 += "&activityId="+id+"&userId=gxin_"+MD5.MD5Encode(GCache.getUserLoginInfo().getUserInfo().getUserId())+"&phone="+GCache.getUserLoginInfo().getUserInfo().getMobilePhone();

            }else if(type.equals("officialActivity")){
                html5 = "http://www.mall.example/shop/create/activity/activity.jsp?fromuid=999883236";

                html5 += "&activityId="+id+"&userId=gxin_"+MD5.MD5Encode(GCache.getUserLoginInfo().getUserInfo().getUserId())+"&phone="+GCache.getUserLoginInfo().getUserInfo().getMobilePhone();

            }

            return html5;
        }
    }
}
