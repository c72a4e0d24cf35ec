/*
 * Stand-in for the Java side of the cocos2d-x engine, which is not rebuilt here: an Activity that shows
 * onCreateView(). There is no GL thread without the engine, so runOnGLThread runs tasks on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set directly here; cocos2d-x nests the view in a FrameLayout.
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable task) {
		runOnUiThread(task);
	}
}
