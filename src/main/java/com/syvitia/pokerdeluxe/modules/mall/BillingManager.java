/*
 * Wraps the in-app billing helper, IabHelper, behind one shared instance that the game uses to buy
 * products. init builds the helper and starts setup. When setup succeeds, the inventory is queried
 * for the Configuration SKUs and each owned purchase is sent to the server for checking. A
 * purchase then runs through launchPurchaseFlow, onIabPurchaseFinished, verify on a VerifyThread,
 * onVerifyFinished on the UI thread, and finally consumeAsync. Between these steps the instance
 * keeps the helper, the billing-support flag, the current Activity and the pending callback.
 * onDestory clears all of them, so a purchase call made afterwards with a callback reports
 * unsupported billing until init runs again.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.content.Intent;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.AESEncrypter;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  将Billing操作方法总体统一起来，规范和方便调用
 *
 */
public class BillingManager implements IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnConsumeFinishedListener, VerifyFinishedListener {

    /**
     * BillingManager单例对象
     */
    private static BillingManager instance = new BillingManager();

    private BillingManager() {

    }

    /**
     * Null before init and after onDestory. The callbacks check it first, so results that arrive
     * after disposal are dropped.
     */
    private IabHelper mHelper;

    /**
     * Set true only when setup succeeds; purchase refuses to start while it is false.
     */
    private boolean isBillingSupport = false;

    /**
     * The Activity used by the helper and for returning to the UI thread. Each purchase replaces
     * it, and it is cleared after a verified purchase is handled or by onDestory.
     */
    Activity mActivity;

    /**
     * Callback from the latest purchase call. onIabPurchaseFinished clears it on success, and
     * after reporting either of the two failure codes it handles.
     */
    PurchaseCallBack mPurchaseCallBack;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    public static BillingManager getInstance() {

        return instance;
    }

