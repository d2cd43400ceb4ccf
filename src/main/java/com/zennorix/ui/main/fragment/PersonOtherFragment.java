/*
 * Shows another user's profile header from a Role passed in through fragment arguments, with
 * buttons to open that user's item list and, for friends, a friend settings screen. getInstance
 * packs the id, role and two flags into the arguments; onCreateView binds the views and reads them
 * back, and onViewCreated then fills the header through updateUI. A local broadcast receiver, live
 * from onCreate to onDestroy, closes the host activity on friend deletion, keeps the two flags
 * current for settings, and updates the shown name.
 */
package com.zennorix.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GImage;
import com.zennorix.bean.Role;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.ui.main.activity.PersonOtherItemActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.FriendSetingActivity;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;

/**
 * 别人主页
 */
public class PersonOtherFragment extends GBaseFragment {

    /**
     * Argument keys for the two flags, shared by getInstance and onCreateView; the id and role use
     * the generic KEY_ID and KEY_DATA keys instead.
     */
    private static final String INTENT_SEE_HIM = "INTENT_SEE_HIM";
    private static final String INTENT_SEE_ME = "INTENT_SEE_ME";

    @Bind(R.id.swipe)
    SwipeRefreshLayout swipe;
    @Bind(R.id.tv_mine)
    TextView tvMine;
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @Bind(R.id.tv_nick_name)
    TextView tvNickName;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_visitor)
    TextView tvVisitor;
    @Bind(R.id.tv_history)
    TextView tvHistory;
    @Bind(R.id.layout_visitor)
    RelativeLayout layoutVisitor;
    @Bind(R.id.tv_history_unread)
    TextView tvHistoryUnread;
    @Bind(R.id.tv_enter)
    TextView tvEnter;
    @Bind(R.id.iv_card)
    ImageView ivCard;

    /**
     * Copied from the arguments in onCreateView; mSeeHim and mSeeMe may later be overwritten by
     * broadcasts and are forwarded as they stand to the settings screen.
     */
    private String mUserId;
    private Role mUserRole;
    private boolean mSeeHim;
    private boolean mSeeMe;

    /**
     * Keys written here must match the reads in onCreateView; with a null role the header stays
     * unfilled and both click handlers do nothing.
     */
    public static PersonOtherFragment getInstance(String userId, Role role, boolean seeHim, boolean seeMe) {
        PersonOtherFragment instance = new PersonOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", userId);
        bundle.putParcelable("KEY_DATA", role);
        bundle.putBoolean(INTENT_SEE_HIM, seeHim);
        bundle.putBoolean(INTENT_SEE_ME, seeMe);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the host activity, so it keeps receiving while the fragment has no
        // views; the four action names must match the cases in mReceiver.
        LocalBroadcastUtil.registerLocalReceiver(getActivity(), mReceiver, new String[]{
                "ACTION_FRIEND_DELETE",
                "ACTION_FRIEND_CIRCLE_NOT_SEE_ME",
                "ACTION_FRIEND_CIRCLE_NOT_SEE_HIM",
                "ACTION_FRIEND_REMARK_NAME_UPDATE"});
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each case reads its payload from KEY_DATA; a missing boolean extra counts as false,
            // so a flag broadcast without a value clears that flag.
            switch (intent.getAction()) {
                case "ACTION_FRIEND_DELETE":
                    // Closes the whole host activity, not just this fragment.
                    getActivity().finish();
                    break;
                case "ACTION_FRIEND_CIRCLE_NOT_SEE_ME":
                    mSeeMe = intent.getBooleanExtra("KEY_DATA", false);
                    break;
                case "ACTION_FRIEND_CIRCLE_NOT_SEE_HIM":
                    mSeeHim = intent.getBooleanExtra("KEY_DATA", false);
                    break;
                case "ACTION_FRIEND_REMARK_NAME_UPDATE":
                    String name = intent.getStringExtra("KEY_DATA");
                    // Views are null between onDestroyView and onDestroy while the receiver is
                    // still registered; the new name is not stored, so a rebuilt view shows the
                    // role's nick name again.
                    if (tvNickName != null)
                        tvNickName.setText(name);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, using the same activity and receiver instance.
        LocalBroadcastUtil.unregisterLocalReceiver(getActivity(), mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife.bind must run before any field such as swipe is
        // touched, since they are null until then.
        View view = inflater.inflate(R.layout.fragment_person, null);
        ButterKnife.bind(this, view);
        // Pull-to-refresh is switched off, so the SwipeRefreshLayout only serves as a container
        // here.
        swipe.setEnabled(false);
        // Read on each view creation, so flag values received by broadcast are replaced by the
        // original arguments whenever the view is rebuilt.
        if (getArguments() != null) {
            mUserRole = getArguments().getParcelable("KEY_DATA");
            mUserId = getArguments().getString("KEY_ID");
            mSeeHim = getArguments().getBoolean(INTENT_SEE_HIM, false);
            mSeeMe = getArguments().getBoolean(INTENT_SEE_ME, false);
        }
        ivCard.setVisibility(View.GONE);
        tvEnter.setText(getResources().getString(R.string.home_mine_enter));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views and read mUserRole, both of which updateUI
        // needs.
        updateUI();
    }

    @OnClick(R.id.tv_enter)
    public void enter() {
        // Does nothing without a role; the item activity gets the id plus the role's nick name and
        // head photo.
        if (mUserRole != null)
            PersonOtherItemActivity.startAction(getActivity(), mUserId, mUserRole.getNickName(), mUserRole.getHeadPhoto());
    }

    @OnClick(R.id.sdv_avatar)
    public void settings() {
        if (mUserRole == null)
            return;
        // Settings are only available for friends
        if (mUserRole.getRelation() == 0) {
            // Relation 0 is the only value that opens settings; the bundle sends role "01", an
            // empty group id and the current flags, which may differ from the arguments after a
            // broadcast.
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ID", mUserId);
            bundle.putString("KEY_ROLE", "01");
            bundle.putString("KEY_GROUP_ID", "");
            bundle.putString("KEY_NAME", mUserRole.getNickName());
            bundle.putBoolean("KEY_FRIEND_SEE_HIM", mSeeHim);
            bundle.putBoolean("KEY_FRIEND_SEE_ME", mSeeMe);
            gotoActivity(FriendSetingActivity.class, bundle);
        }
    }

    private void updateUI() {
        tvMine.setVisibility(View.GONE);
        // With no role only tvMine changes, and the rest of the header keeps its layout defaults.
        if (mUserRole != null) {
            // INVISIBLE rather than GONE keeps the space of the visitor and history views in the
            // layout.
            tvHistoryUnread.setVisibility(View.INVISIBLE);
            layoutVisitor.setVisibility(View.INVISIBLE);
            tvHistory.setVisibility(View.INVISIBLE);
            tvVisitor.setVisibility(View.INVISIBLE);
            tvNickName.setText(mUserRole.getNickName());
            tvCity.setText("");
            // The head photo and 300 go to GImage to build the URL that Fresco loads; the same
            // photo also feeds the background set by FglassUtil.
            sdvAvatar.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(mUserRole.getHeadPhoto(), 300)));
            FglassUtil.setAvatarBackground(sdvBg, mUserRole.getHeadPhoto());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is why mReceiver checks tvNickName before use.
        ButterKnife.unbind(this);
    }

}
