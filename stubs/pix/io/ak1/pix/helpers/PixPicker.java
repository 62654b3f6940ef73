// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch. Instead of
// Pix's camera and gallery screen it shows a plain list of the device's images (MediaStore), up to
// Options.count of which can be ticked; Done hands them back as SUCCESS, back as BACK_PRESSED.
package io.ak1.pix.helpers;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.ak1.pix.models.Options;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PixPicker extends Fragment {
    private Options options;
    private Function1<? super PixEventCallback.Results, Unit> callback;
    private final List<Uri> chosen = new ArrayList<>();

    public PixPicker() {}

    /** The options come in the arguments under "param_pix" (see app.camera.FragmentHelper). */
    public PixPicker(Function1<? super PixEventCallback.Results, Unit> callback) {
        this.callback = callback;
    }

    public static void addPixToActivity(FragmentActivity activity, int containerId, Options options, Function1<PixEventCallback.Results, Unit> callback) {
        PixPicker picker = new PixPicker();
        picker.options = options != null ? options : new Options();
        picker.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, picker).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (options == null) {
            options = getArguments() != null ? getArguments().getParcelable("param_pix") : null;
            if (options == null) options = new Options();
        }
        PixBus.INSTANCE.setBackListener(() -> send(PixEventCallback.Status.BACK_PRESSED));
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (Uri uri : images()) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(uri.getLastPathSegment());
            box.setOnCheckedChangeListener((b, checked) -> {
                if (checked && chosen.size() >= options.count) {
                    b.setChecked(false);
                } else if (checked) {
                    chosen.add(uri);
                } else {
                    chosen.remove(uri);
                }
            });
            list.addView(box);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(requireContext());
            empty.setText("No images");
            list.addView(empty);
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(requireContext());
        done.setText("Done");
        done.setOnClickListener(v -> send(PixEventCallback.Status.SUCCESS));
        root.addView(done);
        return root;
    }

    private List<Uri> images() {
        List<Uri> uris = new ArrayList<>();
        try (Cursor c = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uris;
    }

    private void send(PixEventCallback.Status status) {
        if (callback != null) callback.invoke(new PixEventCallback.Results(new ArrayList<>(chosen), status));
    }
}
