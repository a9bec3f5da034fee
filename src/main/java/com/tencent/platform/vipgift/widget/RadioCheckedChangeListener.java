package com.tencent.platform.vipgift.widget;

/**
 * This is called on every setCheckedId, including when the same id is set again.
 */
public interface RadioCheckedChangeListener {
  /**
   * <p>Called when the checked radio button has changed.</p>
   *
   * @param uniqueRadioGroup the group in which the checked radio button has changed
   * @param checkedId the unique identifier of the newly checked radio button
   */
  public void onCheckedChanged(UniqueRadioGroup uniqueRadioGroup, int checkedId);
}
