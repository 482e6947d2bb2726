/*
 * Drives sign-in through the Facebook and Google prompts, e-mail login and registration with code
 * validation, and the profile tab's friends, share, terms, about and sponsor screens. Each test
 * puts the sign-in account in the system properties signin.id, signin.name, signin.gender,
 * signin.email and signin.photo, and signOut clears them and the Facebook session after every
 * test. Results are read from the stored session string, the Singleton uid, backend's user map and
 * the fragment shown in tab 3. The static home is replaced by each home() call and read by
 * loginTab and the profile tests.
 */
package com.minotix.hayeventoteatronacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.Session;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Acercade;
import com.minotix.hayeventoteatronacional.ui.Amigosperfil;
import com.minotix.hayeventoteatronacional.ui.EntradasActivityfragment;
import com.minotix.hayeventoteatronacional.ui.Fragment_misentradas;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.LogincorreoActivity;
import com.minotix.hayeventoteatronacional.ui.Miperfil;
import com.minotix.hayeventoteatronacional.ui.PatrocinadoresActivity;
import com.minotix.hayeventoteatronacional.ui.Terminos;
import com.minotix.hayeventoteatronacional.ui.fragment_login_view;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in by Facebook, Google and e-mail, registration, profile, friends, share, terms and about. */
public class SignInProfileTest extends AppTestBase {
    static final String ANDRES = "3b667cceffb7de41499bdfe2578d1f90", CAMILA = "18679efa4af6ff0411e28c4c3fdd43be";
    /**
     * The order matters: argument i of signin goes to the key at index i, so signin("fb1001", "Ana
     * Ruiz", "female") sets id, name and gender and leaves email and photo unset.
     */
    static final String[] KEYS = {"id", "name", "gender", "email", "photo"};

    @After
    public void signOut() {
        // Runs after every test, so the next test starts without a sign-in account or Facebook
        // session.
        for (String k : KEYS) System.clearProperty("signin." + k);
        Session.setActiveSession(null);
    }

    /** The tester's account at the Facebook / Google sign-in prompt (null values left unset). */
    static void signin(String... v) {
        // Null entries are skipped: signin(null, "Ana") sets only signin.name.
        for (int i = 0; i < v.length; i++) if (v[i] != null) System.setProperty("signin." + KEYS[i], v[i]);
    }

    static String session() {
        // The stored session line. Tests compare it with "" to mean no session was saved.
        return new DataStorage(RuntimeEnvironment.getApplication()).readSession();
    }

    static HomeActivity home;

