/*
 * Stand-in for the MM billing SDK, which is not rebuilt here. It takes no payment: init always finishes,
 * and every order is answered unpaid, with a code that is none of the paid codes 102, 104 and 1001.
 */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_NOT_PAID = 401;

	private static Purchase instance;
	private String appId;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, int count, String name, boolean flag,
			OnPurchaseListener listener) {
		Log.d("Purchase", "order " + payCode + " x" + count + " (" + name + ") for app " + appId + ": no payment taken");
		listener.onBillingFinish(ORDER_NOT_PAID, new HashMap());
	}
}
