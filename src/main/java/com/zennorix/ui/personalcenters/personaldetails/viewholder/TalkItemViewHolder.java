/*
 * Binds one talk post into a list row: the date, text clipped to ten lines with a 全文/收起 toggle, an
 * image grid that opens a full-screen pager, and a red-envelope card for info type "06". A tap on
 * the row or its text goes to the supplied ItemOnClickListener with the row's layout position. A
 * long press on the text offers a copy dialog. setData must run before any image, grab or envelope
 * click, because those handlers read mArticleDetail and imageList, which only setData assigns.
 */
package com.zennorix.ui.personalcenters.personaldetails.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeItem;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;
import com.zennorix.ui.redenvelope.RedEnvelopeDetailActivity;
import com.zennorix.ui.redenvelope.RedEnvelopeDialog;
import com.zennorix.ui.world.widget.MultiImageView;
import com.zennorix.utils.ClipUtil;
import com.zennorix.utils.DateUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class TalkItemViewHolder extends RecyclerView.ViewHolder implements MultiImageView.OnMultiImageClickListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Number of lines shown while collapsed, and also the line count at which the toggle appears.
     */
    private static final int MAX_LINES = 10;
    /**
     * The toggle's own label is its state: MORE_ALL means the text is collapsed and MORE_PART
     * means it is expanded, and toggleMore compares against MORE_ALL.
     */
    private static final String MORE_ALL = "全文";
    private static final String MORE_PART = "收起";
    private TextView tv_time;
    private EmojiconTextView tv_content;
    private TextView tv_more;
    private MultiImageView sil_image_content;
    private Activity mContext;
    private View contentView;
    private ItemOnClickListener itemOnClickListener;
    private ArticleDetailData mArticleDetail;
    private AlertDialog mAlertDialog;
    private List<GImage> imageList;
    private RedEnvelopeItem mRedEnvelopeItem;
    /**
     * Shared by the whole row and the text view, so a tap on the text still reports the row. The
     * position is read at click time, so it follows the row after rebinding.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemOnClickListener != null) {
                itemOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    };
    /**
     * Opens the grab dialog for the bound post's red bag, passing the poster's nickname and
     * envelope type.
     */
    private View.OnClickListener mOnGrabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new RedEnvelopeDialog(mContext, mArticleDetail.getExtJson().redBagId, mArticleDetail.getNickName(), mArticleDetail.getRedEnvelopeType()).show();
        }
    };
    /**
     * Opens the detail screen for the same red bag instead of the grab dialog.
     */
    private View.OnClickListener mOnRedEnvelopeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RedEnvelopeDetailActivity.startAction(mContext, mArticleDetail.getExtJson().redBagId, mArticleDetail.getRedEnvelopeType());
        }
    };

    public static TalkItemViewHolder create(Activity context, ItemOnClickListener itemOnClickListener) {
        return new TalkItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_my_talk_item, null), context, itemOnClickListener);
    }

    public TalkItemViewHolder(View itemView, Activity context, ItemOnClickListener itemlistener) {
        super(itemView);
        mContext = context;
        contentView = itemView;
        itemOnClickListener = itemlistener;
        initView();
        contentView.setOnClickListener(mClickListener);
    }

    private void initView() {
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);

        tv_content = (EmojiconTextView) contentView.findViewById(R.id.tv_content);
        tv_content.setMaxLines(MAX_LINES);
        // A long press on the text opens the copy dialog through onLongClick.
        tv_content.setOnLongClickListener(this);
        tv_content.setOnClickListener(mClickListener);
        tv_more = (TextView) contentView.findViewById(R.id.tv_more);

        sil_image_content = (MultiImageView) contentView.findViewById(R.id.sil_image_content);
        // Image taps arrive in onClick(View, int) with the tapped index.
        sil_image_content.setOnMultiImageClickListener(this);

        mRedEnvelopeItem = (RedEnvelopeItem) contentView.findViewById(R.id.redEnvelopeItem);

        tv_more = (TextView) contentView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);

    }

    public void showMore(boolean show) {
        // 100000 lines acts as no limit. Passing true expands the text and relabels the toggle 收起;
        // passing false collapses it to ten lines and relabels it 全文.
        tv_content.setMaxLines(show ? 100000 : MAX_LINES);
        tv_more.setText(show ? MORE_PART : MORE_ALL);
    }


    public void setData(ArticleDetailData data) {
        mArticleDetail = data;
        // Rows are reused, so the text is collapsed again here; otherwise a previous post's
        // expanded state would carry over. The label is reset later in onPostExecute.
        tv_content.setMaxLines(MAX_LINES);
        tv_time.setText(DateUtil.getStringByFormat(mArticleDetail.getCreateTime(), DateUtil.dateFormatMDofChinese));
        tv_content.setText(mArticleDetail.getContent());
        // The returned list is kept so that an index reported by the grid maps to the same image
        // in the pager.
        imageList = sil_image_content.setImageList(mArticleDetail.getImgsJson());
        // Line count is only known after layout, so check it on the next main-thread pass
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                tv_more.setText(MORE_ALL);
                // With 3 lines the toggle is hidden. With 10 or more it is shown, since only then
                // can the text be clipped.
                tv_more.setVisibility(tv_content.getLineCount() < MAX_LINES ? View.GONE : View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // No work is done here; the task exists only so that onPostExecute runs later on
                // the main thread.
                return null;
            }
        }.execute();

        if ("06".equals(data.getInfoType())) {
            // Model type "03" selects RedEnvelopeType.LUCK, and any other value selects NORMAL.
            mRedEnvelopeItem.setData("03".equals(mArticleDetail.getModelType()) ? RedEnvelopeType.LUCK : RedEnvelopeType.NORMAL, mArticleDetail.getExtJson());
            mRedEnvelopeItem.setOnGrabListener(mOnGrabListener);
            mRedEnvelopeItem.setOnItemClickListener(mOnRedEnvelopeClickListener);
            mRedEnvelopeItem.setVisibility(View.VISIBLE);
        } else {
            // The card is hidden explicitly because a reused row may have shown one for an earlier
            // post.
            mRedEnvelopeItem.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View view, int index) {
        // The index comes from the grid and points into imageList from the last setData.
        BigImagePagerActivity.startAction(mContext, imageList, index, view);
    }

    public void toggleMore() {
        // If the label reads 全文 (collapsed) the text expands; any other label collapses it.
        showMore(tv_more.getText().toString().equals(MORE_ALL));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                toggleMore();
                break;
        }
    }

    public void showLongClickDialog() {
        if (mAlertDialog == null) {
            // The dialog is built once per holder. The copy action reads tv_content when it is
            // chosen, so after the row is rebound it copies the current post's text.
            mAlertDialog = new AlertDialog.Builder(mContext).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            ClipUtil.copy(mContext, tv_content.getText().toString(), true);
                            break;
                    }
                }
            }).show();
        }
        mAlertDialog.show();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
                showLongClickDialog();
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
