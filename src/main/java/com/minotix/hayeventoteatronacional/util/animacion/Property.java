package com.minotix.hayeventoteatronacional.util.animacion;

/**
 * A named value of type V on objects of type T, as android.util.Property.
 */
public abstract class Property<T, V> {

    private final String mName;
    private final Class<V> mType;

    public Property(Class<V> type, String name) {
        mName = name;
        mType = type;
    }

    public void set(T object, V value) {
        throw new UnsupportedOperationException("La propiedad " + mName + " de tipo " + mType.getSimpleName() + " es de solo lectura");
    }

    public abstract V get(T object);
}
