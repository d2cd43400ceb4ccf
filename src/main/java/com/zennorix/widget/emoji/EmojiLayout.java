/*
 * A paged emoji picker. It splits People.DATA into pages, builds one EmojiGridView per page up
 * front, shows them in a ViewPager, and keeps a row of dot indicators in step with the selected
 * page. A styled boolean decides whether each page ends with a delete marker cell; when it does,
 * the number of emoji per page drops from 21 to 20, so every page stays at 21 cells. Static
 * helpers apply a chosen emoji, or a backspace, to an EditText. A listener set here is pushed down
 * to every page's grid.
 */
package com.zennorix.widget.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.utils.UnitUtil;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class EmojiLayout extends LinearLayout {
    // 删除表情特殊标示
    public static String DELETE_CODE = "EMOJI_DELETE";

    private Context mContext;
    private View contentView;
    private LinearLayout llDot;
    private ViewPager vp_emoji;

    /**
     * Computed in initEmojiGridViewList, then read by initDots and the pager adapter.
     */
    private int pageCount = 0;

    private List<EmojiGridView> emojiGridViewList = new ArrayList<EmojiGridView>();

    /**
     * Emoji per page; with delete enabled it is overwritten with PAGE_EMOJI_WITH_COUNT before any
     * page is built.
     */
    public int PAGE_EMOJI_COUNT = 21;
    public int PAGE_EMOJI_WITH_COUNT = 20;


    private OnClickEmojiListener onClickEmojiListener;

    private boolean isShowDelete = true;


    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView(attrs);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(attrs);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(attrs);
    }

    public EmojiLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(null);
    }

    public void setOnClickEmojiListener(OnClickEmojiListener onClickEmojiListener) {
        this.onClickEmojiListener = onClickEmojiListener;
        // All pages are built during construction, so forwarding to this list reaches every grid.
        for (int i = 0; i < emojiGridViewList.size(); i++) {
            emojiGridViewList.get(i).setOnClickEmojiListener(onClickEmojiListener);
        }
    }


    private void initView(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiLayout);
        // Reads index 0 of the EmojiLayout styleable and defaults to true when it is absent,
        // including when attrs is null in the single-argument constructor.
        isShowDelete = a.getBoolean(0, true);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_emoji_layout, this, true);
        llDot = (LinearLayout) contentView.findViewById(R.id.ll_dot);
        vp_emoji = (ViewPager) contentView.findViewById(R.id.vp_emoji);
        // Pages must be built first, because initDots uses the pageCount computed there.
        initEmojiGridViewList();
        initDots();
    }

    private void initEmojiGridViewList() {

        if (this.isShowDelete) {
            // 20 emoji plus the delete marker gives 21 cells, which is three rows of the grid's 7
            // columns.
            PAGE_EMOJI_COUNT = PAGE_EMOJI_WITH_COUNT;
        }

        // Rounds up so a partial last page still counts. For example, 45 emoji at 20 per page
        // gives 45 / 20.0 = 2.25, so there are 3 pages.
        pageCount = (int) Math.ceil(People.DATA.length / (PAGE_EMOJI_COUNT * 1.0f));

        for (int i = 0; i < pageCount; i++) {
            EmojiGridView emojiGridView = getTargetEmojiGridView(i);
            emojiGridViewList.add(emojiGridView);
        }

        EmojiLayout.EmojiViewPagerAdapter emojiViewPagerAdapter = new EmojiLayout.EmojiViewPagerAdapter();
        vp_emoji.setAdapter(emojiViewPagerAdapter);
        vp_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Called on each selection so the enabled dot follows the page the pager reports
                // as current.
                updateDot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initDots() {
        llDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View view = new View(getContext());
            // Dots are 6dp squares with an 8dp gap before every dot except the first. The enabled
            // state drives the selector, and only the first dot starts enabled because the pager
            // opens on page 0.
            int size = UnitUtil.dp2px(mContext, 6.0f);
            LinearLayout.LayoutParams params = new LayoutParams(
                    size, size);
            if (i != 0) {
                params.leftMargin = UnitUtil.dp2px(mContext, 8.0f);
                view.setEnabled(false);
            } else if (i == 0) {
                view.setEnabled(true);
            }
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.dot_gray2black_selector);
            llDot.addView(view);
        }
    }

    private void updateDot() {
        int currentPage = vp_emoji.getCurrentItem();
        for (int i = 0; i < llDot.getChildCount(); i++) {
            if (i == currentPage) {
                llDot.getChildAt(i).setEnabled(true);
            } else {
                llDot.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Every page view lives in emojiGridViewList for the layout's lifetime; the adapter only
     * attaches and detaches those same views.
     */
    private class EmojiViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(emojiGridViewList.get(position));
            return emojiGridViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view stays in emojiGridViewList and is added again when the page comes
            // back.
            container.removeView((View) object);
        }
    }

    private EmojiGridView getTargetEmojiGridView(int page) {
        EmojiGridView emojiGridView = new EmojiGridView(mContext);
        emojiGridView.setEmojiData(getTargetPageEmoji(page));
        return emojiGridView;
    }


    /**
     * 获取显示目标页面的图标列表
     *
     * @param page 第几页
     * @return 目标页面的图标列表
     */
    private List<Emojicon> getTargetPageEmoji(int page) {
        // Page p takes indices p*N to p*N+N-1 of People.DATA, where N is PAGE_EMOJI_COUNT. If an
        // index runs past the end, the delete marker (when enabled) is appended and the method
        // returns early. For example, with N=20 on page 2 of 45 emoji, indices 40 to 44 are added,
        // and at i=5 the marker is added, giving 6 cells.
        List<Emojicon> emojiObject = new ArrayList<Emojicon>();
        for (int i = 0; i < PAGE_EMOJI_COUNT; i++) {
            if ((PAGE_EMOJI_COUNT * page) + i < People.DATA.length) {
                emojiObject.add(People.DATA[PAGE_EMOJI_COUNT * page + i]);
            } else {
                if (isShowDelete) {
                    emojiObject.add(Emojicon.fromChars(DELETE_CODE));
                }
                return emojiObject;
            }
        }
        // A full page reaches here, and it also ends with the delete marker.
        if (isShowDelete) {
            emojiObject.add(Emojicon.fromChars(DELETE_CODE));
        }
        return emojiObject;
    }

    /**
     * Input emoji into EditText
     *
     * @param editText the target view
     * @param emojicon emoji
     */
    public static void input(EditText editText, String emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means there is no cursor, so the emoji goes at the end.
        // Otherwise it replaces the selected range; min and max handle a reversed selection, and
        // an empty selection becomes a plain insert.
        if (start < 0) {
            editText.append(emojicon);
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end),
                    emojicon, 0, emojicon.length());
        }
    }

    /**
     * Delete emoji from EditText by calling backspace
     *
     * @param editText the target view
     */
    public static void backspace(EditText editText) {
        // Sends only a key-down DEL, with the flags of a DEL pressed on the soft keyboard.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        // Dispatching to the EditText lets its own key handling perform the deletion, as a
        // soft-keyboard delete would.
        editText.dispatchKeyEvent(event);
    }


}
