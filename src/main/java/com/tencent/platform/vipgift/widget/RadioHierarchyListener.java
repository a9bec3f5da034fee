/*
 * Keeps the group's check listener attached to its radio buttons as children are added and
 * removed, then forwards each event to the delegate when one is set. Only direct children of the
 * group are handled. A child is handled either when it is a RadioButton itself or when
 * findRadioButton finds one inside a child ViewGroup.
 */
package com.tencent.platform.vipgift.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class RadioHierarchyListener implements ViewGroup.OnHierarchyChangeListener{
    ViewGroup.OnHierarchyChangeListener delegate;
    final UniqueRadioGroup group;
    
    RadioHierarchyListener (UniqueRadioGroup uniqueRadioGroup) {
        group = uniqueRadioGroup;
    }
    @Override
    public void onChildViewAdded(View parent, View child) {
      if ((parent == group) && (child instanceof RadioButton)) {
        int id = child.getId();
        // generates an id if it's missing
        if (id == View.NO_ID) {
          // The group tracks, finds and unchecks buttons by id through findViewById, so every
          // button needs an id.
          id = child.hashCode();
          child.setId(id);
        }
        ((RadioButton) child).setOnCheckedChangeListener(group.childCheckListener);
      }
      else if ((parent == group) && (child instanceof ViewGroup)) {
        // For a nested layout only one button gets the listener: findRadioButton returns the last
        // radio button it meets in that subtree.
        RadioButton button = group.findRadioButton((ViewGroup)child);
        if (button != null) {
          int id = button.getId();
          // generates an id if it's missing
          if (id == View.NO_ID) {
            id = button.hashCode();
            button.setId(id);
          }
          button.setOnCheckedChangeListener(group.childCheckListener);
        }
      }
      // The delegate runs after the group's own wiring, so it sees buttons that already report to
      // the group.
      if (delegate != null) {
        delegate.onChildViewAdded(parent, child);
      }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
      // With the listener detached, a removed button's later state changes no longer alter the
      // group's selection.
      if ((parent == group) && (child instanceof RadioButton)) {
        ((RadioButton) child).setOnCheckedChangeListener(null);
      }
      else if ((parent == group) && (child instanceof ViewGroup)) {
        RadioButton button = group.findRadioButton((ViewGroup)child);
        if (button != null) {
          button.setOnCheckedChangeListener(null);
        }
      }

      if (delegate != null) {
        delegate.onChildViewRemoved(parent, child);
      }
    }
}
