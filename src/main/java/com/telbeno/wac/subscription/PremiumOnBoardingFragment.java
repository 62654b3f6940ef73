package com.telbeno.wac.subscription;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;

/**
 * One onboarding page that shows a heading and an image passed in through the constructor.
 */
public class PremiumOnBoardingFragment extends Fragment {
    @BindView(R.id.txtHeading)
    TextView txtHeading;
    @BindView(R.id.imgView)
    ImageView imgView;
    @BindView(R.id.imgView4)
    ImageView imgView4;

    String heading;
    int imageResId;
    int position;

    /**
     * The system recreates the page with this constructor; the heading and image then come back
     * from the arguments. Made with it alone, heading is null and imageResId is 0, so the page
     * shows no heading text and no image.
     */
    public PremiumOnBoardingFragment(){

    }

    /**
     * The description becomes the page heading. Heading and image are kept in the arguments too,
     * so a recreated page shows them again.
     */
    public PremiumOnBoardingFragment(int position,String description,int imageId){
        heading=description;
        imageResId=imageId;
        this.position=position;
        Bundle args = new Bundle();
        args.putString("heading", description);
        args.putInt("imageResId", imageId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_premium_on_boarding, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            heading = getArguments().getString("heading");
            imageResId = getArguments().getInt("imageResId");
        }
        txtHeading.setText(heading);

        // A missing drawable id is caught and logged. The image stays empty and the page does not
        // crash.
        try {
            imgView4.setImageDrawable(getResources().getDrawable(imageResId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }
}
