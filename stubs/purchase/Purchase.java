// Stand-in for the billing helper's purchase record.
package purchase;

public class Purchase {

	String mSku;
	String mDeveloperPayload;

	/**
	 * Takes the fields directly, whereas the billing helper's class parses them from the store's
	 * JSON.
	 */
	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "Purchase: " + mSku;
	}
}
