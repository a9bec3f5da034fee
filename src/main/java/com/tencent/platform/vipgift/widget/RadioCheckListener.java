package com.tencent.platform.vipgift.widget;

import android.view.View;
import android.widget.CompoundButton;

class RadioCheckListener implements CompoundButton.OnCheckedChangeListener{
    final UniqueRadioGroup group;
    
    RadioCheckListener(UniqueRadioGroup group) {
        this.group = group;
    }
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // avoids infinite recursion if the passed-in radio group
    // tries to register itself as a change listener
    if (group.internalChange) {
      return;
    }
    
    // Unchecking the old button fires this listener again. The flag makes that nested call return
    // early, so it cannot overwrite checkedId.
    group.internalChange = true;

    // clear the previously checked button if there is one
    if (group.checkedId != View.NO_ID) {
      group.setButtonChecked(group.checkedId, false);
    }
    group.internalChange = false;

    // The group records the id of the button that fired, whatever isChecked holds.
    int id = buttonView.getId();
    group.setCheckedId(id);
  }
}
