package com.ys.fluctuation.anim;

public class AnimationConfig {

    /** The global switch: false opens and finishes every screen without the reveal. */
    public static boolean enabled = true;
}
