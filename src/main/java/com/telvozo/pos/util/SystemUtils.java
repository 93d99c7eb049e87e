/*
 * Captures the JVM's user.home property once, when the class loads.
 */
package com.telvozo.pos.util;

public class SystemUtils {

    public static final String SYS_USER_HOME = System.getProperty("user.home");
}
