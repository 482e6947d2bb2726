/*
 * Shows a titled web page from the url and titulo extras. When no url is passed, it falls back to
 * the bundled terms page titled "Términos".
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;

public class Terminos extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos);
        String url = getIntent().getStringExtra("url");
        String titulo = getIntent().getStringExtra("titulo");
        // Only a missing url triggers the fallback; a url with no titulo leaves the title empty.
        if (url == null) {
            url = "file:///android_asset/tos.html";
            titulo = "Términos";
        }
        ((TextView) findViewById(R.id.titulo)).setText(titulo);
        ((WebView) findViewById(R.id.web)).loadUrl(url);
        findViewById(R.id.volver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
