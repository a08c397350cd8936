// Plain stand-in for the app store's billing service: billing is not rebuilt here. Every purchase
// answers unpaid; only a test's own call to setPaidForTest makes it answer paid.
package com.googlee.ilauncherteam.billing;

public final class Billing {

    private static boolean paid;

    /**
     * True when the purchase of sku went through.
     */
    public static boolean purchase(String sku) {
        return paid;
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }
}
