// Stand-in for the obfuscated animation library's animator (not served by any registry): the
// android.animation.Animator a listener is told about.
package com.a.a;

import android.animation.Animator;

public class a_2 {
    public final Animator animator;

    public a_2(Animator animator) {
        this.animator = animator;
    }
}
