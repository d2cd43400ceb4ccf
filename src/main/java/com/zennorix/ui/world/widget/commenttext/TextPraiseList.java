/*
 * Shows a list of PraiseData nicknames as one comma-separated text, with each name as its own
 * clickable span and an icon on the left. setType should be called before setDatas, because
 * setDatas picks the icon from mType and the span color is read from mType each time the text is
 * drawn. setDatas records each name's range while it builds the string, then applies the spans,
 * installs LinkMovementMethod and routes taps to OnClickPraiseListener with the item's index.
 * onTouchEvent paints a gray background under the pressed name and clears it on release or cancel,
 * keeping the pressed range in mStart/mEnd between events.
 */
package com.zennorix.ui.world.widget.commenttext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.zennorix.R;
import com.zennorix.bean.PraiseData;
import com.zennorix.utils.DLog;
import com.zennorix.utils.UiUtil;
import com.zennorix.widget.emoji.Emoji;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class TextPraiseList extends EmojiconTextView {

    /**
     * Holds a span with its range until the final SpannableString exists, because ranges are
     * worked out while the plain string is still being appended.
     */
    class SpanTag {
        Object object;
        int    start;
        int    end;
        int    flags;
    }

    private List<PraiseData> mDatas;
    /**
     * Character range of the name highlighted by the current press, or -1 for both when no name is
     * highlighted.
     */
    private int mStart = -1, mEnd = -1;
    private OnClickPraiseListener mOnClickPraiseListener;

    public enum TYPE{
        PRAISE,
        PITY
    }
    private TYPE mType;
    private Context mContext;

    public TextPraiseList(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public TextPraiseList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    /**
     * The superclass runs first, so LinkMovementMethod still handles the tap and fires the span's
     * onClick; this override only adds and removes the press highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Subtracting the total padding, which includes the compound drawable, and adding the
        // scroll turns view coordinates into layout coordinates, so the offset below is the
        // character under the finger.
        x -= this.getTotalPaddingLeft();
        y -= this.getTotalPaddingTop();
        x += this.getScrollX();
        y += this.getScrollY();

        Layout layout = this.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        CharSequence text = this.getText();
        if (TextUtils.isEmpty(text))
            return ret;
        else if (text instanceof Spannable) {
            Spannable buffer = (Spannable) text;
            // A zero-width query returns every ClickableSpan that covers the touched character;
            // with one span per name there is normally at most one.
            final ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);
            if (link.length != 0) {
                // the first link in the set of ClickableSpans
                if (action == MotionEvent.ACTION_DOWN) {
                    mStart = buffer.getSpanStart(link[0]);
                    mEnd = buffer.getSpanEnd(link[0]);
                    if (mStart >= 0&& mEnd>=mStart)
                        buffer.setSpan(new BackgroundColorSpan(Color.GRAY),
                                mStart, mEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ((action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL)
                        && mStart >= 0&& mEnd>=mStart) {
                    for (BackgroundColorSpan bg : buffer.getSpans(mStart, mEnd,
                            BackgroundColorSpan.class))
                        buffer.removeSpan(bg);
                    // Resetting to -1 keeps a later UP or CANCEL without a matching DOWN from
                    // removing spans.
                    mStart = mEnd = -1;
                }
            }
            // spannable text always consumes the touch
            return true;
        }
        return ret;
    }

    /**
     * This pixel padding only lasts until setContentText replaces it with dp-based values.
     */
    private void initView(){
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        setPadding(8,2,8,2);
        setBackgroundResource(R.drawable.selector_bg_comment);
    }

    public void setDatas(List<PraiseData> list){
        // A null or empty list hides the view and returns before mDatas is replaced, so the
        // previous list stays stored.
        if(list==null||list.isEmpty()){
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }

        // If setType was never called, mType is null and the pity icon is chosen.
        Drawable drawable=getResources().getDrawable(mType==TYPE.PRAISE?R.drawable.ic_article_praise_small:R.drawable.ic_article_pity_small);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(6);

        mDatas=list;
        if (mDatas != null) {
            StringBuffer stringBuilder = new StringBuffer();
            List<SpanTag> spans = new ArrayList<SpanTag>();
            int size = mDatas.size();
            int position = 0;
            for (int i = 0; i < size; i++) {
                // Copies the loop index into a final local so each anonymous span reports its own
                // position to the listener.
                final int finalI=i;
                PraiseData praiseData = mDatas.get(i);
                // Each name except the last takes the ", " separator inside its own span. For the
                // names "Ann" and "Bo" the text is "Ann, Bo", span 0 covers 0 to 5 and span 1
                // covers 5 to 7. A null entry gives an empty name whose span covers only the
                // separator, or nothing if it is last.
                String name = praiseData == null ? "" : praiseData.getNickname();
                if (i < size - 1)
                    name += ", ";
                SpanTag span = new SpanTag();
                span.start = position;
                span.end = span.start + name.length();
                span.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                span.object = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if(mOnClickPraiseListener!=null)
                            mOnClickPraiseListener.onClick(finalI,mDatas.get(finalI));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The color is chosen at draw time, so changing mType after setDatas
                        // recolors the names on the next redraw but leaves the icon unchanged.
                        ds.setColor(Color.parseColor(mType==TYPE.PRAISE?"#eb8894":"#c495c4"));
                        ds.setUnderlineText(false);
                    }
                };
                spans.add(span);
                stringBuilder.append(name);
                position = span.end;
            }

            SpannableString ssb = new SpannableString(Emoji.parseString(mContext,stringBuilder.toString()));
            for (int i = 0; i < mDatas.size(); i++) {
                DLog.v("span", "span" + i + ": " + spans.get(i).start
                        + "," + spans.get(i).end);
                ssb.setSpan(spans.get(i).object, spans.get(i).start,
                        spans.get(i).end, spans.get(i).flags);
            }
            setContentText(ssb);
        }
    }

    public void setType(TYPE type){
        mType=type;
    }

    public void setOnClickPraiseListener(OnClickPraiseListener listener){
        mOnClickPraiseListener=listener;
    }

    /**
     * Converts the padding to pixels (8dp left, 2dp top, 1dp bottom, none right) and sets
     * LinkMovementMethod, without which taps would never reach ClickableSpan.onClick.
     */
    private void setContentText(SpannableString spannableString){
        setText(spannableString);
        int padding = UiUtil.dip2px(getContext(),8);
        int paddingtop = UiUtil.dip2px(getContext(),2);
        int paddingbottom = UiUtil.dip2px(getContext(),1);
        setPadding(padding, paddingtop, 0, paddingbottom);
        setMovementMethod(LinkMovementMethod.getInstance());
        setGravity(Gravity.TOP);
    }

    public interface OnClickPraiseListener{
        void onClick(int position, PraiseData data);
    }

}
