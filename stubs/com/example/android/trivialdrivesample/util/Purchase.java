package com.example.android.trivialdrivesample.util;

/** Stand-in for the billing helper's purchase: the billing code (sku) of the item bought. */
public class Purchase {
    String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
