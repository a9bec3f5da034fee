/*
 * Holds the three PropItemRelative views of one adapter row together with the owning PropAdapter.
 */
package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.widget.PropItemRelative;

class PropItemHolder {

    final PropAdapter parent;

    PropItemHolder(PropAdapter propAdapter) {
        parent = propAdapter;
    }

    PropItemRelative propItem1;
    PropItemRelative propItem2;
    PropItemRelative propItem3;
}
