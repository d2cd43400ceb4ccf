// Stand-in for the ChinaNetCenter WCS upload SDK (not served by any registry): callbacks of one upload, on the main thread.
package com.chinanetcenter.wcs.android.listener;

import com.chinanetcenter.wcs.android.entity.OperationMessage;

import org.json.JSONObject;

public abstract class FileUploaderListener {

    /** The server accepted the file; response is its JSON answer. */
    public abstract void onSuccess(int status, JSONObject response);

    public abstract void onFailure(OperationMessage operationMessage);

    public void onProgress(int uploadedSize, int totalSize) {
    }
}
