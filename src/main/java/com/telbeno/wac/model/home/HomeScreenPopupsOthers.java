/*
 * Wraps one list of unsubscribed-on-payday popups that Gson reads from JSON. The list is null when
 * its key is absent, and the getter and setter share it by reference rather than copying it.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeScreenPopupsOthers {

    @SerializedName("unsubscribed_on_payday_popups")
    @Expose
    private List<UnsubscribedOnPaydayPopup> unsubscribedOnPaydayPopups;

    public List<UnsubscribedOnPaydayPopup> getUnsubscribedOnPaydayPopups() {
        return unsubscribedOnPaydayPopups;
    }

    public void setUnsubscribedOnPaydayPopups(List<UnsubscribedOnPaydayPopup> unsubscribedOnPaydayPopups) {
        this.unsubscribedOnPaydayPopups = unsubscribedOnPaydayPopups;
    }

}
