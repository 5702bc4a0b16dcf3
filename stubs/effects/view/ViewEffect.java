// Stand-in for the won effect, which no registry serves, written from its callers: attach lays an
// overlay of its own over the activity's content; play bursts confetti out of a view's area on
// that overlay while the view shrinks and fades out, and leaves it at the end of the animation.
package effects.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

public class ViewEffect extends View {

    private static final int PIECES = 60;
    private static final long DURATION = 1000;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[][] pieces = new float[PIECES][4];
    private final int[] colors = new int[PIECES];
    private float progress = 1f;

    public ViewEffect(Context context) {
        super(context);
    }

    public static ViewEffect attach(Activity activity) {
        ViewEffect effect = new ViewEffect(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(effect, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return effect;
    }

    public void play(View view) {
        int[] from = new int[2];
        int[] own = new int[2];
        view.getLocationInWindow(from);
        getLocationInWindow(own);
        float reach = Math.max(view.getWidth(), view.getHeight()) / 2f;
        for (int i = 0; i < PIECES; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = reach * (0.5f + random.nextFloat());
            pieces[i][0] = from[0] - own[0] + random.nextFloat() * view.getWidth();
            pieces[i][1] = from[1] - own[1] + random.nextFloat() * view.getHeight();
            pieces[i][2] = (float) Math.cos(angle) * speed;
            pieces[i][3] = (float) Math.sin(angle) * speed;
            colors[i] = Color.HSVToColor(new float[]{random.nextInt(360), 0.9f, 1f});
        }
        ValueAnimator burst = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        burst.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        burst.start();
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 1f) {
            return;
        }
        for (int i = 0; i < PIECES; i++) {
            paint.setColor(colors[i]);
            paint.setAlpha((int) (255 * (1f - progress)));
            float x = pieces[i][0] + pieces[i][2] * progress;
            float y = pieces[i][1] + pieces[i][3] * progress;
            canvas.drawRect(x, y, x + 10, y + 6, paint);
        }
    }
}
