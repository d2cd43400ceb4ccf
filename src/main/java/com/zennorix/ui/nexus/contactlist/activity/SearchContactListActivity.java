/*
 * Searches the users and group chats stored on the device as the user types, and shows both kinds
 * in one result list. Every text change hides the list, shows the spinner and starts a new thread
 * that runs searchByKeyword on the box's current text. That thread then posts the results back to
 * the UI thread to fill the adapter. The user and group lists are read from their database helpers
 * on the first non-empty search and kept in fields for later searches. Tapping a result opens a
 * person page or a group chat, depending on the role code stored on it.
 */
package com.zennorix.ui.nexus.contactlist.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.UserDBHelper;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.contactlist.adapter.SearchContactListAdapter;
import com.zennorix.ui.nexus.contactlist.bean.SearchResult;
import com.zennorix.ui.nexus.contactlist.util.CharacterParser;
import com.zennorix.ui.nexus.contactlist.util.PinyinComparator;
import com.zennorix.ui.nexus.group.activity.GroupChatActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.PatternUtil;
import com.zennorix.utils.pinyin.PinYin;
import com.zennorix.widget.EditTextWithDelete;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchContactListActivity extends GBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditTextWithDelete ed_search;
    private ListView lv_contact_list;
    private ProgressBar pb_loading;
    private SearchContactListAdapter searchContactListAdapter;
    private UserDBHelper userDBHelper;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Filled lazily by searchByKeyword and reused for later searches; each list is reloaded only
     * while it is still empty.
     */
    private List<GUser> allGUserList = new ArrayList<>();
    private List<GroupChatInfo> allGroupChatInfoList = new ArrayList<>();

    private GroupChatInfoDBHelper groupChatInfoDBHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact_list);
        initView();
    }

    private void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("查找好友");
        userDBHelper = new UserDBHelper(getActivity());
        groupChatInfoDBHelper = new GroupChatInfoDBHelper(getActivity());
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        searchContactListAdapter = new SearchContactListAdapter(getActivity());
        lv_contact_list = (ListView) findViewById(R.id.lv_contact_list);
        lv_contact_list.setOnItemClickListener(this);
        ed_search = (EditTextWithDelete) findViewById(R.id.ed_search);
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts its own thread, and each thread reads the box's text when
                // it runs rather than the text passed to this callback.
                lv_contact_list.setVisibility(View.GONE);
                pb_loading.setVisibility(View.VISIBLE);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final List<SearchResult> results = searchByKeyword(ed_search.getText().toString());
                        // Adapter and view changes are posted back to the main thread, and setting
                        // the adapter again makes the list redraw with the new results.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchContactListAdapter.setData(results);
                                lv_contact_list.setVisibility(View.VISIBLE);
                                pb_loading.setVisibility(View.GONE);
                                lv_contact_list.setAdapter(searchContactListAdapter);
                            }
                        });
                    }
                }.start();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Synchronized on the activity, so searches from overlapping threads run one at a time and
     * only one thread at once fills the cached lists. An empty keyword returns an empty list
     * without touching either database.
     */
    private synchronized List<SearchResult> searchByKeyword(String keyword) {
        List<SearchResult> resultList;
        if (TextUtils.isEmpty(keyword)) {
            resultList = new ArrayList<>();
        } else {
            // If the table is empty, the list stays empty and the table is queried again on the
            // next search.
            if (allGUserList.size() == 0) {
                allGUserList.addAll(userDBHelper.getUserList());
            }

            if (allGroupChatInfoList.size() == 0) {
                allGroupChatInfoList.addAll(groupChatInfoDBHelper.getGroupChatList());
            }
            resultList = new ArrayList<>();
            try {
                // Match against the name itself, its pinyin initials and its full pinyin
                Pattern mPattern = Pattern.compile(PatternUtil.escapeExprSpecialWord(keyword));
                for (int i = 0; i < allGUserList.size(); i++) {
                    Matcher name = mPattern.matcher(allGUserList.get(i).getDiaplayName());
                    Matcher pinyinFist = mPattern.matcher(PinYin.getFirstChar(allGUserList.get(i).getDiaplayName()));
                    Matcher pinyinAll = mPattern.matcher(PinYin.getPinYin(allGUserList.get(i).getDiaplayName()));
                    // A user is added only once even when several of the three forms match,
                    // because the finds are joined by || and stop at the first hit.
                    if (name.find() || pinyinFist.find() || pinyinAll.find()) {
                        SearchResult result = new SearchResult();
                        result.setRole(allGUserList.get(i).getRole());
                        result.setImageUrl(allGUserList.get(i).getHeadPhoto());
                        result.setName(allGUserList.get(i).getDiaplayName());
                        result.setId(allGUserList.get(i).getUserId());
                        result.setGroup(allGUserList.get(i).getGroup());
                        resultList.add(result);
                    }
                }

                // Group matches are appended after all user matches, so users always come first in
                // the results.
                for (int i = 0; i < allGroupChatInfoList.size(); i++) {
                    Matcher name = mPattern.matcher(allGroupChatInfoList.get(i).getGroupName());
                    Matcher pinyinFist = mPattern.matcher(PinYin.getFirstChar(allGroupChatInfoList.get(i).getGroupName()));
                    Matcher pinyinAll = mPattern.matcher(PinYin.getPinYin(allGroupChatInfoList.get(i).getGroupName()));
                    if (name.find() || pinyinFist.find() || pinyinAll.find()) {
                        SearchResult result = new SearchResult();
                        // Group results carry the role 999, which onItemClick uses to open the
                        // group chat; no group field is set on them.
                        result.setRole("999");
                        result.setImageUrl(allGroupChatInfoList.get(i).getGroupLogo());
                        result.setName(allGroupChatInfoList.get(i).getGroupName());
                        result.setId(allGroupChatInfoList.get(i).getGroupId());
                        resultList.add(result);
                    }
                }
            } catch (Exception ex) {

            }
            DLog.e(TAG, "resultList size:" + resultList.size());
        }
        return resultList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResult searchResult = searchContactListAdapter.getItem(position);
        // Roles 01 to 04 open the person page with the result's id, name and image, 999 opens the
        // group chat with the same three values in a bundle, and any other role does nothing.
        if (searchResult.getRole().equals("01") ||
                searchResult.getRole().equals("02") ||
                searchResult.getRole().equals("03") ||
                searchResult.getRole().equals("04")) {
            PersonOtherActivity.startAction(SearchContactListActivity.this, searchResult.getId(), searchResult.getName(), searchResult.getImageUrl());
        } else if (searchResult.getRole().equals("999")) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_GROUP_ID", searchResult.getId());
            bundle.putString("KEY_NAME", searchResult.getName());
            bundle.putString("KEY_IMAGE_URL", searchResult.getImageUrl());
            gotoActivity(GroupChatActivity.class, bundle);
        }
    }
}
