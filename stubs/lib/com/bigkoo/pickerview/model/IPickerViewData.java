/*
 * Stand-in for Android-PickerView's IPickerViewData, which no registry serves: an option that gives
 * its own text to the picker.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
