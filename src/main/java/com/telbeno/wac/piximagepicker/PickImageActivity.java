/*
 * Hosts the Pix picker in R.id.container so that several pictures can be taken or chosen, up to
 * the count in the "image_count" extra, or 10 when that extra is absent. onCreate builds the
 * Options and hides the system bars and action bar. Once the window is attached, showPicker adds
 * the picker, whose callback returns the chosen URIs on the launching intent under "uri" with
 * RESULT_OK. An empty selection finishes without a result. The back key goes to Pix through
 * PixBus, and a reported BACK_PRESSED pops the fragment back stack.
 */
package com.telbeno.wac.piximagepicker;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.telbeno.wac.R;

import java.util.ArrayList;

import kotlin.Unit;

import io.ak1.pix.helpers.PixBus;
import io.ak1.pix.helpers.PixEventCallback;
import app.camera.SystemBarUtils;
import io.ak1.pix.helpers.PixPicker;

import io.ak1.pix.models.Flash;
import io.ak1.pix.models.Mode;
import io.ak1.pix.models.Options;
import io.ak1.pix.models.Ratio;

import kotlin.jvm.functions.Function1;

public final class PickImageActivity extends AppCompatActivity {

    /**
     * Upper limit on selectable pictures, passed to Options.setCount.
     */
    private int imageCount=10;

    private Options options;

    /**
     * onCreate runs before the window is attached, so options is already built when the picker is
     * added here.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showPicker();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        if (getIntent().hasExtra("image_count")){
            // The key is checked first, so the fallback 0 is used only when the stored value isn't
            // an int.
            imageCount = getIntent().getIntExtra("image_count", 0);
        }
        Options options = new Options();
        options.setRatio(Ratio.RATIO_AUTO);
        options.setCount(imageCount);
        options.setSpanCount(4);
        options.setFrontFacing(false);
        options.setMode(Mode.Picture);
        options.setFlash(Flash.Auto);
        options.setPreSelectedUrls(new ArrayList<>());
        this.options = options;
        SystemBarUtils.setImmersiveMode(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private final void showPicker() {

        PixPicker.addPixToActivity(
                this,
                R.id.container,
                options,
                new Function1<PixEventCallback.Results, Unit>() {
                    public void handleResult(PixEventCallback.Results it) {
                        switch (it.getStatus()) {
                            case SUCCESS:
                                if (!it.getData().isEmpty()) {
                                    ArrayList<Uri> imagesUri = new ArrayList<>();
                                    imagesUri.addAll(it.getData());
                                    // The result reuses the launching intent, with the chosen URIs
                                    // added to it under "uri".
                                    getIntent().putParcelableArrayListExtra("uri", imagesUri);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }else {
                                    // No setResult is called, so the caller receives the
                                    // activity's default RESULT_CANCELED.
                                    finish();
                                }
                                break;
                            case BACK_PRESSED:
                                getSupportFragmentManager().popBackStack();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public Unit invoke(PixEventCallback.Results value) {handleResult(value);
                        return Unit.INSTANCE;
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity here. It is handed to
        // Pix through PixBus instead.
        PixBus.INSTANCE.onBackPressedEvent();

    }
}
