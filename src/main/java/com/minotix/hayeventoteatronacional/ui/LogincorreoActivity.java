/*
 * Hosts a three-page e-mail login flow, inflated from vista_iniciarsesion, vista_registrarme and
 * vista_codigo into one frame, with one SlideView shown at a time. Each page gets this activity as
 * its delegate and asks it to show or hide the shared progress overlay, change page, or finish
 * with the login result code. The current page number and each page's own state go into the saved
 * bundle and come back in onCreate before the first page is shown.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.minotix.hayeventoteatronacional.R;

public class LogincorreoActivity extends Activity implements SlideView.SlideViewDelegate {

    /**
     * Result code returned to the caller when a page asks to finish; it differs from the standard
     * RESULT_ constants.
     */
    private static final int INI_SESION_OK = 4;
    private SlideView[] views;
    private int currentViewNum;
    private View progreso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logincorreo);
        progreso = findViewById(R.id.contenedorprogreso);
        FrameLayout contenedor = (FrameLayout) findViewById(R.id.contenedor);
        LayoutInflater inflater = getLayoutInflater();
        views = new SlideView[]{
                (SlideView) inflater.inflate(R.layout.vista_iniciarsesion, contenedor, false),
                (SlideView) inflater.inflate(R.layout.vista_registrarme, contenedor, false),
                (SlideView) inflater.inflate(R.layout.vista_codigo, contenedor, false)};
        // Every page starts hidden, and setPage makes exactly one visible.
        for (SlideView v : views) {
            v.delegate = this;
            v.setVisibility(View.GONE);
            contenedor.addView(v);
        }
        int page = 0;
        // After recreation, pages restore their state before setPage, so onShow sees the restored
        // values.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page");
            for (SlideView v : views) {
                v.restoreStateParams(savedInstanceState);
            }
        }
        // currentViewNum is still 0 here, so setPage hides page 0 before showing the saved page.
        setPage(page, false, null, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", currentViewNum);
        for (SlideView v : views) {
            v.saveStateParams(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // The current page hears about back first, even when the activity then closes from page 0.
        views[currentViewNum].onBackPressed();
        if (currentViewNum == 0) {
            super.onBackPressed();
        } else {
            needHideProgress();
            // Back steps to the previous page with null params, for example from page 2 to page 1.
            setPage(currentViewNum - 1, true, null, true);
        }
    }

    @Override
    public void needShowProgress() {
        progreso.setVisibility(View.VISIBLE);
    }

    @Override
    public void needHideProgress() {
        progreso.setVisibility(View.GONE);
    }

    @Override
    public void needFinishActivity() {
        setResult(INI_SESION_OK);
        finish();
    }

    @Override
    public void setPage(int page, boolean animated, Bundle params, boolean back) {
        // Page numbers past the last page are ignored.
        if (page >= views.length) {
            return;
        }
        // The old page is hidden before the index changes; if page equals the current page, that
        // page is hidden and then shown again.
        views[currentViewNum].setVisibility(View.GONE);
        currentViewNum = page;
        views[page].setParams(params);
        views[page].setVisibility(View.VISIBLE);
        views[page].onShow();
    }
}
