// Stand-in for the level list's animation call: hands on to the served animation library (YoYo).
package com.animation.view.effects;

import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

public final class ViewAnimations {

    private ViewAnimations() {
    }

    /** Plays the style on the view at once, after the delay; every caller passes playNow true. */
    public static void animate(View view, AnimationStyle style, long duration, long delay, boolean playNow) {
        YoYo.with(style.technique).duration(duration).delay(delay).playOn(view);
    }
}
