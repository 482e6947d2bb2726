/*
 * Shows the activity_patrocinadores layout on top of the shared BaseActivity setup, with no logic
 * of its own. Miperfil opens it from its contact row.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.os.Bundle;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.ui.Bases.BaseActivity;

public class PatrocinadoresActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrocinadores);
    }
}
