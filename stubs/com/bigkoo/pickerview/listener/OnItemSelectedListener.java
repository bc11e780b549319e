/* Replacement for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls. */
package com.bigkoo.pickerview.listener;

/**
 * Told the index a wheel came to rest on after the user scrolled it. setCurrentItem does not call
 * it.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
