package com.telbeno.wac.model;

import json.Exposed;
import json.ApiName;

public class VersionUpdateResponse {

    /**
     * Declared as Object, so callers must check the runtime type before casting.
     */
    @Exposed
    @ApiName("errors")
    private Object errors;

    @Exposed
    @ApiName("notice")
    private String notice;

    /**
     * A Boolean wrapper, so it can be null. Unboxing it directly in a condition would throw
     * NullPointerException.
     */
    @Exposed
    @ApiName("success")
    private Boolean success;

    @Exposed
    @ApiName("type")
    private String type;

    @Exposed
    @ApiName("version_update")
    private VersionUpdate version_update;

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VersionUpdate getVersion_update() {
        return version_update;
    }

    public void setVersion_update(VersionUpdate version_update) {
        this.version_update = version_update;
    }
}
