// Stand-in for OpenCV's camera view: a camera is a device, and none is read. Once enabled and laid
// out it starts a fixed 320x240 preview, hands the listener a new generated RGBA frame about ten
// times a second on the main thread, and draws the Mat the listener returns, centred and unscaled.
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class CameraBridgeViewBase extends View {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;
    private static final long FRAME_MILLIS = 100;

    private CvCameraViewListener listener;
    private int cameraIndex = -1;
    private boolean enabled;
    private boolean started;
    private Mat frame;
    private Bitmap shown;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            shown = toBitmap(listener.onCameraFrame(capture()));
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CvCameraViewListener {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(Mat inputFrame);
    }

    public void setCvCameraViewListener(CvCameraViewListener listener) {
        this.listener = listener;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public void enableView() {
        enabled = true;
        start();
    }

    public void disableView() {
        enabled = false;
        if (started) {
            started = false;
            removeCallbacks(nextFrame);
            listener.onCameraViewStopped();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        start();
    }

    /** A real camera starts only once its surface is ready: here, once the view has a size. */
    private void start() {
        if (!enabled || started || getWidth() == 0 || listener == null) {
            return;
        }
        started = true;
        listener.onCameraViewStarted(WIDTH, HEIGHT);
        post(nextFrame);
    }

    /** A picture whose red rises to the right, green downwards, and blue follows the camera. */
    private Mat capture() {
        byte[] pixels = new byte[WIDTH * HEIGHT * 4];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int i = (y * WIDTH + x) * 4;
                pixels[i] = (byte) (x * 255 / WIDTH);
                pixels[i + 1] = (byte) (y * 255 / HEIGHT);
                pixels[i + 2] = (byte) (cameraIndex * 40);
                pixels[i + 3] = (byte) 255;
            }
        }
        if (frame != null) {
            frame.release();
        }
        frame = new Mat(HEIGHT, WIDTH, CvType.CV_8UC4);
        frame.put(0, 0, pixels);
        return frame;
    }

    private static Bitmap toBitmap(Mat rgba) {
        byte[] pixels = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, pixels);
        int[] colors = new int[(int) rgba.total()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (pixels[i * 4 + 3] & 0xff) << 24 | (pixels[i * 4] & 0xff) << 16
                    | (pixels[i * 4 + 1] & 0xff) << 8 | (pixels[i * 4 + 2] & 0xff);
        }
        return Bitmap.createBitmap(colors, rgba.cols(), rgba.rows(), Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown != null) {
            canvas.drawBitmap(shown, (getWidth() - shown.getWidth()) / 2f,
                    (getHeight() - shown.getHeight()) / 2f, null);
        }
    }
}
