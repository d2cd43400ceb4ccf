/*
 * A header row showing a user's avatar, nickname and profession, where a tap on the avatar is
 * forwarded to an optional listener. setData copies the role type and then fills each field. The
 * avatar URI is chosen on a background AsyncTask: if the user id belongs to the current user, it
 * is built from the stored role type, otherwise from the supplied avatar string. The result is
 * then set on the image view.
 */
package com.zennorix.ui.article.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;

public class SkillItemHead extends RelativeLayout implements View.OnClickListener {

    private SimpleDraweeView sdv_header;
    private TextView tv_nickName;
    private TextView tv_industry;
    private TextView tv_count;
    private Context mContext;
    private OnClickHeaderListener mHeaderClick;
    /**
     * Read by the avatar task when it runs, not when it is started, so its value at that moment
     * decides the self-avatar URI.
     */
    private String mRoleType;

    /**
     * The shorter constructors chain down to the three-argument one, which performs the setup.
     */
    public SkillItemHead(Context context) {
        this(context, null);
    }

    public SkillItemHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillItemHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * This four-argument variant uses the API 21 super constructor and performs the same setup.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkillItemHead(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the header layout becomes the children of this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_skill_item_header, this, true);
        sdv_header = (SimpleDraweeView) view.findViewById(R.id.sdv_header);
        tv_nickName = (TextView) view.findViewById(R.id.tv_nick_name);
        tv_industry = (TextView) view.findViewById(R.id.tv_industry);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        // Only the avatar image is clickable.
        sdv_header.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_header: {
                // With no listener set, a tap on the avatar does nothing.
                if (mHeaderClick != null) {
                    mHeaderClick.onClickHeader(v);
                }
                break;
            }
        }
    }

    public void setHeaderClick(OnClickHeaderListener click) {
        mHeaderClick = click;
    }

    public interface OnClickHeaderListener {
        void onClickHeader(View v);
    }

    public void setRoleType(String roleType) {
        mRoleType = roleType;
    }

    public void setData(ArticleDetailData data) {
        // The role type is set before setAvatar() because the avatar task reads it.
        mRoleType = data.getRoleType();
        setAvatar(data.getUserId(), data.getHeadPhoto());
        setNickName(data.getNickName());
        setIndustry(data.getProfession());
    }

    public void setAvatar(String userId, String avatar) {
        // Parameters are passed by position: index 0 is the user id and index 1 is the avatar
        // string. Each call starts a new task.
        new AvatarAsyncTask().execute(new String[]{userId, avatar});
    }

    public void setNickName(String nickName) {
        tv_nickName.setText(nickName);
    }

    public void setIndustry(String industry) {
        tv_industry.setText(industry);
    }

    class AvatarAsyncTask extends AsyncTask<String, Void, Uri> {

        @Override
        protected Uri doInBackground(String... params) {
            Uri uri;
            // For the current user the avatar string is not used. The URI comes from mRoleType
            // instead.
            if (UserInfoUtil.isSelf(params[0])) {
                uri = FrescoUtil.uriHttpAvatarNormalSelf(mRoleType);
            } else {
                uri = FrescoUtil.uriHttpAvatarNormal(params[1]);
            }
            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // Runs on the UI thread, so the image view can be updated here.
            sdv_header.setImageURI(uri);
        }
    }
}