    static HomeActivity home() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles 1.5 s for the first loads of the home screen.
        Idle.run(1500);
        return home;
    }

    /** Bottom button "categorias" → tab 3, which without a session shows the login fragment. */
    static EntradasActivityfragment loginTab() throws Exception {
        home().findViewById(R.id.categorias).performClick();
        Idle.run(500);
        EntradasActivityfragment e = (EntradasActivityfragment) home.getLocalActivityManager().getCurrentActivity();
        // The check fails when a session is already stored, so callers must not log in first.
        assertTrue(content(e) instanceof fragment_login_view);
        return e;
    }

    static Fragment content(EntradasActivityfragment e) {
        // The fragment filling tab 3's content. Tests poll it to see the login fragment replaced
        // by Fragment_misentradas.
        return e.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Bottom button "miscosas" → tab 4, the profile. */
    static Miperfil profile() throws Exception {
        home().findViewById(R.id.miscosas).performClick();
        Idle.run(500);
        return (Miperfil) home.getLocalActivityManager().getCurrentActivity();
    }

    static LogincorreoActivity mailLogin() {
        // Built without an intent, unlike the one opened from the tickets tab. Its result code can
        // still be read through its shadow.
        return Robolectric.buildActivity(LogincorreoActivity.class).setup().get();
    }

    /** Page n (0 login, 1 register, 2 code) of the e-mail login screen. */
    static View page(LogincorreoActivity l, int n) {
        // All three pages are children of contenedor. Their visibility shows which one is current.
        return ((ViewGroup) l.findViewById(R.id.contenedor)).getChildAt(n);
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static CharSequence error(View page, int id) {
        return ((EditText) page.findViewById(id)).getError();
    }

    static String alert() {
        // Gives null while no alert has been shown, so awaitAlert keeps polling instead of
        // failing.
        ShadowAlertDialog d = ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        return d == null ? null : String.valueOf(d.getMessage());
    }

    static void awaitAlert(String text) throws Exception {
        // Waits up to 5 s for an alert with exactly this text, then dismisses it.
        Idle.until(() -> text.equals(alert()), 5000);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void facebookWithoutEmailCreatesFacebookUserAndSavesSession() throws Exception {
        signin("fb1001", "Ana Ruiz", "female");
        EntradasActivityfragment e = loginTab();
        e.findViewById(R.id.linear_inicio).performClick();
        Idle.until(() -> content(e) instanceof Fragment_misentradas, 5000);
        String uid = Singleton.getInstance().getUid();
        Map<String, String> u = backend.user(uid);
        assertEquals("AnaRuiz@facebook.com", u.get("email"));
        assertEquals("fb", u.get("plataforma"));
        assertEquals("fb1001", u.get("id_redsocial"));
        assertEquals("Ana Ruiz,female,0,https:++graph.facebook.com+fb1001+picture@type=large," + uid + ",AnaRuiz@facebook.com", session());
    }

    @Test
    public void googleSignInFindsExistingUserAndSavesSession() throws Exception {
        signin("g2002", "Andres Perez", "male", "andres@correo.example", "https://img.example/a.png?sz=50");
        EntradasActivityfragment e = loginTab();
        e.findViewById(R.id.btn_sign_in).performClick();
        Idle.until(() -> content(e) instanceof Fragment_misentradas, 5000);
        assertEquals(ANDRES, Singleton.getInstance().getUid());
        assertEquals("https:++img.example+a.png@sz=50", backend.user(ANDRES).get("foto"));
        assertEquals("Andres Perez,male,0,https:++img.example+a.png@sz=50," + ANDRES + ",andres@correo.example", session());
    }

    @Test
    public void googleSignInCancelledStaysOnLogin() throws Exception {
        // No sign-in properties are set, so Google sign-in is cancelled. The tab keeps the login
        // fragment and no session is saved.
        EntradasActivityfragment e = loginTab();
        e.findViewById(R.id.btn_sign_in).performClick();
        Idle.run(1000);
        assertEquals("Google sign-in cancelled", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(content(e) instanceof fragment_login_view);
        assertEquals("", session());
    }

    @Test
    public void emailLoginFromTicketsTabOpensSession() throws Exception {
        EntradasActivityfragment e = loginTab();
        e.findViewById(R.id.btn_correo).performClick();
        // The tickets tab starts the e-mail login. The test builds it from that intent, logs in
        // and waits for it to finish with result code 4.
        Intent i = shadowOf(e).getNextStartedActivity();
        assertEquals(LogincorreoActivity.class.getName(), i.getComponent().getClassName());
        LogincorreoActivity l = Robolectric.buildActivity(LogincorreoActivity.class, i).setup().get();
        type(page(l, 0), R.id.mCorreo, "laura@correo.example");
        type(page(l, 0), R.id.mContra, "clave123");
        page(l, 0).findViewById(R.id.btn_iniciar).performClick();
        Idle.until(l::isFinishing, 5000);
        assertEquals(4, shadowOf(l).getResultCode());
        // The result is passed back to the tab by hand, which swaps the login fragment for
        // Fragment_misentradas.
        shadowOf(e).receiveResult(i, 4, null);
        Idle.run(300);
        assertTrue(content(e) instanceof Fragment_misentradas);
        assertTrue(session().startsWith("Laura Gomez,female,0,http:++api.agenda.example+img+laura.png," + LAURA));
    }

    @Test
    public void emailLoginChecksFieldsCredentialsAndConnection() throws Exception {
        LogincorreoActivity l = mailLogin();
        View p = page(l, 0);
        type(p, R.id.mCorreo, "laura@correo.example");
        p.findViewById(R.id.btn_iniciar).performClick();
        assertEquals("Campo requerido", String.valueOf(error(p, R.id.mContra)));
        type(p, R.id.mContra, "clav");
        p.findViewById(R.id.btn_iniciar).performClick();
        assertEquals("Mínimo 5 caracteres", String.valueOf(error(p, R.id.mContra)));
        type(p, R.id.mCorreo, "laura@correo");
        type(p, R.id.mContra, "clave123");
        p.findViewById(R.id.btn_iniciar).performClick();
        assertEquals("Correo no válido", String.valueOf(error(p, R.id.mCorreo)));
        type(p, R.id.mCorreo, "andres@correo.example");
        p.findViewById(R.id.btn_iniciar).performClick();
        awaitAlert("Correo o contraseña incorrectos");
        assertFalse(l.isFinishing());
        // A null active network makes the next login attempt report no connection.
        shadowOf((ConnectivityManager) l.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(p, R.id.mContra, "clave456");
        p.findViewById(R.id.btn_iniciar).performClick();
        Idle.run(500);
        assertEquals("No tiene conexión a internet", ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing());
        assertEquals("", session());
    }

    @Test
    public void registerByEmailResendAndValidateCode() throws Exception {
        LogincorreoActivity l = mailLogin();
        // The register button on page 0 shows page 1. btn_fe picks female, as the saved session
        // shows.
        page(l, 0).findViewById(R.id.btn_registrarme).performClick();
        View p = page(l, 1);
        assertEquals(View.VISIBLE, p.getVisibility());
        type(p, R.id.mNombre, "Sofia Diaz/Ruiz");
        type(p, R.id.mCorreo, "sofia.diaz@mail.unal.edu.co");
        type(p, R.id.mContrasena, "secreto1");
        p.findViewById(R.id.btn_fe).performClick();
        p.findViewById(R.id.btn_registrarme).performClick();
        Idle.until(() -> page(l, 2).getVisibility() == View.VISIBLE, 5000);
        String uid = Singleton.getInstance().getUid();
        // A new account stays "pendiente" until its code is validated.
        assertEquals("pendiente", backend.user(uid).get("estado"));
        String old = backend.validationCode(uid);
        View c = page(l, 2);
        c.findViewById(R.id.btn_reenviar).performClick();
        awaitAlert("El codigo fue reenviado a tu correo");
        // Resending replaces the stored validation code.
        assertNotEquals(old, backend.validationCode(uid));
        type(c, R.id.mCodigo, backend.validationCode(uid));
        c.findViewById(R.id.btn_validar).performClick();
        Idle.until(l::isFinishing, 5000);
        assertEquals(4, shadowOf(l).getResultCode());
        Map<String, String> u = backend.user(uid);
        assertEquals("activo", u.get("estado"));
        assertEquals("Sofia Diaz/Ruiz", u.get("username"));
        // The password is stored as its md5, not as typed.
        assertEquals(com.minotix.hayeventoteatronacional.util.AndroidUtils.md5("secreto1"), u.get("pwd"));
        // A user who registers by e-mail gets the default icon as photo.
        assertEquals("Sofia Diaz/Ruiz,female,0,http:++sample-host.example+assets+icon_user.png," + uid + ",sofia.diaz@mail.unal.edu.co", session());
    }

    @Test
    public void registerChecksSexNameTakenMailAndWrongCode() throws Exception {
        LogincorreoActivity l = mailLogin();
        // Jumps straight to the register page.
        l.setPage(1, false, null, false);
        View p = page(l, 1);
        type(p, R.id.mCorreo, "nuevo@correo.example");
        type(p, R.id.mContrasena, "secreto1");
        p.findViewById(R.id.btn_registrarme).performClick();
        // One click with no sex chosen and no name gives both the alert and the name error.
        awaitAlert("Debes seleccionar tu sexo");
        assertEquals("El nombre es requerido", String.valueOf(error(p, R.id.mNombre)));
        type(p, R.id.mNombre, "Otra Laura");
        type(p, R.id.mCorreo, "laura@correo.example");
        p.findViewById(R.id.btn_ma).performClick();
        p.findViewById(R.id.btn_registrarme).performClick();
        // The taken e-mail keeps the form on page 1.
        awaitAlert("No fue posible crear el usuario, el correo ya se encuentra registrado");
        assertEquals(View.VISIBLE, p.getVisibility());
        type(p, R.id.mCorreo, "nuevo@correo.example");
        p.findViewById(R.id.btn_registrarme).performClick();
        Idle.until(() -> page(l, 2).getVisibility() == View.VISIBLE, 5000);
        String uid = Singleton.getInstance().getUid(), code = backend.validationCode(uid);
        // Drops the first character and appends one that differs from it, so the result never
        // matches the code: "4821" becomes "8219", and "9999" becomes "9991".
        type(page(l, 2), R.id.mCodigo, code.substring(1) + (code.charAt(0) == '9' ? '1' : '9'));
        page(l, 2).findViewById(R.id.btn_validar).performClick();
        // A wrong code leaves the account "pendiente" and saves no session.
        awaitAlert("Ocurrio un error, intentelo de nuevo");
        assertFalse(l.isFinishing());
        assertEquals("pendiente", backend.user(uid).get("estado"));
        assertEquals("", session());
    }

    @Test
    public void profileShowsUserAndSignOutClearsSession() throws Exception {
        loginLaura();
        Miperfil m = profile();
        assertEquals("Laura Gomez", ((TextView) m.findViewById(R.id.txtName)).getText().toString());
        assertEquals("laura@correo.example", ((TextView) m.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals(View.GONE, m.findViewById(R.id.botones).getVisibility());
        m.findViewById(R.id.btn_sign_out).performClick();
        Idle.run(300);
        assertEquals("", session());
        assertEquals("0", Singleton.getInstance().getUid());
        assertEquals(View.GONE, m.findViewById(R.id.perfil).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.registarme).getVisibility());
        m.findViewById(R.id.registarme).performClick();
        Idle.run(500);
        assertTrue(content((EntradasActivityfragment) home.getLocalActivityManager().getCurrentActivity()) instanceof fragment_login_view);
    }

    @Test
    public void myFriendsListDeletesEachTappedFriend() throws Exception {
        // Stores Andres's session so the profile opens as his.
        new DataStorage(RuntimeEnvironment.getApplication())
                .saveSession("Andres Perez,male,0,http:++api.agenda.example+img+andres.png," + ANDRES + ",andres@correo.example");
        Miperfil m = profile();
        m.findViewById(R.id.quieroir).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Amigosperfil.class.getName(), i.getComponent().getClassName());
        Amigosperfil a = Robolectric.buildActivity(Amigosperfil.class, i).setup().get();
        ListView list = a.findViewById(R.id.listaamigos);
        // getChildCount counts the rows laid out in the list, unlike row(), which builds detached
        // views.
        Idle.until(() -> list.getChildCount() == 2, 5000);
        assertEquals("Laura Gomez", ((TextView) list.getChildAt(0).findViewById(R.id.nombre)).getText().toString());
        assertEquals("Camila Rojas", ((TextView) list.getChildAt(1).findViewById(R.id.nombre)).getText().toString());
        // both rows tapped before the first reply is handled
        list.getChildAt(0).findViewById(R.id.invitar).performClick();
        // Sleeps without stepping the main looper, so the first delete's reply is not handled yet.
        Thread.sleep(500);
        list.getChildAt(1).findViewById(R.id.invitar).performClick();
        // Both deletes take effect: the list empties and none of the three users keeps a friend.
        Idle.until(() -> list.getAdapter().getCount() == 0, 5000);
        assertEquals(0, backend.friendsCount(ANDRES));
        assertEquals(0, backend.friendsCount(LAURA));
        assertEquals(0, backend.friendsCount(CAMILA));
    }

    @Test
    public void shareAppOffersPlayStoreLink() throws Exception {
        Miperfil m = profile();
        m.findViewById(R.id.compartir).performClick();
        Intent chooser = shadowOf(m).getNextStartedActivity();
        // The share button wraps an ACTION_SEND text/plain intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Descarga gratis Teatro Nacional", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("¿Sin nada que hacer? https://play.google.com/store/apps/details?id=com.minotix.hayeventoteatronacional",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void termsAboutAndSponsorsOpenFromProfile() throws Exception {
        Miperfil m = profile();
        m.findViewById(R.id.terminos).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        Terminos t = Robolectric.buildActivity(Terminos.class, i).setup().get();
        // The terms screen loads the bundled tos.html asset into its WebView.
        assertEquals("file:///android_asset/tos.html", shadowOf((WebView) t.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("Términos", ((TextView) t.findViewById(R.id.titulo)).getText().toString());
        m.findViewById(R.id.acercade).performClick();
        i = shadowOf(m).getNextStartedActivity();
        Acercade a = Robolectric.buildActivity(Acercade.class, i).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.version)).getText().toString().startsWith("Versión "));
        m.findViewById(R.id.contactenos).performClick();
        i = shadowOf(m).getNextStartedActivity();
        assertEquals(PatrocinadoresActivity.class.getName(), i.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(PatrocinadoresActivity.class, i).setup().get();
        // The sponsors screen stays open after setup.
        assertFalse(p.isFinishing());
    }
}
