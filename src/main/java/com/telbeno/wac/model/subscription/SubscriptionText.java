package com.telbeno.wac.model.subscription;

import gd.a_2;
import gd.c_2;

/**
 * Three display strings with no defaults. Each stays null until set, so check it before showing
 * it.
 */
public class SubscriptionText {


    @a_2
    @c_2("description")
    private String description;


    @a_2
    @c_2("duration_head")
    private String duration_head;

    @a_2
    @c_2("duration_text")
    private String duration_text;


    public String getDescription() {
        return description;
    }

    public String getDuration_head() {
        return duration_head;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration_head(String duration_head) {
        this.duration_head = duration_head;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }
}
