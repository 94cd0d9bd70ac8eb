/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.aldetra.almatjar;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.aldetra.almatjar.permission.C2D_MESSAGE";
    }
}
