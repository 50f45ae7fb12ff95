// Stand-in for the obfuscated animation library's animator set (not served by any registry):
// wraps an android.animation.AnimatorSet; a() starts it.
package com.a.a;

import android.animation.AnimatorSet;

public class e {
    private final AnimatorSet set;

    public e(AnimatorSet set) {
        this.set = set;
    }

    public void a() {
        set.start();
    }
}
