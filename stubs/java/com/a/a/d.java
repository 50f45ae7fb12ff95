// Stand-in for the obfuscated animation library's listener adapter (not served by any registry):
// an android.animation listener that hands the end of the animation to onAnimationEnd(a_2).
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class d extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationEnd(new a_2(animation));
    }

    public void onAnimationEnd(a_2 animator) {
    }
}
