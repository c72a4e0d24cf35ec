/*
 * Stand-in for the MM billing SDK's listener, which is not rebuilt here: the callbacks that runtortoise uses.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
