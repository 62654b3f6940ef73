/*
 * Carries the flags from a version check as three booleans that Gson fills from snake_case JSON
 * keys; a key missing from the JSON leaves its flag false.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionUpdate {

    /**
     * force_update and update_available are independent fields; nothing here ties one to the
     * other, so callers decide which one takes precedence.
     */
    @Expose
    @SerializedName("force_update")
    private boolean force_update;

    @Expose
    @SerializedName("include_workplace_onboarding_flow")
    private boolean include_workplace_onboarding_flow;

    @Expose
    @SerializedName("update_available")
    private boolean update_available;

    public boolean isInclude_workplace_onboarding_flow() {
        return include_workplace_onboarding_flow;
    }

    public void setInclude_workplace_onboarding_flow(boolean include_workplace_onboarding_flow) {
        this.include_workplace_onboarding_flow = include_workplace_onboarding_flow;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }

    public boolean isUpdate_available() {
        return update_available;
    }

    public void setUpdate_available(boolean update_available) {
        this.update_available = update_available;
    }
}
