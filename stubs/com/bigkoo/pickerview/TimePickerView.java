/* Replacement for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls. */
package com.bigkoo.pickerview;

/**
 * The app only declares fields of this type and never creates or calls one, so nothing is
 * written here beyond the type.
 */
public class TimePickerView {
}
