/*
 * Implements the e-mail sign-in slide page. attemptLogin reads both fields and validates the
 * password length and the e-mail format, showing errors and focusing the last bad field. If both
 * pass, callService stores the e-mail in the Singleton, MD5-hashes the password and calls
 * HayEventoServices.LoginCorreo with the delegate. Other buttons move the delegate to other pages,
 * and the back key hides the keyboard.
 */
package com.minotix.hayeventoteatronacional.ui.vistaslogin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.SlideView;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniciarsesionActivityView extends SlideView implements View.OnClickListener{

	// Values for email and password at the time of the login attempt.
	private String correo;
	/**
	 * After a sign-in request this holds the MD5 hash, not the typed text. attemptLogin re-reads
	 * the field each time, so the hash is never hashed twice.
	 */
	private String contrasena;

	// UI references.
	private EditText mContrasenaView;
	private EditText mCorreoView;

	private TextView btn_olvido;
	private LinearLayout btn_iniciar;
	private LinearLayout btn_registrarme;
	/**
	 * The shared instance is fetched when the view is constructed. callService writes the e-mail
	 * into it.
	 */
	private Singleton singleton=Singleton.getInstance();
	
	
	public IniciarsesionActivityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IniciarsesionActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public IniciarsesionActivityView(Context context) {
		super(context);
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	
		
		mContrasenaView = (EditText) findViewById(R.id.mContra);
		mCorreoView = (EditText) findViewById(R.id.mCorreo);
		

		btn_olvido = (TextView) findViewById(R.id.btn_olvido_contra);
		btn_iniciar = (LinearLayout) findViewById(R.id.btn_iniciar);
		btn_registrarme = (LinearLayout) findViewById(R.id.btn_registrarme);
		
		btn_olvido.setOnClickListener(this);
		btn_iniciar.setOnClickListener(this);
		btn_registrarme.setOnClickListener(this);
		


	}
	
	
	/**
	 * Attempts to sign in with the account specified by the login form.
	 * If there are form errors (invalid email, missing fields, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
	

	public void attemptLogin() {

		correo = mCorreoView.getText().toString();
		contrasena = mContrasenaView.getText().toString();
		
		
		View focusView = null;
		boolean cancel = false;
		
		String pttn = "[a-zA-Z0-9._+-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
		Pattern p = Pattern.compile(pttn);
		Matcher m = p.matcher(mCorreoView.getText().toString());
		
			
		
		
		// The password is checked before the e-mail. If both are invalid, both get error messages,
		// but focusView ends on the e-mail field because that check runs last. For example, an
		// empty password and "x@y" move focus to the e-mail.
		if (TextUtils.isEmpty(contrasena)) {
			mContrasenaView.setError(getResources().getString(R.string.contrasena_requerido));
			focusView = mContrasenaView;
			cancel = true;
		} else if (mContrasenaView.length()<5) {
			mContrasenaView.setError(getResources().getString(R.string.contrasena_caracteres));
			focusView = mContrasenaView;
			cancel = true;
		} 
		
		if (TextUtils.isEmpty(correo)) {
			mCorreoView.setError(getResources().getString(R.string.correo_requerido));
			focusView = mCorreoView;
			cancel = true;
		}else if(!m.matches()){
			mCorreoView.setError(getResources().getString(R.string.correo_requerido_no));
			focusView = mCorreoView;
			cancel = true;
		}
		
		
		if (cancel) {
			focusView.requestFocus();
		} else {
			callService();
		}
	}


	private void callService() {
		
		if (haveInternet()) {
			// The e-mail is stored before the request, so it is set even if the login later fails.
			singleton.setEmail(correo);
			delegate.needShowProgress();
			// The plain password is replaced by its MD5 string before it leaves this view, and
			// LoginCorreo receives only the hash.
			contrasena=AndroidUtils.md5(contrasena);
			HayEventoServices.LoginCorreo(delegate, getContext(), correo, contrasena);
		} else {
			Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
		}

	}
	
	

	private boolean haveInternet() {
		boolean result = false;
		ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected())
			result = true;
		return result;
	}

	@Override
	public void onShow() {
		super.onShow();
		

	}
	
	@Override
	public void onBackPressed() {
		// Both fields are passed because the keyboard may be open for either one.
		AndroidUtils.hideKeyboard(mContrasenaView);
		AndroidUtils.hideKeyboard(mCorreoView);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Progress is hidden before switching pages so no indicator stays on screen. Register goes
		// to page 1 and forgot-password to page 3, and the two calls differ in their last boolean
		// argument.
		case R.id.btn_registrarme:
			delegate.needHideProgress();
			delegate.setPage(1, true, null, true);

			break;

		case R.id.btn_iniciar:

			attemptLogin();


			break;
			
			
		case R.id.btn_olvido_contra:
			delegate.needHideProgress();
			delegate.setPage(3, true, null, false);
			break;
			
			
			
			
		default:

			break;
		}

	
	}
	
}
