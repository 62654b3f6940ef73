/*
 * Ties the flash button to the shared CameraOptions: the label is set at bind time and again after
 * every click, which changes options.flashMode in place.
 */
package app.camera;

import android.widget.Button;

import app.databinding.MainBinding;
import config.CameraOptions;
import config.FlashMode;

/**
 * The flash button of the camera screen: it shows the flash mode, and each click moves the options
 * on to the next one (Auto, On, Off). CameraController applies the mode when it binds the camera.
 */
public final class FlashControls {

    public static void bindFlashButton(MainBinding binding, CameraOptions options) {
        Button flashButton = binding.gridLayout.controlsLayout.flashButton;
        // The label uses the enum's string form, e.g. "Flash: Auto".
        flashButton.setText("Flash: " + options.flashMode);
        flashButton.setOnClickListener(view -> {
            switch (options.flashMode) {
                case Auto:
                    options.flashMode = FlashMode.On;
                    break;
                case On:
                    options.flashMode = FlashMode.Off;
                    break;
                // Off and any other mode go back to Auto, closing the cycle.
                default:
                    options.flashMode = FlashMode.Auto;
                    break;
            }
            flashButton.setText("Flash: " + options.flashMode);
        });
    }
}
