/*
 * A text view that colours a leading prefix and shows the content after it, building one spannable
 * string and passing it to the EmojiconTextView setText.
 */
package com.zennorix.ui.secrectroom.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.zennorix.R;

/**
 * 带颜色前缀的文本: shows "prefix content" with the prefix (e.g. "写给：name") drawn in the name
 * colour. Emoji in the content are shown as EmojiconTextView shows them.
 */
public class ColorTextView extends EmojiconTextView {

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColorText(String prefix, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty prefix adds neither the prefix nor the separating space, so only the
        // content is shown.
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
            // The span covers only the prefix characters; for example, "写给：A" has a length of 4,
            // so it spans 0 to 4. EXCLUSIVE_EXCLUSIVE keeps the space and content appended after
            // it from taking on the colour.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_tv)),
                    0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        // A null content leaves only the prefix. With both null or empty, the view shows empty
        // text.
        if (content != null) {
            builder.append(content);
        }
        setText(builder);
    }
}
