/*
 * Drives a sign-up page inside a sliding page host: the user types a name, email and password,
 * picks a gender with two toggle buttons and taps register. attemptLogin validates the input, and
 * callService checks connectivity, writes the profile into the shared Singleton and sends the
 * hashed password through HayEventoServices. action_validar_codigo bundles a set of registration
 * values and moves the host to page 2. Views are looked up in onFinishInflate, so the other
 * methods need inflation to have finished first. The field text can be saved to and restored from
 * a Bundle.
 */
package com.minotix.hayeventoteatronacional.ui.vistaslogin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.SlideView;
import com.minotix.hayeventoteatronacional.ui.Terminos;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.GPSTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrarmeActivityView extends SlideView implements View.OnClickListener  {

    // UI references.
    private EditText mCorreoView,mContrasenaView,mNombreView;
    private TextView btn_terminos;
    private LinearLayout btn_fe, btn_mas, btn_registrarme;

    private Bundle currentParams;
    private ImageView flecha;
    private LinearLayout btn_iniciar;
    private TextView tMas,tFem;
    /**
     * Holds "female" or "male" once a gender button is tapped and stays null until then, which
     * attemptLogin treats as a missing choice.
     */
    private String sexo;

    private GPSTracker gps;
    private String foto;
    /**
     * Holds the typed password until callService replaces it with its MD5 hash just before
     * sending.
     */
    private String contrasena;
    private String correo;
    private String nombre;
    private String linkeo = "cc";
    /**
     * Shared instance that callService fills with the new user's name, gender, email and photo
     * before the request goes out.
     */
    private Singleton singleton = Singleton.getInstance();

    public RegistrarmeActivityView(Context context) {
        super(context);
    }

    public RegistrarmeActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegistrarmeActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        flecha = (ImageView)findViewById(R.id.flecha);
        mNombreView = (EditText) findViewById(R.id.mNombre);
        mContrasenaView = (EditText) findViewById(R.id.mContrasena);
        mCorreoView = (EditText) findViewById(R.id.mCorreo);
        tFem = (TextView)findViewById(R.id.tFem);
        tMas = (TextView)findViewById(R.id.tMas);

        btn_terminos = (TextView)findViewById(R.id.btn_terminos);
        btn_fe = (LinearLayout)findViewById(R.id.btn_fe);
        btn_mas = (LinearLayout)findViewById(R.id.btn_ma);
        btn_iniciar = (LinearLayout)findViewById(R.id.btn_iniciar_sesion);
        btn_registrarme = (LinearLayout)findViewById(R.id.btn_registrarme);

        btn_fe.setOnClickListener(this);
        btn_terminos.setOnClickListener(this);
        btn_mas.setOnClickListener(this);
        btn_iniciar.setOnClickListener(this);
        btn_registrarme.setOnClickListener(this);
        flecha.setOnClickListener(this);

        // The three editor listeners chain the keyboard Next action in a loop: name to email,
        // email to password, and password back to name. Returning true consumes the action, and
        // any other action returns false so the default handling still runs.
        mNombreView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean valido = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        mCorreoView.requestFocus();
                        valido = true;
                        break;
                    default:
                        break;
                }
                return valido;
            }
        });

        mCorreoView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int accionID, KeyEvent evento) {
                boolean valido = false;
                switch (accionID) {
                    case EditorInfo.IME_ACTION_NEXT:
                        mContrasenaView.requestFocus();
                        valido = true;
                        break;
                    default:
                        break;
                }
                return valido;
            }
        });

        mContrasenaView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int accionID, KeyEvent evento) {
                boolean valido = false;
                switch (accionID) {
                    case EditorInfo.IME_ACTION_NEXT:
                        mNombreView.requestFocus();
                        valido = true;
                        break;
                    default:
                        break;
                }
                return valido;
            }
        });
    }

    /**
     * Checks the password, then the email, then the name, and marks every failing field instead of
     * stopping at the first. Each failure overwrites focusView, so the field checked last wins: an
     * empty name with a 4-character password puts focus on the name. A missing gender shows an
     * alert but moves no focus. The request is sent only when no check failed.
     */
    public void attemptLogin() {

        nombre = mNombreView.getText().toString();
        correo = mCorreoView.getText().toString();
        contrasena = mContrasenaView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        String pttn = "[a-zA-Z0-9._+-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
        Pattern p = Pattern.compile(pttn);
        Matcher m = p.matcher(mCorreoView.getText().toString());
        if (TextUtils.isEmpty(contrasena) ) {
            mContrasenaView.setError(getResources().getString(R.string.contrasena_requerido));
            focusView = mContrasenaView;
            cancel = true;
        } else if(mContrasenaView.length()<5 ) {
            mContrasenaView.setError(getResources().getString(R.string.contrasena_caracteres));
            focusView = mContrasenaView;
            cancel = true;
        }
        if (TextUtils.isEmpty(correo)) {
            mCorreoView.setError(getResources().getString(R.string.correo_requerido));
            focusView = mCorreoView;
            cancel = true;
        } else if(!m.matches()) {
            mCorreoView.setError(getResources().getString(R.string.correo_requerido_no));
            focusView = mCorreoView;
            cancel = true;
        }
        if (TextUtils.isEmpty(nombre)) {
            mNombreView.setError(getResources().getString(R.string.nombre_requerido));
            focusView = mNombreView;
            cancel = true;
        }

        if(TextUtils.isEmpty(sexo)){
            AndroidUtils.showAlert(getContext(), 4, "");
            cancel=true;
        }


        if (cancel) {
            if (focusView != null) focusView.requestFocus();
        } else {
            callService();
        }
    }

    /**
     * When offline it only shows a toast. Otherwise it shows progress, stores the profile in the
     * singleton and replaces contrasena with its MD5 hash, so the request carries the hash.
     * attemptLogin reads the raw text again on each tap, so a retry does not hash an already
     * hashed value.
     */
    private void callService() {
        if(haveInternet()){
            delegate.needShowProgress();
            foto = "http:++sample-host.example+assets+icon_user.png";
            singleton.setUsername(nombre);
            singleton.setSexo(sexo);
            singleton.setEmail(correo);
            singleton.setFoto(foto);
            contrasena = AndroidUtils.md5(contrasena);
            HayEventoServices.RegistrarCorreo(this,delegate, nombre, sexo, contrasena, foto, correo,linkeo,"000000");
        } else
            Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and that case counts as
     * offline.
     */
    private boolean haveInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Packs its seven arguments under fixed keys, hides the progress indicator and asks the
     * delegate to show page 2 with that bundle. Without a delegate it builds the bundle and does
     * nothing with it.
     */
    public void action_validar_codigo(String nombre, String sexo, String contrasena, String foto, String email, String linkeo, String id)  {

        Bundle params = new Bundle();
        params.putString("nombre", nombre);
        params.putString("sexo", sexo);
        params.putString("contrasena", contrasena);
        params.putString("foto", foto);
        params.putString("email", email);
        params.putString("linkeo", linkeo);
        params.putString("id", id);
        if (delegate != null) { delegate.needHideProgress();}
        if (delegate != null) {
            delegate.setPage(2, true, params, false);
        }
    }

    /**
     * Focuses the name field with the cursor after any existing text. The null check covers a call
     * that comes before inflation.
     */
    public void onShow() {
        super.onShow();
        if (mNombreView != null) {
            mNombreView.requestFocus();
            mNombreView.setSelection(mNombreView.length());
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // onBackPressed clears the stored params and hides the keyboard before the delegate
            // switches to page 0.
            case R.id.flecha:
                    onBackPressed();
                    delegate.needHideProgress();
                    delegate.setPage(0,true,null,true);
                break;
            // The two gender buttons are exclusive: the tapped one turns dark with white text, the
            // other goes back to its normal colours, and sexo records the choice.
            case R.id.btn_fe:
                btn_fe.setBackgroundResource(R.color.colornegro_login);
                tFem.setTextColor(getResources().getColor(R.color.blanco));
                btn_mas.setBackgroundResource(R.color.colorboton_login);
                tMas.setTextColor(getResources().getColor(R.color.colornegro_login));
                sexo = "female";
                break;
            case R.id.btn_ma:
                btn_fe.setBackgroundResource(R.color.colorboton_login);
                tFem.setTextColor(getResources().getColor(R.color.colornegro_login));
                btn_mas.setBackgroundResource(R.color.colornegro_login);
                tMas.setTextColor(getResources().getColor(R.color.blanco));
                sexo = "male";
                break;
            // Goes to page 0 with an empty bundle and a false last flag, whereas the arrow passes
            // null and true.
            case R.id.btn_iniciar_sesion:
                Bundle params = new Bundle();
                if (delegate != null) {
                    delegate.needHideProgress();
                }
                if (delegate != null) {
                    delegate.setPage(0, true, params, false);
                }
                break;
            case R.id.btn_registrarme:
                attemptLogin();
                break;
            case R.id.btn_terminos:
                Intent intent = new Intent(getContext(), Terminos.class);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * A null bundle leaves everything unchanged. A non-null one clears all three fields and is
     * kept so that saveStateParams can store it.
     */
    public void setParams(Bundle params) {
        if (params != null) {
            mNombreView.setText("");
            mContrasenaView.setText("");
            mCorreoView.setText("");
            currentParams = params;
        }
    }

    public void onBackPressed() {
        currentParams = null;
        AndroidUtils.hideKeyboard(mNombreView);
        AndroidUtils.hideKeyboard(mContrasenaView);
        AndroidUtils.hideKeyboard(mCorreoView);
    }

    /**
     * Only non-empty fields are written, so on restore an empty field is left untouched rather
     * than being set.
     */
    public void saveStateParams(Bundle bundle) {
        String txt;
        txt = mNombreView.getText().toString();
        if (txt != null && txt.length() != 0) {
            bundle.putString("registerview_nombre", txt);
        }
        txt = mContrasenaView.getText().toString();
        if (txt != null && txt.length() != 0) {
            bundle.putString("registerview_contra", txt);
        }
        txt = mCorreoView.getText().toString();
        if (txt != null && txt.length() != 0) {
            bundle.putString("registerview_correo", txt);
        }
        if (currentParams != null)
            bundle.putBundle("registerview_params", currentParams);
    }

    /**
     * setParams runs first because it clears the fields, and the saved text is set afterwards so
     * it is not wiped. Keys missing from the bundle return null and are skipped.
     */
    public void restoreStateParams(Bundle bundle) {
        currentParams = bundle.getBundle("registerview_params");
        if (currentParams != null) setParams(currentParams);
        String txt;
        txt = bundle.getString("registerview_nombre");
        if (txt != null) mNombreView.setText(txt);
        txt = bundle.getString("registerview_contra");
        if (txt != null) mContrasenaView.setText(txt);
        txt = bundle.getString("registerview_correo");
        if (txt != null) mCorreoView.setText(txt);
    }
}
