package app.bible.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.error.ErrorDetail;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper (Google Play billing; no store here). Setup succeeds and
 * nothing is owned: a purchase flow ends at once unpaid (response 1, user cancelled), with no
 * Purchase. Test hook: recordPurchase(sku), which no app code calls, makes the next purchase flow
 * for that item end paid with a Purchase of it.
 */
public class BillingHelper {

    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final Set<String> recordedPurchases = new HashSet<>();

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public static void recordPurchase(String sku) {
        recordedPurchases.add(sku);
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new ErrorDetail(RESPONSE_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String developerPayload) {
        if (recordedPurchases.remove(sku)) {
            listener.onPurchaseFinished(new ErrorDetail(RESPONSE_OK, "Purchase successful."), new Purchase(sku));
        } else {
            listener.onPurchaseFinished(new ErrorDetail(RESPONSE_USER_CANCELED, "Purchase not paid."), null);
        }
    }

    /** The purchase flow never goes through an activity, so no result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public interface SetupFinishedListener {
        void onSetupFinished(ErrorDetail result);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(ErrorDetail result, Purchase purchase);
    }

    public interface InventoryListener {
    }
}
