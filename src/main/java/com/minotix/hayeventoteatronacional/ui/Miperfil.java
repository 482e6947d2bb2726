/*
 * Profile screen that shows the signed-in user's name, email and round photo, or the sign-in
 * buttons when no login is stored. On each resume it reads the comma-separated login saved by
 * DataStorage into the shared Singleton and calls update, which switches between the two layouts.
 * Clicks open related screens, and the ones that need the network are checked with haveInternet
 * first. Sign-out clears the Google+ client, the Facebook session and the stored login, then
 * refreshes the screen. The GoogleApiClient is built in onCreate, connected in onStart and
 * disconnected in onStop, so Google access can only be revoked while the activity is started.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.BaseActivity;
import com.minotix.hayeventoteatronacional.util.CropCircleTransformation;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import com.minotix.hayeventoteatronacional.util.animacion.ObjectAnimatorProxy;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Miperfil extends BaseActivity implements android.view.View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        LinearLayout miperfil, registrame, registarme_otro, btn_sign_out;
        LinearLayout quieroir, terminos, contactenos,  botonesamistad, acercade;
        RelativeLayout botones, amigos, compartir;
        int si;
        String id;

        private GoogleApiClient mGoogleApiClient;


    private TextView txtName, txtEmail;
    private ImageView imgProfilePic;
    private LinearLayout llProfileLayout,invitaramigos;

    private LinearLayout mQuickReturnView;


    WebDialog requestsDialog;

    /**
     * Process-wide object shared with other screens. onResume fills it from storage, and sign-out
     * sets its uid to "0", the same value used when no login is stored.
     */
    private static Singleton singleton=Singleton.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miperfil);
        miperfil = (LinearLayout) findViewById(R.id.perfil);
        botonesamistad =(LinearLayout) findViewById(R.id.botonesamistad);
        acercade =(LinearLayout) findViewById(R.id.acercade);
        registrame = (LinearLayout) findViewById(R.id.registarme);
        registarme_otro = (LinearLayout) findViewById(R.id.registarme_otro);
        btn_sign_out = (LinearLayout) findViewById(R.id.btn_sign_out);
        terminos = (LinearLayout) findViewById(R.id.terminos);
        botones = (RelativeLayout) findViewById(R.id.botones);
        contactenos=(LinearLayout) findViewById(R.id.contactenos);

        quieroir = (LinearLayout) findViewById(R.id.quieroir);
        amigos = (RelativeLayout) findViewById(R.id.amigos);
        compartir=(RelativeLayout) findViewById(R.id.compartir);

        invitaramigos=(LinearLayout) findViewById(R.id.invitaramigos);


        imgProfilePic=(ImageView) findViewById(R.id.imgProfilePic);
        txtName=(TextView) findViewById(R.id.txtName);
        txtEmail=(TextView) findViewById(R.id.txtEmail);

        // The bottom bar belongs to HomeActivity and is fetched through a static accessor.
        // onResume slides it back to translationY 0.
        mQuickReturnView=HomeActivity.getBotones();



        registarme_otro.setOnClickListener(this);
        registrame.setOnClickListener(this);
        btn_sign_out.setOnClickListener(this);
        acercade.setOnClickListener(this);

        amigos.setOnClickListener(this);
        quieroir.setOnClickListener(this);
        contactenos.setOnClickListener(this);
        compartir.setOnClickListener(this);
        terminos.setOnClickListener(this);

        invitaramigos.setOnClickListener(this);


        botones.setVisibility(View.VISIBLE);



        // The client is only built here. Connecting happens in onStart, so it stays unconnected
        // until the activity starts.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

    }



    @Override
    protected void onResume() {
        super.onResume();

        DataStorage data=new DataStorage(getApplicationContext());
        // An empty string means no login is stored. Any other value is split on commas below.
        String login=data.readSession();

        if(!login.equals("")){
            // The stored login needs at least six comma-separated fields: 0 name, 1 sex, 3 photo,
            // 4 uid, 5 email. Field 2 is not read here, and fewer fields would throw
            // ArrayIndexOutOfBoundsException.
            String[] datos=login.split(",");

            singleton.setUsername(datos[0]);
            singleton.setSexo(datos[1]);
            singleton.setFoto(datos[3]);
            singleton.setUid(datos[4]);
            singleton.setEmail(datos[5]);
            update(true);


        }else{
            txtName.setText("");
            txtEmail.setText("");
            imgProfilePic.setImageBitmap(null);
            // With no login, uid "0" marks the signed-out state, the same value sign-out writes.
            singleton.setUid("0");
            miperfil.setVisibility(View.GONE);
            botones.setVisibility(View.VISIBLE);
        }
        // This runs in both branches, so the bottom bar slides back into view over 300 ms every
        // time the screen resumes.
        ObjectAnimatorProxy animator = ObjectAnimatorProxy.ofFloatProxy(mQuickReturnView, "translationY", 0).setDuration(300);
        HomeActivity.clickeable(true);
        animator.start();

    }




    /**
     * With true, hides botones and shows the profile, invite and friendship rows filled from the
     * Singleton. With false, it reverses the visibility and blanks the name, email and photo.
     */
    private void update(boolean isSignedIn) {

        if(isSignedIn){
            botones.setVisibility(View.GONE);
            miperfil.setVisibility(View.VISIBLE);
            invitaramigos.setVisibility(View.VISIBLE);
            botonesamistad.setVisibility(View.VISIBLE);

            txtName.setText(singleton.getUsername());
            txtEmail.setText(singleton.getEmail());
            String url = singleton.getFoto().replace("@", "?").replace("++", "//").replace("+", "/");

            // Picks a square target size from the screen density: high 100, low 82, medium 80, and
            // xhigh or any other density 144. An xxhdpi screen therefore also gets 144x144.
            int densID=this.getResources().getDisplayMetrics().densityDpi;
            int px = 144, py = 144;
            switch (densID) {
                case DisplayMetrics.DENSITY_HIGH:
                    px = 100;
                    py = 100;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    px = 82;
                    py = 82;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    px = 80;
                    py = 80;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    px = 144;
                    py = 144;
                    break;
                default:
                    px = 144;
                    py = 144;
                    break;
            }


            // Picasso loads the image asynchronously, scales it to the size chosen above and crops
            // it into a circle.
            Picasso.with(this).load(url).transform(new CropCircleTransformation()).resize(px, py).centerCrop().into(imgProfilePic);
            Log.e("", url+singleton.getUsername()+singleton.getEmail());
        }else{
            //GONE
            botones.setVisibility(View.VISIBLE);
            miperfil.setVisibility(View.GONE);
            invitaramigos.setVisibility(View.GONE);
            miperfil.setVisibility(View.GONE);
            botonesamistad.setVisibility(View.GONE);

            imgProfilePic.setImageBitmap(null);

            txtName.setText("");
            txtEmail.setText("");
        }




    }

    @Override
    public void onClick(View v) {
        // Both register rows call HomeActivity.login. The amigos row opens Quieroir and the
        // quieroir row opens Amigosperfil. Only those two rows and compartir check connectivity
        // first.
        switch (v.getId()) {


            case R.id.registarme_otro:
                HomeActivity.login();
                break;
            case R.id.registarme:

                    HomeActivity.login();



                break;

            case R.id.contactenos:

                Intent intent8 = new Intent(getApplicationContext(), PatrocinadoresActivity.class);
                startActivity(intent8);


                break;


            case R.id.amigos:

                if (haveInternet()) {
                    Intent intent4 = new Intent(this, Quieroir.class);
                    startActivity(intent4);
                } else {

                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();


                }


                break;


            case R.id.quieroir:

                if (haveInternet()) {
                    Intent intent3 = new Intent(this, Amigosperfil.class);
                    startActivity(intent3);
                } else {

                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();


                }


                break;
            case R.id.compartir:
                if (haveInternet()) {
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The share text is a fixed message plus the store link, offered through a
                    // chooser so the user picks the target app.
                    String shareBody = "¿Sin nada que hacer? "
                            +
                            "https://play.google.com/store/apps/details?id=com.minotix.hayeventoteatronacional";
                    sharingIntent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            "Descarga gratis Teatro Nacional");
                    sharingIntent.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            shareBody.toString());
                    startActivity(Intent.createChooser(sharingIntent,
                            "Share URL"));
                } else {

                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.acercade:
                Intent intent5 = new Intent(this, Acercade.class);
                startActivity(intent5);
                break;


            // Order of sign-out: Google is revoked first (only if its client is connected), then
            // the uid is reset, the Facebook session is closed and the stored login removed, the
            // profile is hidden, and finally HomeActivity.callService is called.
            case R.id.btn_sign_out:

                signOutFromGplus();
                singleton.setUid("0");
                logoutfacebook();
                update(false);
                HomeActivity.callService();


                break;
            case R.id.invitaramigos:

                sendRequestDialog();


                break;
            case R.id.terminos:
                // The terms page is a bundled asset. Terminos receives its address and title as
                // the extras "url" and "titulo".
                String urls = "file:///android_asset/tos.html";
                Intent terminosIntent = new Intent(this, Terminos.class);
                terminosIntent.putExtra("url",urls);
                terminosIntent.putExtra("titulo","Términos");
                startActivity(terminosIntent);
                break;


        }
    }

    /**
     * Computes a SHA digest of each signing certificate of this package and logs it in Base64
     * under "KeyHash:". If the package or the algorithm is not found, nothing is logged.
     */
    public void hash (){
        // Add code to print out the key hash
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                "com.minotix.hayeventoteatronacional",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * An active session has its token information cleared whether it is open or already closed.
     * With no active session, a new one is created, made active and cleared, so an active session
     * exists afterwards. The stored login is then removed even if the Google sign-out skipped it.
     */
    private void logoutfacebook() {
        Session session = Session.getActiveSession();
        if (session != null) {

            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
                update(false);
            } else {
                session.closeAndClearTokenInformation();
                update(false);
            }

        } else {

            session = new Session(this);
            Session.setActiveSession(session);

            session.closeAndClearTokenInformation();
            update(false);
        }

        DataStorage data = new DataStorage(getApplicationContext());
        data.logoutSession();
    }




    /**
     * Acts only when the client is connected. Otherwise neither the Google account nor the stored
     * login is touched here, and the stored login is cleared by logoutfacebook instead.
     */
    private void signOutFromGplus() {
        Log.i("urls","nodisconnected");
        if (mGoogleApiClient.isConnected()) {
            Log.i("urls","disconnected");
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
            // Reconnects straight after disconnecting, so the client is in use again while the
            // activity is visible. onStop disconnects it.
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
            txtName.setText("");
            txtEmail.setText("");
            imgProfilePic.setImageBitmap(null);



            DataStorage data=new DataStorage(getApplicationContext());
            data.logoutSession();

        }

    }


    /**
     * Opens the Facebook requests dialog with the current active session and reports the outcome
     * in a toast.
     */
    private void sendRequestDialog() {
        Bundle params = new Bundle();
        params.putString("message", "Learn how to make your Android apps social");
        requestsDialog = (
                new WebDialog.RequestsDialogBuilder(this,
                        Session.getActiveSession(),
                        params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        // A cancellation error shows "Request cancelled". Any other error shows
                        // "Network Error".
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {
                                Toast.makeText(Miperfil.this,
                                        "Request cancelled",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Miperfil.this,
                                        "Network Error",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // With no error, a "request" value means it was sent. A missing value
                            // is reported the same way as a cancel.
                            final String requestId = values.getString("request");
                            if (requestId != null) {
                                Toast.makeText(Miperfil.this,
                                        "Request sent",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Miperfil.this,
                                        "Request cancelled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                })
                .build();
        requestsDialog.show();
    }




    /**
     * Returns true only when an active network exists and reports itself connected. No active
     * network counts as offline.
     */
    private boolean haveInternet() {

        boolean result = false;
        NetworkInfo info = ((ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            result = false;
        } else {
            result = true;
        }

        return result;

    }

    /**
     * Id 0 builds a non-cancelable indeterminate "Cargando...." dialog. Any other id gets a
     * ProgressDialog with its default settings.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(this);

        switch (id) {
            case 0:
                dialog.setTitle("");
                dialog.setMessage("Cargando....");
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

                break;

            default:
                break;
        }

        return dialog;
    }




    /**
     * Toggles only the profile and friendship rows. Unlike update, it leaves botones, the invite
     * row and the text fields unchanged.
     */
    private void updateUI(boolean isSignedIn) {
        if (isSignedIn) {

            miperfil.setVisibility(View.VISIBLE);
            botonesamistad.setVisibility(View.VISIBLE);


        } else {

            miperfil.setVisibility(View.GONE);
            botonesamistad.setVisibility(View.GONE);


        }
    }



    /**
     * Set by the first back press and cleared by a Handler 2000 ms later. A second press while it
     * is set leaves the screen.
     */
    private boolean _doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        Log.i("","onBackPressed--");
        // Example: a press at 0 ms shows the toast and a press at 1500 ms calls
        // super.onBackPressed. A second press at 2500 ms only shows the toast again.
        if (_doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this._doubleBackToExitPressedOnce = true;

            Toast.makeText(this, "Presione otra vez para salir", Toast.LENGTH_SHORT)
                    .show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    _doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }




    @Override
    public void onStart() {
        super.onStart();

        // Connecting is asynchronous, and onConnected only logs when it completes. That is why
        // signOutFromGplus checks isConnected before using the client.
        mGoogleApiClient.connect();


    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the connect in onStart, so the client is released whenever the activity
        // stops.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }




    /**
     * These callbacks only log under "urls". The connection state is read through isConnected
     * instead.
     */
    @Override
    public void onConnected(Bundle bundle) {

        Log.i("urls","connectado");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("urls","connectadosuspendio");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("urls","connectadofallo");
    }


}
