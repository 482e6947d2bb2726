/*
 * Keeps a launch counter and a never-ask flag in a private preferences file and checks them on
 * each call. appLaunched is meant to run once per launch. It saves the incremented counter before
 * testing the threshold, so the counter keeps growing while the user ignores the dialog.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches and, from the tenth on, asks to rate the app in the store until the user
 * rates it or says never. "Más tarde" starts the count again.
 */
public class Appirater {

	private static final String PREFS = "appirater";
	private static final String LANZAMIENTOS = "lanzamientos";
	private static final String NO_PREGUNTAR = "no_preguntar";
	private static final int LANZAMIENTOS_ANTES_DE_PREGUNTAR = 10;

	public static void appLaunched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Once Calificar or No, gracias has set the flag, all counting and prompting stops.
		if (prefs.getBoolean(NO_PREGUNTAR, false)) {
			return;
		}
		// For example, a stored 9 becomes 10 here and reaches the threshold. If the user dismisses
		// the dialog with back, the count stays at 10 or more, so the next launch asks again.
		int lanzamientos = prefs.getInt(LANZAMIENTOS, 0) + 1;
		prefs.edit().putInt(LANZAMIENTOS, lanzamientos).commit();
		if (lanzamientos < LANZAMIENTOS_ANTES_DE_PREGUNTAR) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Califica Teatro Nacional")
				.setMessage("Si te gusta la aplicación, ¿nos regalas un momento para calificarla? ¡Gracias por tu apoyo!")
				.setPositiveButton("Calificar", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is saved before leaving for the store, so the prompt does not
						// come back even if the store page fails to open.
						prefs.edit().putBoolean(NO_PREGUNTAR, true).commit();
						String paquete = context.getPackageName();
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + paquete)));
						} catch (ActivityNotFoundException exc) {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=" + paquete)));
						}
					}
				})
				.setNeutralButton("Más tarde", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resetting to 0 means ten more launches before the next prompt.
						prefs.edit().putInt(LANZAMIENTOS, 0).commit();
					}
				})
				.setNegativeButton("No, gracias", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(NO_PREGUNTAR, true).commit();
					}
				})
				.show();
	}
}
