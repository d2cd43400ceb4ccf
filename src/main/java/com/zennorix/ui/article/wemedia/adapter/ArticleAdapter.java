/*
 * Base list adapter for article feeds: it turns each article's info-type code into a view type and
 * offers in-place edits of the shared data list. Each edit method finds its target article by
 * article id or red-envelope id, changes that article, then calls notifyDataSetChanged so the
 * whole list rebinds. Subclasses create and bind the holders, using the listeners stored here
 * through the setters.
 */
package com.zennorix.ui.article.wemedia.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public abstract class ArticleAdapter extends BaseReclyerViewAdapter<ArticleDetailData> {

    /**
     * getArticleViewHoldType returns COMMENT_ITEM_MINE (1) for info type "01"; the other view
     * types it returns are plain numbers from 2 to 8.
     */
    protected static final int COMMENT_ITEM_EMPTY = -1;
    protected static final int COMMENT_ITEM_NORMAL = 0;
    protected static final int COMMENT_ITEM_MINE = 1;

    /**
     * Listeners are stored here for subclasses, which pass them into each holder they create.
     */
    protected ItemOnClickListener mItemOnClickListener;
    protected ItemLongOnClickListener mItemOnLongClickListener;
    protected ArticleItemHead.OnArticleContentMoreListener mArticleContentMoreListener;

    public ArticleAdapter(Activity context) {
        super(context);
    }


    /**
     * Maps the info type of the article at position to a view type: "01" gives 1 and "02" to "08"
     * give the matching number, so "05" gives 5; any other code falls back to 2, the same as "02".
     */
    protected int getArticleViewHoldType(int position) {
        int i;
        switch (data.get(position).getInfoType()) {
            case "01":
                i = COMMENT_ITEM_MINE;
                break;
            case "02":
                i = 2;
                break;
            case "03":
                i = 3;
                break;
            case "04":
                i = 4;
                break;
            case "05":
                i = 5;
                break;
            case "06":
                i = 6;
                break;
            case "07":
                i = 7;
                break;
            case "08":
                i = 8;
                break;
            default:
                i = 2;
                break;
        }
        return i;
    }



    @Override
    public void setOnItemClickListener(ItemOnClickListener onItemClickListener) {
        this.mItemOnClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongOnClickListener onItemLongClickListener) {
        this.mItemOnLongClickListener = onItemLongClickListener;
    }

    public void setOnArticleContentMoreListener(ArticleItemHead.OnArticleContentMoreListener listener) {
        this.mArticleContentMoreListener = listener;
    }

    /**
     * Compares id against each article's getArticleInfoId, removes the matches and refreshes the
     * list after each removal.
     */
    public void removeById(String id) {

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getArticleInfoId().equals(id)) {
                data.remove(i);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Returns quietly on a null list or an empty id; otherwise only the first article with a
     * matching id loses the comment, after which the list refreshes and the scan stops.
     */
    public void removeComment(String articleId, String commentId) {
        if (data == null || TextUtils.isEmpty(articleId) || TextUtils.isEmpty(commentId))
            return;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getArticleInfoId().equals(articleId)) {
                data.get(i).removeComment(commentId);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Same lookup as removeComment: the first article whose id matches receives commentData, and
     * commentData itself is not checked here.
     */
    public void addComment(String articleId, CommentData commentData) {
        if (data == null || TextUtils.isEmpty(articleId))
            return;

        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getArticleInfoId().equals(articleId)) {
                data.get(i).addComment(commentData);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Praise goes to the first matching article only; with no match nothing changes and nothing
     * refreshes.
     */
    public void addPraise(String articleId, PraiseData praiseData) {
        if (data == null || TextUtils.isEmpty(articleId))
            return;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getArticleInfoId().equals(articleId)) {
                data.get(i).addPraise(praiseData);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Same lookup as addPraise, but the entry is recorded through addPoor.
     */
    public void addPity(String articleId, PraiseData praiseData) {
        if (data == null || TextUtils.isEmpty(articleId))
            return;

        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getArticleInfoId().equals(articleId)) {
                data.get(i).addPoor(praiseData);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Finds the first article whose existing extension data carries a red-envelope id equal, as
     * text, to extJson's id, and replaces that whole extension object with extJson; entries
     * without extension data or without an id are skipped.
     */
    public void updateRedEnvelope(ArticleDetailData.ExtJson extJson) {
        if (data != null)
            for (int i = 0; i < data.size(); i++) {
                ArticleDetailData.ExtJson tmpExt = data.get(i).getExtJson();
                // tmpExt.redBagId is turned into text with toString before the comparison, so it
                // matches when its string form equals extJson.redBagId.
                if (tmpExt != null && tmpExt.redBagId != null && extJson.redBagId != null && extJson.redBagId.equals(tmpExt.redBagId.toString())) {
                    data.get(i).setExtJson(extJson);
                    notifyDataSetChanged();
                    return;
                }
            }

    }
}
