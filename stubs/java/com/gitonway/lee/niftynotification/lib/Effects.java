// Stand-in for the NiftyNotification library (not served by any registry): how the notification bar enters and leaves.
package com.gitonway.lee.niftynotification.lib;

public enum Effects {
    /** Slides down from the top of its container and back up. */
    thumbSlider
}
