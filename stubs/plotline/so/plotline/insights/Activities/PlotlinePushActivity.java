// Stand-in for the engagement SDK's push-permission activity, which the build can't fetch. Started
// with a "bundle" extra holding "requestPermission"; it asks for POST_NOTIFICATIONS (API 33+),
// stores the answer through PushPermissionManager and closes.
package so.plotline.insights.Activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.ads.PushPermissionManager;

public class PlotlinePushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.getBoolean("requestPermission") && Build.VERSION.SDK_INT >= 33) {
            requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PushPermissionManager.savePermissionState(this, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        finish();
    }
}
