/*
 * Callback receiving a picture as a bitmap together with its image path.
 */
package com.torreza.typewhilewalk.listeners;

import android.graphics.Bitmap;

public interface OnPictureSaved {
    public void onPictureResult(Bitmap bitmap, String imagePath);
}
