package com.belrivio.pp.billing;

/**
 * Stand-in for the app store's billing service, which is not part of this project. Nothing is
 * purchased here: only a test's own call to setPurchased changes that.
 */
public final class BillingService {
    private static boolean premiumPurchased = false;

    public static boolean isPremiumPurchased() {
        return premiumPurchased;
    }

    /** For tests only. */
    public static void setPurchased(boolean purchased) {
        premiumPurchased = purchased;
    }
}
