/*
 * Implements a slide page for entering and checking a code. setParams caches the account fields
 * from a Bundle, and the validate button checks the code before sending it to
 * HayEventoServices.validarCodigo along with those fields. The resend button calls
 * HayEventoServices.ReenviarCodigo. Both calls first check that a network is connected, ask the
 * delegate to show progress and hand it the response.
 */
package com.minotix.hayeventoteatronacional.ui.vistaslogin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.SlideView;

public class CodigoActivityView extends SlideView implements View.OnClickListener{
	
	private EditText mCodigo;
	private String codigo;
	private LinearLayout btn_reenviar;
	private LinearLayout btn_validar;
	/**
	 * These fields stay null until setParams receives a non-null Bundle. They are passed as-is to
	 * validarCodigo.
	 */
	private String nombre;
	private String sexo;
	private String contrasena;
	private String foto;
	private String email;
	private String linkeo;
	private String id;
	private Bundle currentParams;
	
	public CodigoActivityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CodigoActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CodigoActivityView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The views are looked up here because onFinishInflate runs after the children exist.
		// Registering this object as the listener routes both buttons through onClick.
		mCodigo=(EditText) findViewById(R.id.mCodigo);
		btn_reenviar=(LinearLayout) findViewById(R.id.btn_reenviar);
		btn_validar=(LinearLayout) findViewById(R.id.btn_validar);
		
			
		
		btn_validar.setOnClickListener(this);
		btn_reenviar.setOnClickListener(this);
	}
	
	
	/**
	 * The code is rejected if it is empty, which sets an error message, or shorter than 5
	 * characters, which only moves focus with no message. For example, "1234" (length 4) stays on
	 * the field, while "12345" goes to callService.
	 */
	public void validar() {
		
		codigo = mCodigo.getText().toString();
		
		
		View focusView = null;
		boolean cancel = false;
		
		if (TextUtils.isEmpty(codigo)) {
			mCodigo.setError(getResources().getString(R.string.contrasena_requerido));
			focusView = mCodigo;
			cancel = true;
		} else if (mCodigo.length()<5) {
			focusView = mCodigo;
			cancel = true;
		}
		
		
		
		if (cancel) {
			focusView.requestFocus();
		} else {
			callService();
		}
	}
	
	
	/**
	 * The progress indicator is requested only when a network is present. Offline, a long toast is
	 * shown and no request is made.
	 */
	private void callService() {
		
		if (haveInternet()) {
			delegate.needShowProgress();
			HayEventoServices.validarCodigo(getContext(), delegate, codigo,nombre,sexo,contrasena,foto,email,linkeo,id);
		} else {
			Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void setParams(Bundle params) {
		// A null Bundle leaves every cached field as it was. Missing keys come back as null from
		// getString.
		if(params!=null){
		nombre=params.getString("nombre");
		sexo=params.getString("sexo");
		contrasena=params.getString("contrasena");
		foto=params.getString("foto");
		email=params.getString("email");
		linkeo=params.getString("linkeo");
		id=params.getString("id");

		currentParams = params;
	}

	}
	
	private void callServiceReenviar() {
		
		if (haveInternet()) {
			delegate.needShowProgress();
			HayEventoServices.ReenviarCodigo(getContext(), delegate);
		} else {
			Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
		}

	}
	
	
	/**
	 * getActiveNetworkInfo returns null when no network is active, so that case and a connection
	 * that is not yet connected both give false.
	 */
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
	public void saveStateParams(Bundle status) {
	}
	
	@Override
	public void restoreStateParams(Bundle status) {
	}

	@Override
	public void onClick(View v) {
		
		// Clicks are dispatched by view id. Any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_validar:
			validar();
			break;
			
		case R.id.btn_reenviar:
			callServiceReenviar();
			break;

		default:
			
			break;
		}
		
	}

}
