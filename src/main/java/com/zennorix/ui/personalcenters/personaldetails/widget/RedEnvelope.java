/*
 * Shows a red-envelope form whose name, icon, field labels, units and input types all come from
 * the current RedEnvelopeType. Tapping the name moves to the next enum value and wraps around
 * after the last. Each type change, including the NORMAL set by the constructors, refills the
 * labels and empties both fields. Text watchers limit decimal input and, for NORMAL, keep
 * tv_content showing count times amount. verify checks that neither field is empty, and
 * getPaymentMoney turns the fields into the amount to pay.
 */
package com.zennorix.ui.personalcenters.personaldetails.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.utils.LimitUtil;
import com.zennorix.utils.ToastUitl;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 红包视图，根据类型展示不同的视图
 */
public class RedEnvelope extends RelativeLayout implements View.OnClickListener {

	// 红包视图当前的类型
	private RedEnvelopeType mType;
	// 上下文
	private Context mContext;

	private TextView tv_name;
	private ImageView iv_icon;
	private TextView tv_content;

	private TextView tv_tag1, tv_tag2;

	private TextView tv_unit1, tv_unit2;

	private EditText et_field1, et_field2;

	/**
	 * Chains to the three-argument constructor, so every path runs initView and starts as NORMAL.
	 */
	public RedEnvelope(Context context) {
		this(context, null);
	}

	public RedEnvelope(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RedEnvelope(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
		// Must follow initView, because updateData writes into the views it looks up.
		setLuckRedType(RedEnvelopeType.NORMAL);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RedEnvelope(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.mContext = context;
		initView();
		setLuckRedType(RedEnvelopeType.NORMAL);
	}

	private void initView() {
		// With attachToRoot true this returns the RelativeLayout itself, so the lookups search
		// this view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.widget_red_envelope, this, true);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_content = (TextView) view.findViewById(R.id.tv_content);

		tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
		tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);

		tv_unit1 = (TextView) view.findViewById(R.id.tv_unit1);
		tv_unit2 = (TextView) view.findViewById(R.id.tv_unit2);

		et_field1 = (EditText) view.findViewById(R.id.et_field1);
		et_field2 = (EditText) view.findViewById(R.id.et_field2);

		// Field initializers run before the constructor body, so both watchers already exist here.
		et_field1.addTextChangedListener(mTextWatcher1);
		et_field2.addTextChangedListener(mTextWatcher2);

		tv_name.setOnClickListener(this);
	}

	/**
	 * 数据更新处理
	 */
	private void updateData() {
		// A null type leaves the display unchanged.
		if (mType != null) {
			tv_name.setText(mType.name);
			iv_icon.setImageResource(mType.icon);
			tv_content.setText("");

			tv_tag1.setText(mType.item1.tag);
			tv_unit1.setText(mType.item1.unit);
			et_field1.setInputType(mType.item1.inputType);

			tv_tag2.setText(mType.item2.tag);
			tv_unit2.setText(mType.item2.unit);
			et_field2.setInputType(mType.item2.inputType);

			// Clearing the fields fires both watchers, whose calculation fails on empty text and
			// blanks tv_content.
			et_field1.setText("");
			et_field2.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_name:
			switchLuckRedType();
			break;
		}
	}

	/**
	 * 普通红包的数据计算
	 */
	private void calNormalRedAmount() {
		if (mType == RedEnvelopeType.NORMAL) {
			try {
				int count = Integer.valueOf(getField1());
				double money = Double.valueOf(getField2());
				// Field1 is read as a count and field2 as an amount per envelope, e.g. "1000" and
				// "3" give "3,000G币", and "5" and "2.5" give "12.5G币"; empty or non-numeric text
				// throws and blanks the total.
				tv_content.setText(new DecimalFormat("##,###.##G币").format(count * money));
			} catch (Exception e) {
				tv_content.setText("");
			}
		}
	}

	// 循环切换到下一种红包类型
	private void switchLuckRedType() {
		// Type order is the enum's declaration order; a null mType matches nothing and nothing
		// changes.
		RedEnvelopeType[] types = RedEnvelopeType.values();
		for (int i = 0; i < types.length; i++) {
			if (mType == types[i]) {
				if (types.length == i + 1) {
					setLuckRedType(types[0]);
				} else {
					setLuckRedType(types[i + 1]);
				}
				break;
			}
		}
	}

	/**
	 * 设置界面展示类型
	 */
	public void setLuckRedType(RedEnvelopeType type) {
		this.mType = type;
		updateData();
	}

	/**
	 * 第一个输入项的值
	 */
	public String getField1() {
		// Both getters trim, so spaces alone count as empty in verify.
		return et_field1.getText().toString().trim();
	}

	/**
	 * 第二个输入项的值
	 */
	public String getField2() {
		return et_field2.getText().toString().trim();
	}

	/**
	 * 获取红包的类型
	 */
	public RedEnvelopeType getRedEnvelopeType() {
		return mType;
	}

	/**
	 * 验证数据的合法性
	 */
	public boolean verify() {
		// Checks only that the fields are present, not that they parse as numbers.
		String field1 = getField1();
		String field2 = getField2();

		if (TextUtils.isEmpty(field1)) {
			ToastUitl.showShort(mContext, "请输入" + mType.item1.tag);
			return false;
		}

		if (TextUtils.isEmpty(field2)) {
			ToastUitl.showShort(mContext, "请输入" + mType.item2.tag);
			return false;
		}

		return true;
	}

	/**
	 * 计算红包实际需要支付的金额
	 */
	public String getPaymentMoney() {
		if (mType == RedEnvelopeType.LUCK) {
			// LUCK pays field1 as typed.
			return getField1();
		} else if (mType == RedEnvelopeType.NORMAL) {
			// The BigDecimal product keeps exact decimals, e.g. "2.50" times "4" gives "10.00";
			// text that does not parse throws NumberFormatException.
			return new BigDecimal(this.getField2())
					.multiply(new BigDecimal(this.getField1())).toPlainString();
		}

		// Any other type has no payment amount.
		return "";
	}

	// 第一个字段数据变化监听
	private TextWatcher mTextWatcher1 = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The decimal limit applies only when the current type gave this field a decimal input
			// type.
			if ((et_field1.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
				LimitUtil.limitDecimal(et_field1, s);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, so the NORMAL total follows both fields as they are typed.
			calNormalRedAmount();
		}
	};

	// 第二个字段数据变化监听
	private TextWatcher mTextWatcher2 = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if ((et_field2.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
				LimitUtil.limitDecimal(et_field2, s);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			calNormalRedAmount();
		}
	};
}
