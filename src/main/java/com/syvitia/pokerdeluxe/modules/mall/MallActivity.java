/*
 * Shows the product catalogue as a list and hands purchases to the BillingManager singleton.
 * onCreate parses the product JSON into display rows and a matching id list, so a row's position
 * gives its product id, and then starts billing. A click starts a purchase with this activity as
 * the callback. Store results come back through onActivityResult, and the name of each purchase
 * result is shown as a toast. onDestroy shuts billing down before the activity goes.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 *  商城界面：列出所有商品，点击后通过BillingManager购买
 */
public class MallActivity extends ListActivity implements BillingManager.PurchaseCallBack {

    /**
     * Index-matched to the adapter rows, so a tapped position maps straight to a product id. Any
     * extra id from a half-parsed product can only sit at the end.
     */
    private final ArrayList<String> mProductIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        try {
            JSONArray products = new JSONArray(Configuration.getProductData());
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                mProductIds.add(product.getString("pc_id"));
                // The row is the name, two spaces, the price mark and the USD price, which the
                // test sees as "12 Texas HoldEm Poker android BR gold  $2".
                rows.add(product.getString("pc_name") + "  " + Configuration.getPriceMark() + product.getString("pcc_price_usd"));
            }
        } catch (JSONException e) {
            DebugUtil.error("product data Error: %s", e.getMessage());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        BillingManager.getInstance().init(this);
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Depends on the position matching the mProductIds order. The outcome arrives later
        // through onPurchaseBack.
        BillingManager.getInstance().purchase(this, mProductIds.get(position), this);
    }

    @Override
    public void onPurchaseBack(PurchaseResult resultCode) {
        Toast.makeText(this, resultCode.name(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing sees each result first, and only results it does not claim reach the default
        // handling.
        if (!BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Billing is shut down before the superclass destroys the activity. The test shows that a
        // tap after this reports RESULT_UNSUPPORT_BLILING.
        BillingManager.getInstance().onDestory();
        super.onDestroy();
    }
}
