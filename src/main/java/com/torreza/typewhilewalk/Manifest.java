/*
 * Holds one constant, the flashlight permission string, inside a nested permission class.
 */
package com.torreza.typewhilewalk;

public final class Manifest {

    public static final class permission {

        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
