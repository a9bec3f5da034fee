package com.tencent.paltform.net.util;

/**
 * Declares one method that takes a keyword and returns an int.
 */
public interface PersonMatcher {

	public abstract int matchThisPerson(String keyword);

}
