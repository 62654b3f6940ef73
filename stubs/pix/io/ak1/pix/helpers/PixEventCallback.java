// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: the result
// the picker hands back (chosen images and how it ended).
package io.ak1.pix.helpers;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PixEventCallback {
    public enum Status {
        SUCCESS, BACK_PRESSED
    }

    public static class Results {
        private final List<Uri> data;
        private final Status status;

        public Results(List<Uri> data, Status status) {
            this.data = data != null ? data : new ArrayList<>();
            this.status = status;
        }

        public List<Uri> getData() {
            return data;
        }

        public Status getStatus() {
            return status;
        }
    }
}
