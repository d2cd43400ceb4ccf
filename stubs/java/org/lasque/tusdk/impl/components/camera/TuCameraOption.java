// Stand-in for the TuSDK image SDK (not served by any registry): camera screen options. The stand-in camera has no
// filters or face detection; the options are kept only.
package org.lasque.tusdk.impl.components.camera;

/**
 * Each setter only stores its flag in a package-private field, and fragment() returns a new
 * TuCameraFragment on each call that none of these flags reach.
 */
public class TuCameraOption {

    public boolean enableFaceDetection;
    boolean saveToTemp;
    boolean saveToAlbum;
    boolean enableFilters;
    boolean showFilterDefault;
    boolean enableFilterConfig;
    boolean saveLastFilter;
    boolean autoSelectGroupDefaultFilter;
    boolean enableFiltersHistory;
    boolean enableOnlineFilter;
    boolean displayFiltersSubtitles;
    boolean enableLongTouchCapture;

    public void setSaveToTemp(boolean v) { saveToTemp = v; }

    public void setSaveToAlbum(boolean v) { saveToAlbum = v; }

    public void setEnableFilters(boolean v) { enableFilters = v; }

    public void setShowFilterDefault(boolean v) { showFilterDefault = v; }

    public void setEnableFilterConfig(boolean v) { enableFilterConfig = v; }

    public void setSaveLastFilter(boolean v) { saveLastFilter = v; }

    public void setAutoSelectGroupDefaultFilter(boolean v) { autoSelectGroupDefaultFilter = v; }

    public void setEnableFiltersHistory(boolean v) { enableFiltersHistory = v; }

    public void setEnableOnlineFilter(boolean v) { enableOnlineFilter = v; }

    public void setDisplayFiltersSubtitles(boolean v) { displayFiltersSubtitles = v; }

    public void setEnableLongTouchCapture(boolean v) { enableLongTouchCapture = v; }

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
