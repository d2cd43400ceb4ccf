// Stand-in for the ChinaNetCenter WCS upload SDK (not served by any registry): upload settings. PUT_URL is where FileUploader posts
// the files (the app sets it at start; a test or the start command may point it at the stand-in server).
package com.chinanetcenter.wcs.android;

public class Config {

    public static String PUT_URL = "";
}
