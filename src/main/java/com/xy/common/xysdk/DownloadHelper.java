package com.xy.common.xysdk;

public class DownloadHelper {

    /** Download progress, on the main thread. Sizes are in MB with two decimals. */
    public interface DownloadListener {

        void onProgress(int percent, String downloadedMB, String totalMB);

        void onComplete();
    }
}
