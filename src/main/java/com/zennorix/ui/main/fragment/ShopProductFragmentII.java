/*
 * Shows one category of a shop's products in a grid that is loaded page by page through
 * ProductDataModel. Each product's chosen count is tracked in selectList, which the adapter
 * shares, and every add or remove is passed on to the host activity through
 * IProductItemAddLessClick. The host must implement that interface (checked in onAttach) and must
 * also be a ShopProductListActivity, because the load callbacks cast to it. The host pushes count
 * changes back through onProductChange and onProductClean. The isGmall flag chosen in the
 * constructor decides which category key is queried and whether an item click opens a web page or
 * the product detail screen.
 */
package com.zennorix.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zennorix.R;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.app.GConstant;
import com.zennorix.inter.IFragmentCallListener;
import com.zennorix.inter.IProductItemAddLessClick;
import com.zennorix.inter.IResponListener;
import com.zennorix.ui.main.activity.WebViewActivity;
import com.zennorix.ui.main.activity.shop.ShopProductDetailActivity;
import com.zennorix.ui.main.activity.shop.ShopProductListActivity;
import com.zennorix.ui.main.adapter.ShopProductListAdapter;
import com.zennorix.ui.main.bean.Category;
import com.zennorix.ui.main.bean.Product;
import com.zennorix.ui.main.bean.ProductDataModel;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ShopProductFragmentII extends Fragment implements IFragmentCallListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "ShopProductFragmentII";
    private View rootView;
    private FragmentActivity mActivity;
    private IProductItemAddLessClick mListener;
    private GridView gv;
    private ShopProductListAdapter mAdapter;
    /**
     * Every product loaded so far, with each new page appended in order; the adapter holds this
     * same list.
     */
    private List<Product> mList = new ArrayList<>();
    /**
     * Holds only products whose count is above zero. Its contains and indexOf checks use
     * Product.equals, so an entry can be a different instance from the grid item that matches it.
     */
    private List<Product> selectList = new ArrayList<>();


    private Category category;
    private Shop shop;
    private ProductDataModel dataModel;
    private boolean isGmall;

    public ShopProductFragmentII(Shop shop, Category category, boolean isGmall) {
        this.category = category;
        this.shop = shop;
        this.isGmall = isGmall;
    }

    private IProductItemAddLessClick onItemAddLessClick = new IProductItemAddLessClick() {
        @Override
        public void onAddClick(int position, Product product) {
            // The first add stores the clicked product with a count of 1; later adds increase the
            // count of the stored entry, so 1 becomes 2.
            if (selectList.contains(product)) {
                Product selected = selectList.get(selectList.indexOf(product));
                selected.setSelectCount(selected.getSelectCount() + 1);
                product = selected;
            } else {
                product.setSelectCount(1);
                selectList.add(product);
            }
            mAdapter.notifyDataSetChanged();
            // The host activity receives the selected entry, which holds the current count.
            mListener.onAddClick(position, product);
        }

        @Override
        public void onLessClick(int position, Product product) {
            if (selectList.contains(product)) {
                Product selected = selectList.get(selectList.indexOf(product));
                // A product whose count is already zero cannot go lower.
                if (selected.getSelectCount() == 0) return;
                // A count of 1 drops to 0 and the entry is removed, while a count of 3 becomes 2
                // and stays in the list.
                if (selected.getSelectCount() == 1) {
                    selected.setSelectCount(0);
                    selectList.remove(selected);
                } else {
                    selected.setSelectCount(selected.getSelectCount() - 1);
                }
                mAdapter.notifyDataSetChanged();

                // The host is told only when the product was selected; a remove click on an
                // unselected product does nothing.
                mListener.onLessClick(position, selected);
            }
        }

        @Override
        public void onItemClick(int position, Product product) {
            if (isGmall) {
                // The format is filled with the supplier placeholder, the goods id, "myapp_" plus
                // the MD5 of the user id, and the user's phone, so a logged-in user must be
                // present in GCache.
                String url = String.format(GAddress.getInstance().GMALL_SUPPLIER_URL, "YOUR_GMALL_SUPPLIER_ID", product.getGoodsId(),
                        "myapp_" + StrUtil.getMD5(GCache.getUserLoginInfo().getUserInfo().getUserId()),
                        GCache.getUserLoginInfo().getUserInfo().getMobilePhone());
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("KEY_TITLE", shop.getSuppliersName());
                intent.putExtra("KEY_URL", url);
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, ShopProductDetailActivity.class);
                // Passes the selected entry when there is one, so the detail screen sees the
                // current count. The result goes to the activity under REQUEST_DETAIL_CODE, not to
                // this fragment.
                intent.putExtra("product", selectList.contains(product) ? selectList.get(selectList.indexOf(product)) : product);
                mActivity.startActivityForResult(intent, ShopProductListActivity.REQUEST_DETAIL_CODE);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof IProductItemAddLessClick) {
            mListener = (IProductItemAddLessClick) activity;
        } else {
            // A host that does not implement IProductItemAddLessClick fails as soon as the
            // fragment attaches.
            throw new ClassCastException();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the first page is requested only once. A
        // reused view is detached from its old parent first, because Android will not add a view
        // that already has a parent.
        if (rootView == null) {
            rootView = inflater.cloneInContext(mActivity).inflate(R.layout.fragment_shop_product_list_ii, container, false);
            initView();
            dataModel.queryNextPage();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        gv = (GridView) rootView.findViewById(R.id.gv);
        // Takes GConstant.LOAD_COUNT as the page size, along with the shop's supplier id and the
        // literal "1".
        dataModel = new ProductDataModel(GConstant.LOAD_COUNT, shop.getSuppliersId(), "1", iResponListener);
        if (isGmall) {
            // Gmall queries use the category name as the category key; other queries use the goods
            // category id.
            dataModel.setGoodsCategoryId(category.getCategoryName());
        } else {
            dataModel.setGoodsCategoryId(category.getGoodsCategoryId());
        }
        dataModel.setGmall(isGmall);
        // The adapter holds references to mList and selectList, so notifyDataSetChanged shows
        // changes to both.
        mAdapter = new ShopProductListAdapter(mActivity, mList, selectList, onItemAddLessClick);
        mAdapter.setGmall(isGmall);
        gv.setAdapter(mAdapter);
    }

    private IResponListener<Product> iResponListener = new IResponListener<Product>() {
        @Override
        public void onSuccess(List<Product> list) {
            // Each page is appended without removing duplicates.
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // Ends the host's load-more state only while the fragment is still attached.
            if (getActivity() != null) {
                ((ShopProductListActivity) getActivity()).endLoadingMore();
            }
        }

        @Override
        public void onError(String message) {
            ToastUitl.showShort(mActivity, message);
            if (getActivity() != null) {
                ((ShopProductListActivity) getActivity()).endLoadingMore();
            }
        }
    };

    @Override
    public void onProductChange(Product p) {
        // Only products already in the grid are synced. A count of 0 removes the selection, any
        // other count overwrites the stored count, and an unselected product is added only when
        // its count is above 0.
        if (p != null && mList.contains(p)) {
            if (selectList.contains(p)) {
                if (p.getSelectCount() == 0) {
                    selectList.remove(selectList.indexOf(p));
                } else {
                    selectList.get(selectList.indexOf(p)).setSelectCount(p.getSelectCount());
                }
            } else {
                if (p.getSelectCount() > 0) {
                    selectList.add(p);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProductClean() {
        // Drops every selection, and the grid redraws with no chosen counts.
        selectList.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Asks for the next page only while the page info reports more; the return value tells the
        // refresh layout whether loading started.
        if (dataModel.getListPageInfo().hasMore()) {
            dataModel.queryNextPage();
            return true;
        }
        return false;
    }
}
