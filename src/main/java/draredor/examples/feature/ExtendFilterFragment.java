/*
 * A filter-editing fragment whose back button closes the whole hosting activity instead of
 * stepping back.
 */
package draredor.examples.feature;

import org.lasque.tusdk.impl.components.filter.TuEditFilterFragment;

/**
 * 滤镜编辑扩展：返回时关闭所在 Activity
 */
public class ExtendFilterFragment extends TuEditFilterFragment
{
    @Override
    protected void handleBackButton()
    {
        getActivity().finish();
    }
}
