/*
 * Holds the fixed settings for one release of the game as static methods. The game ids, client id
 * and key come from the BR entries of ConfigMain. The task, gift shop and MVP store file names are
 * built from that key. Also returned are feature switches, support and contact URLs, server
 * configuration addresses and the in-app product catalogue. The class is abstract and has only
 * static members, so callers use it without an instance. Every call builds fresh strings or
 * collections and nothing is cached. getSkus lists the same twelve ids, in the same order, as the
 * pc_id fields in getProductData.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.net.Uri;

import com.syvitia.pokerdeluxe.offer.IOffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  游戏属性配置（包含游戏属性，发布商属性等）
 *
 */
public abstract class Configuration {

    public static final int VERSION = 124;


    /**
     * Kept in encrypted form. BillingManager.init passes it through AESEncrypter.decrypt and gives
     * the result to IabHelper as the billing public key, so any replacement must be encrypted the
     * same way.
     */
    public static final String publicBase64Key = "b982bbsK7UXt5UyE+WKruCqxwQ0ceaz94pUigrUmeaq1/FA/5lsfjY32MKOGnxxrNsVvbuyCLNn6ylDno5pGUB534C7h0GhdbnAZLS2TpXJPPK0anPQgb1+KaYrtQ7/duT/qXdAHmRr6VaXAoxEMvTYHTPSWqPBVRds7KxY+Z1/9psP5OLuAulg6gX4/YSLJMP0kw8kWRnagFgCAfg/1gN2nkfpz9J2BoXTgsZ+I8dIZeR8PVYVL9Z5yv2vUSzC8GZ92D9SwwEB+ejrztj+fpAhS5f0PAI6iI4UnIZsM0Wnf0Hh+HmWcT9jehkb52PZ7pHLOGWrZgZeoryA6veMPo4nyOlZslS7hdKuef5br0bBMouN4g+BXJfQ640hzSdhCVLl43PSRL09NQXUj23whC1jXcFWZxMm91zN2tjERzeocBWtXsRp/PlMlxokwCV6zR4F12upKqlEndZw7UntHJp85a9GquyDlPCIzA2EJCcoflSdH9tJ10hbE+5O0QhQXD6TTJ6VpniGLcn+6sbd7XQ==";

    /**
     * Each of the three id getters reads the BR entry of its ConfigMain enum, so they stay
     * consistent only while all three name the same entry.
     */
    public static int getGameId() {
        return ConfigMain.GameId.BR.value;
    }

    public static byte getClientId() {
        // The cast to byte keeps only the low eight bits of the enum value, so a value above 127
        // would come out negative.
        return (byte) ConfigMain.ClientId.BR.value;
    }

    public static String getKey() {
        return ConfigMain.Key.BR.value;
    }

    public static String getTaskConfigName() {

        // The key is appended straight after "list" with no separator. If getKey returned "_br",
        // this would give "task/list_br.xml". The gift shop and MVP store names below follow the
        // same pattern in their own folders.
        return String.format("task/list%s.xml", getKey());
    }

    public static String getGiftShopConfigName() {

        return String.format("gift_shop/list%s.xml", getKey());
    }

    public static String getMvpStoreConfigName() {

        return String.format("mvp_store/list%s.xml", getKey());
    }

    public static boolean hasLiveSupport() {

        return false;
    }

    public static boolean hasOffer() {
        return false;
    }

    public static String getLiveSupportUrl(boolean login, String username, String iggid, String signedKey, String gameInfo){

        // Both branches run every user value through Uri.encode, so an "&" or "=" in a name cannot
        // split the query string. Only the logged-in branch sends the numeric game id as gid; the
        // other sends a fixed id parameter instead.
        if (login) {
            return String.format("https://livechat.poker.example/mobile/livesupport.php?gid=%d&username=%s&uid=%s&signed_key=%s&game_info=%s", getGameId(), Uri.encode(username), Uri.encode(iggid), Uri.encode(signedKey), Uri.encode(gameInfo));
        } else {
            return String.format("https://livechat.poker.example/mobile/livesupport.php?id=85&username=%s&uid=%s&signed_key=%s&game_info=%s", Uri.encode(username), Uri.encode(iggid), Uri.encode(signedKey), Uri.encode(gameInfo));
        }
    }

    public static String getLiveSupportUrl(boolean login, String signedKey, String device, String gameVersion, String username, long iggid){

        return "";
    }

    public static boolean hasVipRoom() {

        return true;
    }

    public static boolean hasStationLetters() {

        return false;
    }

    public static String getVipPackageName() {

        return null;
    }


    public static String getFlurryKey() {

        return null;
    }

    public static String[] getTapjoyParams() {

        return null;
    }

