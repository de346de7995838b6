/*
 * Redeems a promo code. The request joins the code with device details gathered at build time, and
 * the response is parsed into RedeemPromoCodeResponse.
 */
package app.login;

import android.content.Context;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.webservice.Webservice;

import java.util.Locale;

public final class RedeemPromoCodeCall implements RequestSpec {
    final String code;
    final Context context;

    public RedeemPromoCodeCall(String code, Context context) {
        this.code = code;
        this.context = context;
    }

    @Override
    public final Object parseResponse(String response) {
        return (RedeemPromoCodeResponse) ResponseParser.unmarshall(response, RedeemPromoCodeResponse.class);
    }

    @Override
    public final Object buildRequest() {
        RedeemPromoCodeRequest request = new RedeemPromoCodeRequest();
        request.setCode(this.code);
        // This is read when the request is built, not when the call is created, so a locale change
        // in between is picked up. The value is the language code alone, such as "en".
        request.setLanguage(Locale.getDefault().getLanguage());
        request.setUdid(Webservice.getUdid());
        // Uses the context that the constructor stored.
        request.setScreenSize(DisplayUtils.getScreenSize(this.context));
        return request;
    }
}
