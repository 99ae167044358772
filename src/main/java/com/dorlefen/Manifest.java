/*
 * Exposes custom permission name strings as compile-time constants, so callers reference fields
 * instead of repeating literal text.
 */
package com.dorlefen;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.valdaria.broker.permission.C2D_MESSAGE";
    public static final java.lang.String JPUSH_MESSAGE="com.valdaria.broker.permission.JPUSH_MESSAGE";
    public static final java.lang.String MIPUSH_RECEIVE="com.valdaria.broker.permission.MIPUSH_RECEIVE";
  }
}
