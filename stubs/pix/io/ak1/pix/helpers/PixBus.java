// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: carries the
// host activity's back press to the open picker.
package io.ak1.pix.helpers;

public class PixBus {
    public static final PixBus INSTANCE = new PixBus();
    private Runnable backListener;

    void setBackListener(Runnable listener) {
        backListener = listener;
    }

    public void onBackPressedEvent() {
        if (backListener != null) backListener.run();
    }
}
