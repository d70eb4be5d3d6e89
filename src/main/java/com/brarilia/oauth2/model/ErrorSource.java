/*
 * Points to where an error arose, as a JSON pointer string and a parameter name; ErrorModel holds
 * it in its source field.
 */
package com.brarilia.oauth2.model;

import com.brarilia.common.GSONModel;

public final class ErrorSource implements GSONModel {
    public String parameter;
    public String pointer;

    public final String getParameter() {
        return parameter;
    }

    public final String getPointer() {
        return pointer;
    }

    public final void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public final void setPointer(String pointer) {
        this.pointer = pointer;
    }
}
