/* Replacement for the ConvenientBanner library (com.bigkoo.convenientbanner), written from the app's calls. */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and fills it with that page's item. The app supplies the
 * implementation.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
