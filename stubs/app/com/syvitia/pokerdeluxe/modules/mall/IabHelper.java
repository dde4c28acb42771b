package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  占位（stand-in）：Google Play应用内结算不在此重建。
 *  什么都未付款：只有交给handleActivityResult的商店结果带有订单数据时，该商品才算已拥有；
 *  不用公钥校验签名（由筹码服务器校验）。已拥有的购买属于设备（静态），dispose后仍在。
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static final String ITEM_ID = "ITEM_ID";

    private static final Map<String, Purchase> sOwned = new HashMap<String, Purchase>();

    private int mRequestCode;

    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** 此占位不需要Context */
    public void setContext(Context context) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Succeeds at once without binding to the billing service, unlike the Play billing sample
        // helper.
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public boolean isAsyncInProgress() {
        return mPurchaseListener != null;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        // Answers synchronously on the caller's thread, while the sample helper queries on a
        // background thread and posts the result.
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(sOwned));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        if (sOwned.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(7, "Item already owned."), null);
            return;
        }
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        // Starts a plain activity intent, while the sample sends the Play buy intent through
        // startIntentSenderForResult.
        activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra(ITEM_ID, sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
        } else if (json == null || signature == null) {
            listener.onIabPurchaseFinished(new IabResult(-1008, "Null purchase data or signature."), null);
        } else {
            try {
                Purchase purchase = new Purchase(json, signature);
                sOwned.put(purchase.mSku, purchase);
                listener.onIabPurchaseFinished(new IabResult(0, "Success."), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(-1002, "Bad purchase data."), null);
            }
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        // Consumes synchronously, while the sample helper consumes on a background thread.
        boolean owned = sOwned.remove(purchase.mSku) != null;
        listener.onConsumeFinished(purchase, owned ? new IabResult(0, "Successful consume.") : new IabResult(8, "Item not owned."));
    }

    public void dispose() {
        mPurchaseListener = null;
    }
}
