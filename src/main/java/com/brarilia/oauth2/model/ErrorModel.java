/*
 * Holds one error entry for GSON, with no @Type and no Resource base: title, detail, status and an
 * ErrorSource, each read and written directly.
 */
package com.brarilia.oauth2.model;

import com.brarilia.common.GSONModel;

public final class ErrorModel implements GSONModel {
    public String detail;
    public ErrorSource source;
    /**
     * The status is text rather than an int, the same form as the codes in ResponseErrorCode.
     */
    public String status;
    public String title;

    public final String getDetail() {
        return detail;
    }

    public final ErrorSource getSource() {
        return source;
    }

    public final String getStatus() {
        return status;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setSource(ErrorSource source) {
        this.source = source;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
