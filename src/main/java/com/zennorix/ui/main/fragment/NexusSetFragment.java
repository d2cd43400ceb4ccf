/*
 * Hosts a child-fragment stack that starts with the role list and lays a circle fragment over it
 * when a role item of type "998" is clicked. onCreateView inflates the frame, and
 * setDefaultFragment puts a NexusFragment into R.id.frame_contain with this class as its click
 * listener. onClick sends type "998" to showCircleFragment, which adds CircleSelfFragment under
 * the tag "998". The circle fragment calls onCircleBack to remove itself again. The two update
 * methods pass refresh requests on to the role list.
 */
package com.zennorix.ui.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;

/**
 * 首页角色列表相关fragment
 * 包括： 角色列表、角色列表与不同某个角色的集合（好友圈，陌生人）
 */

public class NexusSetFragment extends GBaseFragment implements NexusFragment.RoleClickListener, CircleSelfFragment.OnCircleBackListener {


    private FrameLayout frameLayout;
    private NexusFragment mNexusFragment;
    private CircleSelfFragment mCircleSelfFragment;

    public NexusSetFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_ attributes are not
        // applied. The layout must contain R.id.frame_contain, which every child transaction here
        // targets.
        frameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_nexus_set, null);
        setDefaultFragment();
        return frameLayout;


    }

    private void setDefaultFragment() {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // Passing this registers the fragment as the RoleClickListener, so taps in the list come
        // back to onClick.
        mNexusFragment = NexusFragment.getInstance(this);
        transaction.replace(R.id.frame_contain, mNexusFragment);
        transaction.commit();
    }

    /**
     * 显示好友圈fragment
     *
     * @param view 点击传过来的view
     */
    private void showCircleFragment(View view) {
        // While the circle fragment is attached, the tag lookup finds it and a second tap does
        // nothing. After hideCircleFragment removes it, the lookup returns null again.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("998");
        if (fragment != null) {
            return;
        }
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // The instance is created once and kept after removal, so later taps re-add the same
        // object.
        if (mCircleSelfFragment == null) {
            mCircleSelfFragment = new CircleSelfFragment();
        }
        //为fragment添加自定义的动画
        transaction.addSharedElement(view, getResources().getString(R.string.home_circle_transition));


        transaction.setCustomAnimations(R.anim.anim_slide_right_in, R.anim.anim_slide_right_out);
        // add rather than replace keeps NexusFragment in the container underneath the circle
        // fragment.
        transaction.add(R.id.frame_contain, mCircleSelfFragment, "998");
        transaction.commit();

    }

    /**
     * 隐藏好友圈fragment
     */
    private void hideCircleFragment() {
        if (mCircleSelfFragment != null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.remove(mCircleSelfFragment);
            transaction.commit();
        }
    }


    /**
     * Does nothing if called before onCreateView has created the role list.
     */
    public void updateRoleListHeadPhoto() {
        if (mNexusFragment != null) {
            mNexusFragment.updateRoleListHeadPhoto();
        }
    }

    public void updateNewFriendNoReadCount() {
        if (mNexusFragment != null) {
            mNexusFragment.updateNewFriendNoReadCount();
        }
    }

    @Override
    public void onClick(View view, String roleTYpe) {
        // Only "998" opens the circle fragment.
        switch (roleTYpe) {
            case "998":
                showCircleFragment(view);
                break;
            case "997":
                break;
            case "996":
                break;
        }


    }

    @Override
    public void onCircleBack() {
        hideCircleFragment();
    }


}
