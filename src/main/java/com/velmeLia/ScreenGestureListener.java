/*
 * Gesture listener that maps fast flings to launcher actions on MainActivity. A leftward fling
 * opens the settings menu, a downward fling expands the status-bar notifications through
 * reflection, and an upward fling expands the sliding panel. The other handlers return true
 * without acting, so the gesture is consumed.
 */
package com.velmeLia;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oppo.findx.theme.activity.MainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ScreenGestureListener extends GestureDetector.SimpleOnGestureListener {
	private Object sbservice;
	private Method expandMethod;

	private Context context;

	ScreenGestureListener(Context context) {

		this.context = context;
		// The status-bar method is looked up by name, and the name depends on the API level. If
		// any step fails, the fields stay null, and onFling checks for that before invoking.
		try {
			sbservice = context.getSystemService("statusbar");
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				this.expandMethod = statusbarManager.getMethod("expandNotificationsPanel");
			} else {
				this.expandMethod = statusbarManager.getMethod("expand");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


		// Velocities are in pixels per second, and the horizontal check comes first. For
		// velocityX=-3000 and velocityY=3000, only the settings menu opens.
		if (velocityX < -2500) {
			((MainActivity) context).showLauncherSettingsMenu();
		} else if (velocityY > 2500) {
			// expand the status bar notifications panel via reflection
			try {
				if ((this.sbservice != null) && (this.expandMethod != null))
					this.expandMethod.invoke(this.sbservice);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else if(velocityY<-2500){

			((MainActivity) context).sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		}
		return true;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown is what lets the detector go on to deliver scroll and fling
		// events for this gesture.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		return true;
	}

}
