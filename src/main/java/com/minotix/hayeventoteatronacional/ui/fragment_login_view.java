/*
 * Login screen fragment offering three sign-in routes: Facebook through the LoginButton and
 * UiLifecycleHelper session callbacks, Google+ through a GoogleApiClient whose failed connections
 * are resolved with a PendingIntent, and e-mail by launching LogincorreoActivity. Both social
 * routes fill the shared profile fields and then call LoginintoServer, which copies them into the
 * Singleton and hands this fragment to HayEventoServices. guardarsesion persists those fields as a
 * LoginVO, removes progress dialog 0 and asks the host, through MyStringListener, to switch
 * fragments. Results of launched activities return through onActivityResult, which branches on the
 * request code.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.AplicationLoader;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.vo.LoginVO;

import java.util.Arrays;
import java.util.HashMap;

public class fragment_login_view extends Fragment implements
		android.view.View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private TextView btn_correo;
	private SignInButton btnSignIn;
	private LoginButton btnFace;
	/**
	 * Request code for the Google resolution intent; it differs from INI_SESION (3) so
	 * onActivityResult can tell the two apart, and every other code is handed to the Facebook
	 * helper.
	 */
	private static final int RC_SIGN_IN = 0;
	private static final String TAG = "URLS_login";

	// Google client to interact with Google API
	private GoogleApiClient mGoogleApiClient;

	/**
	 * A flag indicating that a PendingIntent is in progress and prevents us
	 * from starting further intents.
	 */
	private boolean mIntentInProgress;

	/**
	 * True from a Google sign-in click until onConnected or a cancelled resolution;
	 * onConnectionFailed starts a resolution only while it is true, so the automatic connect in
	 * onStart shows no account picker.
	 */
	private boolean mSignInClicked;

	/**
	 * Last resolvable failure stored by onConnectionFailed; while it is still null,
	 * resolveSignInError only removes the dialog.
	 */
	private ConnectionResult mConnectionResult;
	private static final int INI_SESION = 3;
	private static final int INI_SESION_NO = 5;
	/**
	 * Result code the e-mail activity must return for onActivityResult to treat the login as
	 * successful.
	 */
	private static final int INI_SESION_OK = 4;
	private View view;
	/**
	 * Created at field initialisation so it already exists when onCreate passes it to
	 * UiLifecycleHelper.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private ListView listaentradas;
	private RelativeLayout logincontenedor;
	private UiLifecycleHelper uiHelper;
	private ProgressDialog dialog;
	private MyStringListener listener;
	/**
	 * Profile fields shared by both social routes; the last route to fill them wins, and
	 * LoginintoServer and guardarsesion read them.
	 */
	private String username;
	private String email;
	private String foto;
	private String sexo;
	private Singleton singleton = Singleton.getInstance();
	private String id;
	/**
	 * "fb" or "gg", set by the Facebook callback or the Google click, and passed to the server
	 * with the id.
	 */
	private String linkeo;
	private int vLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must be created here because the lifecycle overrides below forward every
		// state change to it.
		uiHelper = new UiLifecycleHelper(getActivity(), statusCallback);
		uiHelper.onCreate(savedInstanceState);

		// The client is only built here; onStart connects it and onStop disconnects it.
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_mis_entradas_login,
				container, false);
		btn_correo = (TextView) rootView.findViewById(R.id.btn_correo);
		btnSignIn = (SignInButton) rootView.findViewById(R.id.btn_sign_in);
		btnFace = (LoginButton) rootView.findViewById(R.id.linear_inicio);
		// Requesting "email" lets the /me response carry the email key that the session callback
		// tests.
		btnFace.setReadPermissions(Arrays.asList("public_profile",
				"user_friends", "email", "user_birthday"));

		btnSignIn.setOnClickListener(this);
		btnFace.setOnClickListener(this);
		btn_correo.setOnClickListener(this);
		SpannableString content_user = new SpannableString(getResources()
				.getString(R.string.ingresa));
		// The span covers the whole text, from 0 to its length, so the label renders fully
		// underlined.
		content_user.setSpan(new UnderlineSpan(), 0, content_user.length(), 0);
		btn_correo.setText(content_user);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Dialog 0 is shown for every result; the first two branches remove it, while the Facebook
		// branch leaves that to onSessionStateChange.
		getActivity().showDialog(0);
		if (requestCode == RC_SIGN_IN) {
			// A cancelled resolution clears the click flag, so the next failure from connect is
			// stored but does not relaunch the picker in a loop.
			if (resultCode != Activity.RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			// A successful reconnect reaches onConnected and then getProfileInformation.
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
			getActivity().removeDialog(0);
		} else if (requestCode == INI_SESION) {
			getActivity().removeDialog(0);
			// Only INI_SESION_OK counts as success; any other result just closes the dialog.
			if (resultCode == INI_SESION_OK) {
				HomeActivity.callService();
				listener.Cambiarfragment();
			}

		} else {
			if (Session.getActiveSession() != null) {
				uiHelper.onActivityResult(requestCode, resultCode, intent);
			}

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement MyStringListener, because guardarsesion and the
			// e-mail success branch call through it.
			listener = (MyStringListener) activity;
		} catch (ClassCastException e) {

		}

	}

	/**
	 * Reached through SessionStatusCallback on every Facebook state change; only an open session
	 * triggers the /me request.
	 */
	private void onSessionStateChange(final Session session, SessionState state,
			Exception exception) {
		// Obteniendo perfil de usuario

		if (state.isOpened()) {
			// make request to the /me API
			Request.newMeRequest(session, new Request.GraphUserCallback() {

				@SuppressWarnings("deprecation")
				// callback after Graph API response with user
				// object
				@Override
				public void onCompleted(GraphUser user, Response response) {
					try {

						if (user != null
								&& user.asMap().containsKey("email")
								&& user.asMap().containsKey("name")) {
							username = user.getName();
							id = user.getId();
							// Any gender other than "male" is stored as "female"; a missing gender
							// key throws here and lands in the catch, which closes the session.
							sexo = user.asMap().get("gender").toString();

							if (sexo.equals("male")) {
								sexo = "male";
							} else {
								sexo = "female";
							}
							email = user.asMap().get("email").toString();
							// The address is built with "+" in place of "/" and "@" in place of
							// "?", the same substitution getProfileInformation applies to the
							// Google photo URL.
							foto = "https:++graph.facebook.com+" + id
									+ "+picture@type=large";
							linkeo = "fb";


							Log.e("URLS", username + email + sexo + foto);
							LoginintoServer();

						} else if (!user.asMap().containsKey("email")) {
							username = user.getName();
							id = user.getId();
							sexo = user.asMap().get("gender").toString();
							email = user.getName().replaceAll(" ", "")
									+ "@facebook.com";
							foto = "https:++graph.facebook.com+" + id
									+ "+picture@type=large";
							linkeo = "fb";

							Log.e("URLS", username + email + sexo + foto);
							LoginintoServer();
						}

						// register event occurrence
						HashMap<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("crear_cuenta", "facebook");
						articleParams.put("plataforma", "a");
						FlurryAgent.logEvent("nueva_cuenta", articleParams);

					} catch (Exception e) {
						// On any failure, the toast is shown only while attached, and the token is
						// cleared so the next attempt starts a fresh session.
						if (getActivity() != null) {
							getActivity().removeDialog(0);
							Toast.makeText(getActivity(),
									getResources().getString(R.string.intentelo),
									Toast.LENGTH_SHORT).show();

						}
						session.closeAndClearTokenInformation();

					}
				}
			}).executeAsync();

		} else if (state.isClosed()) {
			getActivity().removeDialog(0);

		}

	}

	private void LoginintoServer() {
		// Needs an active connection; with a null username nothing is sent and no message is
		// shown.
		if (haveInternet()) {
			if (username != null) {
				singleton.setUsername(username);
				singleton.setSexo(sexo);
				singleton.setEmail(email);
				singleton.setFoto(foto);
				// Only the network tag and id go as arguments; the rest of the profile travels
				// through the Singleton set just above.
				HayEventoServices.LoginAserverFacebookGoogle(this.getActivity(),
						fragment_login_view.this, linkeo, id);
			}

		} else {

			Toast.makeText(getActivity(),
					this.getResources().getString(R.string.no_internet),
					Toast.LENGTH_LONG).show();
		}

	}

	private boolean haveInternet() {

		// Returns true only when an active network exists and reports itself connected.
		ConnectivityManager conMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnected());
	}

	/**
	 * Combines the shared fields with the uid held by the Singleton, saves them through
	 * AndroidUtils first to the singleton and then to the app, closes the dialog, switches
	 * fragment and finally calls HomeActivity.callService.
	 */
	public void guardarsesion() {
		LoginVO LibrosInfo = new LoginVO();
		LibrosInfo.setUsername(username);
		LibrosInfo.setId_redsocial(id);
		LibrosInfo.setSexo(sexo);
		LibrosInfo.setEmail(email);
		LibrosInfo.setFoto(foto);
		LibrosInfo.setUid(Singleton.getInstance().getUid());
		AndroidUtils.guardarDatosintoAppSingleton(LibrosInfo);
		AndroidUtils.guardarDatosintoApp();
		getActivity().removeDialog(0);
		listener.Cambiarfragment();
		HomeActivity.callService();

	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_sign_in:
			// linkeo is set before signing in so that LoginintoServer reports Google as the
			// network.
			linkeo = "gg";
			// aparecer dialogo
			getActivity().showDialog(0);
			// inicio de sesion de google
			signInWithGplus();
			// register event occurrence
			HashMap<String, String> articleParams2 = new HashMap<String, String>();
			articleParams2.put("crear_cuenta", "google");
			articleParams2.put("plataforma", "a");
			FlurryAgent.logEvent("nueva_cuenta", articleParams2);
			break;

		case R.id.btn_correo:
			action_btn_correo();
			// register event occurrence
			HashMap<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("crear_cuenta", "hayevento");
			articleParams.put("plataforma", "a");
			FlurryAgent.logEvent("nueva_cuenta", articleParams);
			break;

		default:
			break;
		}
	}

	public void action_btn_correo() {

		Intent IniSesion = new Intent(getActivity(), LogincorreoActivity.class);
		getActivity().startActivityForResult(IniSesion, INI_SESION);

	}

	private void signInWithGplus() {
		// While a connect is already running, a click does nothing, not even setting
		// mSignInClicked.
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}

	}

	/**
	 * Method to resolve any signin errors
	 * */
	private void resolveSignInError() {

		// With no stored failure yet, there is nothing to resolve, so only the dialog is removed.
		if (mConnectionResult != null) {
			if (mConnectionResult.hasResolution()) {
				try {

					// Set before launching so that onConnectionFailed ignores results until
					// onActivityResult clears it.
					mIntentInProgress = true;
					mConnectionResult.startResolutionForResult(getActivity(),
							RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					// A cancelled send resets the flag and reconnects, so onConnectionFailed can
					// store a newer result.
					mIntentInProgress = false;

					// The intent was canceled before it was sent. Return to the
					// default state and attempt to connect to get an updated
					// ConnectionResult.

					mGoogleApiClient.connect();
				}
			}
		} else {
			getActivity().removeDialog(0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A successful connect here calls onConnected, so the Google login and server call run
		// without any click.
		mGoogleApiClient.connect();

	}

	@Override
	public void onStop() {
		super.onStop();

		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();

		}
	}

	/**
	 * Fetching user's information name, email, profile pic
	 * */
	@SuppressWarnings("deprecation")
	private void getProfileInformation() {
		try {
			if (getActivity() != null) {
				getActivity().showDialog(0);
			}

			// A null person signs out and shows the no_login toast.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				username = currentPerson.getDisplayName();

				int sexoInt = currentPerson.getGender();

				// Gender 0 maps to "male" and every other value to "female".
				if (sexoInt == 0) {
					sexo = "male";
				} else {
					sexo = "female";
				}
				String personPhotoUrl = currentPerson.getImage().getUrl();
				String personGooglePlusProfile = currentPerson.getUrl();
				id = currentPerson.getId();
				// The e-mail comes from the account name, not from the Person object.
				email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				foto = personPhotoUrl;
				// Replaces "/" with "+" and "?" with "@", e.g. "a/b?sz=50" becomes "a+b@sz=50".
				foto = foto.replace("/", "+");
				foto = foto.replace("?", "@");

				Log.e(TAG, "Name: " + username + ", plusProfile: "
						+ personGooglePlusProfile + ", email: " + email
						+ ", Image: " + personPhotoUrl + ", sex: " + sexo);
				LoginintoServer();

			} else {
				signOutFromGplus();
				Toast.makeText(AplicationLoader.applicationContext,
						getResources().getString(R.string.no_login),
						Toast.LENGTH_LONG).show();

			}

		} catch (Exception e) {
			// Any exception signs out; the toast uses the application context, so it can show even
			// when the fragment is detached.
			signOutFromGplus();
			e.printStackTrace();
			Toast.makeText(AplicationLoader.applicationContext,
					getResources().getString(R.string.no_login),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Clearing the flag stops later failures from launching a resolution without a new click.
		mSignInClicked = false;

		getProfileInformation();

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once after a suspension.
		mGoogleApiClient.connect();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// An unresolvable failure shows the Play services error dialog with request code 0, the
		// same value as RC_SIGN_IN.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
					getActivity(), 0).show();
			Log.e("URLS_login", result.getErrorCode() + "");

		} else if (!mIntentInProgress) {
			// Store the ConnectionResult for later usage
			mConnectionResult = result;
			// Only after a click is the resolution started here; otherwise the result is just kept
			// for the next click.
			if (mSignInClicked) {
				// The user has already clicked 'sign-in' so we attempt to
				// resolve all
				// errors until the user is signed in, or they cancel.
				Log.e("URLS_login", result.getErrorCode() + "");
				resolveSignInError();
			}
		}
	}

	/** Sign-out from google */
	public void signOutFromGplus() {
		// The dialog is removed even when the client is not connected.
		if (getActivity() != null) {
			getActivity().removeDialog(0);
		}
		Log.i("urls", "nodisconnected");
		if (mGoogleApiClient.isConnected()) {
			Log.i("urls", "disconnected");
			// Clears the default account and revokes access, then disconnects and reconnects, so a
			// fresh ConnectionResult is ready for the next sign-in click.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();

		}
	}

}
