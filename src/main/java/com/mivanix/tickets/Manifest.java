/*
 * Declares one string constant naming a custom app permission.
 */
package com.mivanix.tickets;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.hamirat.wp2app2658927.permission.C2D_MESSAGE";
    }
}
