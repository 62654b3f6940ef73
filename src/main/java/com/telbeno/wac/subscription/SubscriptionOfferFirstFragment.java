/*
 * Shows the first subscription offer page, whose heading is set from a string resource once the
 * view exists.
 */
package com.telbeno.wac.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;

public class SubscriptionOfferFirstFragment extends Fragment {

    @BindView(R.id.txtSubOfferFirstHeading)
    TextView txtSubOfferFirstHeading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subcription_offer_first,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must wait until onViewCreated, because the heading view exists only after
        // inflation.
        ButterKnife.bind(this,view);
        // Replaces whatever text the layout gives the heading.
        txtSubOfferFirstHeading.setText(getString(R.string.unlock_all_feature));
    }

}
