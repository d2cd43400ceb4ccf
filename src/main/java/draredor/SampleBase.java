/*
 * Abstract base for a sample entry. The group and title resource are fixed at construction, and
 * each subclass implements showSample.
 */
package draredor;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

import draredor.examples.inteface.OnDealCompleteListener;

/**
 * 示例基类：所属分组、标题和组件帮助类
 */
public abstract class SampleBase
{
    /** 所属分组 */
    public final SampleGroup.GroupType groupType;
    /** 标题资源ID */
    public final int titleResId;
    /** 组件帮助类，由子类在 showSample 中创建 */
    protected TuSdkHelperComponent componentHelper;

    /**
     * Both fields are final, so a sample's group and title cannot change afterwards.
     */
    public SampleBase(SampleGroup.GroupType groupType, int titleResId)
    {
        this.groupType = groupType;
        this.titleResId = titleResId;
    }

    /**
     * 显示示例
     *
     * @param activity 宿主 Activity
     * @param onCompleteListener 处理完成回调，可为 null
     */
    public abstract void showSample(Activity activity, OnDealCompleteListener onCompleteListener);
}
