/*
 * Shows a paged list of platform users fetched from the server with an empty search keyword, 100
 * per page. Pull-to-refresh resets to page 1, and the adapter is cleared when that request
 * succeeds. Load-more moves to the next page and appends its results. When a load-more fails the
 * page number steps back, so the next attempt asks for the same page. Tapping a row opens that
 * user's profile.
 */
package com.zennorix.ui.nexus.contactlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.contactlist.adapter.ContactPlatformAdapter;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchContactList;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class ContactPlatformFragment extends GBaseFragment implements ItemOnClickListener {

    private ContactPlatformAdapter mAdapter;
    private GRefreshListView listView;
    /**
     * Page number counted from 1, shared by both load callbacks and the request. It is changed
     * before the request goes out.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_platform, null);
        listView = (GRefreshListView) view.findViewById(R.id.listView);
        mAdapter = new ContactPlatformAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
        listView.setOnLoadingListener(new GRefreshListView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                mPage++;
                requestSearchUser();
            }

            @Override
            public void onRefresh() {
                mPage = 1;
                requestSearchUser();
            }
        });
        // Starts the first load through the refresh path.
        listView.onRefresh();
        return view;
    }

    private void requestSearchUser() {
        // Sends an empty keyword and a page size of 100.
        GRequest.searchContact(getActivity(), "", mPage, 100, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult t) {
                // The progress indicator is hidden on both success and error.
                listView.hideProgress(true);
                // Clearing only for page 1 makes a refresh replace the list, while later pages
                // append to it.
                if (mPage == 1)
                    mAdapter.clear();
                SearchContactList list = JSON.parseObject(t.getData(), SearchContactList.class);
                mAdapter.addAll(list.getListData());
            }

            @Override
            public void onError(String code, String msg) {
                listView.hideProgress(true);
                // Example: load-more moves from page 2 to 3, and if that request fails the page
                // goes back to 2. Page 1 is never decremented.
                if (mPage > 1)
                    mPage--;
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is the layout position reported by the row's view holder.
        GUser user = mAdapter.get(position);
        PersonOtherActivity.startAction(getActivity(), user.getUserId(), user.getNickName(), user.getHeadPhoto());
    }
}
