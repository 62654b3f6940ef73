/*
 * Callback receiving the current and the previous campaign lists when changes are detected.
 */
package app.attributes;

import java.util.List;

import app.campaign.Campaign;

public interface ChangesCallback {
    void onChangesDetected(List<Campaign> campaigns, List<Campaign> prevCampaigns);
}
