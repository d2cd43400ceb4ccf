/*
 * Menu screen that sends each row tap to another screen. onCreate registers this activity as the
 * click listener on six row layouts and on the back button, and onClick picks the destination by
 * the clicked view's id. Each navigation case passes a destination class to gotoActivity from
 * GBaseActivity, and the back button finishes this activity.
 */
package com.zennorix.ui.personalcenters.circlefriends.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.assets.AssetsActivity;
import com.zennorix.ui.personalcenters.personaldetails.IdentityActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.ui.personalcenters.role.RoleActivity;
import com.zennorix.ui.system.activity.SystemActivity;

public class ChooseItemActivity extends GBaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_item);
        this.findViewById(R.id.ly_zc).setOnClickListener(this);
        this.findViewById(R.id.ly_xc).setOnClickListener(this);
        this.findViewById(R.id.ly_tj).setOnClickListener(this);
        this.findViewById(R.id.ly_js).setOnClickListener(this);
        this.findViewById(R.id.ly_xt).setOnClickListener(this);
        this.findViewById(R.id.ly_sf).setOnClickListener(this);
        // Each id registered here needs a matching case in onClick, because this activity is the
        // only listener these views get.
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_title)).setText("");
    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values works because ids in an application module are compile-time
        // constants. An id with no case passes through without any action.
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ly_zc:
                this.gotoActivity(AssetsActivity.class);
                break;
            case R.id.ly_xc:
                this.gotoActivity(SelectAlbumActivity.class);
                break;
            case R.id.ly_js:
                this.gotoActivity(RoleActivity.class);
                break;
            case R.id.ly_xt:
                this.gotoActivity(SystemActivity.class);
                break;
            case R.id.ly_sf:
                this.gotoActivity(IdentityActivity.class);
                break;
            case R.id.ly_tj:
                break;
        }
    }
}
