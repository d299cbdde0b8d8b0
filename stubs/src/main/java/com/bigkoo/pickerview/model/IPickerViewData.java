// Stand-in for Android-PickerView's IPickerViewData: an item that names its own picker text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
