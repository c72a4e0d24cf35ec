/*
 * Robolectric tests of runtortoise that swap both native layers for shadows: NativeGame counts
 * resumeApp and exitApp calls, and NativeBridge records the method name of every message sent to
 * native code. fromGame acts as the native side, posting a message through AndroidNDKHelper and
 * then idling the main looper so the reflective dispatch actually runs. Paid outcomes come from a
 * TestPurchase written into the static runtortoise.purchase field. start() resets the static
 * counters and list before each test, because they outlive a single test.
 */
package com.ixvabex.android.org;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {runtortoiseTest.NativeGame.class, runtortoiseTest.NativeBridge.class})
public class runtortoiseTest {
	/** The C++ side of runtortoise's natives: counts the calls. */
	@Implements(runtortoise.class)
	public static class NativeGame extends ShadowActivity {
		static int resumed, exited;

		@Implementation
		protected static void resumeApp() {
			resumed++;
		}

		@Implementation
		protected static void exitApp() {
			exited++;
		}
	}

	/** The C++ side of the bridge: keeps the method names it is sent. */
	@Implements(AndroidNDKHelper.class)
	public static class NativeBridge {
		/**
		 * Only the name of each outgoing message is kept, in send order, so tests can compare
		 * against a plain list.
		 */
		static List<String> received = new ArrayList<>();

		@Implementation
		protected static void CPPNativeCallHandler(String json) throws Exception {
			received.add(new JSONObject(json).getString("calling_method_name"));
		}
	}

	/** Billing that the test sets to paid: records the order and answers with the given code. */
	static class TestPurchase extends Purchase {
		final int code;
		String order;

		TestPurchase(int code) {
			this.code = code;
		}

		@Override
		public void order(Context context, String payCode, int count, String name, boolean flag,
				OnPurchaseListener listener) {
			// Joins payCode, count and name with spaces, giving strings such as "30000873406912 1
			// buyGift1--4RMB" that a test compares as one value.
			order = payCode + " " + count + " " + name;
			// Answers synchronously, inside order, and passes null in place of the result map.
			listener.onBillingFinish(code, null);
		}
	}

	private runtortoise activity;

	@Before
	public void start() {
		NativeGame.resumed = NativeGame.exited = 0;
		NativeBridge.received.clear();
		// setup() drives the new activity through its launch lifecycle, so onCreate's work has
		// finished before any test body runs.
		activity = Robolectric.buildActivity(runtortoise.class).setup().get();
	}

	private static void fromGame(String name) {
		// The JSON is built by concatenation, so the name must need no escaping; params are always
		// an empty object.
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + name + "\",\"calling_method_params\":{}}");
		// RecieveCppMessage only posts its work, so this idle is what runs the dispatch before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsTheGameViewAndClosesTheWaitDialogOnceBillingIsReady() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("请稍候.....", shadowOf(wait).getMessage().toString());
		assertFalse(wait.isShowing());
		// Later tests overwrite this static field with a TestPurchase.
		assertSame(Purchase.getInstance(), runtortoise.purchase);
	}

	@Test
	public void musicQueryAnswersOn() {
		assertTrue(runtortoise.getIsHeGameOpenMusic());
	}

	@Test
	public void gameExitAsksAndCancelResumesOrConfirmExits() {
		fromGame("game_exit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("\u6E29\u99A8\u63D0\u793A", shadowOf(dialog).getTitle().toString());
		assertEquals("确认要退出？", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs whatever the click posted before the counters are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, NativeGame.resumed);
		assertEquals(0, NativeGame.exited);

		fromGame("game_exit");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, NativeGame.exited);
	}

	@Test
	public void bridgeDropsUnknownNamesAndUnparsableMessages() {
		// Neither message may throw or open a dialog: the latest dialog must still be the launch
		// ProgressDialog, and game_exit must still work afterwards.
		fromGame("no_such_method");
		AndroidNDKHelper.RecieveCppMessage("not json");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		fromGame("game_exit");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void giftPackAnswersFailUnpaidAndSuccessPaid() {
		// The stub Purchase answers every order with 401, which is not a paid code, so the first
		// attempt must report failure.
		fromGame("buyGift_and");
		assertEquals(List.of("getGiftfail"), NativeBridge.received);

		// 104 is treated as paid for the gift; the shop test uses 1001 instead.
		TestPurchase paid = new TestPurchase(104);
		runtortoise.purchase = paid;
		fromGame("buyGift_and");
		assertEquals("30000873406912 1 buyGift1--4RMB", paid.order);
		assertEquals(List.of("getGiftfail", "getGiftSuccess"), NativeBridge.received);
	}

	@Test
	public void shopItemAnswersItsOwnPair() {
		// The first, unpaid attempt must send ShopcallBackfail, and the paid one
		// ShopDaliwanSuccess, a pair that differs from the gift's names.
		fromGame("buyUpgardw4_and");
		TestPurchase paid = new TestPurchase(1001);
		runtortoise.purchase = paid;
		fromGame("buyUpgardw4_and");
		assertEquals("30000873406902 1 buyBig3--4RMB", paid.order);
		assertEquals(List.of("ShopcallBackfail", "ShopDaliwanSuccess"), NativeBridge.received);
	}
}
