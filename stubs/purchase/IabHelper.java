// Stand-in for the in-app billing helper and the store behind it: answers unpaid unless a test's own call made an item owned.
package purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	// Items the store counts as bought; only tests fill it, through setOwned.
	private static final Set<String> owned = new HashSet<String>();

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	boolean mSetupDone = false;
	int mRequestCode = -1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** For tests only: makes the store count sku as bought (true) or not (false). */
	public static void setOwned(String sku, boolean flg) {
		if (flg) {
			owned.add(sku);
		} else {
			owned.remove(sku);
		}
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * In this stub setup succeeds at once on the caller's thread; the real helper binds the
	 * billing service and answers when it connects.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * The listener is called before this returns, with one purchase per owned sku and an empty
	 * payload; the real helper queries the store on a background thread.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		for (String sku : owned) {
			inv.addPurchase(new Purchase(sku, ""));
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
	}

	/**
	 * No store screen is shown: an owned sku succeeds at once and any other comes back canceled,
	 * where the real helper starts the store's purchase intent.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		mRequestCode = requestCode;
		if (owned.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku, extraData));
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not completed."), null);
		}
	}

	/** True when requestCode is the one of the last purchase flow. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// In this stub resultCode and data are ignored; the real helper reads the purchase out of
		// data.
		return requestCode == mRequestCode;
	}

	public void dispose() {
		mSetupDone = false;
		mContext = null;
	}
}
