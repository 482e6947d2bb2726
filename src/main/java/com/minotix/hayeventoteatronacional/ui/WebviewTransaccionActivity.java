/*
 * Runs a ticket purchase page in a WebView and returns the user to native screens when the page
 * navigates to certain URLs. The target url, event id and token come from saved state and then
 * intent extras, and initWebView loads the url once the clients are set. onPageStarted matches URL
 * substrings to jump to HomeActivity or to local help pages. onPageFinished clears disableEvent
 * once a confirmation or error page has loaded. Back press cancels the transaction on the server
 * while disableEvent is still true, and both paths return to HomeActivity.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;

public class WebviewTransaccionActivity extends Activity {

    /**
     * url_navegacioni and url_navegacionf hold the last started and last finished URL seen by the
     * WebViewClient.
     */
    private WebView webView;
    private String url_navegacioni;
    private String url_navegacionf;
    private String url = "";
    private String id_Evento = "";
    private String token = "";

    // while true, going back cancels the pending transaction
    private boolean disableEvent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_transaccion);
        // This is not saved in state, so a recreated activity again treats the transaction as
        // pending.
        disableEvent = true;

        if (savedInstanceState != null) {
            handleSavedInstanceState(savedInstanceState);
        }

        // Extras are applied after saved state, so intent values win. getString returns null for a
        // missing key, which replaces the "" defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            handleExtras(extras);
        }
        initWebView();
    }


    private void initWebView() {

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Every page start shows managed dialog 0, and onPageFinished removes it again.
                showDialog(0);
                url_navegacioni = url;
                Log.i("url_", "url_" + url);
                // These are substring matches checked independently, so a URL that contains both
                // "misentradas" and "home" triggers both branches. Any URL with "home" anywhere,
                // including its query, sends the user to HomeActivity.
                if (url_navegacioni.contains("misentradas")) {
                    Log.i("urls", "urls misentradas");
                    Log.i("urls", "url_" + url);
                    view.stopLoading();
                    Intent i = new Intent(WebviewTransaccionActivity.this, HomeActivity.class);
                    // SINGLE_TOP with CLEAR_TOP brings back an existing HomeActivity and closes
                    // the activities above it. The static login() call runs after finish.
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    HomeActivity.login();
                }
                if (url_navegacioni.contains("home")) {
                    Log.i("url_", "url_" + url_navegacioni);
                    Log.i("urls", "urls home");
                    view.stopLoading();
                    Intent i = new Intent(WebviewTransaccionActivity.this, HomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    HomeActivity.home();
                }

                // The remote load is stopped and a bundled asset page opens in Terminos. This
                // activity is not finished, so back returns here.
                if (url_navegacioni.contains("terminosuso")) {

                    Log.i("url_", "url_" + url_navegacioni);
                    Log.i("urls", "urls terminosuso");
                    view.stopLoading();
                    String urls = "file:///android_asset/tos.html";
                    Intent terminosIntent = new Intent(WebviewTransaccionActivity.this, Terminos.class);
                    terminosIntent.putExtra("url", urls);
                    terminosIntent.putExtra("titulo", "Terminos");
                    startActivity(terminosIntent);
                }

                if (url_navegacioni.contains("ayudacompra")) {

                    Log.i("url_", "url_" + url_navegacioni);
                    Log.i("urls", "urls ayudacompra");
                    view.stopLoading();
                    String urls = "file:///android_asset/ayuda_compra.html";
                    Intent terminosIntent = new Intent(WebviewTransaccionActivity.this, Terminos.class);
                    terminosIntent.putExtra("url", urls);
                    terminosIntent.putExtra("titulo", "Ayuda Compra");
                    startActivity(terminosIntent);
                }

            }


            @Override
            public void onPageFinished(WebView view, String url) {

                url_navegacionf = url;
                removeDialog(0);
                Log.i("urls", "urls" + url);
                // After a confirmation or error page, back no longer cancels the transaction,
                // because the purchase has already reached an outcome.
                if (url_navegacionf.contains("confirmacionPedido")) {

                    removeDialog(0);
                    Log.i("urls", "urls confirmacionPedido");
                    disableEvent = false;
                }
                if (url_navegacionf.contains("errorTransaccion")) {

                    removeDialog(0);
                    Log.i("urls", "urls errorTransaccion");
                    disableEvent = false;
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        // setPluginState is only called above ECLAIR_MR1 because that method does not exist on
        // older API levels.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }


        // If neither saved state nor extras supplied a url, this loads "" or null.
        webView.loadUrl(url);
    }


    /**
     * Reads the same keys that onSaveInstanceState writes.
     */
    private void handleSavedInstanceState(Bundle savedInstanceState) {
        url = savedInstanceState.getString("url");
        id_Evento = savedInstanceState.getString("id_evento");
        token = savedInstanceState.getString("token");
    }

    private void handleExtras(Bundle extras) {
        url = extras.getString("url");
        id_Evento = extras.getString("id_evento");
        token = extras.getString("token");
    }

    @Override
    public void onBackPressed() {

        // Both branches return to HomeActivity and call login(). The only difference is the
        // Transcancelar request with id_Evento and token.
        if (disableEvent) {
            HayEventoServices.Transcancelar(id_Evento, token);
            Log.i("urls", "urls atras cancelar true");
            super.onBackPressed();
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            HomeActivity.login();
        } else {
            super.onBackPressed();
            Log.i("urls", "urls atras cancelar false");
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            HomeActivity.login();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        outState.putString("id_evento", id_Evento);
        outState.putString("token", token);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only non-null values overwrite the fields. This runs after onCreate has already loaded
        // url, so restored values affect only later back presses and saves.
        if (savedInstanceState != null) {
            String url = savedInstanceState.getString("url");
            if (url != null) this.url = url;

            String id_Evento = savedInstanceState.getString("id_evento");
            if (id_Evento != null) this.id_Evento = id_Evento;

            String token = savedInstanceState.getString("token");
            if (token != null) this.token = token;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected ProgressDialog onCreateDialog(int id) {
        // Every id gets a cancelable dialog that is shown first and then given the dialog_custom
        // layout. Id 0 is shown once more.
        ProgressDialog dialog = new ProgressDialog(WebviewTransaccionActivity.this);

        dialog.show();

        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCancelable(true);
        switch (id) {
            case 0:
                dialog.show();
                dialog.setCancelable(true);
                break;
            default:
                break;
        }
        return dialog;
    }
}
