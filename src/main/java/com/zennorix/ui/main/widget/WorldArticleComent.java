/*
 * Wraps an inflated comment-list layout holding a title and a list backed by WorldCommentAdapter.
 * setDatas installs the click and praise listener and either shows the title and the list data or
 * hides the whole view when there are no comments. refresh and addData update the adapter and then
 * reset this view's layout params to full width and wrapped height, which requests a new layout so
 * the height follows the list content.
 */
package com.zennorix.ui.main.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.main.adapter.WorldCommentAdapter;
import com.zennorix.ui.main.bean.WorldComment;
import com.zennorix.widget.MyListView;

import java.util.List;

public class WorldArticleComent extends LinearLayout {

    private WorldCommentAdapter adapter;
    private TextView tv_title;
    private MyListView mylistview;
    public WorldArticleComent(Context context) {
        super(context);
        initView();
    }

    public WorldArticleComent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WorldArticleComent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorldArticleComent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so layout params are set by hand before the view is added to
        // this layout.
        View view = inflate(getContext(), R.layout.activity_comment_list, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        mylistview = view.findViewById(R.id.mylistview);
        // The embedded list is made non-focusable so it does not take focus.
        mylistview.setFocusable(false);
        tv_title = view.findViewById(R.id.tv_title);
        adapter = new WorldCommentAdapter(getContext());
        mylistview.setAdapter(adapter);
        addView(view);
    }

    public void setDatas(List<WorldComment> commentLists,int titleColor,String title, WorldCommentAdapter.onclickCommentAndPraiseListener onclickCommentAndPraiseListener){
        adapter.setOnclickCommentAndPraiseListener(onclickCommentAndPraiseListener);
        // A null or empty list hides the view; the title is left unchanged in that case.
        if(commentLists != null && commentLists.size() > 0){
            setVisibility(VISIBLE);
            tv_title.setTextColor(titleColor);
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
            adapter.setData(commentLists);
        }else{
            setVisibility(GONE);
        }
    }
    public void refresh(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        }
    }
    public void addData(WorldComment worldComment){
        if(adapter!=null){
            adapter.addData(worldComment);
            // Replaces the params given by the parent with full width and wrapped height, which
            // requests a layout so the added comment is sized in.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        }
    }
}
