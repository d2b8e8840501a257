/*
 * Holds the C2D and JPush message permission names as string constants in the nested permission
 * class.
 */
package com.garmenex.label;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.garmenex.label.permission.C2D_MESSAGE";
		public static final String JPUSH_MESSAGE="com.garmenex.label.permission.JPUSH_MESSAGE";
    }
}
