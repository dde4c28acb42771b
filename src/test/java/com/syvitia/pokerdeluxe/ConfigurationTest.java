/*
 * Robolectric tests that pin what Configuration reports for the BR edition: the ids, the config
 * file names with the edition suffix, the support URLs and their query parameters, a server config
 * URL that holds the game id, and agreement between the product data and the SKU list. A second
 * test checks that the TAYPOY offer parameters carry the tip text and no app id.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;

import com.syvitia.pokerdeluxe.offer.IOffer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void editionConfiguration() throws Exception {
        // These are the same numbers as the BR entries in ConfigMain.
        assertEquals(1011269902, Configuration.getGameId());
        assertEquals(2, Configuration.getClientId());
        // Each name ends with the BR suffix _br from ConfigMain, placed just before .xml.
        assertEquals("task/list_br.xml", Configuration.getTaskConfigName());
        assertEquals("gift_shop/list_br.xml", Configuration.getGiftShopConfigName());
        assertEquals("mvp_store/list_br.xml", Configuration.getMvpStoreConfigName());
        String liveSupport = Configuration.getLiveSupportUrl(true, "ann", "7", "sk", "gi");
        // The URL must be https and carry gid, username, uid, signed_key and game_info in this
        // order, filled here with ann, 7, sk and gi.
        assertTrue(liveSupport.startsWith("https://") && liveSupport.contains("?gid=1011269902&username=ann&uid=7&signed_key=sk&game_info=gi"));
        // When the first argument is false, this test checks only the https scheme.
        assertTrue(Configuration.getLiveSupportUrl(false, "ann", "7", "sk", "gi").startsWith("https://"));
        String contactUs = Configuration.getContactUsUrl(RuntimeEnvironment.getApplication(), "sk", "1.2.4");
        // The contact URL must contain gid, signed_key and then the start of dev_ver. The value
        // after dev_ver is not checked.
        assertTrue(contactUs.startsWith("https://") && contactUs.contains("gid=1011269902&signed_key=sk&dev_ver="));
        // This checks only the second server config URL for the game id as a path segment.
        assertTrue(Configuration.getServerConfigUrls()[1].contains("/" + Configuration.getGameId() + "/"));

        JSONArray products = new JSONArray(Configuration.getProductData());
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < products.length(); i++) {
            ids.add(products.getJSONObject(i).getString("pc_id"));
        }
        // The SKU list must equal the pc_id values of the product data in the same order and
        // count.
        assertEquals(Configuration.getSkus(), ids);
    }

    @Test
    public void offerParamsGiveTipAndNoTapjoyKeys() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap params = Configuration.getOfferParamByType(context, IOffer.CurrentOffers.TAYPOY);
        // TIPS must equal the flurry_offer_tip string resource, and no APPID key may be present.
        assertEquals(context.getString(com.syvitia.poker_en.R.string.flurry_offer_tip), params.get("TIPS"));
        assertFalse(params.containsKey("APPID"));
    }
}
