/*
 * Parses one product description from store JSON, keeping both the raw text and the fields taken
 * from it. Through the opt getters, missing keys become empty strings or 0, except the product id,
 * which must be present and non-empty.
 */
package app.login;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final String description;
    public final String sku;
    public final String price;
    private final String title;
    public final String currencyCode;
    public final long priceAmountMicros;
    private String json;
    private final ItemType itemType;
    private final String type;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(this.json);
        this.sku = o.optString("productId");
        if (TextUtils.isEmpty(this.sku)) {
            // Rejecting the whole object means no SkuDetails exists without a SKU.
            throw new JSONException("SKU cannot be empty");
        }
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
        this.currencyCode = o.optString("price_currency_code");
        // The price is in micro-units, so a price of 1.99 arrives as 1990000.
        this.priceAmountMicros = o.optLong("price_amount_micros");
        this.itemType = ItemType.fromType(this.type);
    }

    @Override
    public final String toString() {
        // The currency code and the micro amount are left out of this text.
        return "SkuDetails{mItemType='" + this.itemType + '\'' + ", mSku='" + this.sku + '\'' + ", mType='" + this.type + '\'' + ", mPrice='" + this.price + '\'' + ", mTitle='" + this.title + '\'' + ", mDescription='" + this.description + '\'' + ", mJson='" + this.json + '\'' + '}';
    }
}
