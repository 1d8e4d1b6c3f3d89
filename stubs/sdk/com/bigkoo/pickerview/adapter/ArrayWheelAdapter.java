// Stand-in for the PickerView library (com.bigkoo.pickerview), which is not served: the wheel's list adapter.
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * The items a {@link com.bigkoo.pickerview.lib.WheelView} shows, each drawn by its toString().
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return "";
    }
}
