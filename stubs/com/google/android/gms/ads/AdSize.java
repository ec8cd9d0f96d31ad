package com.google.android.gms.ads;

/** Stand-in for the ad SDK's banner size: the full width and a height in dp. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
