// Stand-in for the TuSDK image SDK (not served by any registry): the filter editor screen (no filters in the stand-in);
// back closes it.
package org.lasque.tusdk.impl.components.filter;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuEditFilterFragment extends TuFragment {

    protected void handleBackButton() {
        dismissActivityWithAnim();
    }
}
