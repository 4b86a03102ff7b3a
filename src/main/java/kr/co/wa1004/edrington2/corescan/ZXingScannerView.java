/*
 * Shows the camera preview in a SurfaceView child and runs each preview frame through one shared
 * MultiFormatReader. The preview starts only once the camera is open (startCamera) and the surface
 * exists (surfaceCreated), in whichever order those come. stopCamera and surfaceDestroyed each
 * undo one of the two. A decoded frame clears mResultHandler before the handler is called, so
 * later frames return early until resumeCameraPreview or setResultHandler sets a handler again.
 * setFormats replaces the reader's hints, so it belongs before frames arrive.
 */
package kr.co.wa1004.edrington2.corescan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview that decodes each NV21 preview frame with zxing, limited to the formats set.
 * The first hit goes to the result handler with a Bitmap of its frame; further frames are passed
 * over until resumeCameraPreview hands a handler again.
 */
@SuppressWarnings("deprecation")
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback
{
    /**
     * Called once per decoded frame, with the zxing result and a grey thumbnail of that frame.
     */
    public interface ResultHandler
    {
        void handleResult(Result rawResult, Bitmap bitmap);
    }

    private final SurfaceView mPreview;
    /**
     * Shared by every frame; its hints come from setFormats, and it is reset after each decode
     * attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private Camera mCamera;
    /**
     * Null means no hit is wanted, and frames are then skipped without decoding.
     */
    private ResultHandler mResultHandler;
    /**
     * Lets startPreview wait for the surface when the camera opens first.
     */
    private boolean mSurfaceReady;

    public ZXingScannerView(Context context)
    {
        super(context);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview);
    }

    public void setFormats(List<BarcodeFormat> formats)
    {
        // A fresh map replaces all earlier hints, so any hint other than the format list is
        // dropped.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        mReader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler)
    {
        mResultHandler = resultHandler;
    }

    /**
     * Opens the camera once the CAMERA permission is granted; without it nothing opens, as on a
     * phone, where opening would fail.
     */
    public void startCamera()
    {
        // A second call while the camera is open does nothing, so the camera opens at most once
        // between stopCamera calls.
        if (mCamera != null || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        // Camera.open() with no argument opens the first back-facing camera.
        mCamera = Camera.open();
        mCamera.setPreviewCallback(this);
        // If the surface does not exist yet, this returns without starting, and surfaceCreated
        // starts the preview later.
        startPreview();
    }

    public void stopCamera()
    {
        if (mCamera != null)
        {
            // The callback is cleared before release so that no further frame reaches
            // onPreviewFrame.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Also drops the handler, so even after a later startCamera nothing is decoded until a handler
     * is set again.
     */
    public void Release()
    {
        stopCamera();
        mResultHandler = null;
    }

    /**
     * Re-arms decoding after a hit: the next frame that holds a code goes to this handler.
     */
    public void resumeCameraPreview(ResultHandler resultHandler)
    {
        mResultHandler = resultHandler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // Read once into a local, so the null check and the final call use the same handler even
        // if the field changes in between.
        ResultHandler resultHandler = mResultHandler;
        if (resultHandler == null || data == null)
        {
            return;
        }
        // The frame is read as full-size luminance from 0,0 at the camera's current preview size,
        // unmirrored (the final false).
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try
        {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        }
        catch (ReaderException e)
        {
            return; // no code in this frame: the next one is tried
        }
        finally
        {
            // Runs on hit and miss alike, so state that decodeWithState built for one frame does
            // not carry into the next.
            mReader.reset();
        }
        // Cleared before the callback, so frames that arrive while the handler works are skipped.
        mResultHandler = null;
        // The pixels come from the luminance plane, so the bitmap is grey; its size is what
        // renderThumbnail picks, not the preview size.
        Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        resultHandler.handleResult(result, bitmap);
    }

    private void startPreview()
    {
        // Called from both startCamera and surfaceCreated, so the preview starts on whichever of
        // the two happens last.
        if (mCamera != null && mSurfaceReady)
        {
            try
            {
                mCamera.setPreviewDisplay(mPreview.getHolder());
                mCamera.startPreview();
            }
            catch (IOException e)
            {
                // A failed display hookup closes the camera entirely; startCamera can open it
                // again.
                stopCamera();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Only the preview stops and the camera stays open, so a new surface restarts it through
        // surfaceCreated.
        mSurfaceReady = false;
        if (mCamera != null)
        {
            mCamera.stopPreview();
        }
    }
}
