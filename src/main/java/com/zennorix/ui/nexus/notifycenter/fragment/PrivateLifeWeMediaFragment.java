/*
 * Shows a fixed three-row list for one role and builds the three stored notification types from
 * the role's module number when the view is created. Each time the page resumes, it asks
 * NexusNotifyCenterDBHelper for the unread count of every type and redraws the list, so counts
 * cleared in the detail screen are current on return. The database helper lives from onCreateView
 * to onDestroyView, and onResume relies on both the helper and the adapter made there.
 */
package com.zennorix.ui.nexus.notifycenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.Role;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.ui.nexus.notifycenter.activity.NotifyCenterDetailActivity;
import com.zennorix.utils.StrUtil;

/**
 * One role's page of the notification center. Entries of a role are stored with type
 * moduleNumber * 10 + kind, e.g. role "01" uses 11 (comments), 12 (praises) and 13 (collections).
 * Each kind is a row with its unread count; a tap opens NotifyCenterDetailActivity for that type.
 * Counts are read again whenever the page comes back to the front.
 */
public class PrivateLifeWeMediaFragment extends GBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Order matters: index i is shown as row i and stands for kind i + 1 in mTypes, so reordering
     * these names changes which type each row opens.
     */
    private static final String[] KIND_NAMES = {"评论", "点赞", "收藏"};

    private View contentView;
    private Role mRole;
    /**
     * Parallel to KIND_NAMES; filled in onCreateView and read by onResume and onItemClick.
     */
    private int[] mTypes = new int[KIND_NAMES.length];
    private int[] mUnreadCounts = new int[KIND_NAMES.length];
    private KindAdapter mAdapter;
    private NexusNotifyCenterDBHelper notifyCenterDBHelper;

    /**
     * Empty constructor for the system to re-create the fragment; the role then comes from the
     * saved arguments.
     */
    public PrivateLifeWeMediaFragment() {
    }

    /**
     * Keeps the role in the arguments rather than in a field, so it survives re-creation and is
     * read back in onCreateView.
     */
    public PrivateLifeWeMediaFragment(Role role) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ROLE", role);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_private_life_we_media, container, false);
        mRole = getArguments() == null ? null : (Role) getArguments().getParcelable("KEY_ROLE");
        int module = 0;
        try {
            // Also reached with no arguments: a null mRole throws here and is caught, which gives
            // module 0, the same as an unparsable number.
            module = Integer.parseInt(mRole.getModuleNumber());
        } catch (Exception e) {
            // An unknown module leaves the types at kind only; such rows simply stay empty.
        }
        for (int i = 0; i < mTypes.length; i++) {
            // Example: module "03" parses to 3, giving 31, 32 and 33; module 0 gives 1, 2 and 3.
            mTypes[i] = module * 10 + i + 1;
        }
        notifyCenterDBHelper = new NexusNotifyCenterDBHelper(getActivity());
        ListView lv_list = (ListView) contentView.findViewById(R.id.lv_list);
        mAdapter = new KindAdapter();
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < mTypes.length; i++) {
            // Read on every resume rather than once, because returning from
            // NotifyCenterDetailActivity is when entries have just been marked read.
            mUnreadCounts[i] = notifyCenterDBHelper.getUnreadCount(mTypes[i]);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        notifyCenterDBHelper.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position maps straight into mTypes and KIND_NAMES because the list holds only the
        // adapter's three rows.
        bundle.putInt("type", mTypes[position]);
        bundle.putString("title", KIND_NAMES[position]);
        gotoActivity(NotifyCenterDetailActivity.class, bundle);
    }

    private class KindAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return KIND_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return KIND_NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; both texts and the badge visibility are set on
            // every call, so a reused row never keeps old values, and a count of zero hides the
            // badge.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.template_notify_center_kind_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(KIND_NAMES[position]);
            TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            tv_count.setText(StrUtil.friendlyCount(mUnreadCounts[position]));
            tv_count.setVisibility(mUnreadCounts[position] > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
