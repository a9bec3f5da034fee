/*
 * Declares an empty, final class with no fields or methods.
 */
package com.tencent.platform.vipgift;

public final class VipGift {

}
