package com.tencent.paltform.resources;

public final class ResourceIds {

  /**
   * Public and non-final, so any code can reassign this id at runtime.
   */
  public static int resourceId = 0x7f030000;
}
