/*
 * Puts a PixPicker fragment into an activity's container, with picker options and a completion
 * callback.
 */
package app.camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.ak1.pix.helpers.PixEventCallback;
import io.ak1.pix.helpers.PixPicker;
import io.ak1.pix.models.Options;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class FragmentHelper {
    /**
     * Adds a new PixPicker to containerId. The options travel in its arguments and onComplete
     * goes to its constructor.
     */
    public static final void showFragment(AppCompatActivity appCompatActivity, int containerId,
            Options cameraOptions, Function1<? super PixEventCallback.Results, Unit> onComplete) {
        FragmentTransaction beginTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        final Fragment resultFragment = new PixPicker(onComplete);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("param_pix", cameraOptions);
        resultFragment.setArguments(bundle);
        // replace removes any fragment already in the container; commit only schedules the
        // transaction, so the picker is not yet attached when this method returns.
        beginTransaction.replace(containerId, resultFragment).commit();
    }
}
