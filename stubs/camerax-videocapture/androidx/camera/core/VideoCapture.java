// Stand-in for the old CameraX video use case (androidx.camera.core.VideoCapture), which the served
// CameraX 1.5.3 no longer has: only the members app.camera.CameraController calls. It holds its
// settings but records nothing: it can't be bound to a camera, and a recording reports an error.
package androidx.camera.core;

import android.net.Uri;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.io.File;
import java.util.concurrent.Executor;

public final class VideoCapture extends UseCase {
    private static final int ERROR_RECORDING_IN_PROGRESS = 3;
    private static final int ERROR_INVALID_CAMERA = 5;

    private final Integer bitRate;
    private final Integer audioBitRate;
    private final Integer videoFrameRate;
    private boolean recording;

    private VideoCapture(Builder builder) {
        super(new VideoCaptureConfig(builder.targetAspectRatio));
        bitRate = builder.bitRate;
        audioBitRate = builder.audioBitRate;
        videoFrameRate = builder.videoFrameRate;
    }

    /**
     * Unlike CameraX, which writes the camera's frames to the file and then calls onVideoSaved,
     * this stub never records. Each call ends in onError on the executor: with code 3 while an
     * earlier call's error is still pending, and with code 5 otherwise.
     */
    public void startRecording(OutputFileOptions outputFileOptions, Executor executor, OnVideoSavedCallback callback) {
        if (recording) {
            executor.execute(() -> callback.onError(ERROR_RECORDING_IN_PROGRESS, "It is already recording.", null));
            return;
        }
        recording = true;
        executor.execute(() -> {
            recording = false;
            callback.onError(ERROR_INVALID_CAMERA, "No camera to record " + outputFileOptions.file + " from.", null);
        });
    }

    @Override
    public UseCaseConfig<?> getDefaultConfig(boolean applyDefaultConfig, UseCaseConfigFactory factory) {
        return null;
    }

    @Override
    public UseCaseConfig.Builder<?, ?, ?> getUseCaseConfigBuilder(Config config) {
        // CameraX's VideoCapture returns a config builder here, while this stub always throws
        // instead.
        throw new UnsupportedOperationException("VideoCapture can't be bound to a camera in CameraX 1.5.3.");
    }

    private static final class VideoCaptureConfig implements UseCaseConfig<VideoCapture> {
        private final MutableOptionsBundle options = MutableOptionsBundle.create();

        VideoCaptureConfig(int targetAspectRatio) {
            options.insertOption(UseCaseConfig.OPTION_CAPTURE_TYPE, UseCaseConfigFactory.CaptureType.VIDEO_CAPTURE);
            options.insertOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO, targetAspectRatio);
        }

        @Override
        public Config getConfig() {
            return options;
        }
    }

    public static final class Builder {
        private Integer bitRate;
        private Integer audioBitRate;
        private Integer videoFrameRate;
        private int targetAspectRatio = AspectRatio.RATIO_DEFAULT;

        public Builder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder setAudioBitRate(int audioBitRate) {
            this.audioBitRate = audioBitRate;
            return this;
        }

        public Builder setVideoFrameRate(int videoFrameRate) {
            this.videoFrameRate = videoFrameRate;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture(this);
        }
    }

    public static final class OutputFileOptions {
        final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }
}
