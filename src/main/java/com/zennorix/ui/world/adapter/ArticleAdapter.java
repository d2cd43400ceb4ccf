/*
 * Feeds a ListView with article rows and keeps the list in step with a PagingModule cursor.
 * Callers first choose a paging mode with homePaging, refreshPaging, loadMorePaging or
 * homeOrRefreshPaging. They then fetch a page using getPagingId, getPagingTime and
 * getPagingOrientation, and pass the result to updatePagingData, which prepends, replaces or
 * appends according to that mode. getView reuses rows through a ViewHolder kept in each row's tag.
 */
package com.zennorix.ui.world.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.widget.ArticleItemCover3;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<ArticleDetailData> data;
    /**
     * Paging cursor, set in the constructor; the null fallbacks in the getters below ("0", 0, -1)
     * apply only if this protected field is later reassigned to null.
     */
    protected PagingModule mPagingModule;

    public ArticleAdapter(Context context) {
        mContext = context;
        data = new ArrayList<ArticleDetailData>();
        mPagingModule = new PagingModule();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ArticleDetailData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift whenever updatePagingData prepends items.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout's root layout params are not applied; the
            // three child views are looked up once and cached in the tag for reuse.
            view = LayoutInflater.from(mContext).inflate(R.layout.template_role_article_info_block_item3, null);
            viewHolder.sdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_header);
            viewHolder.articleItemHead = (ArticleItemHead) view.findViewById(R.id.article_head);
            viewHolder.articleItemCover = (ArticleItemCover3) view.findViewById(R.id.article_cover);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The avatar URI is built from the item's role type via uriHttpAvatarNormalSelf when
        // UserInfoUtil.isSelf matches the item's user id, otherwise from the item's head photo.
        ArticleDetailData item = data.get(i);
        // 头像
        viewHolder.sdv_avatar.setImageURI(UserInfoUtil.isSelf(item.getUserId()) ? FrescoUtil.uriHttpAvatarNormalSelf(item.getRoleType()) : FrescoUtil.uriHttpAvatarNormal(item.getHeadPhoto()));
        viewHolder.articleItemHead.setData(item);
        viewHolder.articleItemCover.setData(item);
        return view;
    }

    public int size() {
        return data == null ? 0 : data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored and no refresh is sent. Refresh mode is tested before home mode, so it
     * wins if both hold. Example with data [A,B] and elems [X]: refresh gives [X,A,B], home gives
     * [X], and any other mode gives [A,B,X].
     */
    public void updatePagingData(List<ArticleDetailData> elems) {
        if (elems != null) {
            if (mPagingModule.isRefresh()) {
                data.addAll(0, elems);
            } else if (mPagingModule.isHome()){
                data.clear();
                data.addAll(elems);
            } else {
                data.addAll(elems);
            }
            notifyDataSetChanged();
        }
    }

    public String getPagingId() {
        return mPagingModule == null ? "0" : mPagingModule.getId();
    }

    public long getPagingTime() {
        return mPagingModule == null ? 0 : mPagingModule.getTime();
    }

    public int getPagingOrientation() {
        return mPagingModule == null ? -1 : mPagingModule.getOrientation();
    }

    public void homePaging() {
        mPagingModule.home();
    }

    public void refreshPaging() {
        mPagingModule.refresh(data);
    }

    public void loadMorePaging() {
        mPagingModule.loadMore(data);
    }

    /**
     * An empty list falls back to a home load instead of handing refresh an empty data list;
     * otherwise refresh receives the current data.
     */
    public void homeOrRefreshPaging() {
        if (data.isEmpty()) {
            mPagingModule.home();
        }else {
            mPagingModule.refresh(data);
        }
    }

    public boolean isHome() {
        return mPagingModule.isHome();
    }

    class ViewHolder {
        SimpleDraweeView sdv_avatar;
        ArticleItemHead articleItemHead;
        ArticleItemCover3 articleItemCover;
    }
}
