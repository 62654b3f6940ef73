package com.telbeno.wac.piximagepicker;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.telbeno.wac.R;

import java.util.ArrayList;

import mk.t_2;

import app.camera.u_2;
import app.camera.v_2;
import app.camera.y_2;
import app.camera.z_2;

import yh.b_2;
import yh.d_2;
import yh.f_2;
import yh.h_2;

import xk.l_2;

/**
 * Hosts the image picker in R.id.container. The chosen URIs come back under the "uri" extra with
 * RESULT_OK.
 */
public final class PickImageActivity extends AppCompatActivity {

    /**
     * The limit is 10 unless the caller passes an "image_count" extra.
     */
    private int imageCount=10;

    private f_2 options;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after onCreate has built options, which the picker needs.
        showPicker();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        if (getIntent().hasExtra("image_count")){
            imageCount = getIntent().getIntExtra("image_count", 0);
        }
        f_2 options = new f_2();
        options.o(h_2.RATIO_AUTO);
        options.j(imageCount);
        options.p(4);
        options.l(false);
        options.m(d_2.Picture);
        options.k(b_2.Auto);
        options.n(new ArrayList<>());
        this.options = options;
        y_2.e(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.l();
        }
    }

    private final void showPicker() {
        f_2 options=this.options;

        z_2.a(
                this,
                R.id.container,
                options,
                new l_2() {
                    public void handleResult(v_2.a_2 it) {
                        switch (it.b()) {
                            case SUCCESS:
                                // An empty selection finishes without setResult, so the caller
                                // gets the default canceled result.
                                if (!it.a().isEmpty()) {
                                    ArrayList<Uri> imagesUri = new ArrayList<>();
                                    imagesUri.addAll(it.a());
                                    // The result goes back in the launching intent itself.
                                    getIntent().putParcelableArrayListExtra("uri", imagesUri);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }else {
                                    finish();
                                }
                                break;
                            case BACK_PRESSED:
                                getSupportFragmentManager().e1();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public Object m(Object value) {handleResult((v_2.a_2) value);
                        return t_2.a;
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back press does not finish the activity here.
        u_2.c.d();

    }
}
