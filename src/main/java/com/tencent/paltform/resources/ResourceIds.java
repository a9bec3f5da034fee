/*
 * Holds a single public static int resource id, which can be reassigned at run time.
 */
package com.tencent.paltform.resources;

public final class ResourceIds {

  public static int resourceId = 0x7f030000;
}
