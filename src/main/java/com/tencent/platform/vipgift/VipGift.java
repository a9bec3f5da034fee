package com.tencent.platform.vipgift;

/**
 * Holds no members; it has no fields, methods or constructors.
 */
public final class VipGift {

}
