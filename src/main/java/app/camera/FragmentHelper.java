package app.camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.ResultFragment;

import app.options.CameraOptions;

import mk.Unit;

import xk.Function1;

public final class FragmentHelper {
    /**
     * Adds a new ResultFragment to containerId. The options travel in its arguments and onComplete
     * goes to its constructor.
     */
    public static final void showFragment(AppCompatActivity appCompatActivity, int containerId,
            CameraOptions cameraOptions, Function1<? super ResultCallback.Result, Unit> onComplete) {
        FragmentTransaction beginTransaction = appCompatActivity.getSupportFragmentManager().p();
        final Fragment resultFragment = new ResultFragment(onComplete);
        final Bundle bundle = new Bundle();
        // The fragment must read its options back under this same key.
        bundle.putParcelable("param_pix", cameraOptions);
        resultFragment.setArguments(bundle);
        beginTransaction.s(containerId, resultFragment).j();
    }
}
