/*
 * Collects a new receiving address in a form and sends it to the server. initView wires the back
 * arrow, the save button and the default row to onClick, and save runs sumitData, which reads the
 * five fields and posts them through GRequest.addAddressAdd. On a successful reply the fragment
 * replaces itself in R.id.fr_gift with a fresh ReceiveAddrFragment, whose onCreate loads the list
 * again. Back instead opens GiftInfoActivity and finishes the host activity.
 */
package com.zennorix.ui.assets.gift.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.assets.gift.activity.GiftInfoActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;

public class ReceiveGiftFragment extends GBaseFragment implements View.OnClickListener {
    private View containtView;
    private TextView headText;
    private ImageView leftArrow;
    /**
     * tv_gift_default_content is an EditText despite its prefix; its text is sent as the detailed
     * address.
     */
    private EditText ed_gift_name,ed_gift_phone,ed_gift_province,ed_gift_city,tv_gift_default_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containtView = inflater.inflate(R.layout.fragment_receive_gift, container, false);
        // initView must run first: it binds the fields that onClick and sumitData later read.
        initView();
        initData();
        return containtView;
    }

    private void initView() {
        ed_gift_name=(EditText) containtView.findViewById(R.id.ed_gift_name);
        ed_gift_phone=(EditText) containtView.findViewById(R.id.ed_gift_phone);
        ed_gift_province=(EditText) containtView.findViewById(R.id.ed_gift_province);
        ed_gift_city=(EditText) containtView.findViewById(R.id.ed_gift_city);
        tv_gift_default_content=(EditText) containtView.findViewById(R.id.tv_gift_default_content);
        headText=(TextView) containtView.findViewById(R.id.tv_title);
        leftArrow=(ImageView) containtView.findViewById(R.id.iv_back);
        containtView.findViewById(R.id.ly_add_save_addr).setOnClickListener(this);
        containtView.findViewById(R.id.ry_gift_default).setOnClickListener(this);
        headText.setText(getResources().getString(R.string.gift_receive_info));
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回键
            case R.id.iv_back:
                // GiftInfoActivity is started and then the host activity is finished, which also
                // ends this form.
                gotoActivity(GiftInfoActivity.class);
                getActivity().finish();
                break;
            //保存
            case R.id.ly_add_save_addr:
                // sumitData only starts the request. The list fragment is swapped in once the
                // reply says the new address is stored, so its load finds it.
                sumitData();
                break;
        }


    }

    private void sumitData() {
        String contactPerson = ed_gift_name.getText().toString();
        String contactPhone = ed_gift_phone.getText().toString();
        // The fields map to request arguments by position: the default-content box goes as
        // detailedAddress, the province box as region and the city box as street. Values are sent
        // as typed, empty strings included.
        String detailedAddress = tv_gift_default_content.getText().toString();
        String region = ed_gift_province.getText().toString();
        String street = ed_gift_city.getText().toString();
        GRequest.addAddressAdd(getActivity(),contactPerson,contactPhone,detailedAddress,region,street
                , new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // The outcome is logged; on success the list follows, unless the form
                        // has been left meanwhile. On error the form stays as it is and the
                        // message is shown.
                        DLog.e("result---》"+result.getData());
                        // Once the fragment is detached, getFragmentManager() can return null, so
                        // the swap is skipped when the fragment is no longer added.
                        if (!isAdded()) {
                            return;
                        }
                        FragmentManager fragmentManager=getFragmentManager();
                        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                        // The new list fragment reloads from the server in its onCreate, which is
                        // what makes the saved address appear.
                        ReceiveAddrFragment receiveAddFragment=new ReceiveAddrFragment();
                        fragmentTransaction.replace(R.id.fr_gift,receiveAddFragment);
                        fragmentTransaction.commit();
                        fragmentTransaction.show(receiveAddFragment);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        DLog.e("errorCode---》"+errorCode);
                        ToastUitl.showShort(getActivity(), message);
                    }
                });
    }


}
