/*
 * Builds a four-slide intro on top of MaterialIntroActivity. Swiping is turned on, and the back
 * presenter's pages take their scroll position as alpha. Each slide gets a white background, a
 * grey title, a screen image, an icon, a title and a description.
 */
package com.telbeno.wac;

import android.os.Bundle;
import android.view.View;

import com.telbeno.wac.utils.custom.onboarding_intro.MaterialIntroActivity;

import androidx.viewpager.widget.ViewPager.PageTransformer;
import slide.SlideBuilder;

public class OnBoardingActivity extends MaterialIntroActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //enable or disable swipe
    setSwipingEnabled(true);

    //custom page transformation
    getBackPresenter().setPageTransformer(new PageTransformer() {
      @Override
      public void transformPage(View view, float position) {
        // The position is used directly as alpha. A centred page (0) gets alpha 0, and a page one
        // full width to the right (1) gets alpha 1.
        view.setAlpha(position);
      }
    });

    //add slides
    addSlide(new SlideBuilder()
        .backgroundColor(R.color.white)
        .titleColor(R.color.grey)
        .title("Track every minute")
        .imageRes(R.drawable.screen1)
        .iconRes(R.drawable.track_minutes_icon)
        .description("Never lose track! Keep a record of every hour and every location.")

        .build());

    // Each slide starts from a new SlideBuilder, so settings from the previous slide are not
    // reused.
    addSlide(new SlideBuilder()
        .backgroundColor(R.color.white)
        .titleColor(R.color.grey)
        .title("Track your pay")
        .imageRes(R.drawable.screen2)
        .iconRes(R.drawable.track_pay_icon)
        .description("Time is money! Calculate your earnings each shift and watch your pay estimate grow.")
        .build());

    addSlide(new SlideBuilder()
            .backgroundColor(R.color.white)
            .titleColor(R.color.grey)
        .imageRes(R.drawable.screen3)
        .iconRes(R.drawable.manage_money_icon)
            .title("Manage your money")
            .description("Never get caught out again! Budget from payday to payday.")
            .build());

    addSlide(new SlideBuilder()
        .backgroundColor(R.color.white)
        .titleColor(R.color.grey)
        .imageRes(R.drawable.screen4)
        .iconRes(R.drawable.easy_access_icon)
        .title("Easy access")
        .description("Store and organise everything work related and keep it all in one place.")
        .build());

  }
}
