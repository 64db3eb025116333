/*
 * Stand-in for the image cropping library (see CropImage): the shapes a crop can take.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape {
        RECTANGLE, OVAL
    }
}
