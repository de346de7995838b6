/*
 * Turns one completed store purchase into the server's nested gold purchase request and parses the
 * versioned response. buildRequest puts a product (user, type, duration) and a price (SKU,
 * currency, amount) into an offer. It pairs that offer with a payment record (receipt, purchase
 * time, timezone offset) and wraps both, together with the user and app identity, in a purchase
 * that becomes the request body.
 */
package app.login;

import at.dradatro.server.comm.resources.data.gold.GoldOffer;
import at.dradatro.server.comm.resources.data.gold.GoldPayment;
import at.dradatro.server.comm.resources.data.gold.GoldPrice;
import at.dradatro.server.comm.resources.data.gold.GoldProduct;
import at.dradatro.server.comm.resources.data.gold.GoldPurchase;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;

public final class PurchaseGoldCall implements RequestSpec {
    final String userId;
    final long duration;
    final String sku;
    final String currency;
    final float amount;
    final String receipt;
    final long purchasedAt;
    final int purchasedAtTimezoneOffset;
    final String appKey;
    final String appVersion;

    /**
     * Many parameters share a type (the String ids and texts, the two longs), so swapping two of
     * them compiles silently. Match this order at every call site.
     */
    public PurchaseGoldCall(String userId, long duration, String sku, String currency, float amount, String receipt, long purchasedAt, int purchasedAtTimezoneOffset, String appKey, String appVersion) {
        this.userId = userId;
        this.duration = duration;
        this.sku = sku;
        this.currency = currency;
        this.amount = amount;
        this.receipt = receipt;
        this.purchasedAt = purchasedAt;
        this.purchasedAtTimezoneOffset = purchasedAtTimezoneOffset;
        this.appKey = appKey;
        this.appVersion = appVersion;
    }

    @Override
    public final Object parseResponse(String response) {
        return (PurchaseGoldResponseV2) ResponseParser.unmarshall(response, PurchaseGoldResponseV2.class);
    }

    @Override
    public final Object buildRequest() {
        GoldProduct goldProduct = new GoldProduct();
        goldProduct.setUserId(this.userId);
        // The product type is fixed; only the duration changes from one purchase to the next.
        goldProduct.setType("gold");
        goldProduct.setDuration(this.duration);
        GoldPrice goldPrice = new GoldPrice();
        goldPrice.setSku(this.sku);
        goldPrice.setCurrency(this.currency);
        goldPrice.setAmount(this.amount);
        GoldOffer goldOffer = new GoldOffer();
        goldOffer.setProduct(goldProduct);
        goldOffer.setPrice(goldPrice);
        GoldPayment goldPayment = new GoldPayment();
        // The payment type and the provider are both set to the same fixed store string.
        goldPayment.setType("googleAppStore");
        goldPayment.setProvider("googleAppStore");
        goldPayment.setReceipt(this.receipt);
        goldPayment.setPurchasedAt(this.purchasedAt);
        goldPayment.setPurchasedAtTimezoneOffset(this.purchasedAtTimezoneOffset);
        GoldPurchase goldPurchase = new GoldPurchase();
        // The user id is written twice, once on the product and once on the purchase.
        goldPurchase.setUserId(this.userId);
        goldPurchase.setAppKey(this.appKey);
        goldPurchase.setAppVersion(this.appVersion);
        goldPurchase.setOffer(goldOffer);
        goldPurchase.setPayment(goldPayment);
        PurchaseGoldRequest purchaseGoldRequest = new PurchaseGoldRequest();
        purchaseGoldRequest.setPurchase(goldPurchase);
        return purchaseGoldRequest;
    }
}
