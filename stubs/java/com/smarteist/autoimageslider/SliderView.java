/* Stand-in for the AutoImageSlider library's SliderView (see SliderLayout): one slide, an image loaded from its URL with Glide. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SliderView extends ImageView {

    public SliderView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        Glide.with(getContext()).load(url).into(this);
    }

    public void setImageScaleType(ScaleType scaleType) {
        setScaleType(scaleType);
    }
}
