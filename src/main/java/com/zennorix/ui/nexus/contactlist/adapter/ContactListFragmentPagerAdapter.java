/*
 * Drives a tabbed pager of contact pages, one page per Role passed to setPersonData. That call
 * sorts the roles by module number, inflates one tab view per role and labels each tab with a
 * count read from NexusCache. getItem then builds a fragment for each position on first request
 * and picks its type by module number. Roles, tab views and cached fragments are parallel lists
 * indexed by pager position. setArticleData has to run before a ContactListFragment is created for
 * the article to reach that fragment.
 */
package com.zennorix.ui.nexus.contactlist.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.nexus.contactlist.fragment.ContactListFragment;
import com.zennorix.ui.nexus.contactlist.fragment.ContactPlatformFragment;
import com.zennorix.ui.nexus.contactlist.fragment.GroupChatListFragment;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactListFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider{

    /**
     * Read by getCount, getItem and the tab labels. setPersonData replaces it with the caller's
     * list and sorts that list in place, so the caller's list is reordered too.
     */
    private List<Role> roleList = new ArrayList<>();
    /**
     * Lazily filled fragment cache indexed by pager position. Entries are created once and are not
     * cleared by setPersonData.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<View> roleTabs  = new ArrayList<>();;
    private Context mContext;
    /**
     * Reaches only the ContactListFragment instances created after it is set.
     */
    private ArticleDetailData mArticle;
    public ContactListFragmentPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        mContext = context;
    }



    public void setArticleData(ArticleDetailData articleData){
        this.mArticle = articleData;
    }

    /**构造AllTabs*/
    private void initRoleTabUI() {

        // Module numbers compare as strings, so the order is lexicographic: "00", "01" and "999"
        // sort in that order. Tabs and fragments both follow this sorted order.
        Collections.sort(roleList, new Comparator<Role>() {
            @Override
            public int compare(Role lhs, Role rhs) {
                return lhs.getModuleNumber().compareTo(rhs.getModuleNumber());
            }
        });

       // The tabs are rebuilt from scratch so their count matches the new role list one to one.
       roleTabs.clear();
       for (int i = 0; i < roleList.size(); i++) {
           // Inflated with no parent, so the view is not attached here; the tab strip gets it
           // through getTabView.
           View tabUi = LayoutInflater.from(mContext).inflate(R.layout.template_contact_list_tab_item,null);
           roleTabs.add(tabUi);
        }

        updateRoleTabUI();
    }

    /**
     * Changes only the label text of the existing tab views. The counts are read from NexusCache
     * at call time, so this can run again after the cache changes without rebuilding the tabs.
     * Example: a role with module number "01" and three cached users shows its name followed by
     * "(3)".
     */
    public void updateRoleTabUI(){
        for(int i = 0 ; i  < roleTabs.size();i++){
            TextView tv = (TextView) roleTabs.get(i).findViewById(R.id.tv);
            Role role = roleList.get(i);
            // Module number "00" gets a fixed label with no count. "999" shows the size of the
            // group chat list, and every other role shows the number of cached users for its
            // module number.
            if(role.getModuleNumber().equals("00")){
                tv.setText("平台用户");
            }else if(role.getModuleNumber().equals("999")){
                tv.setText(role.getModuleName() + "(" +NexusCache.getInstance().getAllGroupChatList().size() + ")");
            }else {
                tv.setText(role.getModuleName() + "(" + NexusCache.getInstance().getTargetRoleUserList(role.getModuleNumber()).size()+")");
            }
        }
    }

    /**
     * Has to be called before the pager asks for items or tabs, because getCount and getTabView
     * read the lists it fills.
     */
    public void setPersonData(List<Role> roleList){
        this.roleList = roleList;
        initRoleTabUI();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created lazily and stored at their position. Slots for positions not yet
        // requested are held by null.
        while(fragmentList.size() <= position){
           fragmentList.add(null);
        }
        // The fragment type follows the same module number split as the tab labels. "00" gets the
        // platform user list, "999" gets the group chat list, and any other value gets a per-role
        // contact list that carries the article.
        if(fragmentList.get(position) == null){
           if(roleList.get(position).getModuleNumber().equals("00")){
               ContactPlatformFragment contactPlatformFragment = new ContactPlatformFragment();
               fragmentList.set(position, contactPlatformFragment);
           }else if(roleList.get(position).getModuleNumber().equals("999")) {

               GroupChatListFragment groupChatListFragment = new GroupChatListFragment();
               fragmentList.set(position, groupChatListFragment);
           }else{
               ContactListFragment contactListFragment = ContactListFragment.getInstance(roleList.get(position).getModuleNumber(),mArticle);
               fragmentList.set(position, contactListFragment);
           }
        }
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return roleList.size();
    }

    @Override
    public View getTabView(int position) {
        // Returns the tab that initRoleTabUI inflated for the same position.
        return roleTabs.get(position);
    }
}
