/*
 * Serializable holder for the advert string from a response, passed to MainActivity as an Intent
 * extra.
 */
package com.mirilia.trips.services.entity;

import java.io.Serializable;

public class Advertise implements Serializable{
    protected String current;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
