package app.bible.billing;

/**
 * Stand-in for the in-app billing purchase record (Google Play billing; no store here): the item
 * a purchase flow bought. Only a purchase a test recorded (BillingHelper.recordPurchase) makes one.
 */
public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
