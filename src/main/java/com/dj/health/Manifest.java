/*
 * Permission name strings the app uses for receiving push and in-app messages.
 */
package com.dj.health;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.hxyy.health.patient.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.hxyy.health.patient.permission.RECEIVE_MSG";
    }
}
