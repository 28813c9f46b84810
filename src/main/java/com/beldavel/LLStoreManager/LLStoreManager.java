/*
 * Connects a native store interface to a purchase plugin through a lazily created singleton. Each
 * static LLStoreManager* entry point logs its arguments, gets the singleton and hands off to a
 * private instance method. Creating the singleton registers an activity listener with
 * LLActivity.selfInstance and starts PurchasePlugin. Product requests build up IDs in a set, drop
 * subscriptions from it and report each remaining ID through a registered callback. Purchases go
 * to the plugin on the main looper, and the plugin's reply message picks the success or failure
 * callback. Callbacks must be registered before any product request or purchase, because the
 * callback proxies are only assigned then.
 */
package com.beldavel.LLStoreManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dorrovik.flipgun.Ads;
import com.dorrovik.flipgun.PurchasePlugin;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LLStoreManager {
	/**
	 * Log tag used by every debug line in this class.
	 */
	private static final String TAG = "crazyLLStoreManager";
	/**
	 * Set by the first getInstance call and not reset anywhere in this class.
	 */
	private static LLStoreManager instance = null;

	/**
	 * Callbacks get ordinal() of these values, not the enum itself, so reordering changes the
	 * integers receivers see; Purchased is currently 1.
	 */
	enum LLTransactionState{
		Failed,
		Purchased,
		RePurchased,
		Restored
	}
	
	
	/**
	 * Pairs a product ID with a reward ID.
	 */
	class CurrentPurchaseInfo {
		CurrentPurchaseInfo(String productId, String rewardId) {
			ProductId = productId;
			RewardId = rewardId;
		}
		String ProductId;
		String RewardId;
    }
	
	/**
	 * Registered with LLActivity by the private constructor, so activity events reach the purchase
	 * plugin.
	 */
	private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {			

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			// Returns exactly what the plugin returns for this result.
			if (!PurchasePlugin.getInstance()
					.onActivityResult(requestCode, resultCode, data)) {
				return false;
			}
			return true;
		}
		@Override
		public void onResume() {}
		@Override
		public void onPause() {}

		@Override
		public void onDestroy() {			
			// Lets the plugin release its resources when the activity is destroyed.
			PurchasePlugin.getInstance().onDestroy();	
		}

		@Override
		public void onStop() {}
	};
	
	/**
	 * Returns the same listener object on every call.
	 */
	public LLInterfaces.ILLActivityListener getActivityListener() {
		return _activityListener;
	}	
	
	/**
	 * Each proxy wraps one caller-supplied callback; all five stay null until
	 * LLStoreManagerRegisterCallbacks runs.
	 */
	private BeldaVelCallbackProxy _callbackProductRequest;
	private BeldaVelCallbackProxy _callbackPurchaseSuccess;
	private BeldaVelCallbackProxy _callbackPurchaseFailed;
	private BeldaVelCallbackProxy _callbackRestoreComplete;
	private BeldaVelCallbackProxy _callbackHistoryLoaded;
	
	private static LLStoreManager getInstance() {
		if (instance == null) {
			instance = new LLStoreManager();
		}
		
		return instance;
	}			
	
	
	/**
	 * IDs build up across requests and are not cleared here, so requesting {a, b} and then {c}
	 * reports a, b and c on the second call.
	 */
	private Set<String> _productsToRequest;
	private int _productsRequestNumber;
	
	private Set<String> _receivedIDs;
	private Set<String> _invalidIDs;
	/**
	 * Replaced as a whole by setConsumableProducts.
	 */
	private Set<String> _consumableProducts;
	
	/**
	 * IDs in this set are removed before products are reported in productsRefreshUpdate.
	 */
	private Set<String> _subscriptions;
	/**
	 * Set true during initialize; it decides between running or logging in loadOwnedSubs and
	 * makeProductsRequest.
	 */
	private boolean _isIabConnected;
		
	private String _purchaseDeveloperPayload;
		
	/**
	 * Relies on LLActivity.selfInstance being non-null on first use; the listener is added before
	 * the plugin is initialized.
	 */
	private LLStoreManager() {
		LLActivity.selfInstance.AddHandler(getActivityListener());
		initialize(LLActivity.selfInstance);
	}
	
	// Only sets up the activity listener; it is neither registered nor initialized here
	public LLStoreManager(Activity activity) {
	}
	
	/**
	 * The sets are created before the plugin starts, because the setters and request paths use
	 * them directly.
	 */
	private void initialize(Activity activity) {    	        
        _productsToRequest = new HashSet<String>();
        _receivedIDs = new HashSet<String>();
        _invalidIDs = new HashSet<String>();
        _consumableProducts = new HashSet<String>();
        _subscriptions = new HashSet<String>();

        _isIabConnected = true;
        PurchasePlugin plugin = PurchasePlugin.getInstance(); 
        plugin.init(activity);
    }
	
	private String getPurchaseData(String productId) {
        return "";
    }
	
	private String getPurchaseSignature(String productId) {
        return "";
    }
	
	private boolean isAvailableProduct(String productId) {
        return true;
    }
	
	private void runNextRequest() {
		
	}
	
	private boolean canMakeRequest() {
		return true;
	}
	
	/**
	 * Each call replaces all five proxies, so a later registration overrides the earlier one.
	 */
	private void setCallbacks(final ILLLibSetCallback callbackProductRequest,
	        			      final ILLLibSetCallback callbackPurchaseSuccess,
	        				  final ILLLibSetCallback callbackPurchaseFailed,
	        				  final ILLLibSetCallback callbackRestoreComplete,
	        				  final ILLLibSetCallback callbackHistoryLoaded) {
	
		
		_callbackProductRequest = new BeldaVelCallbackProxy(callbackProductRequest, BeldaVelCallbackProxy.HandlerMode.SaveThread);	
		_callbackPurchaseSuccess = new BeldaVelCallbackProxy(callbackPurchaseSuccess, BeldaVelCallbackProxy.HandlerMode.SaveThread);		
		_callbackPurchaseFailed = new BeldaVelCallbackProxy(callbackPurchaseFailed, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		_callbackRestoreComplete= new BeldaVelCallbackProxy(callbackRestoreComplete, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		_callbackHistoryLoaded= new BeldaVelCallbackProxy(callbackHistoryLoaded, BeldaVelCallbackProxy.HandlerMode.SaveThread);
	}
 	
	/**
	 * Duplicates merge in the set, so ["a", "a", "b"] is stored as {a, b}.
	 */
	private void setConsumableProducts(List<String> productIds) {
        _consumableProducts.clear();
        _consumableProducts.addAll(productIds);
        LLCustomDebug.logDebug(TAG, "Consumable products:\n" + _consumableProducts.toString());
    }           
	
	private void setSubscriptions(List<String> subscriptionIds) {
		_subscriptions.clear();
		_subscriptions.addAll(subscriptionIds);
		LLCustomDebug.logDebug(TAG, "Subscriptions:\n" + _subscriptions.toString());
	}
	
	private void setPurchaseDeveloperPayload(String payload) {
		_purchaseDeveloperPayload = payload;
		LLCustomDebug.logDebug(TAG, "Purchase Developer Payload : " + _purchaseDeveloperPayload);
    }
	
	private void restorePurchases() {
		
	}
	
	private String localizedTitleProduct(String productId) {
        return "";
    }

	private String localizedDescriptionProduct(String productId) {
        return "";
    }
    
    /**
     * The price string comes straight from the plugin's configSku for this ID.
     */
    private String localizedPriceProduct(String productId) {
        return PurchasePlugin.getInstance().configSku(productId);
    }

    private String priceCurrencyCodeProduct(String productId) {
        return "";
    }

    private String realPriceProduct(String productId) {
        return "";
    }
    
    /**
     * Runs the owned-subscription request only while _isIabConnected is true.
     */
    private void loadOwnedSubs() {
        if (_isIabConnected) {
            requestOwnedSubs();
        } else {
        	LLCustomDebug.logDebug(TAG, "loadOwnedSubs Waiting connect");
        }
    }
    
    private String lastSubscription() {
        return "";
    }
    
    private String subscriptionForDate(double unixTimestampDateInSeconds) {
    	return "";
    }
    
    private String subscriptionForID(String orderId) {
    	return "";
    }
    
    /**
     * Always the shared LLActivity instance, not an activity passed in by a caller.
     */
    private Activity getCurrentActivity() {
    	return LLActivity.selfInstance;
	}	
    
    private boolean isSubscriptionTrial(String productId) {
    	
    	return false;
    }
    
    private void requestOwnedSubs() {
   
    }
    
    private void requestPurchaseHistory() {
    	
	}
    
    /**
     * Works on a copy, so removing subscriptions leaves the accumulated _productsToRequest
     * unchanged; requested {gems, vip} with subscriptions {vip} reports only gems.
     */
    private void productsRefreshUpdate() {
    	Set<String> productsToRequestWithoutSubscriptions = new HashSet<String>(_productsToRequest);
    	
    	// Subscriptions are left out of the product request
    	productsToRequestWithoutSubscriptions.removeAll(_subscriptions);
    	// HashSet iteration order is unspecified, so callbacks may come in a different order than
    	// the IDs were given.
    	requestProducts(new ArrayList<String>(productsToRequestWithoutSubscriptions));
    }
        
    /**
     * Uses two main-looper handlers: one starts the plugin purchase and the other, mHandle,
     * receives the plugin's result message.
     */
    private void purchaseProduct(final String productId, final String rewardId) {
    	LLCustomDebug.logDebug(TAG, "purchaseProduct, " + productId +", "+rewardId);
    	final Handler mHandle = new Handler(Looper.getMainLooper()) {
    		@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj must be non-null; any value other than "success" is taken as a failure.
				if (msg.obj.equals("success")) {
					// Reports success with an empty second argument and the Purchased ordinal.
					_callbackPurchaseSuccess.OnCallback(productId, "", LLTransactionState.Purchased.ordinal());
                    LLStoreManager.showToast("Purchase success! ");
                    // Only this one fixed product ID also records the no-ads flag.
                    if ("com.joygame.flipgun.iap.removeads".equals(productId)) {
                        Ads.recordIsNoAd(true);

                    }
                } else {
                    // The failure callback gets the reward ID back, which is never null because
                    // the public entry point turns null into "".
                    _callbackPurchaseFailed.OnCallback(productId, rewardId);
                    LLStoreManager.showToast("Purchase failed!");
                }
            }
    	};
        // sendEmptyMessage defers the plugin call to a later main-loop turn, so this method
        // returns at once from any thread; an exception is only printed, and then neither callback
        // fires.
        new Handler(Looper.getMainLooper())
        {
        	@Override
            public void handleMessage(Message msg)
            {
                try {
                    PurchasePlugin.getInstance()
                            .purchaseProduct(productId, mHandle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.sendEmptyMessage(0);
    }
 
    /**
     * Resets the request counter and then reports the full accumulated set, not only the IDs
     * passed in this call.
     */
    private void makeProductsRequest(List<String> productIds) {
    	_productsToRequest.addAll(productIds);
    	_productsRequestNumber = 0;
    	
    	if (_isIabConnected) {
    		productsRefreshUpdate();
    	}
    	else {
    		LLCustomDebug.logDebug(TAG, "makeProductsRequest Waiting connect");
    	}
    }
    
    /**
     * Every ID is reported as available with true; an empty list produces no callbacks.
     */
    private void requestProducts(List<String> productIds) {
       
        for (int index = 0; index < productIds.size(); ++index) {
        	_callbackProductRequest.OnCallback(productIds.get(index), true);
        }
    }
    
    /**
     * Posts to the UI thread so it can be called from the handler or from any other thread.
     */
    private static void showToast(final String message) {
		LLActivity.selfInstance.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(LLActivity.selfInstance, message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/*
	 * Can Make Purchase
	 */
	public static boolean LLStoreManagerCanMakePurchase() {
		// The static entry points below share this pattern: log, then hand off to the singleton,
		// creating it on first use.
		LLCustomDebug.logDebug(TAG, "LLStoreManagerCanMakePurchase");    	
		return getInstance().canMakeRequest();
	}
	
	/*
	 * Get Purchase Data
	 */
	public static String LLStoreManagerGetPurchaseData(String productId) {
		LLCustomDebug.logDebug(TAG, "LLStoreManagerGetPurchaseData, " + productId);    	
		return getInstance().getPurchaseData(productId);
	}
	
	/*
	 * Get Purchase Signature
	 */
	public static String LLStoreManagerGetPurchaseSignature(String productId) {
		LLCustomDebug.logDebug(TAG, "LLStoreManagerGetPurchaseSignature, " + productId);    	
		return getInstance().getPurchaseSignature(productId);
	}
	
	/*
	 * IsAvailableProduct
	 */
	public static boolean LLStoreManagerIsAvailableProduct(String productId) {
		LLCustomDebug.logDebug(TAG, "LLStoreManagerIsAvailableProduct, " + productId);    	
		return getInstance().isAvailableProduct(productId);
	}
    
	/*
	 * LLStoreManagerIsPurchaseHistorySupported
	 */
	public static boolean LLStoreManagerIsPurchaseHistorySupported() {
		LLCustomDebug.logDebug(TAG, "LLStoreManagerIsPurchaseHistorySupported");    	
		// Answers false directly, so this call does not create the singleton.
		return false;
	}
	
	/*
	 * LLStoreManagerRegisterCallbacks
	 */
	public static void LLStoreManagerRegisterCallbacks(	final ILLLibSetCallback callbackProductRequest,
		      			      final ILLLibSetCallback callbackPurchaseSuccess,
		      				  final ILLLibSetCallback callbackPurchaseFailed,
		      				  final ILLLibSetCallback callbackRestoreComplete,
		      				  final ILLLibSetCallback callbackHistoryLoaded) {
		LLCustomDebug.logDebug(TAG, "LLStoreManagerRegisterCallbacks");    	
		// Registering callbacks is a common first call, and it creates the singleton, which
		// registers the listener and initializes the plugin.
		getInstance()
			.setCallbacks(	callbackProductRequest,
							callbackPurchaseSuccess,
							callbackPurchaseFailed,
							callbackRestoreComplete,
							callbackHistoryLoaded	);
	}
	
	/*
	 * LLStoreManagerSetConsumableProducts
	 */
	public static void LLStoreManagerSetConsumableProducts(final String[] productIDs, final int countProductIDs) {
		// countProductIDs is only logged and the whole array is used; toString on an array logs
		// its identity, not its contents.
		LLCustomDebug.logDebug(TAG, "LLStoreManagerSetConsumableProducts, " + productIDs.toString() +", "+countProductIDs); 
		getInstance().setConsumableProducts( new ArrayList<String>(Arrays.asList(productIDs)) );
	}
	
	/*
	 * LLStoreManagerSetSubscriptions
	 */
	public static void LLStoreManagerSetSubscriptions(	final String[] subscriptionIDs, final int countProductIDs	) {
		// As with consumables, the whole array replaces the subscription set whatever the count
		// is.
		LLCustomDebug.logDebug(TAG, "LLStoreManagerSetSubscriptions, " + subscriptionIDs.toString() +", "+countProductIDs);
		getInstance()
			.setSubscriptions( new ArrayList<String>(Arrays.asList(subscriptionIDs)) );
	}
	/*
	 * LLStoreManagerSetDeveloperPayload
	 */
	public static void LLStoreManagerSetDeveloperPayload( final String developerPayload ) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerSetDeveloperPayload, " + developerPayload); 
		// The payload is stored and logged.
		getInstance().setPurchaseDeveloperPayload(developerPayload);		
	}
	
	/*
	 * LLStoreManagerRestorePurchases
	 */
	public static void LLStoreManagerRestorePurchases() {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerRestorePurchases");
		// Goes through getInstance like every other entry point, so it can be the first call.
		getInstance().restorePurchases();			
	}			
	
	/*
	 * LLStoreManagerLocalizedTitleProduct
	 */
	public static String LLStoreManagerLocalizedTitleProduct(final String productID) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerLocalizedTitleProduct, " + productID); 
		return getInstance().localizedTitleProduct(productID);		
	}			
	/*
	 * LLStoreManagerLocalizedDescriptionProduct
	 */
	public static String LLStoreManagerLocalizedDescriptionProduct(final String productID) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerLocalizedDescriptionProduct, " + productID); 
		return getInstance().localizedDescriptionProduct(productID);		
	}
	
	/*
	 * LLStoreManagerLocalizedPriceProduct
	 */
	public static String LLStoreManagerLocalizedPriceProduct(final String productID) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerLocalizedPriceProduct, " + productID); 
		// Returns the plugin's configSku string for this ID.
		return getInstance().localizedPriceProduct(productID);		
	}		
	/*
	 * LLStoreManagerPriceCurrencyCodeProduct
	 */
	public static String LLStoreManagerPriceCurrencyCodeProduct(final String productID) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerPriceCurrencyCodeProduct, " + productID); 
		return getInstance().priceCurrencyCodeProduct(productID);		
	}	
	/*
	 * LLStoreManagerRealPriceProduct
	 */
	public static String LLStoreManagerRealPriceProduct(final String productID) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerRealPriceProduct, " + productID); 
		return getInstance().realPriceProduct(productID);		
	}
	
	/*
	 * LLStoreManagerIsSubscriptionTrial
	 */
	public static boolean LLStoreManagerIsSubscriptionTrial(final String productID) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerIsSubscriptionTrial, " + productID); 
		return getInstance().isSubscriptionTrial(productID);		
	}			
	
	/*
	 * LLStoreManagerLoadOwnedSubs
	 */
	public static void LLStoreManagerLoadOwnedSubs() {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerLoadOwnedSubs"); 
		// Does nothing beyond logging unless _isIabConnected is true.
		getInstance().loadOwnedSubs();		
	}	
	
	/*
	 * LLStoreManagerLastSubscription
	 */
	public static String LLStoreManagerLastSubscription() {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerLastSubscription"); 
		return getInstance().lastSubscription();		
	}		
	
	/*
	 * LLStoreManagerSubscriptionForDate
	 */
	public static String LLStoreManagerSubscriptionForDate(final double unixTimestampDateInSeconds) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerSubscriptionForDate, " + unixTimestampDateInSeconds); 
		// The timestamp is only logged here before being passed on unchanged.
		return getInstance().subscriptionForDate(unixTimestampDateInSeconds);		
	}	
	
	/*
	 * LLStoreManagerSubscriptionForID
	 */
	public static String LLStoreManagerSubscriptionForID(final String orderId) {		
		LLCustomDebug.logDebug(TAG, "LLStoreManagerSubscriptionForID, " + orderId); 
		return getInstance().subscriptionForID(orderId);		
	}			
		
	
	
	/*
	 * Request purchase 
	 */
	public static void LLStoreManagerPurchaseProduct(final String productID, final String rewardID) {		
        LLCustomDebug.logDebug(TAG, "LLStoreManagerPurchaseProduct, " + productID + ", " + rewardID); 		       
        // A null reward ID becomes "" so later callbacks never receive null.
        getInstance().purchaseProduct(productID, rewardID != null ? rewardID : "");
    }

	/*
	 * Request products availability 
	 */
	public static void LLStoreManagerRequestProducts(final String[] productIDs, final int countProductIDs) {
		LLCustomDebug.logDebug(TAG, "LLStoreManagerRequestProducts, " + productIDs.toString() +", "+countProductIDs);
		// Only the first countProductIDs entries are copied: an array of three with count 2
		// requests two IDs, and a count larger than the array throws
		// ArrayIndexOutOfBoundsException.
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < countProductIDs; i++) {
			ids.add(productIDs[i]);
		}
		// The copied IDs are added to the accumulated set, so earlier requests are reported again.
		getInstance().makeProductsRequest(ids); 
	}
                                               
}
