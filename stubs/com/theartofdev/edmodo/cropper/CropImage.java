/*
 * Stand-in for the image cropping library, which no registry here serves. A crop screen puts its
 * ActivityResult into the Intent it returns under CROP_IMAGE_EXTRA_RESULT; getActivityResult reads it.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getSerializableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static class ActivityResult implements Serializable {
        private final String uri;
        private final Exception error;
        private final CropImageView.CropShape cropShape;

        public ActivityResult(Uri uri, Exception error, CropImageView.CropShape cropShape) {
            this.uri = uri != null ? uri.toString() : null;
            this.error = error;
            this.cropShape = cropShape;
        }

        public Uri getUri() {
            return uri != null ? Uri.parse(uri) : null;
        }

        public Exception getError() {
            return error;
        }

        public CropImageView.CropShape getCropImageShape() {
            return cropShape;
        }
    }
}
