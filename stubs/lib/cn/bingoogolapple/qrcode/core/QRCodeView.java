/*
 * Stand-in for BGA qrcode's QRCodeView, which no registry serves. The camera is a plain stand-in:
 * it "sees" the picture file whose path is the system property "stub.camera.picture"
 * (CAMERA_PICTURE_PROPERTY), read again every 500 ms while the camera is open and shown as the
 * preview. Opening the camera fails (Delegate.onScanQRCodeOpenCameraError) when the property names
 * no readable file. While spotting, each frame is decoded (see ZXingView); the first code found is
 * reported through Delegate.onScanQRCodeSuccess and spotting stops until startSpot is called again.
 * Each frame's mean brightness is checked and a change between dark and light is reported.
 * decodeQRCode(path) decodes one picture file and always reports (null when no code is found).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends FrameLayout {
    public static final String CAMERA_PICTURE_PROPERTY = "stub.camera.picture";
    private static final long FRAME_INTERVAL_MS = 500;
    private static final int AMBIENT_BRIGHTNESS_DARK = 60;

    private final ImageView previewView;
    private final ScanBoxView scanBoxView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotAble;
    private boolean frameBusy;
    private Boolean lastDark;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!cameraOpen) {
                return;
            }
            takeFrame();
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    /**
     * The attributes reach only FrameLayout: the ScanBoxView is built from the context alone, so
     * the layout's scan-box attributes are not applied. The library's view styles its scan box
     * from those attributes.
     */
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewView.setBackgroundColor(Color.BLACK);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        if (cameraOpen) {
            return;
        }
        File picture = cameraPicture();
        if (picture == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
        handler.post(frameTask);
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        cameraOpen = false;
        handler.removeCallbacks(frameTask);
        previewView.setImageBitmap(null);
        lastDark = null;
    }

    public void startSpot() {
        spotAble = true;
        startCamera();
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(View.VISIBLE);
    }

    private void stopSpotAndHiddenRect() {
        spotAble = false;
        scanBoxView.setVisibility(View.GONE);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
        decodeExecutor.shutdown();
    }

    public void decodeQRCode(final String picturePath) {
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(picturePath);
                final String result = bitmap == null ? null : processBitmapData(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes the code in the picture; null when there is none.
     */
    protected abstract String processBitmapData(Bitmap bitmap);

    /**
     * Frames come from the picture file on a timer, and a frame is skipped while the previous one
     * is still decoding, where the library's view decodes the camera's preview frames as the
     * camera delivers them.
     */
    private void takeFrame() {
        if (frameBusy) {
            return;
        }
        final File picture = cameraPicture();
        if (picture == null) {
            return;
        }
        frameBusy = true;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = loadBitmap(picture.getAbsolutePath());
                final boolean dark = frame != null && meanBrightness(frame) < AMBIENT_BRIGHTNESS_DARK;
                final String result = frame == null ? null : processBitmapData(frame);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        frameBusy = false;
                        if (!cameraOpen || frame == null) {
                            return;
                        }
                        previewView.setImageBitmap(frame);
                        if (delegate != null && (lastDark == null || lastDark != dark)) {
                            lastDark = dark;
                            delegate.onCameraAmbientBrightnessChanged(dark);
                        }
                        if (spotAble && result != null && result.length() > 0 && delegate != null) {
                            spotAble = false;
                            delegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private static File cameraPicture() {
        String path = System.getProperty(CAMERA_PICTURE_PROPERTY);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.canRead() ? file : null;
    }

    /**
     * Loads the picture at a size that decodes quickly (about 400 px high).
     */
    private static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        int sampleSize = options.outHeight / 400;
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        options.inJustDecodeBounds = false;
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static int meanBrightness(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int pixel : pixels) {
            sum += (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        }
        return pixels.length == 0 ? 0 : (int) (sum / pixels.length);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
