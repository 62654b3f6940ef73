/*
 * Hosts the Pix picker in R.id.container for a single picture and returns the choice to the
 * caller. The Options are built once in the constructor with a count of 1, and onCreate only sets
 * the layout, immersive mode and hides the action bar. When the window is attached, showPicker
 * adds the picker. On success, a non-empty result is put on the launching intent under "uri" as a
 * one-element list with RESULT_OK, while an empty result finishes without a result. Back presses
 * go to Pix through PixBus, and a reported BACK_PRESSED pops the fragment back stack.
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

public final class SinglePickImageActivity extends AppCompatActivity {

    private final Options options ;

    /**
     * The options are built when the activity object is created, before onCreate, which lets the
     * field be final and fixed for every launch.
     */
    public SinglePickImageActivity() {
        Options options = new Options();
        options.setRatio(Ratio.RATIO_AUTO);
        // Allows exactly one picture, so the "uri" list holds at most one entry.
        options.setCount(1);
        options.setSpanCount(4);
        options.setFrontFacing(false);
        options.setMode(Mode.Picture);
        options.setFlash(Flash.Auto);
        options.setPreSelectedUrls(new ArrayList<>());
        this.options = options;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The picker is added once the window exists, using the options built in the constructor.
        showPicker();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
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
                                    // Callers read the single URI from a list extra under "uri",
                                    // the same key PickImageActivity uses.
                                    getIntent().putParcelableArrayListExtra("uri", imagesUri);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }else {
                                    // Finishing without setResult leaves the default
                                    // RESULT_CANCELED for the caller.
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
        // The back key is routed to Pix rather than to super, so the activity does not finish
        // here.
        PixBus.INSTANCE.onBackPressedEvent();

    }
}
