/*
 * Fragment base that requires its host activity to implement GBackHandInterface and, on each
 * onStart, reports itself to that host as the selected fragment; subclasses decide in
 * onBackPressed whether they consume a back press.
 */
package com.zennorix.base;

import android.os.Bundle;

import com.zennorix.interfaces.GBackHandInterface;

/**
 * 默认的 BackHandledFragment 实现自己需要处理的返回事件
 */
public abstract class BackHandledFragment extends GBaseFragment {

    protected GBackHandInterface mBackHandledInterface;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked in onCreate so a wrong host fails with ClassCastException before onStart uses
        // the field.
        if(!(getActivity() instanceof GBackHandInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }else{
             this.mBackHandledInterface = (GBackHandInterface)getActivity();
        }
    }

    @Override public void onStart() {
        super.onStart();
        //让Activity知道哪个fragment被选中
        this.mBackHandledInterface.setSelectedFragment(this);
    }
    /**
    * webFragment 需要view拦截返回键时 可重写次接口
    * **/
    public abstract boolean onBackPressed();
}
