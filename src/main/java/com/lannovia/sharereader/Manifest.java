/*
 * Holds the app-specific permission name as a compile-time constant for use in code.
 */
package com.lannovia.sharereader;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lannovia.sharereader.permission.JPUSH_MESSAGE";
    }
}
