/*
 * Form fragment that inflates fragment_send_coupons and wires back and confirm to the same action:
 * popping the host's back stack.
 */
package com.zennorix.ui.managercenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.base.BackHandledFragment;

/**
 * Send-coupon form for a tapped coupon template in WelfareCouponsActivity (replaces the list).
 * Like the rest of the manager centre it sends nothing: confirm and back both return to the list
 * (one back-stack entry).
 */
public class SendCouponsFragment extends BackHandledFragment implements View.OnClickListener {

	private View contentView;

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public SendCouponsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_send_coupons, container, false);
		contentView.findViewById(R.id.iv_back).setOnClickListener(this);
		contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
			case R.id.tv_confirm:
				// Pops the top entry of the host's back stack, which brings back what this
				// fragment replaced.
				getFragmentManager().popBackStack();
				break;
		}
	}

	/**
	 * Back is left to the host, which pops this fragment's back-stack entry.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
