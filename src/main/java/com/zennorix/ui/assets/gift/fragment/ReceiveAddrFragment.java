/*
 * Shows the user's saved receiving addresses and lets them set a default, delete one, or open the
 * address form. onCreate starts the list request; when it returns, the parsed list replaces
 * receiveAddrBlockList and goes to the adapter that initView built in onCreateView. Row clicks and
 * long clicks come back here through the adapter, change receiveAddrBlockList in place and redraw,
 * and deletes then call deleteDataList with the id kept in addressId. Going back or adding an
 * address swaps a new ReceiveGiftFragment into R.id.fr_gift.
 */
package com.zennorix.ui.assets.gift.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.ReceiveAddrBlock;
import com.zennorix.ui.assets.gift.adapter.ReceiveAddrAdapter;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class ReceiveAddrFragment extends GBaseFragment implements View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener, ItemLongOnClickListener {
    private View containtView;
    private ReceiveAddrAdapter receiveAddrAdapter;
    private TextView headText;
    private ImageView leftArrow;
    private GRefreshListView grlv_list;
    private RelativeLayout addrlayout;
    private ReceiveAddrBlock receiveAddrBlock = new ReceiveAddrBlock();
    private TextView nameText;
    private TextView namecantenText;
    private TextView defaultText;
    private TextView defaultContentText;
    /**
     * Starts empty and is replaced, not filled, by loadListData; click positions index into it
     * directly, so they assume it lines up with the adapter's rows.
     */
    private List<ReceiveAddrBlock> receiveAddrBlockList = new ArrayList<ReceiveAddrBlock>();
    private TextView phoneText;
    /**
     * Set just before deleteDataList runs, which reads it from here rather than taking a
     * parameter.
     */
    private String addressId;
    private LoadingDialog dialogLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is made before loadListData so the request can show it at once.
        dialogLoad = dialogLoad.create(getActivity(),"加载中...",true);
        // The request starts before any view exists; its success callback uses receiveAddrAdapter,
        // which is only set once onCreateView has run initView.
        loadListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containtView = inflater.inflate(R.layout.fragment_receive_addr, container, false);
        initView();
        return containtView;

    }

    private void initView() {
        containtView.findViewById(R.id.ly_add_new_addr).setOnClickListener(this);
        headText = (TextView) containtView.findViewById(R.id.tv_title);
        leftArrow = (ImageView) containtView.findViewById(R.id.iv_back);
        headText.setText(getResources().getString(R.string.gift_receive_addr));
        grlv_list = (GRefreshListView) containtView.findViewById(R.id.receicelv_list);
        receiveAddrAdapter = new ReceiveAddrAdapter(getActivity());
        // Both listeners go to the adapter before setAdapter, because holders take them when they
        // are created.
        receiveAddrAdapter.setOnItemLongClickListener(this);
        receiveAddrAdapter.setOnItemClickListener(this);
        grlv_list.setOnLoadingListener(this);
        grlv_list.setAdapter(receiveAddrAdapter);
        grlv_list.showProgress();
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The form fragment is built on every click; both handled ids open it the same way.
        ReceiveGiftFragment receiveFragment = new ReceiveGiftFragment();
        switch (v.getId()) {
            case R.id.iv_back:
                fragmentTransaction.replace(R.id.fr_gift, receiveFragment);
                fragmentTransaction.commit();
                fragmentTransaction.show(receiveFragment);
                break;
            case R.id.ly_add_new_addr:
                fragmentTransaction.replace(R.id.fr_gift, receiveFragment);
                fragmentTransaction.commit();
                fragmentTransaction.show(receiveFragment);

                break;

        }
    }

    @Override
    public void onItemLongClick(View view, int postion) {
        ToastUitl.showShort(getActivity(), "删除成功");
        // The id is read before the row is removed, since remove shifts later rows down and the
        // position would then point at the next address.
        addressId = receiveAddrBlockList.get(postion).getAddressId();
        receiveAddrBlockList.remove(postion);
        receiveAddrAdapter.notifyDataSetChanged();
        deleteDataList();
    }

    @Override
    public void onItemClick(View view, final int position) {
        ToastUitl.showShort(getActivity(), "222" + position);
        String[] items = new String[]{"默认", "编辑", "删除"};
        SingleChoseDialog.create(getActivity(), items, null, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int positions) {
                if (positions == 0) {
                    // Setting the default gives the chosen row "1" and every other row "0"; with
                    // three rows and position 1 the flags become 0, 1, 0. Only the local list
                    // changes and no request is sent.
                    receiveAddrBlockList.get(position).setIsDefault("1");
                    for (int i = 0; i < receiveAddrBlockList.size(); i++) {
                        if (i != position) {
                            receiveAddrBlockList.get(i).setIsDefault("0");
                        }
                    }
                    addressId = receiveAddrBlockList.get(position).getAddressId();
                    receiveAddrAdapter.notifyDataSetChanged();
                }
                // Edit opens the same empty form as adding a new address; the chosen row is not
                // passed to it.
                if (positions == 1) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    ReceiveGiftFragment receiveFragment = new ReceiveGiftFragment();
                    fragmentTransaction.replace(R.id.fr_gift, receiveFragment);
                    fragmentTransaction.commit();
                    fragmentTransaction.show(receiveFragment);
                }
                if (positions == 2) {
                    ToastUitl.showShort(getActivity(), "删除成功");
                    // Same steps as the long-click delete: id first, then removal, redraw and the
                    // server call.
                    addressId = receiveAddrBlockList.get(position).getAddressId();
                    receiveAddrBlockList.remove(position);
                    receiveAddrAdapter.notifyDataSetChanged();
                    deleteDataList();
                }
            }
        }).show();

    }

    @Override
    public void onLoadMore() {

        // Refresh and load-more only close the progress indicator; the list is fetched once, from
        // onCreate.
        grlv_list.hideProgress(true);
    }

    @Override
    public void onRefresh() {

        grlv_list.hideProgress(true);
    }

    private void loadListData() {
        dialogLoad.show();
        GRequest.addAddressList(getActivity(), "nothing", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // JSON.parseArray builds a new list from the response data, so the previous list
                // object is dropped.
                receiveAddrBlockList = JSON.parseArray(result.getData(), ReceiveAddrBlock.class);
                receiveAddrAdapter.setData(receiveAddrBlockList);
                receiveAddrAdapter.notifyDataSetChanged();
                dialogLoad.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                dialogLoad.dismiss();
            }
        });

    }


    private void deleteDataList() {
        // The result is only logged either way; the row has already left the local list, so a
        // failed delete is not undone on screen.
        GRequest.addAddressDelete(getActivity(), "" + addressId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                DLog.e("deleteDataList---》" + result.getData());
            }

            @Override
            public void onError(String errorCode, String message) {
                DLog.e("deleteDataList---》" + errorCode);
            }
        });
    }

}
