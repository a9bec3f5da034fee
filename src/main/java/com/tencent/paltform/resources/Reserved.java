/*
 * Declares an empty final class with no members.
 */
package com.tencent.paltform.resources;

public final class Reserved {
}
