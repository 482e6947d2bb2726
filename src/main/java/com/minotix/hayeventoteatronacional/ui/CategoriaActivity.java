/*
 * Collects search filters and opens NuevaDetCatBuscarActivity with them. The filters are free
 * text, a city with autocomplete, a date from a picker, one of three price toggles, and a
 * category. The category is chosen in CategoriaListaActivity, started for result with request code
 * 1; onActivityResult stores its name, id and "r-g-b" color and paints btn_categoria with them. On
 * search, empty fields are sent as "0", together with the uid and country from the shared
 * singleton. Back must be pressed twice within 2000 ms to leave the screen.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.AutoCompleteAdapter;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.BaseActivity;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;

import java.util.Calendar;

public class CategoriaActivity extends BaseActivity implements OnClickListener {

	EditText criterio, fecha;
	AutoCompleteTextView ciudad;
	Button btn_buscar, btn_categoria;
	TextView textoGratis, textoPagos, textoTodos;

	TextView cancelar;
	String categoria = "0", id_cat = "0", colorCategoria = "0", precio = "todos";
	String ciudadb, crite, fechaString;
	/**
	 * Set by the first back press and cleared by a Handler 2000 ms later.
	 */
	private boolean _doubleBackToExitPressedOnce = false;

	private static Singleton singleton = Singleton.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catergoria);

		criterio = (EditText) findViewById(R.id.criterio);
		ciudad = (AutoCompleteTextView) findViewById(R.id.ciudad);
		cancelar = (TextView) findViewById(R.id.cancelar);
		btn_buscar = (Button) findViewById(R.id.btn_buscar);
		btn_buscar.setOnClickListener(this);
		fecha = (EditText) findViewById(R.id.fecha);
		// A null key listener stops typing into fecha, so its text is only set or cleared by
		// DatePickerFragment.
		fecha.setKeyListener(null);

		textoGratis = (TextView) findViewById(R.id.textoGratis);
		textoPagos = (TextView) findViewById(R.id.textoPagos);
		textoTodos = (TextView) findViewById(R.id.textoTodos);
		// Each price toggle paints itself azulnuevo and the other two grisnuevo, then sets precio,
		// so after any tap only one toggle is highlighted.
		textoTodos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				textoTodos.setBackgroundColor(getResources().getColor(R.color.azulnuevo));
				textoGratis.setBackgroundColor(getResources().getColor(R.color.grisnuevo));
				textoPagos.setBackgroundColor(getResources().getColor(R.color.grisnuevo));
				precio = "todos";
			}
		});
		textoPagos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				textoPagos.setBackgroundColor(getResources().getColor(R.color.azulnuevo));
				textoGratis.setBackgroundColor(getResources().getColor(R.color.grisnuevo));
				textoTodos.setBackgroundColor(getResources().getColor(R.color.grisnuevo));
				precio = "pago";
			}
		});
		textoGratis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				textoGratis.setBackgroundColor(getResources().getColor(R.color.azulnuevo));
				textoPagos.setBackgroundColor(getResources().getColor(R.color.grisnuevo));
				textoTodos.setBackgroundColor(getResources().getColor(R.color.grisnuevo));
				precio = "gratis";
			}
		});

		btn_categoria = (Button) findViewById(R.id.btn_categoria);
		btn_categoria.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the event, then opens the category list with request code 1, the code
				// checked in onActivityResult.
				FlurryAgent.onEvent("btn_categoria");
				if (haveInternet()) {
					Intent intent = new Intent(CategoriaActivity.this,
							CategoriaListaActivity.class);
					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.no_internet, Toast.LENGTH_LONG).show();
				}
			}
		});

		// The date picker and the city autocomplete are only wired when the device is online at
		// creation. Offline, fecha stays empty and the city gets no suggestions.
		if (haveInternet()) {
			fecha.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Opens the picker only on ACTION_DOWN, so the move and up events of the same
					// tap do not open more dialogs. Returning false lets the EditText still handle
					// the touch.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						DialogFragment dialogFragment = new DatePickerFragment();
						dialogFragment.show(getFragmentManager(),
								"start_date_picker");
					}
					return false;
				}
			});
			ciudad.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Copies the chosen suggestion into the field, hides the keyboard and stores
					// the city and text. btn_buscar reads the fields again anyway, so these values
					// are replaced when searching.
					String selected = (String) parent.getItemAtPosition(position);
					ciudad.setText(selected);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
					ciudadb = ciudad.getText().toString();

					crite = criterio.getText().toString();

					if (TextUtils.isEmpty(ciudadb)) {
						ciudadb = "0";
					}
				}
			});
			ciudad.setAdapter(new AutoCompleteAdapter(this, R.layout.list_item));
		} else {
			Toast.makeText(getApplicationContext(), R.string.no_internet,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including after the category list closes.
		AndroidUtils.LoginDatosApp();
		HomeActivity.clickeable(true);

		if (haveInternet()) {

		}

	}

	/** Metodo que permite consultar disponibilidad de internet **/
	private boolean haveInternet() {
		// Returns true only when there is an active network that reports itself connected.
		NetworkInfo info = ((ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}

	public void nomostrar() {
	}

	public void mostrar() {

	}

	/**
	 * Only warns with a toast when offline; it starts no request.
	 */
	private void reintentar() {
		if (!haveInternet()) {
			Toast.makeText(getApplicationContext(),
					"No tiene conexion a internet", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buscar:
			if (haveInternet()) {
				// Reads the three fields again at tap time, so the current text wins over anything
				// stored earlier.
				ciudadb = ciudad.getText().toString();
				crite = criterio.getText().toString();
				fechaString = fecha.getText().toString();

				if (TextUtils.isEmpty(ciudadb)) {
					ciudadb = "0";
				}
				if (TextUtils.isEmpty(crite)) {
					crite = "0";
				}
				if (TextUtils.isEmpty(fechaString)) {
					fechaString = "0";
				}

				Intent i = new Intent(this, NuevaDetCatBuscarActivity.class);
				// uid and pais come from the process-wide Singleton, not from this screen.
				i.putExtra("uid", singleton.getUid());
				i.putExtra("id_cat", id_cat);
				i.putExtra("ciudad", ciudadb);
				i.putExtra("precio", precio);
				i.putExtra("pais", singleton.getPais());
				i.putExtra("criterio", crite);
				i.putExtra("fechaString", fechaString);

				startActivity(i);
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_internet,
						Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	private void buscar() {

		if (!haveInternet()) {
			Toast.makeText(getApplicationContext(), R.string.no_internet,
					Toast.LENGTH_LONG).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {
				// getExtras must be non-null here. CategoriaListaActivity always returns its
				// intent with RESULT_OK, even on back, where the three values are empty strings
				// and lead to the reset branch below.
				categoria = data.getExtras().getString("categoria");
				id_cat = data.getExtras().getString("id_cat");
				colorCategoria = data.getExtras().getString("colorCategoria");

				if (categoria.equals("") || id_cat.equals("")
						|| colorCategoria.equals("")) {
					// Resets to "0", but btn_categoria keeps whatever text and color it showed
					// before.
					categoria = "0";
					id_cat = "0";
					colorCategoria = "0";
				} else {
					// El color llega como "r-g-b"
					String[] rgb = colorCategoria.split("-");
					// For example, a color of "12-200-7" splits into Color.rgb(12, 200, 7) as the
					// button background, with the category name as its text.
					btn_categoria.setText(categoria);
					btn_categoria.setBackgroundColor(Color.rgb(
							Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]),
							Integer.parseInt(rgb[2])));
				}
			}
		}
	}

	/**
	 * Static with an empty constructor so the system can recreate it; it writes into fecha through
	 * its CategoriaActivity. The picker opens on the date when the fragment was created, or on the
	 * last date set in it.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		/**
		 * These fields are filled when the fragment is created, so a fresh fragment opens on
		 * today's date.
		 */
		Calendar c = Calendar.getInstance();
		int startYear = c.get(Calendar.YEAR);
		int startMonth = c.get(Calendar.MONTH);
		int startDay = c.get(Calendar.DATE);

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new DatePickerDialog(getActivity(), this,
					startYear, startMonth, startDay);
		}

		String anio, mes, dia;

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Builds a yyyy-MM-dd string. The picker's month is 0-based, so month index 2 becomes
			// mes "03", and day 7 is padded to dia "07".
			startYear = year;
			anio = String.valueOf(startYear);

			startMonth = monthOfYear + 1;
			if (startMonth < 10) {
				mes = "0" + String.valueOf(startMonth);
			} else {
				mes = String.valueOf(startMonth);
			}

			if (dayOfMonth < 10) {
				startDay = dayOfMonth;
				dia = "0" + String.valueOf(startDay);
			} else {
				startDay = dayOfMonth;
				dia = String.valueOf(startDay);
			}

			((CategoriaActivity) getActivity()).fecha.setText(anio + "-" + mes + "-" + dia);

		}

		/**
		 * Cancelling clears fecha, so the next search sends fechaString as "0".
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			((CategoriaActivity) getActivity()).fecha.setText("");

		}
	}

	@Override
	public void onBackPressed() {
		Log.i("", "onBackPressed--");

		// A second press while the flag is still set runs the normal back action. Otherwise the
		// flag is armed, a toast asks for another press, and a 2000 ms timer disarms it.
		if (_doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		} else {
			this._doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Presione otra vez para salir",
					Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					_doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}

	}
}
