/*
 * Shows the signed-in user's invitations and messages in a list and lets the user act on each one
 * through a dialog chosen by the message type. onCreate copies the stored session into the shared
 * Singleton, or fills it with "0" values and shows the registration dialog. It then binds an
 * adapter to an initially empty list. A tapped item's ids are copied into fields, and the dialog
 * buttons set accion before callServiceaceptar or callServiceInfoEvento pass those fields to
 * HayEventoServices. onResume and actualizar reload the list through callService. mostrarlista,
 * quitar, llenarlista and nohayevento are public and are not called from inside this class.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.Verinvitacionadapter;
import com.minotix.hayeventoteatronacional.asynk.AsynkAmigosperfil;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.BaseActivity;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.InvitacionVO;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Verinvitaciones extends BaseActivity  implements  View.OnClickListener{


	/**
	 * Forwards every Facebook session state change to onSessionStateChange.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		public SessionStatusCallback() {
		}

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	}


	/**
	 * Along with uid_origen, tipo_msg_amistad and id_item, this is overwritten on each list tap,
	 * so every dialog and service call acts on the most recently tapped item.
	 */
	String idMensaje;
	WebDialog requestsDialog;
	/**
	 * Set to "aceptar" or "borrar" by a dialog button just before callServiceaceptar reads it.
	 */
	String accion;
	String uid_origen;
	String tipo_msg_amistad;
	String id_item;
	TextView amigosasit;
	LinearLayout bnt_Atras;
	ImageView btn_buscaramigos, eliminarTodoMensaje;
	/**
	 * Starts empty in onCreate, and the adapter is built around this same list instance.
	 */
	List<InvitacionVO>  arrayAsistenciahijo;
	Verinvitacionadapter  adapter;
	AsynkAmigosperfil asyn;
	Map<String, String> mInfoAlert;
	/**
	 * Static and shared, and it holds the current user's profile fields that onCreate fills on
	 * every creation.
	 */
	private static Singleton singleton = Singleton.getInstance();
	
	ProgressBar pr;
	RelativeLayout r;
	ListView listaamigos;

	/**
	 * Stays 1 within this class and is passed to listVerinvitaciones on each load.
	 */
	int mas =1 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_verinvitaciones);

		eliminarTodoMensaje = (ImageView) findViewById(R.id.eliminarTodoMensaje);

		// readSession gives "" for no session, or comma-separated fields. For "a,F,x,p,42,m" the
		// username is a, sexo is F, foto is p, uid is 42 and email is m, and index 2 ("x") is
		// skipped. A string with fewer than six fields would throw ArrayIndexOutOfBoundsException.
		DataStorage data= new DataStorage(this.getApplicationContext());
		String login = data.readSession();
		if (!login.equals("")) {

			String[] datos = login.split(",");
			singleton.setUsername(datos[0]);
			singleton.setSexo(datos[1]);
			singleton.setFoto(datos[3]);
			singleton.setUid(datos[4]);
			singleton.setEmail(datos[5]);

			eliminarTodoMensaje.setVisibility(View.VISIBLE);
			eliminarTodoMensaje.setOnClickListener(this);

			// This listener replaces the one set just above, so tapping the icon opens
			// alertaEliminar instead of reaching onClick(View).
			eliminarTodoMensaje.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertaEliminar();
				}
			});
		}else{

			eliminarTodoMensaje.setVisibility(View.GONE);

			// For a guest, every profile field is set to "0" so that later reads of the Singleton
			// find a value rather than stale data from a previous user.
			singleton.setUsername("0");
			singleton.setSexo("0");
			singleton.setFoto("0");
			singleton.setUid("0");
			singleton.setEmail("0");

			AndroidUtils.Dailogoregistro(Verinvitaciones.this, 2);

		}


		// Runs whether or not a session was found.
		AndroidUtils.LoginDatosApp();
		
		mInfoAlert = SharedPreferencesHelper.getInfoAlert(this);
		arrayAsistenciahijo = new ArrayList<InvitacionVO>();
		
		pr = (ProgressBar) findViewById(R.id.progress);
		r = (RelativeLayout) findViewById(R.id.r);

		listaamigos= (ListView) findViewById(R.id.listaamigos);
		
		adapter = new Verinvitacionadapter(getApplicationContext(), arrayAsistenciahijo);
		listaamigos.setAdapter(adapter);

		listaamigos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The four fields are copied before branching because the dialogs and service
				// calls read them later, not the list item.
				InvitacionVO listTemp = (InvitacionVO) parent.getItemAtPosition(position);
				uid_origen = listTemp.getUid();
				idMensaje =  listTemp.getId();
				id_item = listTemp.getId_item();
				tipo_msg_amistad = listTemp.getTipo_msg_amistad();

				
				// The type strings differ, so at most one of these independent checks matches. Any
				// other type does nothing, and a null type would throw NullPointerException on
				// equals.
				if (tipo_msg_amistad.equals("invitacion_amigo")) {
					dialogo();
				}
				
				if (tipo_msg_amistad.equals("compatir_evento")) {
					dialogoaceptar();
				}
				
				if (tipo_msg_amistad.equals("notificacion")) {
					
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Verinvitaciones.this);
		            // Setting Dialog Title
		            alertDialog.setTitle("HayEvento");
		            // Setting Dialog Message
		            alertDialog.setMessage("¿Estás seguro de eliminar el mensaje?");
		            // Setting Positive "Yes" Button
		            alertDialog.setPositiveButton("Aceptar",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                        	dialog.dismiss();
		                            // "borrar" together with idMensaje asks the service to delete
		                            // only this message.
		                            accion = "borrar";
		                    		callServiceaceptar();
		                        }
		                    });
		            // Setting Negative "NO" Button
		            alertDialog.setNegativeButton("Cancelar",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                            dialog.dismiss();
		                        }
		                    });
		 
		            // Showing Alert Message
		            alertDialog.show();
				}
				
				
				if (tipo_msg_amistad.equals("evento_recomendado")) {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Verinvitaciones.this);
					alertDialog.setTitle("HayEvento");
					alertDialog.setMessage("¿Deseas ver el evento?");

					alertDialog.setNegativeButton("Eliminar mensaje", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							accion = "borrar";
							callServiceaceptar();
						}
					});

					alertDialog.setPositiveButton("Ver evento", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// An empty id_item means no event is linked, so a toast is shown
							// instead of opening the detail screen.
							if (id_item.equals("")) {

								Toast.makeText(getApplicationContext(),"Lo sentimos.Informacion no encontrada",Toast.LENGTH_SHORT).show();

							} else {
								// The event id travels under the extra key "tickerText".
								Intent newIntent = new Intent(Verinvitaciones.this,DetalleEventoActivityNotify.class);
								newIntent.putExtra("tickerText", id_item);
								startActivity(newIntent);
							}
						}
					});

					// Showing Alert Message
					alertDialog.show();
				}
			
			}
			});
	
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the foreground, so the list is refreshed
		// after the user comes back from a detail screen.
		callService();
	}

	public void  openFacebook(){
		SessionStatusCallback statusCallback=new SessionStatusCallback();
		// The true argument lets the Facebook SDK show its login UI if no session is open yet.
		Session.openActiveSession(this, true, statusCallback );
	}

	
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    if (state.isOpened()) {
	    } else if (state.isClosed()) {
	    }
	}
	
	// Dialog for a friend invitation: accept or delete it.
		private void dialogo(){
			// The transparent theme, missing title and disabled outside touch mean the only way to
			// close the dialog is through one of its three buttons.
			final Dialog dialog = new Dialog(this, R.style.ThemeTransparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dailogoincitacion);
			dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
			
			LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.cerrar);
            // if decline button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        dialog.dismiss();
                }
            });
            

			RelativeLayout dialogButton1 = (RelativeLayout) dialog.findViewById(R.id.aceptar);
            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// The request is sent before dismiss, using the ids captured when the item was
                	// tapped.
                	accion = "aceptar";
    				callServiceaceptar();
                        dialog.dismiss();
                }
            });
            
			RelativeLayout dialogButton2 = (RelativeLayout) dialog.findViewById(R.id.cancelar);
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                		accion = "borrar";
        				callServiceaceptar();
                        dialog.dismiss();
                }
            });
            
            dialog.show();
			
		}
		
		/**
		 * Reuses the friend-invitation layout and relabels its four texts for a shared event. Its
		 * accept button fetches event details instead of sending an accion.
		 */
		private void dialogoaceptar(){
			final Dialog dialog = new Dialog(this, R.style.ThemeTransparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dailogoincitacion);
			dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
			
			TextView aceptart = (TextView) dialog.findViewById(R.id.aceptart);
				aceptart.setText(R.string.verevento);
			
			TextView textoamistad = (TextView) dialog.findViewById(R.id.textoamistad);
				textoamistad.setText(R.string.aceptarevento);
				
			TextView tex = (TextView) dialog.findViewById(R.id.tex);
				tex.setText(R.string.solicitudeventon);
			
			TextView borrar = (TextView) dialog.findViewById(R.id.borrar);
				borrar.setText(R.string.Rechazar);
				
			LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.cerrar);
            // if decline button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        dialog.dismiss();
                }
            });
            

			RelativeLayout dialogButton1 = (RelativeLayout) dialog.findViewById(R.id.aceptar);
            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        			// Sends id_item to listDetalleEvento, and no accion is set for this path.
        			callServiceInfoEvento();
                    dialog.dismiss();
                }
            });
            
			RelativeLayout dialogButton2 = (RelativeLayout) dialog.findViewById(R.id.cancelar);
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
    					accion = "borrar";
    					callServiceaceptar();
                        dialog.dismiss();
                }
            });
            
            dialog.show();
			
		}
		
		private void callService() {
			// The progress bar is hidden again at once when there is no connection; otherwise
			// mostrarlista and quitar hide it.
			pr.setVisibility(View.VISIBLE);
			if (!haveInternet()) {
				pr.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),
						R.string.no_internet, Toast.LENGTH_LONG).show();
			} else 
				HayEventoServices.listVerinvitaciones(Verinvitaciones.this, adapter, mas);

		}

		/**
		 * Unlike callService, this shows no progress bar. It sends idMensaje, accion, uid_origen
		 * and tipo_msg_amistad exactly as the last tap and dialog left them.
		 */
		private void callServiceaceptar() {
			if (!haveInternet())
				Toast.makeText(getApplicationContext(),
						R.string.no_internet, Toast.LENGTH_LONG).show();
			else 
				HayEventoServices.aceptarInvitacion(Verinvitaciones.this, idMensaje, accion, uid_origen, tipo_msg_amistad);

		}
		
		/**
		 * Uses id_item from the last tapped item.
		 */
		private void callServiceInfoEvento() {
			if (!haveInternet())
				Toast.makeText(getApplicationContext(),
						R.string.no_internet, Toast.LENGTH_LONG).show();
			else 
				HayEventoServices.listDetalleEvento(Verinvitaciones.this, id_item);
		}
		
		/**
		 * Returns false when there is no active network at all, where getActiveNetworkInfo returns
		 * null, or when the active network is not connected.
		 */
		private boolean haveInternet() {

			NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).
					getActiveNetworkInfo();

					if (info == null || !info.isConnected()) {
						return false;
					}

					return true;
				}

		

		/**
		 * Stores the events as a map in preferences, logs a Flurry "menu_" event whose categoria
		 * is the first event's name, and then opens DetalleEventoActivity. An empty list throws
		 * IndexOutOfBoundsException at get(0), after the preferences have already been written.
		 */
		public void llenarlista(List<PReventosVO> temp){


			Map<String, String> map =  AndroidUtils.pasarMapinfoEventos(temp);
			SharedPreferencesHelper.setInfoAlert(this.getApplicationContext(), map);


			HashMap<String, String> parameters3 = new HashMap<String, String>();
			parameters3.put("categoria", temp.get(0).getNombre());
			parameters3.put("nombre_categoria", "menu_miscosas");
			parameters3.put("menu_miscosas", "menu_miscosas");
			FlurryAgent.logEvent("menu_", parameters3);

			Intent  launcher = new Intent(getApplicationContext(), DetalleEventoActivity.class);
			startActivity(launcher);

		}
		
		/**
		 * INVISIBLE keeps r's layout space while the list shows. quitar reverses this by showing r
		 * and hiding the list the same way.
		 */
		public void mostrarlista(){
			    pr.setVisibility(View.GONE);
				r.setVisibility(View.INVISIBLE);
				eliminarTodoMensaje.setVisibility(View.VISIBLE);
				listaamigos.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Used for an empty result. It also hides the delete-all icon so there is nothing to
		 * delete.
		 */
		public void quitar(){
			pr.setVisibility(View.GONE);
			r.setVisibility(View.VISIBLE);
			eliminarTodoMensaje.setVisibility(View.GONE);
			listaamigos.setVisibility(View.INVISIBLE);
		}
		
		public void nohayevento(){
			Toast.makeText(this, R.string.nohayevento, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onClick(View v) {
			// Only btn_buscaramigos is handled, and only by showing a no-connection toast when
			// offline. All other ids fall through to break.
			switch (v.getId()) {
			
			case R.id.btn_buscaramigos:
				if (!haveInternet())
				Toast.makeText(getApplicationContext(),
						R.string.no_internet, Toast.LENGTH_LONG).show();
				else 
					
				break;

			default:
				break;
			}
			
		}
		
		
		/**
		 * Builds a Facebook requests dialog on the active session with a fixed invitation message.
		 * The completion callback tells cancellation, other errors and a returned request id
		 * apart.
		 */
		private void sendRequestDialog() {
			
			Bundle params = new Bundle();
			params.putString("message", "Conoce HayEvento.com");

			requestsDialog = (new WebDialog.RequestsDialogBuilder(Verinvitaciones.this, Session.getActiveSession(), params))
			            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

							@Override
							public void onComplete(Bundle values, FacebookException error) {
								
								if (error != null) {
									
		                            if (error instanceof FacebookOperationCanceledException) {

		                                
		                            }
		                        } else {
		                            final String requestId = values.getString("request");
		                            if (requestId != null) {
		                            	

		                            } 
		                        }
								
							}

			            })
			            .build();
			    requestsDialog.show();


		}



		/**
		 * Reloads through the same connectivity check and request that onResume uses.
		 */
		public void actualizar(){
			callService();
		}



	/**
	 * Confirms before asking the service to delete every message. Unlike the per-message calls,
	 * this sends the request without checking haveInternet first.
	 */
	public void alertaEliminar(){
		AlertDialog.Builder builder = new AlertDialog.Builder(Verinvitaciones.this);
		builder.setTitle("Eliminar")
				.setMessage("¿Desea eliminar todos los mensajes?")
				.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						HayEventoServices.borrarTodosMensajes(Verinvitaciones.this);
					}
				})
				.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}





	}
