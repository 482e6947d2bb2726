/*
 * Hosts either the user's tickets fragment or a login fragment in the content view, chosen again
 * on every onResume from whether a stored session string is non-empty. The resume flag decides
 * whether onResume adds the fragment, which happens only on the first pass after a fresh start, or
 * replaces the one already there; it is set in onCreate and cleared after that first add and in
 * onSaveInstanceState and onRestoreInstanceState. On each resume it also slides HomeActivity's
 * shared button bar back into place and makes it clickable. Activity results go only to the login
 * fragment, and leaving requires two back presses within two seconds.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.ui.Bases.AplicationLoader;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import com.minotix.hayeventoteatronacional.util.animacion.ObjectAnimatorProxy;

public class EntradasActivityfragment extends FragmentActivity implements MyStringListener {
	private LinearLayout mQuickReturnView;

	private boolean activityresult=false;
	private boolean resume;
	private Fragment mainFragment;
	private boolean _doubleBackToExitPressedOnce=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entradas_activityfragment);
		// The button bar is taken from HomeActivity's static getter, so it is shared with that
		// activity.
		mQuickReturnView= HomeActivity.getBotones();
		// resume is true only on a fresh start, when onResume adds a new fragment. After
		// recreation, onResume replaces the fragment already in the content view.
		if (savedInstanceState == null) {
			resume=true;
        } else {
			resume=false;
        }
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		resume=false;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Clears resume so that the next onResume replaces the fragment instead of adding a second
		// one.
		resume=false;
		// Stores mainFragment, which onResume sets, under "mContent" in the saved state.
		getSupportFragmentManager().putFragment(outState, "mContent", mainFragment);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Moves the bar's translationY to 0 over 300 ms, back to its resting position.
		final ObjectAnimatorProxy animator =ObjectAnimatorProxy.ofFloatProxy(mQuickReturnView, "translationY", 0).
				setDuration(300);
		HomeActivity.clickeable(true);
		animator.start();
		final DataStorage mStorage=new DataStorage(AplicationLoader.applicationContext);
		// A non-empty stored session selects the tickets fragment; an empty one selects the login
		// fragment.
		if (!mStorage.readSession().equals("")) {
			mainFragment=new Fragment_misentradas();
			Log.e("urls_nohaylogin", "si");
			if (resume) {
				getSupportFragmentManager().beginTransaction().add(android.R.id.content, mainFragment).commit();
				resume=false;
			}
			else
			{
				// commitAllowingStateLoss is used so that the replace does not throw if the state
				// has already been saved.
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mainFragment).commitAllowingStateLoss();
			}
		}
		else
		{
			mainFragment=new fragment_login_view();
			Log.e("urls_nohaylogin", "si");
			if (resume) {
				getSupportFragmentManager().beginTransaction().add(android.R.id.content, mainFragment).commit();
				resume=false;
			} else {
				FragmentManager fm = getSupportFragmentManager();

				fm.beginTransaction().replace(android.R.id.content, mainFragment)
						.commitAllowingStateLoss();

			}
		}


	}

	@Override
	public void Cambiarfragment() {
		Log.i("activityresult", "activityresult");
		mainFragment=new Fragment_misentradas();
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(android.R.id.content, mainFragment).commit();
	}
	@Override
	protected ProgressDialog onCreateDialog(int id) {
		ProgressDialog dialogo = new ProgressDialog(EntradasActivityfragment.this);
		dialogo.show();
		dialogo.setContentView(R.layout.dialog_custom);
		dialogo.setCancelable(false);
		switch (id) {
			case 0:
				dialogo.show();
				break;
			default:
				break;
		}
		return dialogo;
	}
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only while the login fragment is the current one; with the tickets
		// fragment they are dropped.
		if (mainFragment instanceof fragment_login_view) {
			mainFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onBackPressed() {
		Log.i("","onBackPressed--");
			// A first press sets the flag and shows a toast, and a Handler clears the flag 2000 ms
			// later. A second press inside that window, for example at 1500 ms, leaves the
			// activity; one at 2500 ms starts the cycle again.
			if (_doubleBackToExitPressedOnce) {
				super.onBackPressed();
			}else {
				_doubleBackToExitPressedOnce = true;
				Toast.makeText(this, "Presione otra vez para salir", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						_doubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}
	}
}
