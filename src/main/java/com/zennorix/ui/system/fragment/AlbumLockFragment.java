/*
 * Lets the user set the private album password: two entry fields must hold the same non-empty
 * text, which is then saved to local preferences. Tapping the complete text runs the check and
 * save. Tapping the back arrow swaps this screen for a fresh CodedLockFragment in the shared
 * settings container, which takes the user back to the lock menu.
 */
package com.zennorix.ui.system.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.DefaultItemView;
import com.zennorix.widget.EditTextWithDelete;

/**
 * 私密相册密码设置界面
 */
public class AlbumLockFragment extends GBaseFragment implements View.OnClickListener{
    private View contentView;
    private TextView headText, completeText;
    private DefaultItemView paySetLayout,
                            loginSetLayout,
                            albumSetLayout;
    private ImageView leftArrow, switchImage;
    /**
     * The two entry fields are compared with each other, and once they match, ed_work_time's text
     * is the value that gets stored.
     */
    private EditTextWithDelete ed_work_time,ed_department;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_album_lock, container, false);
        headText = (TextView) contentView.findViewById(R.id.tv_title);
        completeText = (TextView) contentView.findViewById(R.id.tv_complete);
        leftArrow = (ImageView) contentView.findViewById(R.id.iv_back);
        ed_department = (EditTextWithDelete)contentView.findViewById(R.id.ed_department);
        ed_work_time = (EditTextWithDelete)contentView.findViewById(R.id.ed_work_time);

        headText.setText(getResources().getString(R.string.sys_album_lock_set));
        headText.setTextColor(Color.BLACK);
        completeText.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back navigation builds a new CodedLockFragment instead of popping a back stack.
                // The replace removes this fragment from R.id.fregment_set_item, so any text the
                // user entered is discarded.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CodedLockFragment codeFragment = new CodedLockFragment();
                fragmentTransaction.replace(R.id.fregment_set_item, codeFragment);
                fragmentTransaction.commit();
                fragmentTransaction.show(codeFragment);
                break;
            case R.id.tv_complete:
                setPrivateAlbumLock();
                break;
            default:
                break;
        }
    }

    /**
     * 保存密码到本地
     */

    private void setPrivateAlbumLock() {
        // Emptiness is checked before equality so that two blank fields never count as a match;
        // for example, both fields blank gives the empty-input toast, not a save.
        if (!ed_work_time.getText().toString().isEmpty() &&
                !ed_department.getText().toString().isEmpty()){
            // The comparison is exact and case-sensitive on the raw text, with no trimming.
            // Entries "1234" and "1234" save "1234" under PRIVATE_ALBUM_LOCK. Entries "1234" and
            // "1243" only show the mismatch toast and store nothing.
            if (ed_work_time.getText().toString().equals(ed_department.getText().toString())){
                SPUtil.saveString(getActivity(), "PRIVATE_ALBUM_LOCK", ed_work_time.getText().toString());
                ToastUitl.showShort(getActivity(),"密码设置成功");
            }else{
                ToastUitl.showShort(getActivity(),"你输入密码不相等");
            }

        }else{
            ToastUitl.showShort(getActivity(),"输入密码不能为空");
        }
    }
}
