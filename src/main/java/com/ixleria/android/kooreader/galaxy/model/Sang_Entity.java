package com.ixleria.android.kooreader.galaxy.model;

import java.io.Serializable;

/**
 * A reward gift: its type id, price and name.
 */
public class Sang_Entity implements Serializable {
    public int type;
    public int price;
    public String name;

    public Sang_Entity(int type, int price, String name) {
        this.type = type;
        this.price = price;
        this.name = name;
    }
}
