/*
 * Groups incoming links into three maps by join kind: and, or and xor. The constructor starts each
 * map empty, and the setters replace a whole map, so callers share the map objects they pass in or
 * get back.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TransportInLinks implements Serializable {
    private Map andLinks = null;
    private Map orLinks = null;
    private Map xorLinks = null;

    public TransportInLinks() {
        andLinks = new HashMap();
        orLinks = new HashMap();
        xorLinks = new HashMap();
    }

    public Map getAndLinks() {
        return andLinks;
    }

    public void setAndLinks(Map andLinks) {
        this.andLinks = andLinks;
    }

    public Map getOrLinks() {
        return orLinks;
    }

    public void setOrLinks(Map orLinks) {
        this.orLinks = orLinks;
    }

    public Map getXorLinks() {
        return xorLinks;
    }

    public void setXorLinks(Map xorLinks) {
        this.xorLinks = xorLinks;
    }
}
