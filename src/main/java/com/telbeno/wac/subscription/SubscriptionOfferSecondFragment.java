/*
 * Shows the second subscription offer page. onCreateView inflates its layout without attaching it,
 * then onViewCreated binds the heading field and sets its text. Binding has to come after
 * inflation, since the heading view only exists in the returned hierarchy.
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

public class SubscriptionOfferSecondFragment extends Fragment {

    @BindView(R.id.txtSubOfferSecondHeading)
    TextView txtSubOfferSecondHeading;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills txtSubOfferSecondHeading from view; without it the next line would dereference a
        // null field.
        ButterKnife.bind(this, view);
        txtSubOfferSecondHeading.setText(getString(R.string.get_on_this));
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_subcription_offer_second, container, false);
    }
}
