// Stand-in for OpenCV's Android loader: the natives are desktop OpenCV's, loaded from its jar.
// There is no OpenCV Manager here, so the asynchronous loader only reports a failure.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {

    /** Status handed to the callback: no OpenCV Manager is installed. */
    private static final int NO_MANAGER = 2;

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable notLoaded) {
            return false;
        }
    }

    public static boolean initAsync(String version, Context context, BaseLoaderCallback callback) {
        callback.onManagerConnected(NO_MANAGER);
        return false;
    }
}
