// Stand-in for bigkoo Android-PickerView com.bigkoo.pickerview.model.IPickerViewData: the text a picker shows for an item.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
