/* Stand-in for the AutoImageSlider library's DensityUtils (see SliderLayout). */
package com.smarteist.autoimageslider.IndicatorView.utils;

import android.content.res.Resources;

public class DensityUtils {

    /** Converts density-independent pixels to pixels of this screen. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
