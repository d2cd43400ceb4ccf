/*
 * Shows another user's avatar above a CircleOtherFragment for that user. startAction packs the id,
 * nickname and photo into the intent. onCreate reads them back, loads the avatar and, on first
 * creation only, adds the fragment built from the stored user id.
 */
package com.zennorix.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.fragment.CircleOtherFragment;
import com.zennorix.utils.FrescoUtil;

public class CircleOtherActivity extends GBaseActivity{
    private String mUserId;
    private String mUserNickName;
    private String mUserAvatar;
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;

    /**
     * Keys here must match those read in onCreate; a missing extra comes back as null.
     */
    public static void startAction(Context context, String userId, String nickName, String photo) {
        Intent intent = new Intent(context, CircleOtherActivity.class);
        intent.putExtra("KEY_ID", userId);
        intent.putExtra("KEY_NICK_NAME", nickName);
        intent.putExtra("KEY_HEAD_PHOTO", photo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_other);
        ButterKnife.bind(this);
        setTopBackToFinish();
        mUserId = getIntent().getStringExtra("KEY_ID");
        mUserNickName = getIntent().getStringExtra("KEY_NICK_NAME");
        mUserAvatar = getIntent().getStringExtra("KEY_HEAD_PHOTO");
        sdvAvatar.setImageURI(FrescoUtil.uriHttpAvatarNormal(mUserAvatar));
        // Skipped on recreation, because the fragment manager restores the fragment that was
        // already added and adding it again would duplicate it.
        if (savedInstanceState == null) {
            showFragment();
        }
    }
    private void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // mUserId must already be read from the intent, so onCreate calls this only after the
        // extras are loaded.
        ft.add(R.id.container, CircleOtherFragment.getInstance(mUserId));
        ft.commit();
    }
}
