/*
 * Connects a Cocos2d-x game's native code to an in-app purchase SDK and to a few Android dialogs.
 * onCreate must run first: it registers this activity with AndroidNDKHelper and fills the static
 * purchase field, which every order later uses. Native code reaches the public *_and entry points,
 * and each one calls a private buy method. That method places an order with a fixed pay code and
 * product name through order(). An anonymous IAPListener then sends a success or failure message
 * back to native code on the GL thread. The native resumeApp and exitApp calls run the other way,
 * from the exit dialog into the game.
 */
package com.ixvabex.android.org;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Activity that hosts the game's GL view and owns the purchase and dialog state shared by the
 * methods below.
 */
public class runtortoise extends Cocos2dxActivity {
	/**
	 * Passed with APPID to setAppInfo in onCreate.
	 */
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String APPID = "YOUR_APP_ID";

	/**
	 * Created lazily by showProgressDialog and reused by later calls.
	 */
	private ProgressDialog mProgressDialog;	

	/**
	 * Static and set only in onCreate. If an order runs before onCreate, the null dereference
	 * happens inside order's try and is only printed.
	 */
	public static Purchase purchase;
	/**
	 * Listener given to purchase.init; each buy method builds its own listener for its order.
	 */
	private IAPListener mListener;
    static {
        // Loaded when the class loads, so the native library is ready before resumeApp or exitApp
        // can be called.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * These entry points take a JSONObject that is never read; each one only forwards to the
     * matching private method.
     */
    public void game_exit(JSONObject msg) {
    	exit();
    }
    /**
     * Entry points 1 to 10 map one to one onto buyUpgardw1 to buyUpgardw10, each with its own pay
     * code.
     */
    public void buyUpgardw1_and(JSONObject msg) {
    	buyUpgardw1();
    }
    public void buyUpgardw2_and(JSONObject msg) {
    	buyUpgardw2();
    }
    public void buyUpgardw3_and(JSONObject msg) {
    	buyUpgardw3();
    }
    public void buyUpgardw4_and(JSONObject msg) {
    	buyUpgardw4();
    }
    public void buyUpgardw5_and(JSONObject msg) {
    	buyUpgardw5();
    }
    public void buyUpgardw6_and(JSONObject msg) {
    	buyUpgardw6();
    }
    public void buyUpgardw7_and(JSONObject msg) {
    	buyUpgardw7();
    }
    public void buyUpgardw8_and(JSONObject msg) {
    	buyUpgardw8();
    }
    public void buyUpgardw9_and(JSONObject msg) {
    	buyUpgardw9();
    }
    public void buyUpgardw10_and(JSONObject msg) {
    	buyUpgardw10();
    }
    public void buyGift_and(JSONObject msg) {
    	buyGift();
    }
    /**
     * A new IAPHandler and listener are built for every call. A success sends getGiftSuccess and
     * any other result sends getGiftfail, both with no parameters.
     */
    private void buyGift() {
    final IAPHandler iapHandler = new IAPHandler(this);
 	 order(this, "30000873406912","buyGift1--4RMB", new IAPListener(this,iapHandler){

 			// The first callback argument is used as the billing result code and logged before the
 			// check; the HashMap is ignored.
 			public void onBillingFinish(int offerId, HashMap arg1) {
 				Log.d("runtortoise","buyGift onBillingFinish code==="+offerId);
 				// codes 102, 104 and 1001 count as a successful purchase
 				if(offerId == 102 || offerId == 104 || offerId == 1001){
 					// The SDK callback does not talk to native code directly; runOnGLThread queues
 					// the message onto the GL thread.
 					runOnGLThread(
						      new Runnable() {
						        public void run() {
						          AndroidNDKHelper.SendMessageWithParameters("getGiftSuccess", null);
						        }
						      }
						    );
 				}else{
 					// Every code other than the three success codes lands here, including ones the
 					// check does not know.
 					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("getGiftfail", null);
							        }
							      }
							    );
 					
 				}
 			}
 			
    	 
         });
    
 }
    /**
     * buyUpgardw1, 2 and 3 all send callBackSuccess or callBackLose, so the native side gets the
     * same message whichever of the three orders finished.
     */
    private void buyUpgardw1(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406909","buyCoin1000-4RMB", new IAPListener(this,iapHandler){

     			// Same result check as buyGift, with 102, 104 and 1001 counting as success.
     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("callBackSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("callBackLose", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * Differs from buyUpgardw1 only in pay code and product name.
     */
    private void buyUpgardw2(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406910","buyCoin3000--6RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("callBackSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("callBackLose", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * Differs from buyUpgardw1 only in pay code and product name.
     */
    private void buyUpgardw3(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406911","buyCoin8000--8RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("callBackSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("callBackLose", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * buyUpgardw4 to 7 each send their own success message but share ShopcallBackfail on failure.
     */
    private void buyUpgardw4(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406902","buyBig3--4RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("ShopDaliwanSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("ShopcallBackfail", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * Success sends ShopZGJNSuccess.
     */
    private void buyUpgardw5(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406903","buyZGJN1--4RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("ShopZGJNSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("ShopcallBackfail", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * Success sends ShopJZZSuccess.
     */
    private void buyUpgardw6(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406904","buyProtect3--4RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("ShopJZZSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("ShopcallBackfail", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * Success sends ShopMCDCSuccess.
     */
    private void buyUpgardw7(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406905","buyAngle1--8RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("ShopMCDCSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("ShopcallBackfail", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * buyUpgardw8 and 9 share callshopfail on failure and have different success messages.
     */
    private void buyUpgardw8(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406907","buyBig1--2RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("callshopDlwSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("callshopfail", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * Success sends callshopJzzSuccess.
     */
    private void buyUpgardw9(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406908","buyProtect1--2RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("callshopJzzSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("callshopfail", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    /**
     * The only order whose success and failure messages, callBuyReliveSuccess and
     * callBuyRelivefail, belong to it alone.
     */
    private void buyUpgardw10(){
    	final IAPHandler iapHandler = new IAPHandler(this);
     	 order(this, "30000873406906","buyRelive1--2RMB", new IAPListener(this,iapHandler){

     			public void onBillingFinish(int offerId, HashMap arg1) {
     				if(offerId == 102 || offerId == 104 || offerId == 1001){
     					runOnGLThread(
								      new Runnable() {
								        public void run() {
								          AndroidNDKHelper.SendMessageWithParameters("callBuyReliveSuccess", null);
								        }
								      }
								    );
     					
     				}else{
     					runOnGLThread(
							      new Runnable() {
							        public void run() {
							          AndroidNDKHelper.SendMessageWithParameters("callBuyRelivefail", null);
							        }
							      }
							    );
     					
     				}
     			}
     			
        	 
             });
        
     }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The parent onCreate runs first so the activity and its GL view are set up before
		// messages can arrive.
		super.onCreate(savedInstanceState);
		// From here on, messages from native code are delivered to this activity.
		AndroidNDKHelper.SetNDKReciever(this);
		final IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		// The SDK instance is kept in the static field that order() uses.
		purchase = Purchase.getInstance();
		
		// If setAppInfo throws, the error is only printed and init is still attempted.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If init throws, onCreate returns early and the progress dialog is never shown.
		try {
			purchase.init(this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Shown after init starts and kept up until dismissProgressDialog is called.
		showProgressDialog();
	}

    /**
     * Asks the player to confirm quitting. Cancel dismisses the dialog and calls resumeApp;
     * confirm dismisses it and calls exitApp.
     */
    private void exit() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("\u6E29\u99A8\u63D0\u793A").setMessage("确认要退出？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						resumeApp();
					}
				})
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitApp();
					}
				}).create();
		// Not cancelable, so Back cannot close the dialog; it ends only through one of its two
		// buttons, and each button calls one native method.
		dialog.setCancelable(false);
		dialog.show();

	}
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for an RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    /**
     * Only passes through to the parent; no SDK or dialog cleanup happens here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
	
	/**
	 * Implemented in the native library loaded in the static block.
	 */
	public static native void resumeApp();
	public static native void exitApp();
	/**
	 * Always returns true; nothing in this class changes the answer.
	 */
	public static boolean getIsHeGameOpenMusic(){
		
		return true;
	}
	/**
	 * Creates the dialog once and reuses it. The isShowing check stops a second show on a dialog
	 * that is already visible.
	 */
	private void showProgressDialog(){
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if(!mProgressDialog.isShowing()){
			mProgressDialog.show();
		}
	}
	
	/**
	 * Does nothing when the dialog was never created or is already hidden, so calling it
	 * repeatedly has no further effect.
	 */
	public void dismissProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		} 
	}

	 /**
	  * Places one order with quantity 1 and the false flag for the given pay code. The listener
	  * receives the result.
	  */
	 public void order(Context act,String payCode, String productName, OnPurchaseListener onPurchaseListener)
	    {

	        try {
	        
	            // If this throws, the exception is only printed, and nothing here sends a failure
	            // message to native code for that order.
	            purchase.order(act, payCode, 1,productName, false, onPurchaseListener);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
}
