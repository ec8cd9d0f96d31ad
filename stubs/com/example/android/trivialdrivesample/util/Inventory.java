package com.example.android.trivialdrivesample.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for the billing helper's inventory: the purchases of the items owned when it was queried. */
public class Inventory {
    List<Purchase> purchases = new ArrayList<Purchase>();

    Inventory(Collection<String> skus) {
        for (String sku : skus) {
            purchases.add(new Purchase(sku));
        }
    }

    public Collection<Purchase> getPurcheases() {
        return purchases;
    }
}
