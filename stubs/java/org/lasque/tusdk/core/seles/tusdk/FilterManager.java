// Stand-in for the TuSDK image SDK (not served by any registry): the filter manager (the stand-in has no filters).
package org.lasque.tusdk.core.seles.tusdk;

public class FilterManager {

    private static final FilterManager sShared = new FilterManager();

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }

    public static FilterManager shared() {
        return sShared;
    }
}
