/*
 * Wraps one ObjectAnimator built by ofFloatProxy. setDuration returns the same proxy so calls
 * chain, and start runs the wrapped animator.
 */
package com.minotix.hayeventoteatronacional.util.animacion;

import android.animation.ObjectAnimator;

/**
 * Animates a float property of a view with android.animation.ObjectAnimator.
 */
public class ObjectAnimatorProxy {

    private final ObjectAnimator animator;

    /**
     * Private, so ofFloatProxy is the only way to build one.
     */
    private ObjectAnimatorProxy(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static ObjectAnimatorProxy ofFloatProxy(Object target, String propertyName, float... values) {
        return new ObjectAnimatorProxy(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public ObjectAnimatorProxy setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.start();
    }
}
