// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: the camera's
// settings, with the fields the app reads.
package config;

public class CameraOptions {
    public String folderName = "Camera";
    public boolean useFrontCamera;
    public AspectRatioOption aspectRatio = AspectRatioOption.RATIO_AUTO;
    public CaptureMode captureMode = CaptureMode.Picture;
    public FlashMode flashMode = FlashMode.Auto;
    public VideoOptions videoOptions = new VideoOptions();
}
