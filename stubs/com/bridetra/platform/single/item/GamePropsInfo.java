/* Stand-in for the billing platform's single-game SDK, which can't be had here. */
package com.bridetra.platform.single.item;

/** A product to pay for: the platform's product id, its price in yuan, its name and description. */
public class GamePropsInfo {
    public final String id;
    public final String price;
    public final String name;
    public final String desc;

    public GamePropsInfo(String id, String price, String name, String desc) {
        this.id = id;
        this.price = price;
        this.name = name;
        this.desc = desc;
    }
}
