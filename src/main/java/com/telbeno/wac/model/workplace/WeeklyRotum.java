package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A saved weekly rota and the rota entries of its days. */
public class WeeklyRotum {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rota_trends")
    @Expose
    private List<Rota> rotaTrends;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Rota> getRotaTrends() {
        return rotaTrends;
    }
}
