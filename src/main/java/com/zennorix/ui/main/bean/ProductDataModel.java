/*
 * Supplies pages of products to a paged list by calling one of two remote product queries and
 * turning each reply into Product items. Filter setters store query fields, and the category and
 * sort setters also drop the cached result and restart paging. The base class then calls
 * doQueryData, which uses isGmall to choose the Gmall branch or the regular branch. Each reply is
 * written into the shared data holder and reported to the paging base through setRequestResult or
 * setRequestFail. It is then passed on to the optional listener.
 */
package com.zennorix.ui.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GmallProduct;
import com.zennorix.inter.IResponListener;
import com.zennorix.ui.main.event.DataListEvent;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

public class ProductDataModel extends PagedListDataModel<Product> {

    private String goodsCategoryId;
    private String goodsName;
    private String suppliersId;
    private String orderBy;
    private String status;
    /**
     * One holder is reused for every request rather than created per reply; it keeps the latest
     * list and hasMore flag, and the category and sort setters null it out.
     */
    private DataListEvent<Product> data = new DataListEvent<>();
    private IResponListener<Product> iResponListener;
    private boolean isGmall;

    /**
     * The page size fixes numPerPage for every later ListPageInfo, because the resetting setters
     * carry it forward. rl may be null, and every callback checks it before use.
     */
    public ProductDataModel(int pageSize, String suppliersId, String status, IResponListener rl) {
        mListPageInfo = new ListPageInfo<>(pageSize);
        this.suppliersId = suppliersId;
        this.status = status;
        this.iResponListener = rl;
    }

    public void setGoodsCategoryId(String goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
        data.dataList = null;
        data.hasMore = false;
        // A fresh ListPageInfo with the same page size restarts paging, so the next query asks for
        // the first page of the new category.
        mListPageInfo = new ListPageInfo<>(mListPageInfo.getNumPerPage());
    }

    public void setGoodsName(String goodsName) {
        // Only stores the name; the cached list and page position are kept, so the name takes
        // effect on the next doQueryData.
        this.goodsName = goodsName;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        data.dataList = null;
        data.hasMore = false;
        mListPageInfo = new ListPageInfo<>(mListPageInfo.getNumPerPage());
    }

    public void setGmall(boolean gmall) {
        // Chooses the branch taken by the next doQueryData and leaves paging state untouched.
        isGmall = gmall;
    }

    @Override
    protected void doQueryData() {
        if (isGmall) {
            // The Gmall request is filtered only by category; suppliersId, goodsName, orderBy,
            // status and the page position are not sent.
            GRequest.getGmallProductList("999883236", "100", goodsCategoryId, new GBaseRequest.OnGmallRequestListener() {

                @Override
                public void onSuccess(GmallResult result) {
                    List<GmallProduct> list = null;
                    // An empty data string gives an empty list, so in this branch the listener
                    // always receives a list and never null.
                    if (TextUtils.isEmpty(result.getData())) {
                        list = new ArrayList<>();
                        data.hasMore = false;
                    } else {
                        list = JSON.parseArray(result.getData(), GmallProduct.class);
                        // No page number is sent, so every call returns the same first page.
                        // hasMore therefore stays cleared whatever the size of the result.
                        data.hasMore = false;
                    }
                    //转化为普通数据
                    List<Product> plist = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            GmallProduct gp = list.get(i);
                            Product p = new Product();
                            p.setGoodsId(gp.getProductId());
                            p.setGoodsName(gp.getProductName());
                            p.setGoodsPrice(gp.getPrice());
                            // The single Gmall price fills both price fields, so a converted item
                            // carries the same value in each.
                            p.setGoodsSalePrice(gp.getPrice());
                            p.setGoodsImg(gp.getCoverImageUrl());
                            plist.add(p);
                        }
                    }
                    data.dataList = plist;
                    setRequestResult(data.dataList, data.hasMore);
                    if (iResponListener != null) iResponListener.onSuccess(plist);
                }

                @Override
                public void onError(String errorCode, String message) {
                    // On failure the paging base is told through setRequestFail and the listener
                    // gets only the message; errorCode goes no further.
                    setRequestFail();
                    if (iResponListener != null) iResponListener.onError(message);
                }
            });
        } else {
            GRequest.getProductList2(suppliersId, goodsCategoryId, goodsName, orderBy, status, mListPageInfo
                    .getPage(), mListPageInfo.getNumPerPage(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    List<Product> list = null;
                    if (TextUtils.isEmpty(result.getData())) {
                        list = new ArrayList<>();
                        data.hasMore = false;
                    } else {
                        // The data string is a JSON object whose listData field holds the product
                        // array; if parseArray yields null, the check below clears hasMore and
                        // null is passed on as the list.
                        list = JSON.parseArray(JSON.parseObject(result.getData()).getString("listData"), Product
                                .class);
                        // A full page means more may follow. With 20 per page, 20 items set
                        // hasMore and 13 clear it, so an exactly full last page leads to one more
                        // request before hasMore clears.
                        if (list != null && list.size() >= mListPageInfo.getNumPerPage()) {
                            data.hasMore = true;
                        } else {
                            data.hasMore = false;
                        }
                    }
                    data.dataList = list;
                    // The paging base is updated before the listener is called, so the listener
                    // runs against the new paging state.
                    setRequestResult(data.dataList, data.hasMore);
                    if (iResponListener != null) iResponListener.onSuccess(list);
                }


                @Override
                public void onError(String errorCode, String message) {
                    setRequestFail();
                    if (iResponListener != null) iResponListener.onError(message);
                }
            });
        }
    }
}
