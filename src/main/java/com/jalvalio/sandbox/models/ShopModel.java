package com.jalvalio.sandbox.models;

/**
 * A row of the "shop" table. purchased is the purchase time, 0 when not purchased.
 */
public class ShopModel {
    public long id;
    public String name;
    public long purchased;
}
