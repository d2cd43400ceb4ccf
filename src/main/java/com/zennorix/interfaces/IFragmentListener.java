package com.zennorix.interfaces;

import android.content.Intent;

/**
 * Callback delivering a camera result as an int type plus the result Intent.
 */
public interface IFragmentListener {
    void onCameraCallBack(int type, Intent data);
}
