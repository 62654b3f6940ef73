package ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares a bitmap through the system share sheet. The image is first saved to the media store
 * under the given name, so the receiving app gets a content uri it can read.
 */
public class ShareUtils {

    public static void share(Activity activity, Bitmap bitmap, String name, String text, String chooserTitle) {
        if (bitmap == null) {
            return;
        }
        String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, null);
        if (saved == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
