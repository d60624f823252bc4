/*
 * Stand-in for the Android-Image-Cropper library's crop screen (see CropImage): crops the source image around its
 * centre to the asked aspect ratio, scales it down to fit the asked size, writes it as a JPEG in the cache and
 * answers its file Uri (or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error).
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works out the crop and sets its result inside onCreate, then closes at once, with no screen for
 * the user. This differs from the library's crop activity, where the user moves the crop window
 * and confirms it before any result is set.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream((Uri) options.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new Exception("Not an image");
            }
            int width = source.getWidth();
            int height = source.getHeight();
            int aspectX = options.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            int aspectY = options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            if (aspectX > 0 && aspectY > 0) {
                if (width * aspectY > height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            int reqWidth = options.getIntExtra(CropImage.EXTRA_WIDTH, 0);
            int reqHeight = options.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
            if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
                float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            File file = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
