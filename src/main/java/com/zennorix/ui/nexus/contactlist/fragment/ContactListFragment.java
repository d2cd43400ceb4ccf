/*
 * Lists the cached users of one role, sorted by a first-letter key, with a side letter bar that
 * jumps the list to a section. The role comes from the fragment arguments. On each onResume a
 * background thread reads that role's users from NexusCache, sorts a copy and drops a fixed set of
 * user IDs. It then posts the result to the adapter on the UI thread, and the first post also
 * swaps the loading tip for the content. A tap goes to an injected listener if one is set.
 * Otherwise it goes to AssistantUtil, or opens a chat for forwarding, a confirmed article share or
 * the user's profile, depending on static flags.
 */
package com.zennorix.ui.nexus.contactlist.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GConstant;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GUser;
import com.zennorix.bean.RecentTransfer;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.ui.assets.transfer.TransferContactListActivity;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.chat.bean.ArticleMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.ui.nexus.contactlist.adapter.ContactListAdapter;
import com.zennorix.ui.nexus.contactlist.util.CharacterParser;
import com.zennorix.ui.nexus.contactlist.util.PinyinComparator;
import com.zennorix.ui.nexus.nexusexpand.activity.FriendSetingActivity;
import com.zennorix.utils.AssistantUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.quicksearchcharbar.QuickSearchCharBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：通讯录
 */

public class ContactListFragment extends GBaseFragment implements QuickSearchCharBar.OnCharChangeListener, AdapterView.OnItemClickListener {


    /**
     * Shared instance that turns display names into the string the sort letter is taken from.
     */
    private CharacterParser characterParser;
    /**
     * Holds the list last shown. onItemClick indexes into it, so it is replaced only on the UI
     * thread, together with the adapter data.
     */
    private List<GUser> contactListItemList = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    private ListView lv_contact_list;
    private ContactListAdapter contactListAdapter;
    private QuickSearchCharBar quickSearchCharBar;
    private TextView tv_char;
    /**
     * When set, item taps are reported as a RecentTransfer instead of opening any screen.
     */
    private TransferContactListActivity.OnContactsItemClickListener onContactsItemClickListener;
    /**
     * Used as the role when the fragment has no arguments.
     */
    private String role = "01";
    private RelativeLayout rl_content;
    private LinearLayout ll_loading_tip;



    /**
     * Builds the fragment with the role under KEY_ROLE and the article under KEY_DATA in its
     * arguments.
     */
    public static ContactListFragment getInstance(String role, ArticleDetailData articleDetailData){
        ContactListFragment contactListFragment = new ContactListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ROLE",role);
        bundle.putParcelable("KEY_DATA",articleDetailData);
        contactListFragment.setArguments(bundle);
        return contactListFragment;
    }

