// Stand-in for the engagement SDK's full-screen flow activity, which the build can't fetch. It
// holds the flow step handed to setFlow while it is open; finishFlow closes it.
package so.plotline.insights.FlowViews.FullPageDialog;

import android.app.Activity;
import android.os.Bundle;

import app.ads.CampaignManager;
import app.model.AdSpec;

public class FlowActivity extends Activity {
    private static AdSpec spec;
    private static CampaignManager.ActionListener listener;
    private static FlowActivity open;

    public static void setFlow(AdSpec flowSpec, CampaignManager.ActionListener flowListener) {
        spec = flowSpec;
        listener = flowListener;
    }

    public static boolean isOpen() {
        return open != null;
    }

    public static void finishFlow() {
        if (open != null) open.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open = this;
    }

    @Override
    protected void onDestroy() {
        if (open == this) open = null;
        super.onDestroy();
    }
}
