/*
 * Holds the custom permission string used for JPush message delivery.
 */
package com.dy.hsd.credit;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dy.hsd.credit.permission.JPUSH_MESSAGE";
    }
}
