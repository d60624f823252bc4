/* Stand-in for the Android-Image-Cropper library's CropImageView (see CropImage): only the guideline modes the app names. */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
