/*
 * Stand-in for Android-PickerView's own R class, which no registry serves: its resources are defined
 * in src/main/res (values/stubs.xml) and reached here through the app's generated R.
 */
package com.bigkoo.pickerview;

public final class R {
    public static final class color {
        public static final int pickerview_timebtn_nor = com.mimerio.foshans.R.color.pickerview_timebtn_nor;
    }

    public static final class id {
        public static final int timepicker = com.mimerio.foshans.R.id.timepicker;
    }
}
