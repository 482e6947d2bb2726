package com.minotix.hayeventoteatronacional.util.animacion;

public abstract class FloatProperty10<T> extends Property<T, Float> {

    public FloatProperty10(String name) {
        super(Float.class, name);
    }

    /**
     * A type-specific variant of {@link #set(Object, Object)} for fields of type
     * <code>float</code>.
     */
    public abstract void setValue(T object, float value);

    @Override
    final public void set(T object, Float value) {
        // Unboxes the Float, so a null value throws NullPointerException before setValue runs.
        setValue(object, value);
    }

}
