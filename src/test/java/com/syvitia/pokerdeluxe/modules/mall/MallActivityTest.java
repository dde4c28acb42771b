/*
 * Drives MallActivity under Robolectric with the IabHelper stub and a local ChipsServer. setUp
 * makes an RSA key pair and starts a server that checks signatures against its public half, then
 * points chips.url at it. deliver signs the purchase JSON with the private half and feeds it back
 * as the store's result. settle waits for billing verification threads and then runs the main
 * looper, so server replies are handled before the asserts. owned asks the stub's static
 * inventory, which outlives activities, whether a purchase is still unconsumed.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.syvitia.pokerdeluxe.server.ChipsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    /**
     * The private key signs test purchases, and the public key is given to each ChipsServer.
     */
    private KeyPair mKeys;

    /**
     * startServer replaces this, so a test that restarts the server counts requests only on the
     * newest instance.
     */
    private ChipsServer mServer;

    @Before
    public void setUp() throws Exception {
        mKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        startServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Makes the same call as MallActivity.onDestroy, which also covers activities that a test
        // leaves undestroyed.
        BillingManager.getInstance().onDestory();
    }

    @Test
    public void startListsProductsAndOpensStore() {
        MallActivity activity = Robolectric.setupActivity(MallActivity.class);
        // Twelve rows, one for each product in the BR product data.
        assertEquals(12, activity.getListAdapter().getCount());
        assertEquals("12 Texas HoldEm Poker android BR gold  $2", activity.getListAdapter().getItem(0));
        // Position 2 maps to SKU 2140, so the store intent carries that id with the request code
        // BillingManager uses.
        tap(activity, 2);
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("2140", store.intent.getStringExtra(IabHelper.ITEM_ID));
        assertEquals(BillingManager.RC_REQUEST, store.requestCode);
        // The toast reports starting the flow, since no store result has been delivered yet.
        assertEquals("RESULT_OK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyIsVerifiedByChipsServerAndConsumed() throws Exception {
        // The player id saved at login is expected to reach the server as u_id.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("iggid", "4242").commit();
        MallActivity activity = Robolectric.setupActivity(MallActivity.class);
        tap(activity, 0);
        String json = deliver(activity, "2136");
        // Without this wait, the server might not have received the form before the asserts run.
        settle();
        Map<String, String> sent = mServer.received.get(0);
        // The exact signed JSON is posted, together with its signature, a device id and client
        // version 1.2.4.
        assertEquals(json, sent.get("signed_data"));
        assertNotNull(sent.get("signature"));
        assertEquals("4242", sent.get("u_id"));
        assertNotNull(sent.get("device_id"));
        assertEquals("1.2.4", sent.get("client_ver"));
        // A purchase that passes the server check is consumed, so the stub no longer lists it.
        assertFalse(owned("2136"));
    }

    @Test
    public void refusals() {
        ActivityController<MallActivity> controller = Robolectric.buildActivity(MallActivity.class).setup();
        MallActivity activity = controller.get();
        tap(activity, 0);
        // This tap comes while the first purchase still waits for the store, so it is refused with
        // RESULT_TRYAGAIN_LATER.
        tap(activity, 1);
        assertEquals("RESULT_TRYAGAIN_LATER", ShadowToast.getTextOfLatestToast());
        ShadowActivity shadow = shadowOf(activity);
        // A RESULT_OK with an empty Intent has no purchase data or signature, so the stub reports
        // failure, which is shown as RESULT_UNKNOW_ERROR.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("RESULT_UNKNOW_ERROR", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        // After destroy, the activity object is still used directly, and billing reports that it
        // is unsupported.
        tap(activity, 0);
        assertEquals("RESULT_UNSUPPORT_BLILING", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unverifiedPurchaseIsVerifiedOnNextStart() throws Exception {
        // Buys position 3, SKU 2142, while the server is stopped, which leaves that purchase owned
        // but unverified.
        ActivityController<MallActivity> first = buyWhileServerDown(3);
        first.destroy();
        // The fresh server starts with an empty received list, and its URL is set before the next
        // activity starts.
        startServer();
        // Starting a new mall activity alone is expected to send the pending purchase for
        // verification once and then consume it.
        Robolectric.setupActivity(MallActivity.class);
        settle();
        assertEquals(1, mServer.received.size());
        assertFalse(owned("2142"));
    }

    @Test
    public void buyingOwnedSkuRetriesVerification() throws Exception {
        // Leaves SKU 2145 owned and unverified while the activity stays alive.
        MallActivity activity = buyWhileServerDown(4).get();
        startServer();
        // The stub answers that the item is already owned. The test expects the retry toast and
        // one verification of the pending purchase. showedToast matches any toast shown, not only
        // the latest.
        tap(activity, 4);
        assertTrue(ShadowToast.showedToast("RESULT_TRYAGAIN_LATER"));
        settle();
        assertEquals(1, mServer.received.size());
        assertFalse(owned("2145"));
    }

    private ActivityController<MallActivity> buyWhileServerDown(int position) throws Exception {
        // With the server stopped, the verification post fails, so the purchase stays owned.
        mServer.stop();
        ActivityController<MallActivity> controller = Robolectric.buildActivity(MallActivity.class).setup();
        tap(controller.get(), position);
        // peek is used rather than get, so deliver can still take this intent from the queue.
        String sku = shadowOf(controller.get()).peekNextStartedActivityForResult().intent.getStringExtra(IabHelper.ITEM_ID);
        deliver(controller.get(), sku);
        settle();
        assertTrue(owned(sku));
        return controller;
    }

    /**
     * Each server listens on a new port, so chips.url must be reset. Config reads it on every
     * call, so the new value takes effect.
     */
    private void startServer() throws Exception {
        mServer = new ChipsServer(mKeys.getPublic());
        System.setProperty("chips.url", mServer.getUrl());
    }

    private static void tap(MallActivity activity, int position) {
        ListView list = activity.getListView();
        // Passes a null view, because MallActivity uses only the position.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /** 商店界面返回一笔用测试私钥签名的购买 */
    private String deliver(MallActivity activity, String sku) throws Exception {
        // For SKU 2136 this gives {"productId":"2136","purchaseToken":"token-2136"}.
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
        // Signs with SHA1withRSA over the UTF-8 bytes, the same algorithm and encoding that
        // ChipsServer verifies with.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(mKeys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.getEncoder().encodeToString(signer.sign()));
        ShadowActivity shadow = shadowOf(activity);
        // Answers the oldest pending store intent, which must be the one for this SKU.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        return json;
    }

    /** 等校验线程结束，再执行它交给主线程的工作 */
    private static void settle() throws InterruptedException {
        // Scans every live thread for BillingManager.VerifyThread and gives each one up to 10
        // seconds to finish.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof BillingManager.VerifyThread) {
                thread.join(10000);
            }
        }
        // Then runs whatever the threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean owned(String sku) {
        final Purchase[] found = new Purchase[1];
        // The stub calls back at once on this thread, so found is set before the return. The empty
        // key is accepted because the stub ignores it.
        new IabHelper(RuntimeEnvironment.getApplication(), "").queryInventoryAsync(false, null, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // Gives null when the SKU is not owned.
                found[0] = inventory.getPurchase(sku);
            }
        });
        return found[0] != null;
    }
}
