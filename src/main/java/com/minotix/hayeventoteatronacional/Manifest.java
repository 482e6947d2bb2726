/*
 * Exposes two app-specific permission names as string constants, grouped under the nested
 * permission class.
 */
package com.minotix.hayeventoteatronacional;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.minotix.hayeventoteatronacional.C2D_MESSAGE";

        public static final String MAPS_RECEIVE="com.minotix.hayeventoteatronacional.permission.MAPS_RECEIVE";

    }
}
