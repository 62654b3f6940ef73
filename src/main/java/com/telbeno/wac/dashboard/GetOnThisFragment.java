/*
 * Shows a fixed information screen with two actions. Tapping the referral row copies a fixed code
 * to the clipboard and shows a toast, and the proceed button opens a web page in whatever app can
 * handle it. On creation the screen logs its name and a "get_on_this_opened" event whose "source"
 * parameter records where it was opened from. onCreateView must bind the views before setupViews
 * runs, because setupViews uses them.
 */
package com.telbeno.wac.dashboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;

public class GetOnThisFragment extends Fragment {

    @BindView(R.id.btnProceed)
    Button btnProceed;
    @BindView(R.id.heading_tv)
    TextView heading_tv;
    @BindView(R.id.rlReferCode)
    RelativeLayout rlReferCode;
    /**
     * The no-arg constructor sets this to "menu_bar". Android recreates fragments through that
     * constructor, so a recreated instance reports "menu_bar" even if another source was passed at
     * first.
     */
    String source;


    //FireBase Analytics
    private FirebaseAnalytics analytics;

    private Context context;

    public GetOnThisFragment(String source) {
        this.source = source;
    }

    public GetOnThisFragment() {
        this.source = "menu_bar";
    }


    private void setupViews() {
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: Get on this", null);

        heading_tv.setText(getString(R.string.get_on_this));

        context = getActivity();

        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        analytics.logEvent("get_on_this_opened", bundle);

        rlReferCode.setOnClickListener(view -> onReferCodeClick(view));
        btnProceed.setOnClickListener(view -> openWebsite(view));

    }

    private void openWebsite(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://perks-portal.example/"));
        // When no installed app can handle the link, the tap does nothing and shows no message.
        if (i.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(i);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_get_on_this, container, false);
        ButterKnife.bind(this, view);
        setupViews();

        return view;
    }

    private void onReferCodeClick(View view) {
        copyToClipboard("QTW8T9");
    }

    /**
     * Does nothing while the fragment is detached and getActivity() is null. An empty string only
     * shows a toast, and null text throws on isEmpty().
     */
    public void copyToClipboard(String text) {
        if (getActivity() != null) {
            if (!text.isEmpty()) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("key", text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "Referral code copied.", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getActivity(), "No text to be copied.", Toast.LENGTH_SHORT).show();
        }
    }

}
