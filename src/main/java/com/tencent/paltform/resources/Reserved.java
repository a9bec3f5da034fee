package com.tencent.paltform.resources;

/**
 * Empty final class with no members.
 */
public final class Reserved {
}
