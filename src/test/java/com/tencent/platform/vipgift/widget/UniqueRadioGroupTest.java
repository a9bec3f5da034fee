/*
 * Robolectric test of UniqueRadioGroup holding one radio button directly, one wrapped in a
 * RelativeLayout, and a LinearLayout holding no radio button. Clicking the wrapped button must
 * uncheck the direct one and set checkedId, and removing the spacer must leave the other two
 * children in place.
 */
package com.tencent.platform.vipgift.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniqueRadioGroupTest {

    @Test
    public void containerWithoutARadioButtonSitsBesideNestedTabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniqueRadioGroup group = new UniqueRadioGroup(activity);
        RadioButton first = new RadioButton(activity);
        first.setId(1);
        first.setChecked(true);
        group.addView(first);
        // The spacer holds only a plain View, so the group must accept a child container that has
        // no radio button.
        LinearLayout spacer = new LinearLayout(activity);
        spacer.addView(new View(activity));
        group.addView(spacer);
        RelativeLayout tab = new RelativeLayout(activity);
        RadioButton second = new RadioButton(activity);
        second.setId(2);
        tab.addView(second);
        group.addView(tab);

        // checkedId is expected to become 2, the clicked button's id, even though the button sits
        // one level down inside tab.
        second.performClick();
        assertFalse(first.isChecked());
        assertEquals(2, group.checkedId);
        group.removeView(spacer);
        // Removing the spacer leaves first and tab, two children.
        assertEquals(2, group.getChildCount());
    }
}
