/*
 * Holds the custom JPush message permission name as a constant string.
 */
package com.quamevik.sellhousemanager;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.quamevik.sellhousemanager.permission.JPUSH_MESSAGE";
  }
}