    /**
     * Returns a raw HashMap that is filled only for the TAYPOY case; any other offer type gets an
     * empty map. Credentials are read by position as app id, currency id and secret key, and are
     * added only when at least three are present. getTapjoyParams returns null here, so the map
     * ends up holding just TIPS.
     */
    public static HashMap getOfferParamByType(Context context, IOffer.CurrentOffers type) {

        HashMap<String, String> param = new HashMap<String, String>();
        switch (type) {
            case TAYPOY:
                String[] tapjoyParams = getTapjoyParams();
                if (tapjoyParams != null && tapjoyParams.length >= 3) {
                    param.put("APPID", tapjoyParams[0]);
                    param.put("CURRENCY_ID", tapjoyParams[1]);
                    param.put("SECRET_KEY", tapjoyParams[2]);
                }
                // TIPS is put even when the credentials are missing. This line needs a non-null
                // context because it reads a string resource.
                param.put("TIPS", context.getResources().getString(com.syvitia.poker_en.R.string.flurry_offer_tip));
                break;
        }

        return param;
    }

    /**
     * getPriceUnit and getPriceMark go together as the currency code and its symbol. They match
     * the "USD:" prefix used in pcc_price_cfg inside getProductData.
     */
    public static String getPriceUnit() {
        return "USD";
    }
    public static String getPriceMark() {
        return "$";
    }
    public static String  getProductData() {
        // A JSON array of twelve products held in one string. Entries with pc_type 1 are the gold
        // items and those with pc_type 2 are the chip items, as their names show. pc_point repeats
        // the amount in pc_name, and pcc_price_cfg repeats pcc_price_usd as "USD:n". For example,
        // pc_id 2142 gives 375 gold for 25 USD.
        return "[{\"pc_id\":\"2136\",\"pc_name\":\"12 Texas HoldEm Poker android BR gold\",\"pc_point\":\"12\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"2\",\"pcc_price_cfg\":\"USD:2\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2138\",\"pc_name\":\"30 Texas HoldEm Poker android BR gold\",\"pc_point\":\"30\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"5\",\"pcc_price_cfg\":\"USD:5\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2140\",\"pc_name\":\"60 Texas HoldEm Poker android BR gold\",\"pc_point\":\"60\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"10\",\"pcc_price_cfg\":\"USD:10\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2142\",\"pc_name\":\"375 Texas HoldEm Poker android BR gold\",\"pc_point\":\"375\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"25\",\"pcc_price_cfg\":\"USD:25\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2145\",\"pc_name\":\"1,725 Texas HoldEm Poker android BR gold\",\"pc_point\":\"1725\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"75\",\"pcc_price_cfg\":\"USD:75\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2147\",\"pc_name\":\"2,500 Texas HoldEm Poker android BR gold\",\"pc_point\":\"2500\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"100\",\"pcc_price_cfg\":\"USD:100\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2149\",\"pc_name\":\"750,000 Texas HoldEm Poker android BR Chips\",\"pc_point\":\"750000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"2\",\"pcc_price_cfg\":\"USD:2\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2151\",\"pc_name\":\"1,875,000 Texas HoldEm Poker android BR Chips\",\"pc_point\":\"1875000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"5\",\"pcc_price_cfg\":\"USD:5\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2153\",\"pc_name\":\"3,750,000 Texas HoldEm Poker android BR Chips\",\"pc_point\":\"3750000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"10\",\"pcc_price_cfg\":\"USD:10\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2155\",\"pc_name\":\"37,500,000 Texas HoldEm Poker android BR Chips\",\"pc_point\":\"37500000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"25\",\"pcc_price_cfg\":\"USD:25\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2157\",\"pc_name\":\"180,000,000 Texas HoldEm Poker android BR Chips\",\"pc_point\":\"180000000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"75\",\"pcc_price_cfg\":\"USD:75\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"2159\",\"pc_name\":\"360,000,000 Texas HoldEm Poker android BR Chips\",\"pc_point\":\"360000000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"122\",\"pcc_price_cfg\":\"USD:122\",\"pcc_memo\":\"\",\"pc_free_point\":0}]";
    }

    /**
     * Builds a new list on each call. BillingManager passes it to queryInventoryAsync and loops
     * over it to find owned purchases, so an id left out here is skipped when leftover purchases
     * are recovered.
     */
    public static ArrayList<String> getSkus(){
        ArrayList<String> list = new ArrayList<String>();
        list.add("2136");
        list.add("2138");
        list.add("2140");
        list.add("2142");
        list.add("2145");
        list.add("2147");
        list.add("2149");
        list.add("2151");
        list.add("2153");
        list.add("2155");
        list.add("2157");
        list.add("2159");

        return list;
    }

    public static String getContactUsUrl(Context context, String signedKey, String gameVersion) {

        // dev_ver is filled from the device model in android.os.Build.MODEL, not from the game.
        // The game version goes in game_ver.
        return String.format("https://service.poker.example/?login&gid=%d&signed_key=%s&dev_ver=%s&game_ver=%s", getGameId(), Uri.encode(signedKey), Uri.encode(android.os.Build.MODEL), Uri.encode(gameVersion));
    }

    public static String getDownloadVipUrl(boolean auto) {

        return "";
    }

    public static String[] getServerConfigUrls() {
 
        // Returns two addresses on different hosts that end in the same appconf path. A new array
        // is built on each call.
        return new String[]{"http://config.poker.example/appconf/1011269902/server_config",
                "http://cdn.poker.example/appconf/1011269902/server_config"};
    }

    public static boolean weekTournamentEnable() {

        return false;
    }
}
