package com.syvitia.pokerdeluxe.modules.mall;

import java.util.HashMap;
import java.util.Map;

/**
 *  占位（stand-in）：Google Play应用内结算查询到的已拥有、未消耗的购买
 */
public class Inventory {

    private final Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases) {
        mPurchases = new HashMap<String, Purchase>(purchases);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
