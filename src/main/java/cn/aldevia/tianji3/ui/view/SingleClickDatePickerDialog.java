/*
 * Wraps the caller's listener in one that remembers whether it has fired, so the first onDateSet
 * passes through and any later one is dropped.
 */
package cn.aldevia.tianji3.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * A date picker dialog whose listener is told the date once, when the user confirms it.
 */
public class SingleClickDatePickerDialog extends DatePickerDialog {

    public SingleClickDatePickerDialog(Context context, final OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        // The base dialog gets no listener; the wrapper installed below is the only path to the
        // caller's listener.
        super(context, null, year, monthOfYear, dayOfMonth);
        setOnDateSetListener(new OnDateSetListener() {
            private boolean isSet;

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // isSet is never reset, so showing the same dialog instance again reports nothing
                // more.
                if (!isSet && listener != null) {
                    isSet = true;
                    listener.onDateSet(view, year, month, dayOfMonth);
                }
            }
        });
    }
}
