/*
 * Shows the user's group chats sorted by the first letter of each group name's pinyin, with a
 * letter bar on the side for jumping to a letter. onCreate prepares the parser and comparator
 * before any load. Each onResume reloads the groups from NexusCache on a worker thread, tags and
 * sorts them, then swaps the result in on the UI thread. That step also hides the loading tip and
 * shows the content. Tapping a row opens that group's chat, passing its id, name and logo in a
 * Bundle.
 */
package com.zennorix.ui.nexus.contactlist.fragment;

import android.app.Activity;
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
import com.zennorix.app.GConstant;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.nexus.contactlist.adapter.GroupChatListAdapter;
import com.zennorix.ui.nexus.contactlist.util.CharacterParser;
import com.zennorix.ui.nexus.contactlist.util.PinyinComparator;
import com.zennorix.ui.nexus.group.activity.GroupChatActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.FriendSetingActivity;
import com.zennorix.widget.quicksearchcharbar.QuickSearchCharBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Function: 群聊列表
 */
public class GroupChatListFragment extends GBaseFragment implements QuickSearchCharBar.OnCharChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * Created with no data in initView; each bindDataToUI hands it the freshly sorted list.
     */
    private GroupChatListAdapter groupChatListAdapter;
    private ListView lv_contact_list;
    private QuickSearchCharBar quickSearchCharBar;
    private TextView tv_char;
    private LinearLayout ll_loading_tip;
    private RelativeLayout rl_content;

    /**
     * Item clicks index into this list, so it must be the same list last given to the adapter; it
     * is only replaced on the UI thread.
     */
    private List<GroupChatInfo> groupChatList = new ArrayList<GroupChatInfo>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parser and comparator are made once here and then used by sortGroupChatList on the
        // worker thread.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is inherited from GBaseFragment, and initView finds every child view through
        // it, so it must be assigned first.
        contentView = inflater.inflate(R.layout.fragment_contact_list, null);
        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes groups that were joined or left elsewhere show up when
        // the user comes back.
        bindDataToUI();
    }

    private void initView() {
        ll_loading_tip = (LinearLayout) contentView.findViewById(R.id.ll_loading_tip);
        rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        // The content stays hidden, with only the loading tip shown, until the first load finishes
        // in bindDataToUI.
        rl_content.setVisibility(View.GONE);

        tv_char = (TextView) contentView.findViewById(R.id.tv_char);
        lv_contact_list = (ListView) contentView.findViewById(R.id.lv_contact_list);
        groupChatListAdapter = new GroupChatListAdapter(getActivity());
        lv_contact_list.setOnItemClickListener(this);

        quickSearchCharBar = (QuickSearchCharBar) contentView.findViewById(R.id.quickSearchChatBar);
        quickSearchCharBar.setOnCharChangeListener(this);

        lv_contact_list.setAdapter(groupChatListAdapter);
        groupChatListAdapter.notifyDataSetChanged();
    }

    private void bindDataToUI() {
        new Thread() {
            public void run() {
                super.run();
                // sortGroupChatList tags and reorders the very list it is given, in place, and
                // returns it.
                final List<GroupChatInfo> sortedList = sortGroupChatList(NexusCache.getInstance().getAllGroupChatList());
                Activity activity = getActivity();
                // The fragment may be detached by the time the worker finishes; getActivity then
                // returns null and the result is dropped.
                if (activity == null) {
                    return;
                }
                // The list swap, the adapter refresh and the visibility changes are posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        groupChatList = sortedList;
                        groupChatListAdapter.setData(groupChatList);
                        groupChatListAdapter.notifyDataSetChanged();
                        ll_loading_tip.setVisibility(View.GONE);
                        rl_content.setVisibility(View.VISIBLE);
                    }
                });
            }
        }.start();
    }

    /**
     * 根据群名拼音设置首字母,并对集合排序
     */
    private List<GroupChatInfo> sortGroupChatList(List<GroupChatInfo> list) {
        // Each group gets a one-character sort letter. A spelling starting with "beijing" gives
        // "B". A spelling starting with "9" fails the [A-Z] test and gets "#". An empty spelling
        // also gets "#".
        for (int i = 0; i < list.size(); i++) {
            String pinyin = characterParser.getSelling(list.get(i).getGroupName());
            if (pinyin.length() > 0) {
                // Upper-casing before the match lets a lower-case first letter pass the [A-Z]
                // test.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    list.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    list.get(i).setSortLetters("#");
                }
            } else {
                list.get(i).setSortLetters("#");
            }
        }

        // The final order comes from PinyinComparator, applied after every item has its letter.
        Collections.sort(list, pinyinComparator);
        return list;
    }

    @Override
    public void onCharChange(String text) {
        // While the finger moves on the bar, the chosen letter is shown large in tv_char.
        if (!tv_char.isShown()) {
            tv_char.setVisibility(View.VISIBLE);
        }
        tv_char.setText(text);
        // 定位到该首字母对应的第一项
        int position = groupChatListAdapter.getPositionForSection(text.charAt(0));
        if (position != -1) {
            lv_contact_list.setSelection(position);
        }
    }

    @Override
    public void onCancel() {

        // When the touch on the bar ends, the letter overlay is hidden again.
        tv_char.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position is used on groupChatList, which holds the same items in the same order as
        // the adapter after bindDataToUI.
        bundle.putString("KEY_GROUP_ID", groupChatList.get(position).getGroupId());
        bundle.putString("KEY_NAME", groupChatList.get(position).getGroupName());
        bundle.putString("KEY_IMAGE_URL", groupChatList.get(position).getGroupLogo());
        gotoActivity(GroupChatActivity.class, bundle);
        // When either static flag is set, the host activity is finished right after the chat
        // screen is started.
        if (FriendSetingActivity.isRecommend || GConstant.isSendImageToOther) {
            getActivity().finish();
        }
    }
}
