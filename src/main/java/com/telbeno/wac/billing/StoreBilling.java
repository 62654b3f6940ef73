package com.telbeno.wac.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Google Play store (not a rebuild of it). Where the device has Play's billing
 * service, the app gets the real billing client. Elsewhere it gets this client, which answers
 * unpaid: the connection succeeds, nothing has been bought, and each product the app asks for is
 * listed, with no price (the store stand-in knows none). It takes no payment: a purchase flow
 * hands the app's purchase listener an order with a token that nothing can verify, which the
 * store doesn't keep or acknowledge, so the backend refuses it. Only a test's own call to
 * setPurchasesForTest gives it purchases.
 */
public class StoreBilling extends BillingClient {

    private static final String PLAY_BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static List<Purchase> testPurchases = Collections.emptyList();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    /** The app's billing client: the real one on a device with Play, else this stand-in. */
    public static BillingClient newClient(Context context, PurchasesUpdatedListener listener) {
        Intent intent = new Intent(PLAY_BILLING_ACTION).setPackage("com.android.vending");
        if (!context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            return BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
        }
        return new StoreBilling(listener);
    }

    /** For tests only: the purchases the stand-in store reports from now on. */
    public static void setPurchasesForTest(List<Purchase> purchases) {
        testPurchases = purchases == null ? Collections.emptyList() : new ArrayList<>(purchases);
    }

    StoreBilling(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public int getConnectionState() {
        return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK, "");
    }

    /** The order a purchase flow ends with: the product bought, unacknowledged, with a token of its own. */
    private static Purchase unverifiedOrder(String packageName, String productId) {
        try {
            JSONObject json = new JSONObject().put("orderId", "GPA.STANDIN-" + UUID.randomUUID())
                    .put("packageName", packageName).put("productId", productId).put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("quantity", 1)
                    .put("purchaseToken", "standin." + UUID.randomUUID()).put("acknowledged", false).put("autoRenewing", true);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = null;
        if (!params.zzf().isEmpty()) {
            productId = ((BillingFlowParams.ProductDetailsParams) params.zzf().get(0)).zza().getProductId();
        } else if (!params.zze().isEmpty()) {
            productId = ((SkuDetails) params.zze().get(0)).getSku();
        }
        if (productId == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy");
        }
        List<Purchase> order = new ArrayList<>();
        order.add(unverifiedOrder(activity.getPackageName(), productId));
        if (listener != null) {
            listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), order);
        }
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener l) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
                return;
            }
        }
        l.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Not bought"));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        l.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Not bought"), params.getPurchaseToken());
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener l) {
        l.onPriceChangeConfirmationResult(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""));
    }

    /** The listing of one product: its id as its title and, for a subscription, one base plan with no price. */
    private static JSONObject listing(String productId, String type) throws JSONException {
        JSONObject json = new JSONObject().put("productId", productId).put("type", type).put("title", productId)
                .put("name", productId).put("description", "").put("skuDetailsToken", "standin." + productId);
        if (BillingClient.ProductType.SUBS.equals(type)) {
            json.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", productId)
                    .put("offerIdToken", "standin.offer." + productId).put("pricingPhases", new JSONArray()).put("offerTags", new JSONArray())));
        }
        return json;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> listed = new ArrayList<>();
        try {
            // ProductDetails has no public constructor; Play's own client builds it from the same JSON
            Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
            details.setAccessible(true);
            Set<String> seen = new HashSet<>();
            for (Object asked : params.zza()) {
                // a product asked for twice is listed once, as the store does
                QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) asked;
                if (seen.add(product.zza())) listed.add(details.newInstance(listing(product.zza(), product.zzb()).toString()));
            }
        } catch (ReflectiveOperationException | JSONException e) {
            l.onProductDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR, String.valueOf(e)), new ArrayList<>());
            return;
        }
        l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), listed);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> listed = new ArrayList<>();
        try {
            for (String sku : new LinkedHashSet<>(params.getSkusList())) {
                listed.add(new SkuDetails(listing(sku, params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            l.onSkuDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR, String.valueOf(e)), new ArrayList<>());
            return;
        }
        l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), listed);
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        l.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    @Override
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        l.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>(testPurchases));
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>(testPurchases));
    }
}
