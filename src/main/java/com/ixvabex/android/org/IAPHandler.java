/*
 * Main-thread handler that closes runtortoise's progress dialog when an INIT_FINISH message
 * arrives and ignores every other message code.
 */
package com.ixvabex.android.org;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	private final runtortoise context;

	public IAPHandler(runtortoise context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			context.dismissProgressDialog();
		}
	}
}