    public void init(Activity context) {

        mActivity = context;
        // The stored key is decrypted before IabHelper is built. Setup is asynchronous and ends in
        // onIabSetupFinished; if startSetup throws, the error is printed and isBillingSupport
        // stays false.
        String base64EncodedPublicKey = AESEncrypter.decrypt(Configuration.publicBase64Key);
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        try {
            mHelper.startSetup(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*------------------------*
     *       Billing事件接口实现    *
     * ----------------------*/

    @Override
    public void onIabSetupFinished(IabResult iabResult) {
        DebugUtil.debug("Setup finished.");
        if (!iabResult.isSuccess()) {
            // Oh noes, there was a problem.
            DebugUtil.error("Problem setting up in-app billing: %s", iabResult);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (mHelper == null) return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        isBillingSupport = true;
        DebugUtil.debug("Setup successful. Querying inventory.");
        // Querying right after setup picks up purchases that were bought but never consumed, and
        // sends them through verify and consume now.
        queryInventory();
    }

    /**
     * 查询所有购买的商品，每一次设置完成后会更新一次
     */
    private void queryInventory() {
        try {
        	if (mHelper.isAsyncInProgress()){// 在异步操作时使用会抛出异常
                return;            
            }
            if (mActivity!=null){
                // Points the helper at the latest known Activity before the query starts.
                mHelper.setContext(mActivity);
            }
            // false skips fetching product details. Results arrive in onQueryInventoryFinished.
            mHelper.queryInventoryAsync(false, Configuration.getSkus(), this);
        }catch (Exception e){
            DebugUtil.error("queryInventory Error: %s", e.getMessage());
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
        DebugUtil.debug("Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (mHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) return;

        DebugUtil.debug("Query inventory was successful.");

        /*
         * Check for items we own. Notice that for each purchase, we check
         * the developer payload to see if it's correct! See
         * verifyDeveloperPayload().
         */
        for (String sku : Configuration.getSkus()) {
            Purchase purchase = inventory.getPurchase(sku);
            if (null != purchase) {
	            if (verifyDeveloperPayload(purchase)) {
	                DebugUtil.debug("We have gas. Consuming it.");
	                verify(purchase);
	            }
            }
        }
        DebugUtil.debug("Initial inventory query finished; enabling main UI.");
    }

    /**
     * 购买商品
     *
     * @param productId - 商品Id
     */
    public void purchase(final Activity context, String productId, PurchaseCallBack callback) {
        // 在未获取完成前拦截消息
        if(!(isBillingSupport && mHelper != null) && callback != null){
			callback.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_UNSUPPORT_BLILING);
            return;
        }
        // Stored before the async check so that onIabPurchaseFinished can report back to this
        // caller.
        this.mPurchaseCallBack = callback;
        // 查询还未处理完成时需要排队
        if (mHelper.isAsyncInProgress()) {
        	if(callback != null) {
				// 代表查询数据未能完成，需等待
				callback.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_TRYAGAIN_LATER);
			}
            return;
        }
        if (null != context) {
            String payload = "";
            if(null != mHelper) {
            	// 切换context 上下文到当前活动activity
                mHelper.setContext(context);
                // mActivity follows the buying Activity, so onVerifyFinished later posts to that
                // screen's UI thread.
                mActivity = context;
                try {
                	// 发起支付行为
	                mHelper.launchPurchaseFlow(context, productId, RC_REQUEST, this, payload);   
                } catch (Exception e) {
                    // 查询还未处理完成时需要排队
                	if(callback != null) {
                		callback.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_TRYAGAIN_LATER);
                		return;
                	}
				}
            }
        }
        // RESULT_OK here only means the purchase flow was launched, not that payment went through.
        // The real outcome arrives later in onIabPurchaseFinished.
        if(callback != null){
        	callback.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_OK);
        }
    }

    /**
     * Callback that notifies when a purchase is finished.
     */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        DebugUtil.debug("Purchase finished: " + result + ", purchase: " + purchase);
        // if we were disposed of in the meantime, quit.
        if (mHelper == null) return;
        if (result.isFailure()) {
            DebugUtil.error("Error purchasing: " + result);
            // Only two failure codes are turned into callback results. Any other failure returns
            // without notifying, and mPurchaseCallBack stays set until the next purchase replaces
            // it.
            switch (result.getResponse()){
                case -1008:
                    if (mPurchaseCallBack != null) {
                        mPurchaseCallBack.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_UNKNOW_ERROR);
                        mPurchaseCallBack = null;
                    }
                    break;
                case 7:
                    if (mPurchaseCallBack != null) {
                        mPurchaseCallBack.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_TRYAGAIN_LATER);
                        mPurchaseCallBack = null;
                    }
                	//商品已经拥有了，这里有一个强行消耗的事情
                    queryInventory();
                    break;
            }
            return;
        } else {
            mPurchaseCallBack = null;
        }
        if (!verifyDeveloperPayload(purchase)) {
            DebugUtil.error("Error purchasing. Authenticity verification failed.");
            return;
        }

