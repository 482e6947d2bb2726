package com.minotix.hayeventoteatronacional.util.animacion;

/**
 * Interpolation strategy for values of type T; FloatEvaluator is the linear version for Number
 * values.
 */
public interface TypeEvaluator<T> {

    /**
     * This function returns the result of interpolating between the start and end values, with
     * <code>fraction</code> representing the proportion between the start and end values.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return An interpolation between the start and end values, given the
     * <code>fraction</code> parameter.
     */
    public T evaluate(float fraction, T startValue, T endValue);

}
