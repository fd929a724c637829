/*
 * Declares two custom permission names as string constants in a nested permission class.
 */
package com.evnetix.cailgou;

public final class Manifest {
  public static final class permission {
    public static final String bridge = "com.evnetix.cailgou.andpermission.bridge";
    public static final String JPUSH_MESSAGE = "com.evnetix.cailgou.permission.JPUSH_MESSAGE";
  }
}
