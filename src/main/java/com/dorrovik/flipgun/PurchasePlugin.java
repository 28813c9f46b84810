/*
 * Bridges in-app purchases between game code and a Store billing helper. A lazily created
 * singleton holds twelve Goods, one per SKU, at the same indexes as SKU_ID. purchaseProduct maps a
 * product ID to that index through configSku and sends the index as a message to the store's
 * billing handler. When payResult is invoked on a Goods, the outcome goes as a "success" or
 * "failed" string to the Handler from the latest purchaseProduct. init must receive an Activity
 * before any purchase, and onActivityResult and onDestroy pass those activity events to the store.
 */
package com.dorrovik.flipgun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.googleplay.billing.Goods;
import com.googleplay.billing.Store;

public class PurchasePlugin {
    private static PurchasePlugin s_instance = null;
    private static String TAG = "crazyPurchasePlugin";
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Index chosen by the latest configSku call, or -1 for an unknown ID; purchaseProduct depends
     * on this side effect.
     */
    private static int m_sku_id;
    /**
     * Receives result messages and is replaced on every purchaseProduct call, so each result goes
     * to the most recent caller's handler.
     */
    private static Handler payResultHandler = null;
    /**
     * Order matters: entry n here is goodsArray[n], and it is also the index that configSku
     * assigns for that ID.
     */
    private static final String[] SKU_ID = {"com.joygame.flipgun.iap.auto.pack", "com.joygame.flipgun.iap.coins.s","com.joygame.flipgun.iap.removeads",
            "com.joygame.flipgun.iap.sniper.pack", "com.joygame.flipgun.iap.colt", "com.joygame.flipgun.iap.mk1", "com.joygame.flipgun.iap.m202",
            "com.joygame.flipgun.iap.ak47", "com.joygame.flipgun.iap.thompson", "com.joygame.flipgun.iap.spas12", "com.joygame.flipgun.iap.scar20",
            "com.joygame.flipgun.iap.aks47"};

    /**
     * Not synchronized; the instance is created on the first call.
     */
    public static PurchasePlugin getInstance() {
        if (s_instance == null) {
            s_instance = new PurchasePlugin();
        }
        return s_instance;
    }

    /**
     * Each good reports its outcome to the static payResult together with the sku field it
     * inherits from Goods.
     */
    public class DoodleGood extends Goods {
        private DoodleGood(String sku) {
            super(sku);
        }

        @Override
        public void payResult(boolean ret) {
            PurchasePlugin.payResult(ret, sku);
        }
    }

    /**
     * Built in SKU_ID order, so position n holds the good for SKU_ID[n], the same index that is
     * sent to billHandler.
     */
    private final Goods[] goodsArray = {
            new DoodleGood(SKU_ID[0]),//auto pack
            new DoodleGood(SKU_ID[1]),//coins
            new DoodleGood(SKU_ID[2]),//removeads
            new DoodleGood(SKU_ID[3]),//sniper pack
            new DoodleGood(SKU_ID[4]),//colt
            new DoodleGood(SKU_ID[5]),//mk1
            new DoodleGood(SKU_ID[6]),//m202
            new DoodleGood(SKU_ID[7]),//ak47
            new DoodleGood(SKU_ID[8]),//thompson
            new DoodleGood(SKU_ID[9]),//spas12
            new DoodleGood(SKU_ID[10]),//scar20
            new DoodleGood(SKU_ID[11]),//aks47
    };

    /**
     * Field initializers run in declaration order, so the store is built after the key and the
     * goods array exist.
     */
    private final Store store = new Store(base64EncodedPublicKey, goodsArray);
    private final Handler billHandler = store.getBillingHandler();

    public void init(Context mContext) {
        store.onCreate((Activity)mContext);
    }

    /**
     * Sets m_sku_id as well as returning a display price. For example,
     * "com.joygame.flipgun.iap.colt" gives index 4 and "$1.99", while an unknown ID gives -1 and
     * "BUY". The prices are fixed strings, not values fetched from the store.
     */
    public String configSku(String product_id) {
        String m_price;
        switch (product_id) {
            case "com.joygame.flipgun.iap.auto.pack": {
                m_sku_id = 0;
                m_price = "$9.99";
            }
            break;
            case "com.joygame.flipgun.iap.coins.s": {
                m_sku_id = 1;
                m_price = "$3.99";
            }
            break;
            case "com.joygame.flipgun.iap.removeads": {
                m_sku_id = 2;
                m_price = "$2.99";
            }
            break;
            case "com.joygame.flipgun.iap.sniper.pack": {
                m_sku_id = 3;
                m_price = "$9.99";
            }
            break;
            case "com.joygame.flipgun.iap.colt": {
                m_sku_id = 4;
                m_price = "$1.99";
            }
            break;
            case "com.joygame.flipgun.iap.mk1": {
                m_sku_id = 5;
                m_price = "$2.99";
            }
            break;
            case "com.joygame.flipgun.iap.m202": {
                m_sku_id = 6;
                m_price = "$2.99";
            }
            break;
            case "com.joygame.flipgun.iap.ak47": {
                m_sku_id = 7;
                m_price = "$1.99";
            }
                break;
            case "com.joygame.flipgun.iap.thompson": {
                m_sku_id = 8;
                m_price = "$1.99";
            }
                break;
            case "com.joygame.flipgun.iap.spas12": {
                m_sku_id = 9;
                m_price = "$6.99";
            }
                break;
            case "com.joygame.flipgun.iap.scar20": {
                m_sku_id = 10;
                m_price = "$7.99";
            }
                break;
            case "com.joygame.flipgun.iap.aks47": {
                m_sku_id = 11;
                m_price = "$3.99";
            }
                break;
            default: {
                m_sku_id = -1;
                m_price = "BUY";
            }
            break;
        }
        return m_price;
    }

    /**
     * Only the success flag reaches the handler, as msg.obj; the SKU is only logged.
     */
    private static void payResult(boolean ret, String sku) {
        Log.d(TAG, "payResult, " + sku + ", " + ret);
        Message msg = payResultHandler.obtainMessage();
        if (ret) {
            msg.obj = "success";
        }
        else {
            msg.obj = "failed";
        }
        payResultHandler.sendMessage(msg);
    }

    public void purchaseProduct(String product_id, Handler mHandle) {
        Log.d(TAG, "purchaseProduct, " + product_id);
        // The handler is stored before the lookup, so the immediate failure for an unknown ID also
        // reaches this caller.
        payResultHandler = mHandle;
        configSku(product_id);
        // For example, the removeads ID maps to 2 and sends message 2 to the billing handler; an
        // unknown ID never contacts the store.
        if (m_sku_id >= 0) {
            billHandler.sendEmptyMessage(m_sku_id);
        } else {
            payResult(false, "");
        }
    }

    /**
     * Returns whatever the store reports for this activity result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return store.onActivityResult(requestCode, resultCode, intent);
    }

    public void onDestroy() {
        store.onDestroy();
    }

}
