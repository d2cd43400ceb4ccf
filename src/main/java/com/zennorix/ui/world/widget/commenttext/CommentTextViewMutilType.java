/*
 * Renders one comment row: a header text with clickable sender and optional reply-target nicknames
 * followed by the comment content, plus an optional type badge or picture thumbnail. A caller
 * binds a row through setSpanText, which stores the position, data and listeners in fields; the
 * row, long-click and badge listeners read those fields when they fire, so they act on the most
 * recently bound comment. Tapping the row reports where its bottom edge sits on screen and then
 * asks for a reply, and a long press offers to copy the content. The colour setters ignore zero,
 * so zero means keep the current or default colour.
 */
package com.zennorix.ui.world.widget.commenttext;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.world.widget.VideoPlayActivity;
import com.zennorix.utils.ClipUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.emoji.Emoji;
import com.zennorix.widget.gridpasswordview.Util;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentTextViewMutilType extends LinearLayout {
    /**
     * 1：文本；2：语音；3：音乐；4：视频；5：图片；6：红包；7：卡片；8：文章
     */
    private static final int[] TAGS = {0, 0, R.drawable.ic_article_comment_voice, R.drawable.ic_article_comment_music, R.drawable.ic_article_comment_video,
            0, R.drawable.ic_article_comment_red_envelope, R.drawable.ic_article_comment_card, R.drawable.ic_article_comment_article, 0};
    /**
     * Heights in dp, converted to pixels in setCommentTypeHeight: 24 for a badge icon, 48 for a
     * picture thumbnail.
     */
    private static final int COMMENT_TAG_HEIGHT = 24;
    private static final int COMMENT_IMAGE_HEIGHT = 48;
    private Context mContext;
    private OnReplyClickListener mOnReplyClickListener;
    private OnCommentPositionListener mOnCommentPositionListener;
    private EmojiconTextView tv_comment;
    private TextView tv_commentHeader;
    private SimpleDraweeView sdv_commentType;
    /**
     * Zero means no colour was set, and the nickname spans then draw in #b665a7.
     */
    private int titleTextColor;
    /**
     * Handed back unchanged to the position listener when the row is tapped.
     */
    private int mPosition;
    private CommentData mCommentData;
    private boolean mIsTranslate = false;

    private AlertDialog mAlertDialog;

    /**
     * Bundles the arguments of one setSpan call.
     */
    class SpanTag {
        Object object;
        int start;
        int end;
        int flags;
    }

    public CommentTextViewMutilType(Context context) {
        this(context, null);
    }

    public CommentTextViewMutilType(Context context, boolean isTranslate) {
        this(context, null);
        mIsTranslate = isTranslate;
        // initView() ran before the flag was set, so drop the background here
        if (mIsTranslate) {
            setBackgroundResource(0);
        }
    }

    public CommentTextViewMutilType(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById in initView can reach them; initView must run after this line.
        LayoutInflater.from(context).inflate(R.layout.widget_article_comment_multi_type, this, true);
        initView();
    }

    private void initView() {
        if (!mIsTranslate) {
            setBackgroundResource(R.drawable.selector_bg_comment);
        }
        // These values are raw pixels, not dp.
        setPadding(8, 2, 8, 2);

        tv_commentHeader = (TextView) findViewById(R.id.tv_comment_header);
        tv_comment = (EmojiconTextView) findViewById(R.id.tv_comment);

        sdv_commentType = (SimpleDraweeView) findViewById(R.id.sdv_comment_type);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnCommentPositionListener) {
                    int[] itemLoc = new int[2];
                    CommentTextViewMutilType.this.getLocationOnScreen(itemLoc);
                    //获取评论View的高度
                    int commentH = CommentTextViewMutilType.this.getMeasuredHeight() + CommentTextViewMutilType.this.getPaddingBottom() + CommentTextViewMutilType.this.getPaddingTop();
                    mOnCommentPositionListener.onSetPosition(mPosition, itemLoc[1] + commentH);
                }
                if (null != mOnReplyClickListener) {
                    mOnReplyClickListener.reply(mCommentData);
                }
            }
        });
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickDialog();
                return true;
            }
        });
        // The header forwards plain taps and long presses to the row's own handlers, so the header
        // text behaves like the rest of the row.
        tv_commentHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        tv_commentHeader.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                performLongClick();
                // The copy dialog has already been shown by performLongClick, so the long press is
                // consumed and lifting the finger does not also start a reply.
                return true;
            }
        });


    }

    /**
     * Rebinds the row for a recycled item; the listeners and fields are replaced on every call.
     * The sender nickname and content must be non-null, and so must the target nickname when the
     * comment is a reply, because their lengths are taken.
     */
    public void setSpanText(int position, final CommentData comment, OnCommentPositionListener onCommentPositionListener, OnReplyClickListener onReplyClickListener) {
        mOnCommentPositionListener = onCommentPositionListener;
        mOnReplyClickListener = onReplyClickListener;
        mPosition = position;
        mCommentData = comment;

        SpanTag spanFromUser = new SpanTag();
        spanFromUser.start = 0;
        spanFromUser.end = comment.getFromUserNickname().length();
        spanFromUser.flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        spanFromUser.object = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PersonOtherActivity.startAction(mContext, comment.getFromUserId(), comment.getFromUserNickname(), comment.getFromUserHeadPhoto());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(CommentTextViewMutilType.this.titleTextColor == 0 ? Color.parseColor("#b665a7") : CommentTextViewMutilType.this.titleTextColor);
                ds.setUnderlineText(false);//超链接形式的下划线
            }
        };
        SpanTag spanToUser = new SpanTag();
        if (comment.isRelpy()) {
            // " 回复 " is four characters long, so with sender "Ann" and target "Bo" the target span
            // covers 7 to 9 in "Ann 回复 Bo：…".
            spanToUser.start = spanFromUser.end + " 回复 ".length();
            spanToUser.end = spanFromUser.end + " 回复 ".length() + comment.getToUserNickname().length();
            spanToUser.flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            spanToUser.object = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PersonOtherActivity.startAction(mContext, comment.getToUserId(), comment.getToUserNickname(), comment.getToUserHeadPhoto());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(CommentTextViewMutilType.this.titleTextColor == 0 ? Color.parseColor("#b665a7") : CommentTextViewMutilType.this.titleTextColor);
                    ds.setUnderlineText(false);
                }
            };
        }

        String s = "";
        if (comment.isRelpy()) {
            s = " 回复 " + comment.getToUserNickname();
        }

        String text = comment.getFromUserNickname() + s + "：" + comment.getCommentContent();
        SpannableString ssb = new SpannableString(Emoji.parseString(mContext, text));
        // The spans are set on the emoji-parsed text, using offsets computed from the raw
        // nicknames.
        ssb.setSpan(spanFromUser.object, spanFromUser.start, spanFromUser.end, spanFromUser.flags);
        if (comment.isRelpy()) {
            ssb.setSpan(spanToUser.object, spanToUser.start, spanToUser.end, spanToUser.flags);
        }

        setHeaderContentText(ssb);

        //评论标签说明,具体参照上面注释
        tv_comment.setText("");
        setCommentTypeTag();
    }

    /**
     * 长按的时候弹出复制的dialog
     */
    public void showLongClickDialog() {
        // The dialog is built once and reused. Its item handler reads mCommentData when tapped, so
        // it copies the comment bound most recently rather than the one bound when the dialog was
        // created.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            ClipUtil.copy(mContext, mCommentData.getCommentContent(), "评论已复制");
                            break;
                    }
                }
            }).setCancelable(true).show();
            mAlertDialog.setCanceledOnTouchOutside(true);
        }
        mAlertDialog.show();
    }

    /**
     * 设置 commentHeader 评论头部内容
     *
     * @param spannableString Spanable String
     */
    private void setHeaderContentText(SpannableString spannableString) {
        tv_commentHeader.setText(spannableString);
        tv_commentHeader.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 根据评论类型显示标签
     */
    private void setCommentTypeTag() {
        /**
         * 1：文本；2：语音；3：音乐；4：视频；5：图片；6：红包；7：卡片；8：文章
         */
        String commentType = mCommentData.getCommentType();
        // A missing type is treated as text ("1"), which hides the badge.
        commentType = (null == commentType) ? "1" : commentType;

        // Visibility and height are reset to the badge defaults first, because an earlier binding
        // may have left the view GONE or at picture height.
        sdv_commentType.setVisibility(VISIBLE);
        setCommentTypeHeight(COMMENT_TAG_HEIGHT);
        setCommentTypeTagClickListener(commentType);

        // The type string is mapped to a case number, and that number picks the display branch; an
        // unknown type stays at -1 and falls to default, which hides the view.
        int index = -1;
        switch (commentType) {
            case "1":
                index = 7;
                break;
            case "2":
                index = 0;
                break;
            case "3":
                index = 1;
                break;
            case "4":
                index = 2;
                break;
            case "5":
                index = 6;
                break;
            case "6":
                index = 3;
                break;
            case "7":
                index = 4;
                break;
            case "8":
                index = 5;
                break;
            case "9":
                index = 8;
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                try {
                    // For cases 0–5 the raw type is parsed again and used as the TAGS index, e.g.
                    // "6" goes to case 3 and then shows TAGS[6], the red-envelope badge.
                    index = Integer.valueOf(mCommentData.getCommentType());
                    if (index >= 0 && index < TAGS.length) {
                        sdv_commentType.setImageURI(FrescoUtil.uriRes(TAGS[index]));
                    }
                } catch (Exception e) {
                    // ignore.
                }
                break;
            case 6:
                // Picture comments get the 48dp thumbnail, with a fit-centered picture placeholder
                // shown while the ext URL loads.
                setCommentTypeHeight(COMMENT_IMAGE_HEIGHT);
                sdv_commentType.getHierarchy().setPlaceholderImage(getResources().getDrawable(R.drawable.ic_article_comment_picture), ScalingUtils.ScaleType.FIT_CENTER);
                sdv_commentType.setImageURI(FrescoUtil.uriHttp(mCommentData.getExt()));
                break;
            case 7:
            case 8:
                // Case 7 is a text comment ("1") and case 8 is type "9"; neither shows anything.
                sdv_commentType.setVisibility(GONE);
                break;
            default:
                sdv_commentType.setVisibility(GONE);
                break;
        }
    }

    /**
     * 点击图片
     */
    private OnClickListener mOnPictureClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<GImage> list = new ArrayList<>();
            GImage gImage = new GImage();
            gImage.setUrl(mCommentData.getExt());
            list.add(gImage);
            BigImagePagerActivity.startAction(mContext, list, 0);
        }
    };

    /**
     * 点击音频
     */
    private OnClickListener mOnVoiceClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // ext is expected to look like "url,…" and only the part before the first comma is
                // played, e.g. "a.mp3,15" plays "a.mp3"; an empty ext or one without a comma plays
                // nothing.
                if (!TextUtils.isEmpty(mCommentData.getExt()) && !(mCommentData.getExt().indexOf(",") == -1)){
                    String voiceUrl = mCommentData.getExt().substring(0, mCommentData.getExt().indexOf(","));
                    Player.play(mContext, Uri.parse(voiceUrl), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 点击视频
     */
    private OnClickListener mOnVideoClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // For video comments, the whole ext string is the video URI.
            VideoPlayActivity.startAction(mContext, Uri.parse(mCommentData.getExt()));
        }
    };

    private void setCommentTypeHeight(int height) {
        ViewGroup.LayoutParams lp = sdv_commentType.getLayoutParams();
        // Converts dp to pixels before setting the height.
        lp.height = Util.dp2px(mContext, height);
        sdv_commentType.setLayoutParams(lp);
    }

    private void setCommentTypeTagClickListener(String commentType) {
        // Types 2 and 3 both open the voice player. Every other type clears the listener here.
        switch (commentType) {
            case "2":
            case "3":
                sdv_commentType.setOnClickListener(mOnVoiceClick);
                break;
            case "5":
                sdv_commentType.setOnClickListener(mOnPictureClick);
                break;
            case "4":
                sdv_commentType.setOnClickListener(mOnVideoClick);
                break;
            default:
                sdv_commentType.setOnClickListener(null);
                // setOnClickListener marks a view clickable and passing null does not undo that,
                // so a recycled badge is made non-clickable explicitly.
                sdv_commentType.setClickable(false);
                break;
        }
    }

    /**
     * Zero is ignored, so the header keeps its current colour.
     */
    public void setTextColor(int color) {
        if (color != 0) {
            tv_commentHeader.setTextColor(color);
        }
    }

    /**
     * Only stored here. The spans read the field in updateDrawState each time they are drawn, so
     * the change shows on the next redraw.
     */
    public void setTitleTextColor(int color) {
        if (color != 0) {
            titleTextColor = color;
        }
    }
}
