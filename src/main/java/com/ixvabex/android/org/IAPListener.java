/*
 * Billing callback that logs each result; a finished init, whatever its code, also queues
 * INIT_FINISH on the IAPHandler, so the wait dialog is closed on the main thread even if the SDK
 * calls back from another.
 */
package com.ixvabex.android.org;

import android.content.Context;
import android.util.Log;

import mm.purchasesdk.OnPurchaseListener;

import java.util.HashMap;

public class IAPListener implements OnPurchaseListener {
	private final IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d("IAPListener", "billing init finished, code=" + code);
		iapHandler.obtainMessage(IAPHandler.INIT_FINISH).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d("IAPListener", "billing finished, code=" + code);
	}
}
