/*
 * A profile entry that inflates a title bar (icon, title, optional visibility label and count
 * badge) and sizes its children itself. onMeasure and onLayout treat child 0 as the title bar and
 * every later child as a content block stacked below it, each sized from the available width times
 * contentScale. Child 0 is measured tall enough to span the header, all gaps and every block, so
 * it lies behind the blocks. Icon, title, label options and right margin come from XML attributes.
 * Tapping the label forwards to OnClickSecrecyListener with this view as the argument.
 */
package com.zennorix.ui.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;

public class MineItem extends RelativeLayout implements View.OnClickListener {

    public interface OnClickSecrecyListener {
        void onClick(View v);
    }

    /**
     * Label options read from the XML text array; this class only stores and returns them.
     */
    private CharSequence[] mSecrecy;

    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_secrecy;
    private OnClickSecrecyListener mOnClickSecrecyListener;
    private TextView tv_count;

    public MineItem(Context context) {
        this(context, null);
    }

    public MineItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These dp defaults are converted to pixels once in the constructor and then used as pixels in
     * measure and layout.
     */
    private int headHeight = 68;// dp
    /**
     * Height-to-width ratio of each content block, e.g. a 1032px wide block is 529px tall.
     */
    private float contentScale = 0.5128F;
    private int gap = 4;// dp
    private int childMarginRight = 16;//dp

    public MineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_mine_item, this, true);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_secrecy = (TextView) findViewById(R.id.tv_secrecy);
        // The label and badge start hidden; setOnClickSecrecyListener, showSecrecy and setCount
        // reveal them.
        tv_secrecy.setVisibility(View.GONE);

        tv_secrecy.setOnClickListener(this);

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count.setVisibility(View.GONE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        headHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, headHeight, dm);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gap, dm);
        childMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, childMarginRight, dm);

        // 属性下标: 0 标题, 1 图标, 2 可见范围列表, 3 右边距
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItem);
        int resId = typedArray.getResourceId(R.styleable.MineItem_mi_b_icon, R.drawable.ic_launcher);
        String title = typedArray.getString(R.styleable.MineItem_mi_a_title);
        mSecrecy = typedArray.getTextArray(R.styleable.MineItem_mi_c_secrecy);
        // An XML right margin replaces the converted 16dp default.
        childMarginRight = typedArray.getDimensionPixelSize(R.styleable.MineItem_mi_d_margin_right, childMarginRight);

        iv_icon.setImageResource(resId);
        tv_title.setText(title);
        tv_secrecy.setText("好友可见");
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // 图片
        int h = 0;
        // Example: width 1080, no padding, 48px margin gives w1=1032 and h1=529 for each block
        // after the first child.
        for (int i = 1; i < count; i++) {
            View view1 = getChildAt(i);
            int w1 = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - childMarginRight;
            int h1 = (int) (w1 * contentScale);
            h += h1;
            view1.measure(MeasureSpec.makeMeasureSpec(w1, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h1, MeasureSpec.EXACTLY));
        }
        // 标题栏
        View view0 = getChildAt(0);
        int w0 = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // The title bar covers the header, one gap per content block and all block heights, e.g.
        // 204+12+529=745 with one block.
        int h0 = headHeight + gap * (count - 1) + h;
        view0.measure(MeasureSpec.makeMeasureSpec(w0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h0, MeasureSpec.EXACTLY));
        MineItem.this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom() + headHeight + gap * (count - 1) + h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 图片
        int count = getChildCount();
        int h = 0;
        for (int i = 1; i < count; i++) {
            int l1 = getPaddingLeft();
            // Each block starts below the header, below the earlier blocks and one gap further
            // down per preceding block.
            int t1 = getPaddingTop() + headHeight + h + gap * (i - 1);
            int r1 = l1 + getChildAt(i).getMeasuredWidth();
            int b1 = t1 + (int) ((getChildAt(i).getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * contentScale);
            h += getChildAt(i).getMeasuredHeight();
            getChildAt(i).layout(l1, t1, r1, b1);
        }
        // 标题栏
        View view0 = getChildAt(0);
        int l0 = getPaddingLeft();
        int t0 = getPaddingTop();
        int r0 = l0 + view0.getMeasuredWidth() + getPaddingRight() * 2;
        int b0 = t0 + headHeight + gap * (count - 1) + h;
        view0.layout(l0, t0, r0, b0);
    }

    public void setCount(int count) {
        // A zero count hides the badge; the text is still updated.
        tv_count.setVisibility(count == 0 ? GONE : VISIBLE);
        tv_count.setText(String.valueOf(count));
    }

    public void showSecrecy(boolean show) {
        // Hiding here uses INVISIBLE, which keeps the label's space, unlike setSecrecyVisisble
        // which uses GONE.
        tv_secrecy.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setSecrecy(String content) {
        tv_secrecy.setText(content);
    }

    public void setSecrecyVisisble(boolean visisble) {
        tv_secrecy.setVisibility(visisble ? VISIBLE : GONE);
    }

    public CharSequence[] getSecrecys() {
        return mSecrecy;
    }

    public OnClickSecrecyListener getOnClickSecrecyListener() {
        return mOnClickSecrecyListener;
    }

    public void setOnClickSecrecyListener(OnClickSecrecyListener onClickSecrecyListener) {
        // Setting a listener always shows the label, even when the listener is null.
        tv_secrecy.setVisibility(VISIBLE);
        this.mOnClickSecrecyListener = onClickSecrecyListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_secrecy:
                if (mOnClickSecrecyListener != null) {
                    mOnClickSecrecyListener.onClick(this);
                }
                break;
        }
    }
}
