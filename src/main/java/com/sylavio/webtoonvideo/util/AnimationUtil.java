package com.sylavio.webtoonvideo.util;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;

public class AnimationUtil {
    /**
     * Animates from one rect to another through the evaluator, after startDelay ms, over duration
     * ms.
     */
    public static ValueAnimator resize(Rect from, Rect to, int duration, int startDelay, TypeEvaluator<Rect> evaluator, Animator.AnimatorListener listener) {
        // The animator is already running when returned, so a caller can cancel it. The evaluator
        // must produce each rect between from and to.
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addListener(listener);
        animator.start();
        return animator;
    }
}
