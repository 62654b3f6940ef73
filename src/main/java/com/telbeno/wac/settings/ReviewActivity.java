/*
 * Lets the user choose a star rating, shows a matching face image, and posts the rating with an
 * optional comment as a multipart form to the review endpoint. onCreate sets the rating to "5.0"
 * and registers the rating-bar and submit listeners. The rating-bar listener rewrites that shared
 * string on each change, so submitReview sends whatever value was last set. In the Retrofit
 * callback, a success response shows the server notice and closes the screen, while every other
 * outcome is passed to ErrorDialogs.
 */
package com.telbeno.wac.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.review.ReviewResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewActivity extends WacBaseActivity {

    @BindView(R.id.ratingBar1)
    RatingBar ratingBar;

    @BindView(R.id.button_next)
    Button submitButton;

    @BindView(R.id.comments_et)
    EditText commentsEt;

    @BindView(R.id.face_image_iv)
    ImageView faceImageIv;



    /**
     * Holds the rating as text exactly as Float.toString renders it, for example "4.0", and is
     * sent unchanged as the form value.
     */
    String rating = null;

    private void submitReview() {
        // The progress dialog opened here is dismissed in both onFailure and onResponse.
        AppUtils.showProgressDialog(ReviewActivity.this);

        try {
            MultipartBody requestBody;
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("review[rating]",rating);
            // The length test uses the untrimmed text, so a comment of only spaces still adds a
            // review[comment] part, sent as an empty string after trim.
            if(commentsEt.getText().toString().length() > 0)
                builder.addFormDataPart("review[comment]", commentsEt.getText().toString().trim());
            requestBody = builder.build();
            ApiClient2.getClient(ReviewActivity.this).create(WorkplaceApi.class)
                    .createReview(requestBody)
                    .enqueue(new Callback<ReviewResponse>() {
                        @Override
                        public void onFailure(Call<ReviewResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(ReviewActivity.this, null,null);
                        }

                        @Override
                        public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // A response with no body gets the same generic error as a network
                            // failure.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    Gson gson = new Gson();
                                    new StringBuilder().append("--").append(gson.toJson(response.body()));
                                    // HTTP success alone is not enough; the body's own success
                                    // flag decides between closing the screen and showing its
                                    // errors and notice.
                                    if (response.body().getSuccess()) {
                                        Toast.makeText(ReviewActivity.this,""+response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                    else  {
                                        ErrorDialogs.showErrors(ReviewActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                }else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showHttpError(ReviewActivity.this, response.code(),response.body().getErrors());
                                }
                            }else{
                                ErrorDialogs.showErrors(ReviewActivity.this, null,null);
                            }
                        }
                    });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ButterKnife.bind(this);

        // A submit without touching the bar therefore sends "5.0".
        this.rating = "5.0";

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(final RatingBar ratingBar, float ratingValue, boolean fromUser) {
                // Whole stars map to one of the five faces; a fractional value such as 3.5 becomes
                // "3.5", matches no case and leaves the current image in place, though it is still
                // what gets submitted.
                rating = Float.toString(ratingValue);
                switch (rating) {
                    case "5.0":
                        faceImageIv.setImageDrawable(getResources().getDrawable(R.drawable.five_star));
                       break;
                    case "4.0":
                        faceImageIv.setImageDrawable(getResources().getDrawable(R.drawable.four_star));
                        break;
                    case "3.0":
                        faceImageIv.setImageDrawable(getResources().getDrawable(R.drawable.three_star));

                        break;
                    case "2.0":
                        faceImageIv.setImageDrawable(getResources().getDrawable(R.drawable.two_star));
                        break;

                    case "1.0":
                        faceImageIv.setImageDrawable(getResources().getDrawable(R.drawable.one_star));
                        break;

                }
            }
        });

        // Each tap starts a new request; nothing here blocks a second tap while one is in flight.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReview();
            }
        });

    }

}
