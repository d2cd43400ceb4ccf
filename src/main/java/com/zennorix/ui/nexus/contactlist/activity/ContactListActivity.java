/*
 * Hosts the contact list, made of a tabbed pager with one page per role, a badge with the pending
 * notification count, a drop-down of groups and an entry to contact search. onCreate reads the
 * launch mode from the intent before building the views, because initView uses that mode to decide
 * whether to hand the forwarded article to the pager adapter. onResume refreshes the badge and the
 * adapter's role tabs each time the screen returns. onDestroy closes the two database helpers
 * opened in initView and clears FriendSetingActivity.isRecommend.
 */
package com.zennorix.ui.nexus.contactlist.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GConstant;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.db.GroupDBHelper;
import com.zennorix.db.RoleDBHelper;
import com.zennorix.ui.nexus.contactlist.adapter.ContactListFragmentPagerAdapter;
import com.zennorix.ui.nexus.contactlist.widget.GroupDropListPopupWindow;
import com.zennorix.ui.nexus.nexusexpand.activity.FriendSetingActivity;
import com.zennorix.ui.nexus.notify.activity.NotifyListActivity;
import com.zennorix.utils.StrUtil;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactListActivity extends GBaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView tv_new_friend_no_readed_count;

    private GroupDropListPopupWindow groupDropListPopupWindow;
    private GroupDBHelper groupDBHelper;


    private RoleDBHelper roleDBHelper;
    private List<Role> roleList = new ArrayList<>();

    public static final int MODE_TYPE_NOTHING = 0;
    public static final int MODE_TYPE_FORWARD_ARTICLE = 1;
    /**
     * Set from the intent extra in getIntentData; it stays MODE_TYPE_NOTHING when the activity is
     * started without startAction.
     */
    public int mMode = MODE_TYPE_NOTHING;


    private PagerSlidingTabStrip indicator;
    private ViewPager mViewPager;
    private ContactListFragmentPagerAdapter adapter;
    private DisplayMetrics displayMetrics;

    /**
     * Starts the screen in forwarding mode. getIntentData and initView read the two extras stored
     * here back under the same keys.
     */
    public static void startAction(Context context, ArticleDetailData articleDetailData) {
        Intent intent = new Intent(context, ContactListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", articleDetailData);
        bundle.putInt("KEY_START_TYPE", MODE_TYPE_FORWARD_ARTICLE);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        getIntentData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNewFriendNoReadCount();
        adapter.updateRoleTabUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupDBHelper.close();
        roleDBHelper.close();
        FriendSetingActivity.isRecommend = false;
    }

    private void getIntentData() {
        mMode = getIntent().getIntExtra("KEY_START_TYPE", MODE_TYPE_NOTHING);

        // Forwarding mode raises a shared flag in GConstant; this class only ever sets it to true.
        if (mMode == MODE_TYPE_FORWARD_ARTICLE) {
            GConstant.isIsTransmitArticle = true;
        }
    }

    private void initView() {
        groupDBHelper = new GroupDBHelper(getActivity());
        roleDBHelper = new RoleDBHelper(getActivity());
        roleList = roleDBHelper.getRoleList();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_search_contact).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("通讯录");
        findViewById(R.id.tv_new_friend).setOnClickListener(this);
        findViewById(R.id.tv_group).setOnClickListener(this);
        tv_new_friend_no_readed_count = (TextView) findViewById(R.id.tv_message_count);
        groupDropListPopupWindow = new GroupDropListPopupWindow(getActivity());
        groupDropListPopupWindow.setData(groupDBHelper.getGroupList("01"));
        // The popup's click handler only dismisses it, so choosing a group triggers nothing else
        // on this screen.
        groupDropListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupDropListPopupWindow.dismiss();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setOnPageChangeListener(this);
        displayMetrics = getResources().getDisplayMetrics();

        adapter = new ContactListFragmentPagerAdapter(getSupportFragmentManager(), this);
        // The article goes to the adapter only in forwarding mode, before the adapter is given its
        // pages and attached to the pager.
        if (mMode == MODE_TYPE_FORWARD_ARTICLE) {
            adapter.setArticleData((ArticleDetailData) getIntent().getParcelableExtra("KEY_DATA"));
        }
        // Tabs: "00" first, then the user's roles except self-media, then group chat last
        Role roleTemp = new Role();
        roleTemp.setModuleName("群聊");
        roleTemp.setModuleNumber("999");
        List<Role> cacheRoleLsit = new ArrayList<>();
        cacheRoleLsit.add(new Role("00"));
        // The roles are copied into a new array of the same length and iterated from that copy,
        // with each entry cast to Role. For example, three roles of which one has the excluded
        // module name yield four tabs: 00, the two kept roles, then the 999 tab.
        Object[] array = Arrays.copyOf(GCache.getUserLoginInfo().getRoles().toArray(), GCache.getUserLoginInfo().getRoles().size());
        for (Object obj : array) {
            if (!((Role) obj).getModuleName().equals("自媒体")) {
                cacheRoleLsit.add((Role) obj);
            }
        }
        cacheRoleLsit.add(roleTemp);
        adapter.setPersonData(cacheRoleLsit);

        mViewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so switching among the
        // tabs built above does not recreate their fragments while there are no more than that.
        mViewPager.setOffscreenPageLimit(5);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        setTab(indicator, displayMetrics);
    }

    /**
     * Hides the divider. The underline and indicator heights convert from 0 dp to 0 px, so neither
     * line takes space. The other sizes are converted from dp or sp with the screen metrics and
     * truncated by the int cast, for example 5 dp at density 2.75 gives 13.75 and becomes 13 px.
     */
    private void setTab(PagerSlidingTabStrip indicator, DisplayMetrics dm) {
        indicator.setDividerColor(Color.TRANSPARENT);
        indicator.setUnderlineHeight((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        indicator.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        indicator.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, dm));
        indicator.setIndicatorleftrightpadsize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));
        indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));
        indicator.setTabPaddingTopBottom((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));
        indicator.setSelectedTextColor(getActivity().getResources().getColor(R.color.gray));
        indicator.setShouldExpand(true);
    }

    private void updateNewFriendNoReadCount() {
        int messageCount = NexusCache.getInstance().getNexusNotifyCount();
        tv_new_friend_no_readed_count.setText(StrUtil.friendlyCount(messageCount));
        // The badge is hidden at a count of zero and shown for any other count.
        tv_new_friend_no_readed_count.setVisibility(messageCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_new_friend:
                gotoActivity(NotifyListActivity.class);
                break;
            case R.id.ll_search_contact:
                gotoActivity(SearchContactListActivity.class, null);
                break;
            case R.id.tv_group:
                groupDropListPopupWindow.showAsDropDown(v);
                break;
            default:
                break;
        }
    }

    /**
     * The activity registers itself as the page listener but reacts to none of the three page
     * callbacks.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
