/* Stand-in for the SDK proxy library com.myapp.sdkproxy, which no registry serves. */
package com.myapp.sdkproxy;

/** A pay point of the app info: its code, its name and its amount in hundredths. */
public class PayOrder {
    private final String code;
    private final String name;
    private final int amount;

    PayOrder(String code, String name, int amount) {
        this.code = code;
        this.name = name;
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
