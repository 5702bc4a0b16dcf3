// Stand-in for the level list's animation styles: each hands on to the served animation
// library's technique of the same name.
package com.animation.view.effects;

import com.daimajia.androidanimations.library.Techniques;

public enum AnimationStyle {
    BounceIn(Techniques.BounceIn);

    final Techniques technique;

    AnimationStyle(Techniques technique) {
        this.technique = technique;
    }
}
