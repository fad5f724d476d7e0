/*
 * Exposes the app's custom permission name as a nested string constant.
 */
package com.velnemex.rrgl;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.velnemex.rrgl.permission.JPUSH_MESSAGE";
  }
}
