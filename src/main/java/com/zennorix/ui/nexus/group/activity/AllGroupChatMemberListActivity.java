/*
 * Shows every member of one group, taken from the intent's parcelled list, with a search box that
 * filters them. The member ids are joined into one comma-separated string that the edit button
 * hands to the invite screen. Each keystroke matches the keyword on a new thread against display
 * name, first-letter pinyin and full pinyin. A result is applied only if the box still holds the
 * keyword it was computed for. Tapping a row opens that member's profile.
 */
package com.zennorix.ui.nexus.group.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.GImage;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.group.bean.GroupChatMemberItemBean;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.PatternUtil;
import com.zennorix.utils.pinyin.PinYin;
import com.zennorix.widget.EditTextWithDelete;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Function: 全部群成员列表
 */
public class AllGroupChatMemberListActivity extends GBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView lv_group_chat_member_list;
    /**
     * The full member list from the intent; it is filled once and never replaced, and every search
     * reads from it.
     */
    private List<GroupChatMemberItemBean> groupChatMemberList = new ArrayList<GroupChatMemberItemBean>();

    private AllGroupChatMemberListAdapter memberListAdapter;
    /**
     * Read from the extras and passed on unchanged to the invite screen.
     */
    private String groupId = "";
    /**
     * Comma-joined ids of all members, for example "12,34,56", built once in onCreate.
     */
    private String groupChatMemberIds = "";
    private EditTextWithDelete ed_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_group_chat_member_list);

        // Both later steps read groupChatMemberList, so the extras must be read first.
        getIntentData();
        getGroupChatMemberIds();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        groupId = bundle.getString("KEY_GROUP_ID");
        // The parcelled members are appended to the field list, so the adapter and the search
        // share one source.
        groupChatMemberList.addAll(bundle.<GroupChatMemberItemBean>getParcelableArrayList("KEY_LIST"));
        DLog.e(TAG, "groupChatMemberList size:" + groupChatMemberList.size());
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("群成员列表");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);

        lv_group_chat_member_list = (ListView) findViewById(R.id.lv_group_chat_member_list);
        memberListAdapter = new AllGroupChatMemberListAdapter(getActivity());
        // Before any search the adapter shows the whole member list.
        memberListAdapter.setData(groupChatMemberList);
        lv_group_chat_member_list.setAdapter(memberListAdapter);
        lv_group_chat_member_list.setOnItemClickListener(this);

        ed_search = (EditTextWithDelete) findViewById(R.id.ed_search);
        ed_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 查询成员
                final String keyword = s.toString();
                // A thread is started per text change, so results from several keystrokes can
                // arrive in any order.
                new Thread() {
                    public void run() {
                        super.run();
                        final List<GroupChatMemberItemBean> result = searchByKeyword(keyword);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Stale results are dropped. If "a" and then "ab" are typed and
                                // the "a" result arrives last, the box reads "ab" and that result
                                // is ignored.
                                if (!keyword.equals(ed_search.getText().toString())) {
                                    return;
                                }
                                memberListAdapter.setData(result);
                                // Setting the adapter again redraws the list from the top with the
                                // new data.
                                lv_group_chat_member_list.setAdapter(memberListAdapter);
                            }
                        });

                    }
                }.start();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 根据关键字查询数据
    private List<GroupChatMemberItemBean> searchByKeyword(String keyword) {
        List<GroupChatMemberItemBean> resultList;
        // An empty keyword returns the full list object itself, so clearing the box shows every
        // member again.
        if (TextUtils.isEmpty(keyword)) {
            resultList = groupChatMemberList;
        } else {
            resultList = new ArrayList<GroupChatMemberItemBean>();
            // Any exception inside the loop ends the search quietly, and the matches found so far
            // are returned.
            try {
                // The keyword is escaped so characters such as "." or "(" match literally; find()
                // then matches it anywhere in the text.
                Pattern mPattern = Pattern.compile(PatternUtil.escapeExprSpecialWord(keyword));
                for (int i = 0; i < groupChatMemberList.size(); i++) {
                    Matcher mMatcherZw = mPattern.matcher(groupChatMemberList.get(i).getDiaplayName());
                    Matcher mMatcherJp = mPattern.matcher(PinYin.getFirstChar(groupChatMemberList.get(i).getDiaplayName()));
                    Matcher mMatcherQp = mPattern.matcher(PinYin.getPinYin(groupChatMemberList.get(i).getDiaplayName()));
                    // A match in any one of the three strings is enough: the raw display name, its
                    // pinyin initials, or its full pinyin.
                    if (mMatcherZw.find() || mMatcherJp.find() || mMatcherQp.find()) {
                        // Each result is a new bean carrying only the photo, the display name
                        // (stored as nick name) and the user id.
                        GroupChatMemberItemBean result = new GroupChatMemberItemBean();
                        result.setHeadPhoto(groupChatMemberList.get(i).getHeadPhoto());
                        result.setNickName(groupChatMemberList.get(i).getDiaplayName());
                        result.setUserId(groupChatMemberList.get(i).getUserId());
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
            // 编辑（添加）群成员
            case R.id.tv_edit:
                Bundle bundle = new Bundle();
                // false tells the invite screen it is adding to an existing group, not creating
                // one.
                bundle.putBoolean("KEY_IS_CREATE_GROUP_CHAT", false);
                bundle.putString("KEY_GROUP_ID", groupId);
                bundle.putString("KEY_ID", groupChatMemberIds);
                gotoActivity(InviteContactToGroupChatActivity.class, bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    // 获取群成员列表中所有群成员的id集合
    private void getGroupChatMemberIds() {
        // A comma goes only between ids: members 7 and 9 give "7,9", and no members give "".
        groupChatMemberIds = "";
        for (int i = 0; i < groupChatMemberList.size(); i++) {
            if (!TextUtils.isEmpty(groupChatMemberIds)) {
                groupChatMemberIds += ",";
            }
            groupChatMemberIds += groupChatMemberList.get(i).getUserId();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so during a search it is the filtered row the user
        // actually tapped.
        GroupChatMemberItemBean bean = memberListAdapter.getItem(position);
        PersonOtherActivity.startAction(getActivity(), bean.getUserId(), bean.getDiaplayName(), bean.getHeadPhoto());
    }

    private class AllGroupChatMemberListAdapter extends GBaseAdapter<GroupChatMemberItemBean> {

        public AllGroupChatMemberListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row's child views are looked up once when it is inflated and then reused through
            // the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.template_search_contact_list_item, null);
                viewHolder.sdv_header = (SimpleDraweeView) convertView.findViewById(R.id.sdv_header);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_name.setText(data.get(position).getDiaplayName());
            // A member without a photo gets the built-in avatar; otherwise the image URL is built
            // by GImage.
            if (TextUtils.isEmpty(data.get(position).getHeadPhoto())) {
                viewHolder.sdv_header.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
            } else {
                viewHolder.sdv_header.setImageURI(Uri.parse(GImage.getNomalImageUrl(data.get(position).getHeadPhoto())));
            }
            // The role label in the shared row layout is always hidden on this screen.
            viewHolder.tv_role.setVisibility(View.GONE);
            return convertView;

        }

        private class ViewHolder {
            private SimpleDraweeView sdv_header;
            private TextView tv_name;
            private TextView tv_role;
        }
    }
}
