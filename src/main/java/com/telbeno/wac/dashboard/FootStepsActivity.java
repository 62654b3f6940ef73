/*
 * Shows the outcome of location tracking using intent extras only. When tracking was on and
 * succeeded, it loads the image at the "url" extra into the TouchImageView and shows the close
 * button. For partial tracking it also adds a note built from the "message" extra. In the other
 * cases it shows the "message" extra in a dialog whose button finishes the activity.
 * FootStepsActivity_ViewBinding fills the view fields through ButterKnife.bind.
 */
package com.telbeno.wac.dashboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.TouchImageView;

import app.common.AppUtils;

public class FootStepsActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.partially_layout)
    LinearLayout partiallyLayout;
    @BindView(R.id.partially_tv)
    TextView partiallyTv;
    @BindView(R.id.close_button)
    ImageButton closeButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_foot_steps);
        // Binding must come before closeButton is used on the next line, or that field is still
        // null.
        ButterKnife.bind(this);
        closeButton.setOnClickListener(this);
        // getExtras() is dereferenced without a check, so the starting intent must carry extras; a
        // missing boolean reads as false and leads to the dialog branch.
        if (getIntent().getExtras().getBoolean("isLocationTracking")) {
            if (getIntent().getExtras().getBoolean("isLocationTracked")) {
                // The mBigImage view in the layout must be a TouchImageView, or this cast throws.
                ImageView mBigImage = (TouchImageView) findViewById(R.id.mBigImage);
                mBigImage.setVisibility(View.VISIBLE);
                // The placeholder drawable shows until the image at the "url" extra has loaded.
                Picasso.with(this).load(getIntent().getExtras().getString("url")).placeholder(R.drawable.img_placeholder).into(mBigImage);
                closeButton.setVisibility(View.VISIBLE);
                // The partial note is the resource string followed directly by the "message"
                // extra, with no separator.
                if(getIntent().getExtras().getBoolean("isLocationTrackedPartially"))
                {
                    partiallyLayout.setVisibility(View.VISIBLE );
                    partiallyTv.setText(getResources().getString(R.string.partially_tracking_note)+getIntent().getExtras().getString("message"));

                }

            } else {
                getIntent().getExtras().getString("message");
                AppUtils.showMessageDialog(this, getIntent().getExtras().getString("message"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        finish();
                    }
                });
            }
        } else {
            getIntent().getExtras().getString("message");
            AppUtils.showMessageDialog(this, getIntent().getExtras().getString("message"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    finish();
                }
            });

        }
    }
}
