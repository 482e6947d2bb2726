/*
 * Gives empty bodies for the start, end, cancel, repeat, pause and resume callbacks, so a subclass
 * overrides only the events it needs and can be used as either listener type.
 */
package com.minotix.hayeventoteatronacional.util.animacion;

public abstract class AnimatorListenerAdapter10 implements Animator10.AnimatorListener,
        Animator10.AnimatorPauseListener {
    @Override
    public void onAnimationCancel(Animator10 animation) {
    }

    @Override
    public void onAnimationEnd(Animator10 animation) {
    }

    @Override
    public void onAnimationRepeat(Animator10 animation) {
    }

    @Override
    public void onAnimationStart(Animator10 animation) {
    }

    @Override
    public void onAnimationPause(Animator10 animation) {
    }

    @Override
    public void onAnimationResume(Animator10 animation) {
    }
}