        DebugUtil.debug("Purchase successful.");
        verify(purchase);
    }

    /**
     * 提交到服务器校验订单
     */
    private void verify(Purchase purchase) {

        DebugUtil.debug("signedData: %s", purchase.getOriginalJson());
        DebugUtil.debug("signature: %s", purchase.getSignature());
        // Server checking runs on a separate thread because it makes a blocking HTTP POST. The
        // outcome comes back on that same thread through onVerifyFinished.
        VerifyThread thread = new VerifyThread(purchase, this);
        thread.start();
    }

    @Override
    public void onVerifyFinished(final Purchase purchase, int result) {
        // Codes 0, 1 and 2 all lead to consumption. Any other code, or a null mActivity, leaves
        // the purchase unconsumed, and the next inventory query will send it again.
        if (((result == 0) || (result == 1) || result == 2)
                && mActivity != null) {
            // Moves from the VerifyThread to the Activity's UI thread before consuming.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    consume(purchase);

                    // The success broadcast is sent only when a VIP package name is set.
                    // Configuration returns null for it, so this build skips the broadcast.
                    if(Configuration.getVipPackageName() != null) {
                        try {
                            MyApplication.getInstance().sendBroadcast(new Intent("action_billing_success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Because mActivity is cleared here, a second check that finishes later finds
                    // it null and its purchase is not consumed.
                    mActivity = null;
                }
            });
        }
    }

    /**
     * 消耗购买的商品
     */
    private void consume(Purchase purchase) {
    	try{
        if (mHelper != null && null != purchase) {
            // If another async operation is running, consumption is skipped with no retry. The
            // purchase stays owned until a later inventory query picks it up.
            if (!mHelper.isAsyncInProgress()) {
                mHelper.consumeAsync(purchase, this);
            }
        }
    	}catch(Exception e){
    		DebugUtil.error("consume Error: %s", e.getMessage());
    	}
    }

    /**
     * Listener that notifies when a consumption operation finishes.
     */
    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        DebugUtil.debug("Consumption finished. Purchase: " + purchase + ", result: " + result);
        // if we were disposed of in the meantime, quit.
        if (mHelper == null){
        	return;
        }
        // A failed consume is only logged, and the purchase stays in the inventory.
        if (!result.isSuccess()) {
            DebugUtil.error("Error while consuming: " + result);
        }
        DebugUtil.debug("End consumption flow.");
    }

    /**
     * 远程验证订单的线程
     */
    class VerifyThread extends Thread {
        public VerifyThread(Purchase purchase, VerifyFinishedListener listener) {
            this.listener = listener;
            this.purchase = purchase;
        }

        private VerifyFinishedListener listener;

        Purchase purchase;

        @Override
        public void run() {
            super.run();
            // Builds the form fields from the purchase JSON, its signature, the user id, the
            // device id and the app version. If either of the last two lookups throws, that field
            // and any after it are left out.
            Map<String, String> paramList = new HashMap<String, String>();
            paramList.put("signed_data", purchase.getOriginalJson()); // 商品购买订单信息
            paramList.put("signature", purchase.getSignature()); // 商品购买订单校验签名

            paramList.put("u_id", RoleMainPlayer.getInstance().getIggidPromise(MyApplication.getInstance())); // 用户Iggid

            try {
                paramList.put("device_id", DeviceUtil.getLocalMacAddress(MyApplication.getInstance()));
                paramList.put("client_ver", UEHandler.getAppVersionName(MyApplication.getInstance()));
            } catch (Exception e) {
            }

            // Blocking POST to the chips URL from Config. A null or empty response is only logged,
            // so the listener is not called.
            String response = NetTool.httpPost(Config.getChipsUrl(), paramList);

            DebugUtil.debug("Server Verify: %s", response);

            if (response != null && response.length() > 0) {
                try {
                    int result;
                    JSONObject json = new JSONObject(response);
                    // The numeric code field is passed on to onVerifyFinished unchanged. A body
                    // that is not JSON, or that lacks code, is printed and the listener is not
                    // called.
                    result = json.getInt("code");

                    if (this.listener != null) {
                        this.listener.onVerifyFinished(purchase, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DebugUtil.error("verify response is null");
            }
        }
    }

    /*------------------------*
     *          Billing生命周期接口    *
     * ----------------------*/

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        DebugUtil.debug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Returns false when the helper is null. Otherwise the helper decides whether requestCode
        // belongs to its purchase flow, which was started with RC_REQUEST.
        return mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data);

    }

    public void onDestory() {
        // Releases the helper and resets all state. Afterwards, late callbacks see mHelper as null
        // and return early, and init must run again before buying.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
        isBillingSupport = false;
        mActivity = null;
    }

    /*------------------------*
     *          Billing辅助方法       *
     * ----------------------*/

    /**
     * Verifies the developer payload of a purchase.
     * 此处不做校验，始终返回true
     */
    boolean verifyDeveloperPayload(Purchase purchase) {
        return true;
    }

    /**
     * Implemented by callers of purchase. It may be called inside purchase and again later from
     * onIabPurchaseFinished, so one purchase can get RESULT_OK first and RESULT_TRYAGAIN_LATER
     * after it.
     */
    public interface PurchaseCallBack {
        public enum PurchaseResult {
            RESULT_OK, //消息发布成功
            RESULT_UNSUPPORT_BLILING, //不支待
            RESULT_TRYAGAIN_LATER,
            RESULT_UNKNOW_ERROR //未知原因
        }
        public void onPurchaseBack(PurchaseResult ResultCode);
    }
}
