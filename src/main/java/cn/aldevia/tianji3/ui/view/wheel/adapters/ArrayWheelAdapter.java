/*
 * Wheel adapter that shows each element of a list as text. It uses the element itself when it is a
 * CharSequence and its toString otherwise.
 */
package cn.aldevia.tianji3.ui.view.wheel.adapters;

import android.content.Context;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private ArrayList<T> items;

	public ArrayWheelAdapter(Context context, ArrayList<T> items) {
		super(context);

		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside 0 to size-1 return null instead of throwing.
		if (index >= 0 && index < items.size()) {
			T item = items.get(index);
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
