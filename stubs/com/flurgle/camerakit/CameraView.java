// Stand-in for the camera library's preview view: a camera is a device, and none is read. Once
// started, the view shows a plain fill whose colour tells the back camera from the front one.
package com.flurgle.camerakit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CameraView extends View {

    private static final int FACING_FRONT = 1;

    private int facing;
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the preview. */
    public void start() {
        started = true;
        showFacing();
    }

    /** 0 is the back camera, 1 the front one. */
    public void setFacing(int facing) {
        this.facing = facing;
        if (started) {
            showFacing();
        }
    }

    private void showFacing() {
        setBackgroundColor(facing == FACING_FRONT ? Color.rgb(60, 120, 200) : Color.rgb(60, 160, 90));
    }
}
