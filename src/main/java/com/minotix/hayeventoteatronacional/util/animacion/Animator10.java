/*
 * Declares only listener contracts, for start, end, cancel and repeat, and for pause and resume;
 * each callback receives the animator it concerns, and the class holds no state or behaviour.
 */
package com.minotix.hayeventoteatronacional.util.animacion;

/**
 * Base of the animators, with the listener interfaces that AnimatorListenerAdapter10 implements.
 */
public abstract class Animator10 {

    public interface AnimatorListener {
        void onAnimationStart(Animator10 animation);

        void onAnimationEnd(Animator10 animation);

        void onAnimationCancel(Animator10 animation);

        void onAnimationRepeat(Animator10 animation);
    }

    public interface AnimatorPauseListener {
        void onAnimationPause(Animator10 animation);

        void onAnimationResume(Animator10 animation);
    }
}
