/*
 * Carries one picked map position and its address text. Values are fixed at construction, because
 * the class has no setters.
 */
package com.zennorix.ui.card.bean;

/**
 * A place picked on the map for a card, posted on EventBus by CardLocationActivity.
 * The no-argument form is the "nothing picked" result: 0, 0 and an empty address.
 */
public class CardLocation {
    //纬度
    private double lat;
    //经度
    private double lon;
    //地址
    private String location;

    public CardLocation() {
        // The no-argument form sets an empty address rather than null, so callers can use it
        // without a null check.
        this.location = "";
    }

    public CardLocation(double lat, double lon, String location) {
        this.lat = lat;
        this.lon = lon;
        this.location = location;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getLocation() {
        return location;
    }
}
