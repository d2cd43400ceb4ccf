/*
 * Hosts one settings fragment, picked by the "MY_TAG" int that SystemActivity puts into the
 * launching bundle. initData reads the tag, then initView maps it to a fragment and places it in
 * the fregment_set_item container. PRIVATE_IN, POWER_IN and CACHE_IN all map to the same
 * personalsecretFragment class.
 */
package com.zennorix.ui.system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.system.fragment.CodedLockFragment;
import com.zennorix.ui.system.fragment.MessageNotifyFragment;
import com.zennorix.ui.system.fragment.VersionUpdateFragment;
import com.zennorix.ui.system.fragment.personalsecretFragment;

public class SysFragmentActivity extends GBaseActivity {

    private Intent intent;
    private Bundle bundle;
    private int intentInt;
    private Fragment priFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_fragment);

        initData();

        initView();

        contentView();
    }

    private void initData() {
        intent = getIntent();
        bundle = intent.getExtras();
        // Without extras, intentInt keeps its field default of 0, which matches none of the tag
        // constants, so no fragment is created.
        if(bundle != null && !bundle.isEmpty()){
            intentInt = bundle.getInt("MY_TAG");
        }
    }

    private void contentView() {
    }

    private void initView() {
        // A missing tag is read as 0 rather than -1, so in that case this check does not skip the
        // switch; the switch then matches no case.
        if(intentInt != -1){
            FragmentManager fm=getSupportFragmentManager();
            FragmentTransaction ft=fm.beginTransaction();
            switch (intentInt){
                case SystemActivity.PRIVATE_IN:
                    priFragment = new personalsecretFragment();
                    break;
                case SystemActivity.LOCK_IN:
                    priFragment = new CodedLockFragment();
                    break;
                case SystemActivity.POWER_IN:
                    priFragment = new personalsecretFragment();
                    break;
                case SystemActivity.MESSAGE_IN:
                    priFragment = new MessageNotifyFragment();
                    break;
                case SystemActivity.VERSION_IN:
                    priFragment = new VersionUpdateFragment();
                    break;
                case SystemActivity.CACHE_IN:
                    priFragment = new personalsecretFragment();
                    break;
            }
            // replace removes any fragment already in the container before adding this one, while
            // an unmatched tag leaves priFragment null and the container empty.
            if(priFragment!=null){
                ft.replace(R.id.fregment_set_item, priFragment);
                ft.commit();
                ft.show(priFragment);
            }
        }
    }


    /**
     * Only forwards to the base class; no result is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



}
