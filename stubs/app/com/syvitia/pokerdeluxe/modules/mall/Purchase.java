package com.syvitia.pokerdeluxe.modules.mall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  占位（stand-in）：Google Play应用内结算的一笔购买，SKU取自订单JSON的productId
 */
public class Purchase {

    private final String mOriginalJson;

    private final String mSignature;

    final String mSku;

    public Purchase(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        // Reads only productId, while the sample Purchase also parses the token, order id and
        // purchase state.
        mSku = new JSONObject(originalJson).getString("productId");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "Purchase: " + mOriginalJson;
    }
}
