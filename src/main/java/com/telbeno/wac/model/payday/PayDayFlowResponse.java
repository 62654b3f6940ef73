/*
 * Carries a single boolean from a JSON response that tells callers which payday flow to take; it
 * is false when the key is absent.
 */
package com.telbeno.wac.model.payday;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayDayFlowResponse {

    @Expose
    @SerializedName (value="new_flow")
    private boolean new_flow;

    public boolean isNew_flow() {
        return new_flow;
    }

    public void setNew_flow(boolean new_flow) {
        this.new_flow = new_flow;
    }
}
