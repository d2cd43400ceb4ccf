/*
 * Shows another user's profile, plus a chat or add-friend button driven by the relation value of
 * that user's "01" role. startAction passes the id, nickname and avatar as extras. onCreate hides
 * the button and requests the user info; on success it stores mRole, sets up the button through
 * switchUI, caches the user when the relation is 0, and puts PersonOtherFragment in the container.
 * Tapping the button opens a chat when the relation is 0 and otherwise asks for a friend request,
 * whose success can move mRole to relation 0 and refresh the button.
 */
package com.zennorix.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.main.fragment.PersonOtherFragment;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditInfoDialog;

public class PersonOtherActivity extends GBaseActivity
{

  /**
   * Filled by ButterKnife.bind in onCreate; its clicks are routed to chat().
   */
  @Bind(R.id.tv_chat)
  TextView tvChat;

  private String mUserId;
  private String mUserNickName;
  private String mUserAvatar;
  /**
   * Stays null until the user info loads, or when the user has no "01" role; chat and
   * requestMakeFriend do nothing while it is null.
   */
  private Role mRole;

  /**
   * These extra keys must match the ones read back in onCreate.
   */
  public static void startAction(Context context, String id, String nickName, String headPhoto)
  {
    Intent intent = new Intent(context, PersonOtherActivity.class);
    intent.putExtra("KEY_ID", id);
    intent.putExtra("KEY_NICK_NAME", nickName);
    intent.putExtra("KEY_HEAD_PHOTO", headPhoto);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_person_other);
    ButterKnife.bind(this);
    setTopBackToFinish();
    mUserId = getIntent().getStringExtra("KEY_ID");
    mUserNickName = getIntent().getStringExtra("KEY_NICK_NAME");
    mUserAvatar = getIntent().getStringExtra("KEY_HEAD_PHOTO");
    // Kept hidden until switchUI knows the relation; with a null role it stays hidden.
    tvChat.setVisibility(View.GONE);
    requestUserInfo(mUserId);
  }

  @OnClick(R.id.tv_chat)
  public void chat()
  {
    if (mRole != null)
    {
      // Relation 0 opens a single chat with role "01"; any other value goes to the friend-request
      // dialog.
      switch (mRole.getRelation())
      {
        case 0:
          SingleChatActivity.startAction(this, mUserId, mUserNickName, mUserAvatar, "01","");
          break;
        default:
          showMakeFriendDialog();
          break;
      }

    }
  }

  private void showFragment(Role role, boolean showHimCircle, boolean showMeCircle)
  {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // Called once per successful user info load. Replaces any fragment restored after recreation.
    ft.replace(R.id.container, PersonOtherFragment.getInstance(mUserId, role, showHimCircle, showMeCircle));
    ft.commitAllowingStateLoss();
  }

  /**
   * 请求用户资料
   */
  private void requestUserInfo(String usrId)
  {
    showLoadingDialog(R.string.loading_request, false);
    GRequest.getUserInfo(this, usrId, new GBaseRequest.OnRequestListener()
    {
      @Override
      public void onSuccess(GResult result)
      {
        // If the activity is finishing, this returns before dismissing the dialog or touching any
        // views.
        if (isFinishing())
        {
          return;
        }
        dismissLoadingDialog();
        GUserLoginInfo userInfo = JSON.parseObject(result.getData(), GUserLoginInfo.class);

        //更新TargetRoleUser
        mRole = userInfo.getTargetRoleWithNull("01");
        switchUI(mRole);
        // The user is refreshed in the NexusCache "01" list only when the relation is 0.
        if (mRole != null && mRole.getRelation()== 0)
        {
          NexusCache.getInstance().updateTargetRoleUser("01", userInfo.getUserInfo());
        }
        // The fragment is shown even when the role is null. The repeated "01" lookup yields the
        // same role that mRole holds.
        showFragment(userInfo.getTargetRoleWithNull("01"), userInfo.getUserInfo().isShowHimCircle(),userInfo.getUserInfo().isShowMeCircle());
      }

      @Override
      public void onError(String errorCode, String message)
      {
        if (!isFinishing())
        {
          dismissLoadingDialog();
          ToastUitl.showShort(getActivity(), message);
        }
      }
    });
  }

  private void switchUI(Role role)
  {
    // A null role leaves the button as it was, which is hidden from onCreate.
    if (role != null)
    {
      switch (role.getRelation())
      {
        case 0:
          tvChat.setBackgroundResource(R.drawable.round_all_green);
          tvChat.setText(R.string.person_other_chat);
          tvChat.setVisibility(View.VISIBLE);
          break;
        // Relation 8 sets the text but hides the button, and the background is left untouched.
        case 8:
          tvChat.setText(R.string.person_other_chat);
          tvChat.setVisibility(View.GONE);
          break;
        default:
          tvChat.setBackgroundResource(R.drawable.round_all_blue_dp20);
          tvChat.setText(R.string.person_other_add);
          tvChat.setVisibility(View.VISIBLE);
          break;
      }
    }
  }

  /**
   * 加好友
   */
  private void showMakeFriendDialog()
  {
    // The dialog is shown first, and the listener is then set through EditInfoDialog itself rather
    // than through the created instance.
    EditInfoDialog.create(getActivity(), R.string.friend_apply).show("", -1, true);
    EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener()
    {
      @Override
      public void onClickItem(int position, String text)
      {
        // The entered text becomes the remarks, sent with an empty group id and role "01".
        requestMakeFriend("", "01", text);
      }
    });
  }

  /**
   * 请求加好友
   */
  private void requestMakeFriend(final String groupId, String roleType, String remarks)
  {
    // With a null role, neither a request nor a loading dialog happens.
    if (mRole != null)
    {
      showLoadingDialog(R.string.loading_request, false);
      GRequest.makeFriendRequest(getActivity(), groupId, roleType, mUserId, remarks, new GBaseRequest.OnRequestListener()
      {
        @Override
        public void onSuccess(GResult result)
        {
          dismissLoadingDialog();
          // The outcome depends on mRole's relation at reply time. Relation 1 and any value other
          // than 2 only show a toast; relation 2 also records the user locally.
          if (mRole.getRelation()== 1)
          {
            ToastUitl.showShort(getActivity(), R.string.friend_apply_send);
          } else if (mRole.getRelation()== 2)
          {
            GUser user = new GUser();
            user.setHeadPhoto(mRole.getHeadPhoto());
            user.setNickName(mRole.getNickName());
            user.setRole(mRole.getModuleNumber());
            user.setUserId(mUserId);
            user.setNickName(mRole.getNickName());
            user.setGroup( groupId);
            ToastUitl.showShort(getActivity(), R.string.friend_apply_had_add);
            // Setting the relation to 0 makes switchUI show the green chat button, and the next
            // tap opens a chat instead of the dialog.
            mRole.setRelation(0);
            // The user is inserted into the cached "01" list with the given group id, which is ""
            // when the request comes from showMakeFriendDialog.
            NexusCache.getInstance().insertGUser2TargetRoleUserList("01", user);
            switchUI(mRole);
          } else
          {
            ToastUitl.showShort(getActivity(), R.string.friend_apply_send);
          }
        }

        @Override
        public void onError(String errorCode, String message)
        {
          dismissLoadingDialog();
          ToastUitl.showShort(getActivity(), message);
        }
      });
    }
  }
}
