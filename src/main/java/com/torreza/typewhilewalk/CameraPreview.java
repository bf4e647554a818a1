package com.torreza.typewhilewalk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torreza.typewhilewalk.listeners.OnPictureSaved;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * A view showing the live preview of one android.hardware.Camera. The camera is opened when the
 * view is built and released by stop() or when the view's surface goes away; mCamera is null from
 * then on, which tells the screens to build a new preview.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * NoBlank scales the preview to cover the whole parent, centred, cropping what overflows, so
     * no blank bands show around it.
     */
    public enum LayoutMode {
        NoBlank
    }

    private static final String TAG = "CameraPreview";
    private static final String PICTURE_FOLDER = "TypeWhileWalk";
    /**
     * The returned bitmap only fills the previews, so it is decoded at most this many pixels
     * wide or high.
     */
    private static final int MAX_BITMAP_SIDE = 1280;

    /**
     * The preview holding the camera. A camera can be open only once, and a screen that starts
     * another one may keep its own preview through the pause (HomeActivity.isActivityTransition),
     * so a new preview takes the camera over from it.
     */
    private static CameraPreview sOpenPreview;

    public Camera mCamera;
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private Camera.Size mPreviewSize;

    /**
     * Opens the camera of the given id (CameraInfo.CAMERA_FACING_BACK or _FRONT); NoBlank, the
     * one layout mode, is how onMeasure sizes the view.
     */
    public CameraPreview(Context context, int cameraId, LayoutMode layoutMode) {
        super(context);
        if (sOpenPreview != null) {
            sOpenPreview.stop();
        }
        try {
            Camera.getCameraInfo(cameraId, mCameraInfo);
            mCamera = Camera.open(cameraId);
            sOpenPreview = this;
        } catch (RuntimeException e) {
            // No such camera, or another app holds it: the view stays empty.
            Log.e(TAG, "Camera " + cameraId + " could not be opened", e);
        }
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        getHolder().addCallback(this);
    }

    /**
     * Releases the camera. The view itself stays where it is.
     */
    public void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (sOpenPreview == this) {
            sOpenPreview = null;
        }
    }

    public void manageTorch(boolean isSwitchOn) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(isSwitchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    /**
     * Takes a JPEG, saves it in the pictures storage and hands back its bitmap and path. Nothing
     * is handed back when the camera is released or the file cannot be written.
     */
    public void takePicture(final OnPictureSaved onPictureSaved) {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Taking a picture stops the preview.
                if (mCamera != null) {
                    mCamera.startPreview();
                }
                File file = savePicture(data);
                if (file != null) {
                    onPictureSaved.onPictureResult(decodePicture(file.getAbsolutePath()), file.getAbsolutePath());
                }
            }
        });
    }

    private File savePicture(byte[] data) {
        // The shared Pictures folder; written as a child of the storage root, which is where the
        // FileProvider (xml/camera_file_paths) looks for it.
        File folder = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), PICTURE_FOLDER);
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Picture not saved", e);
            return null;
        }
    }

    /**
     * The camera may only mark the JPEG's orientation, so the bitmap is turned upright by it.
     */
    private Bitmap decodePicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_BITMAP_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            Log.e(TAG, "Orientation not read", e);
        }
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Degrees the screen is turned from its natural orientation.
     */
    private int getScreenDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation() * 90;
    }

    /**
     * Clockwise turn that shows the camera image upright on the screen; the front camera's
     * image is mirrored.
     */
    private int getDisplayOrientation() {
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (mCameraInfo.orientation + getScreenDegrees()) % 360) % 360;
        }
        return (mCameraInfo.orientation - getScreenDegrees() + 360) % 360;
    }

    /**
     * Turn to give the saved picture so it is upright as the screen is held.
     */
    private int getPictureRotation() {
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (mCameraInfo.orientation - getScreenDegrees() + 360) % 360;
        }
        return (mCameraInfo.orientation + getScreenDegrees()) % 360;
    }

    /**
     * The supported preview size whose shape is closest to the given one; the larger on a tie.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - ratio);
            if (best == null || diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mCamera == null || width == 0 || height == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        if (mPreviewSize == null) {
            mPreviewSize = choosePreviewSize(mCamera.getParameters().getSupportedPreviewSizes(), width, height);
        }
        // Camera sizes are given for the sensor, which is turned against a screen held upright.
        boolean isTurned = getDisplayOrientation() % 180 != 0;
        int previewWidth = isTurned ? mPreviewSize.height : mPreviewSize.width;
        int previewHeight = isTurned ? mPreviewSize.width : mPreviewSize.height;
        float scale = Math.max((float) width / previewWidth, (float) height / previewHeight);
        setMeasuredDimension(Math.round(previewWidth * scale), Math.round(previewHeight * scale));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "Preview display not set", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        Camera.Parameters parameters = mCamera.getParameters();
        if (mPreviewSize != null) {
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        }
        parameters.setRotation(getPictureRotation());
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(getDisplayOrientation());
        mCamera.startPreview();
    }

    /**
     * The surface goes when the screen is hidden; the camera is then freed for other apps and
     * the screen builds a new preview when it returns.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }
}
