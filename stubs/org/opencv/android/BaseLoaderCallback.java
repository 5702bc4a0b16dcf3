// Stand-in for OpenCV's loader callback: any status but SUCCESS finishes the activity it was made
// with.
package org.opencv.android;

import android.app.Activity;
import android.content.Context;

public abstract class BaseLoaderCallback {

    public static final int SUCCESS = 0;

    private final Context context;

    public BaseLoaderCallback(Context context) {
        this.context = context;
    }

    public void onManagerConnected(int status) {
        ((Activity) context).finish();
    }
}
