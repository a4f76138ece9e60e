// Stand-in for the Android-PickerView 4.x wheel library (not served): an item that gives its own picker text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
