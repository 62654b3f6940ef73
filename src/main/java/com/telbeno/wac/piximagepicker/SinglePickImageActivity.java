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
 * Single-image version of PickImageActivity with the same result contract: one URI under "uri"
 * with RESULT_OK.
 */
public final class SinglePickImageActivity extends AppCompatActivity {

    private final f_2 options ;

    /**
     * Options are built at construction with a limit of 1. They are therefore ready before
     * onAttachedToWindow calls showPicker.
     */
    public SinglePickImageActivity() {
        f_2 options = new f_2();
        options.o(h_2.RATIO_AUTO);
        options.j(1);
        options.p(4);
        options.l(false);
        options.m(d_2.Picture);
        options.k(b_2.Auto);
        options.n(new ArrayList<>());
        this.options = options;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showPicker();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        y_2.e(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.l();
        }
    }

    private final void showPicker() {

        z_2.a(
                this,
                R.id.container,
                options,
                new l_2() {


                    public void handleResult(v_2.a_2 it) {
                        switch (it.b()) {
                            case SUCCESS:
                                // An empty selection finishes with no result set, which the caller
                                // sees as canceled.
                                if (!it.a().isEmpty()) {
                                    ArrayList<Uri> imagesUri = new ArrayList<>();
                                    imagesUri.addAll(it.a());
                                    // The URI list is returned in the launching intent itself.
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
        // Back press is handed on without calling super, so the activity is not finished here.
        u_2.c.d();

    }
}
