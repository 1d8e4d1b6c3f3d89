// Stand-in for the PickerView library (com.bigkoo.pickerview), which is not served: the wheel's selection callback.
package com.bigkoo.pickerview.listener;

/**
 * Told the index of the item a {@link com.bigkoo.pickerview.lib.WheelView} settled on.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
