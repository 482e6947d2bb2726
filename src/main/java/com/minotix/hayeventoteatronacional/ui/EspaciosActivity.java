/*
 * Hosts a FragmentEspacios in the content view, with the same lifecycle shape as the tickets host.
 * On the first onResume after a fresh start it adds a new fragment. On later resumes or after
 * recreation it takes the fragment the manager already holds. Both the session and no-session
 * branches produce a FragmentEspacios. Each resume also slides HomeActivity's shared button bar
 * into place and makes it clickable. Activity results are forwarded to the hosted fragment, and
 * Cambiarfragment swaps in a fresh instance.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.ui.Bases.AplicationLoader;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import com.minotix.hayeventoteatronacional.util.animacion.ObjectAnimatorProxy;

public class EspaciosActivity extends FragmentActivity implements MyStringListener {
	private LinearLayout mQuickReturnView;
	private boolean activityresult=false;
	private boolean resume;
	private Fragment mainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_espacios);
		mQuickReturnView= HomeActivity.getBotones();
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
		resume=false;
		getSupportFragmentManager().putFragment(outState, "mContent", mainFragment);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onResume() {
		super.onResume();
		final ObjectAnimatorProxy animator =ObjectAnimatorProxy.ofFloatProxy(mQuickReturnView, "translationY", 0).
				setDuration(300);
		HomeActivity.clickeable(true);
		animator.start();
		final DataStorage mStorage=new DataStorage(AplicationLoader.applicationContext);

		// The session check leads to the same fragment type either way; only the way it is
		// attached depends on resume.
		if (!mStorage.readSession().equals("")) {
			mainFragment=new FragmentEspacios();
			Log.e("urls_nohaylogin", "si");
			if (resume) {
				getSupportFragmentManager().beginTransaction().add(android.R.id.content, mainFragment).commit();
			}
			else
			{
				// Reuses the fragment already in the content view, so the instance made just above
				// is dropped. The cast expects the content view to hold a FragmentEspacios.
				mainFragment=(FragmentEspacios) getSupportFragmentManager().findFragmentById(android.R.id.content);
			}
		}
		else
		{
			mainFragment=new FragmentEspacios();
			Log.e("urls_nohaylogin", "si");
			if (resume) {
				getSupportFragmentManager().beginTransaction().add(android.R.id.content, mainFragment).commit();
			}
			else
			{
				mainFragment=(FragmentEspacios) getSupportFragmentManager().findFragmentById(android.R.id.content);
			}
		}
		// Cleared after the first pass so that only the first onResume adds a fragment.
		resume=false;


	}

	@Override
	public void Cambiarfragment() {
		Log.i("activityresult", "activityresult");
		// Replaces the current content with a new FragmentEspacios and resets mainFragment to it,
		// so later activity results go to the new instance.
		mainFragment=new FragmentEspacios();
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(android.R.id.content, mainFragment).commit();

	}
	@Override
	protected ProgressDialog onCreateDialog(int id) {
		ProgressDialog dialogo = new ProgressDialog(EspaciosActivity.this);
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
		// Forwards results only when mainFragment is a FragmentEspacios; after the lookup at 399
		// it could be null, and then nothing is forwarded.
		if (mainFragment instanceof FragmentEspacios) {
			mainFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