    /**
     * Same as the other factory, but without an article.
     */
    public static ContactListFragment getInstance(String role){
        ContactListFragment contactListFragment = new ContactListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ROLE",role);
        contactListFragment.setArguments(bundle);
        return contactListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, because the background sort started in
        // onResume uses both.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_contact_list,null);

        if(getArguments() != null){
            // If the bundle exists but has no KEY_ROLE, getString returns null and replaces the
            // default role.
            role = getArguments().getString("KEY_ROLE");
        }

        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads and re-sorts from the cache.
        new Thread(){
            @Override
            public void run() {
                super.run();
                List<GUser> loadedList = NexusCache.getInstance().getTargetRoleUserList(role);
                // Sorting a copy keeps the sort and the removals below out of the cache's own
                // list. A null result from the cache is passed on as null so that sortUserList
                // takes its reset path.
                final List<GUser> userList = sortUserList(loadedList == null ? null : new ArrayList<GUser>(loadedList));
                //数据过滤
                Iterator<GUser> iter = userList.iterator();
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                while(iter.hasNext()){//使用迭代器的删除方法删除
                    GUser user = iter.next();
                    // Users with any of the seven listed IDs are removed; all other users are
                    // kept.
                    switch(user.getUserId()){
                        case "100000000000000000":
                        case "100000000000000001":
                        case "100000000000000004":
                        case "100000000000000005":
                        case "100000000000000006":
                        case "100000000000000007":
                        case "100000000000000008":
                            iter.remove();
                            break;
                    }
                }
                // The list swap, setData, notifyDataSetChanged and the visibility changes touch
                // views or UI state, so they must run on the UI thread.
                final Activity activity = getActivity();
                // The fragment can be detached by the time the load finishes; in that case the
                // result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigning the list here keeps the one onItemClick reads aligned with the
                        // adapter's data.
                        contactListItemList = userList;
                        contactListAdapter.setData(userList);
                        contactListAdapter.notifyDataSetChanged();
                        // Only the first completed load swaps the loading tip for the content;
                        // later loads just refresh the list.
                        if(!rl_content.isShown()){
                            ll_loading_tip.setVisibility(View.GONE);
                            rl_content.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The content starts hidden and is shown by the first completed load in onResume.
     */
    private void initView() {
        ll_loading_tip = (LinearLayout) contentView.findViewById(R.id.ll_loading_tip);
        rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        rl_content.setVisibility(View.GONE);
        lv_contact_list = (ListView) contentView.findViewById(R.id.lv_contact_list);
        contactListAdapter = new ContactListAdapter(getActivity());
        lv_contact_list.setOnItemClickListener(this);
        quickSearchCharBar = (QuickSearchCharBar) contentView.findViewById(R.id.quickSearchChatBar);
        quickSearchCharBar.setOnCharChangeListener(this);
        tv_char = (TextView) contentView.findViewById(R.id.tv_char);

        lv_contact_list.setAdapter(contactListAdapter);
        contactListAdapter.notifyDataSetChanged();

    }

    /**
     * 按拼音首字母为联系人排序
     */


    private List<GUser> sortUserList(List<GUser> userList) {
        // A null list makes the cache re-initialise, starts ContactListActivity and finishes the
        // current activity. An empty list is returned, so the caller's filter loop runs zero
        // times.
        if(userList == null){
            NexusCache.getInstance().init();
            Intent intent = new Intent(getActivity(), ContactListActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
            userList = new ArrayList<>();
        }else{
            // Each user gets a sort letter from the first character of getSelling's result: that
            // character in upper case if it is A to Z, otherwise "#". If getSelling returns
            // "zhang" the letter is "Z"; "9a" or an empty string gives "#".
            for (int i = 0; i < userList.size(); i++) {
                String pinyin = characterParser.getSelling(userList.get(i).getDiaplayName());
                if(pinyin.length() > 0){
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        userList.get(i).setSortLetters(sortString.toUpperCase());
                    } else {
                        userList.get(i).setSortLetters("#");
                    }
                } else {
                    userList.get(i).setSortLetters("#");
                }
            }
            // 根据a-z进行排序源数据
            Collections.sort(userList, pinyinComparator);
        }

        return userList;
    }



    @Override
    public void onCharChange(String letter) {
        // The letter bubble appears on the first change and is hidden again by onCancel.
        if(!tv_char.isShown()){
            tv_char.setVisibility(View.VISIBLE);
        }
        tv_char.setText(letter);
        // Only the first character of the letter is used to find the section. A result of -1 means
        // no row matched, and the list stays where it is.
        int position = contactListAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            lv_contact_list.setSelection(position);
        }
    }

    @Override
    public void onCancel() {
        tv_char.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes contactListItemList directly; it lines up with the adapter rows
        // because onResume sets both together.
        GUser clickedUser = contactListItemList.get(position);
        // The injected listener takes priority over every other tap action.
        if(onContactsItemClickListener != null){
            onContactsItemClickListener.onItemClick(RecentTransfer.generate(clickedUser));
        }else{
            // When AssistantUtil.startAction returns true, it has handled the user and nothing
            // else runs.
            if(!AssistantUtil.startAction(getActivity(),clickedUser.getUserId())){
                Bundle bundle = new Bundle();
                // The bundle describes the tapped user for SingleChatActivity, with entry mode 2.
                bundle.putInt("KEY_SINGLE_ENTER_MODE",2);
                bundle.putString("KEY_ID",clickedUser.getUserId());
                bundle.putString("KEY_NAME",clickedUser.getDiaplayName());
                bundle.putString("KEY_HEAD_PHOTO",clickedUser.getHeadPhoto());
                bundle.putString("KEY_ROLE",clickedUser.getRole());
                bundle.putString("KEY_GROUP_ID",clickedUser.getGroup());
                //如果从好友推荐进去,推荐给好友
                if (FriendSetingActivity.isRecommend||GConstant.isSendImageToOther) {
                     // Sending to oneself is refused with a toast, and the screen stays open.
                     if (UserInfoUtil.isSelf(clickedUser.getUserId())) {
                        ToastUitl.showShort(getActivity(), "不能转发照片给自己");
                    } else {
                         gotoActivity(SingleChatActivity.class, bundle);
                         getActivity().finish();
                    }

                }else if(GConstant.isIsTransmitArticle){
                    //为文章时,发送文章

                    //获取选择的好友
                    GUser user=contactListAdapter.getItem(position);
                    // This user comes from the adapter at the same position, so it is the same
                    // user as clickedUser while the two lists are aligned.
                    if (UserInfoUtil.isSelf(user.getUserId())) {
                        ToastUitl.showShort(getActivity(), "不能发送文章给自己");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("转发文章给" + user.getDiaplayName() + "吗?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //发送文章
                                ArticleDetailData articleDetailData = getActivity().getIntent().getExtras().getParcelable("KEY_DATA");
                                // The article comes from the hosting activity's intent extras, not
                                // from this fragment's arguments.
                                ArticleMessage articleMessage = ArticleMessage.getInstance(articleDetailData);


                                //文章向IM发送消息的逻辑   我发送的初始化
                                articleMessage.setIsFromMe(true);
                                // Sender, contact id, head photo and nickname all come from the
                                // logged-in user, so the message is stored as one sent by the
                                // current user; the receiver is the tapped contact.
                                articleMessage.setSenderId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                                articleMessage.setReceiverId(user.getUserId());
                                articleMessage.setContactHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                                articleMessage.setContactId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                                articleMessage.setNickName(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());

                                // The message is marked as not yet sent and not dealt with, and
                                // this fragment's role and the current time are recorded with it.
                                articleMessage.setSendStatus(Message.MSG_STATUS_NOSEND);
                                articleMessage.setIsDealed(false);
                                articleMessage.setRole(role);
                                articleMessage.setTime(System.currentTimeMillis());

                                // The message travels to SingleChatActivity in the bundle under
                                // KEY_DATA.
                                bundle.putParcelable("KEY_DATA", articleMessage);

                                // Describes the tapped contact for the recent chat entry.
                                RecentChatData recentChatData = new RecentChatData();
                                recentChatData.setRole(role);
                                recentChatData.setContactId(user.getUserId());
                                recentChatData.setName(user.getDiaplayName());
                                recentChatData.setHeadImageUrl(user.getHeadPhoto());
                                // The message and its chat entry go into the cache before the chat
                                // screen opens.
                                NexusCache.getInstance().insertSingleChatData(articleMessage, recentChatData, false);

                                gotoActivity(SingleChatActivity.class, bundle);
                                getActivity().finish();
                            }
                        }).show();

                    }

                }else {
                    // The default path opens the profile, passing the nickname rather than the
                    // display name used for the chat bundle.
                    PersonOtherActivity.startAction(getActivity(),clickedUser.getUserId(),clickedUser.getNickName(),clickedUser.getHeadPhoto());
                }
            }

        }
    }

    /**
     * Returns the role read from the arguments, or "01" when there were none.
     */
    public String getRole() {
        return role;
    }

    /**
     * Has to be set before a tap to take effect. Setting null brings back the default navigation.
     */
    public void setOnContactsItemClickListener(TransferContactListActivity.OnContactsItemClickListener onContactsItemClickListener) {
        this.onContactsItemClickListener = onContactsItemClickListener;
    }

}
