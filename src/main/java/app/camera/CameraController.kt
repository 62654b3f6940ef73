/*
 * Sets up CameraX for a preview view: startCamera fetches the process camera provider
 * asynchronously, then bindUseCases builds a preview plus image and/or video capture use cases
 * from CameraOptions and binds them to the activity's lifecycle. takePicture and recordVideo write
 * timestamped files into a media folder and report back through a (Uri, String?) callback via the
 * nested save callbacks. The provider, the capture use cases and the use-case list are shared
 * state rebuilt by each bindUseCases call. A provider must therefore be present before binding,
 * and binding must succeed before capturing does anything.
 */
package app.camera

import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.common.util.concurrent.ListenableFuture
import config.AspectRatioOption
import config.CameraOptions
import config.CaptureMode
import config.FlashMode
import app.databinding.MainBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CameraController(
        private val previewView: PreviewView,
        private val activity: FragmentActivity,
        private val options: CameraOptions,
) {
    /**
     * Main-thread executor; recordVideo delivers its save callbacks here, and takePicture fetches
     * an equivalent one itself.
     */
    private val executor = ContextCompat.getMainExecutor(activity)
    /**
     * Assigned only in Picture mode and the combined mode; takePicture returns silently while it
     * is null. A later binding in Video mode leaves an earlier value in place.
     */
    var imageCapture: ImageCapture? = null
        private set
    /**
     * Assigned only in Video mode and the combined mode; recordVideo has no effect while it is
     * null.
     */
    var videoCapture: VideoCapture? = null
        private set
    private var preview: Preview? = null
    /**
     * Filled once the provider future completes; bindUseCases throws IllegalStateException while
     * it is still null.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    /**
     * Cleared and refilled on every binding so the bound set matches the current options: preview
     * first, then image capture, then video capture.
     */
    private val useCases = ArrayList<UseCase>()
    private var cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    companion object {
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
        private const val FILENAME_FORMAT_IMAGE = "yyyy-MM-dd-HH-mm-ss-SSS"
        private const val FILENAME_FORMAT_VIDEO = "yyyy-MM-dd-HH-mm-ss-SSS"
        private const val PHOTO_EXTENSION = ".jpg"
        private const val VIDEO_EXTENSION = ".mp4"
    }

    /**
     * Picks whichever standard ratio is closer to the long-to-short side ratio. Example: 1080x2340
     * gives 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so 16:9 wins. Ties go to 4:3. If
     * one side is 0 the ratio is Infinity and 4:3 is chosen; if both are 0 it is NaN, the
     * comparison is false and 16:9 is chosen.
     */
    private fun calculateAspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    @Suppress("SameParameterValue")
    private fun createVideoCapture(
            screenAspectRatio: Int,
            videoBitrate: Int?,
            audioBitrate: Int?,
            videoFrameRate: Int?
    ): VideoCapture {
        // Bitrates and frame rate are set only when non-null; otherwise the builder's defaults
        // apply.
        val videoCaptureBuilder = VideoCapture.Builder()
        videoBitrate?.let { videoCaptureBuilder.setBitRate(it) }
        audioBitrate?.let { videoCaptureBuilder.setAudioBitRate(it) }
        videoFrameRate?.let { videoCaptureBuilder.setVideoFrameRate(it) }
        videoCaptureBuilder.setTargetAspectRatio(screenAspectRatio)
        return videoCaptureBuilder.build()
    }

    /**
     * Uses the first external media directory plus options.folderName and creates it if needed. It
     * falls back to the app's internal files directory when there is no external media directory
     * or the folder could not be created.
     */
    private fun getOutputDirectory(): File {
        val mediaDir =
                activity.externalMediaDirs.firstOrNull()?.let { File(it, options.folderName).apply { mkdirs() } }
        return if (mediaDir != null && mediaDir.exists()) mediaDir else activity.filesDir
    }

    private fun onCameraProviderReady(
            cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
            binding: MainBinding
    ) {
        // Called from the future's listener, so get() returns at once; a failed future throws here
        // and reaches startCamera's catch.
        cameraProvider = cameraProviderFuture.get()
        bindUseCases(binding)
    }

    fun bindUseCases(binding: MainBinding) {
        // Get screen metrics used to setup camera for full screen resolution
        val metrics =
                previewView.display
                        ?.let {
                            // With no display, the view is not attached, so the method returns
                            // before unbinding anything and any earlier use cases stay bound.
                            DisplayMetrics().also { dm -> @Suppress("DEPRECATION") it.getRealMetrics(dm) }
                        }
                        ?: return
        "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}"

        // Get rotation
        val rotation = previewView.display.rotation

        // Only RATIO_AUTO looks at the screen size; the other options force the ratio directly.
        val screenAspectRatio =
                when (options.aspectRatio) {
                    AspectRatioOption.RATIO_AUTO ->
                            calculateAspectRatio(metrics.widthPixels, metrics.heightPixels)
                    AspectRatioOption.RATIO_4_3 -> AspectRatio.RATIO_4_3
                    AspectRatioOption.RATIO_16_9 -> AspectRatio.RATIO_16_9
                }
        "Preview aspect ratio: $screenAspectRatio"

        // Bind the CameraProvider to the LifeCycleOwner

        @Suppress("UnnecessaryVariable")
        val localCameraProvider = cameraProvider ?: error("Camera initialization failed.")

        // Emptied before the new use cases are built, so repeated calls do not accumulate
        // duplicates.
        useCases.clear()
        // The back lens is used only when it exists and the front camera is not requested. The
        // front lens is used only when it exists and is requested. So with useFrontCamera false
        // and no back camera, this throws even if a front camera exists.
        lensFacing =
                if (isBackCameraAvailable() and (!options.useFrontCamera)) {
                    CameraSelector.LENS_FACING_BACK
                } else if (isFrontCameraAvailable() and options.useFrontCamera) {
                    CameraSelector.LENS_FACING_FRONT
                } else {
                    error("Back and front camera are unavailable")
                }

        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Preview
        preview =
                Preview.Builder()
                        .setTargetAspectRatio(screenAspectRatio)
                        // Set initial target rotation
                        .setTargetRotation(rotation)
                        .build()

        (preview as Preview).also { useCases.add(it) }

        // Picture binds preview plus image capture, Video binds preview plus video capture, and
        // any other mode binds all three.
        when (options.captureMode) {
            CaptureMode.Picture -> {
                imageCapture =
                        ImageCapture.Builder()
                                .setFlashMode(
                                        when (options.flashMode) {
                                            // Any flash mode except Off and On, including
                                            // Disabled, maps to auto flash; Disabled only hides
                                            // the button further down.
                                            FlashMode.Off -> ImageCapture.FLASH_MODE_OFF
                                            FlashMode.On -> ImageCapture.FLASH_MODE_ON
                                            else -> ImageCapture.FLASH_MODE_AUTO
                                        }
                                )
                                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                                .setTargetAspectRatio(screenAspectRatio)
                                .setTargetRotation(rotation)
                                .build()
                        .also { useCases.add(it) }
            }
            CaptureMode.Video -> {
                videoCapture =
                        createVideoCapture(
                                screenAspectRatio,
                                options.videoOptions.videoBitrate,
                                options.videoOptions.audioBitrate,
                                options.videoOptions.videoFrameRate
                        )
                (videoCapture as VideoCapture).also { useCases.add(it) }
            }
            else -> {
                // Same image configuration as the Picture branch, followed by video capture, so
                // both capture fields are set in this mode.
                imageCapture =
                        ImageCapture.Builder()
                                .setFlashMode(
                                        when (options.flashMode) {
                                            FlashMode.Off -> ImageCapture.FLASH_MODE_OFF
                                            FlashMode.On -> ImageCapture.FLASH_MODE_ON
                                            else -> ImageCapture.FLASH_MODE_AUTO
                                        }
                                )
                                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                                .setTargetAspectRatio(screenAspectRatio)
                                .setTargetRotation(rotation)
                                .build()
                        .also { useCases.add(it) }

                videoCapture =
                        createVideoCapture(
                                screenAspectRatio,
                                options.videoOptions.videoBitrate,
                                options.videoOptions.audioBitrate,
                                options.videoOptions.videoFrameRate
                        )
                (videoCapture as VideoCapture).also { useCases.add(it) }
            }
        }

        // Runs outside the try, so a failure here propagates unwrapped.
        localCameraProvider.unbindAll()

        // If binding throws, the flash setup and surface attachment below are skipped, and the
        // error is rethrown to the caller.
        try {
            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            val camera =
                    localCameraProvider.bindToLifecycle(
                            activity,
                            cameraSelector,
                            *useCases.toTypedArray()
                    )

            // Show the flash button when the camera has a flash unit
            if (camera.cameraInfo.hasFlashUnit()) {
                // Showing comes before the Disabled check below, so Disabled hides the button even
                // when the camera has a flash unit.
                binding.gridLayout.controlsLayout.flashButton.show()
                FlashControls.bindFlashButton(binding, options)
            }

            if (options.flashMode == FlashMode.Disabled) {
                binding.gridLayout.controlsLayout.flashButton.gone()
            }

            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(previewView.surfaceProvider)
        } catch (e: Exception) {
            // Any binding or UI failure surfaces as IllegalStateException with the original as
            // cause; startCamera passes it to onError.
            throw IllegalStateException("Use case binding failed.", e)
        }
    }

    /**
     * Asynchronous: returns before binding happens. Calling it again requests the provider again
     * and rebinds from scratch.
     */
    fun startCamera(binding: MainBinding, onError: (Exception) -> Unit = {}) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)

        // Both the listener and the binding run on the main thread. A setup failure goes to
        // onError instead of being thrown on the main thread.
        cameraProviderFuture.addListener(
                {
                    // Catches failures from the future, lens selection and binding, so they go to
                    // onError and are not thrown on the main thread.
                    try {
                        onCameraProviderReady(cameraProviderFuture, binding)
                    } catch (e: Exception) {
                        onError(e)
                    }
                },
                ContextCompat.getMainExecutor(activity)
        )
    }

    /**
     * Reports the Uri of the file it was constructed with, not one taken from the output results.
     */
    class PhotoSaveCallback(
            private val callback: (Uri, String?) -> Unit,
            private val file: File,
    ) : ImageCapture.OnImageSavedCallback {

        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            val savedUri = Uri.fromFile(file)
            "Photo capture succeeded: $savedUri"
            callback(savedUri, null)
        }

        override fun onError(exc: ImageCaptureException) {
            "Photo capture failed: ${exc.message}"
            // On failure the callback gets Uri.EMPTY together with the exception message, which
            // may itself be null.
            val savedUri = Uri.EMPTY
            callback(savedUri, exc.message)
        }
    }

    /**
     * Failure reports Uri.EMPTY with the message; success reports the saved Uri from the results.
     */
    class VideoSaveCallback(
            private val file: File,
            private val callback: (Uri, String?) -> Unit
    ) : VideoCapture.OnVideoSavedCallback {
        override fun onError(errorCode: Int, message: String, cause: Throwable?) {
            "video Capture failed: $message"
            val savedUri = Uri.EMPTY
            callback(savedUri, message)
        }

        override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
            "Photo capture succeeded: ${Uri.fromFile(file)}"
            outputFileResults.savedUri

            // When the results carry no Uri, success also yields Uri.EMPTY, but with a null
            // message; callers tell success from failure by the message.
            val savedUri =
                    outputFileResults.savedUri ?: Uri.EMPTY
            callback(savedUri, null)
        }
    }

    fun takePicture(callback: (Uri, String?) -> Unit) {
        val imageCapture = imageCapture ?: return

        // The name is a millisecond timestamp formatted with Locale.US so digits stay ASCII; two
        // captures within the same millisecond get the same name.
        val photoFile =
                File(
                        getOutputDirectory(),
                        SimpleDateFormat(FILENAME_FORMAT_IMAGE, Locale.US)
                                .format(System.currentTimeMillis()) + PHOTO_EXTENSION
                )

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        imageCapture.takePicture(
                outputOptions,
                ContextCompat.getMainExecutor(activity),
                PhotoSaveCallback(callback, photoFile)
        )
    }

    /**
     * The output directory is resolved, and possibly created, even when no video capture is bound
     * and nothing is recorded.
     */
    fun recordVideo(callback: (Uri, String?) -> Unit) {
        val videoFile =
                File(
                        getOutputDirectory(),
                        SimpleDateFormat(FILENAME_FORMAT_VIDEO, Locale.US)
                                .format(System.currentTimeMillis()) + VIDEO_EXTENSION
                )

        val outputOptions = VideoCapture.OutputFileOptions.Builder(videoFile).build()
        videoCapture?.startRecording(
                outputOptions,
                executor,
                VideoSaveCallback(videoFile, callback)
        )
    }

    /**
     * The comparison with true makes a missing provider count as no camera.
     */
    private fun isBackCameraAvailable() = cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) == true

    private fun isFrontCameraAvailable() = cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) == true
}

/**
 * Makes the view visible; gone below removes it from layout as well as hiding it.
 */
private fun View.show() { visibility = View.VISIBLE }

private fun View.gone() { visibility = View.GONE }
