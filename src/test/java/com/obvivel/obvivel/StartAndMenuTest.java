package com.obvivel.obvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndMenuTest extends ServerTest {

    @Test
    public void launch() {
        // With no saved notice the splash screen goes straight to its timed hand-off to the login
        // screen.
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The two idle steps bracket the splash delay: after 1900 ms nothing may be started yet,
        // and 200 ms more (2100 ms in all) must start the login screen, so the delay lies between
        // these two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithSavedNoticeShowsItBeforeLogin() {
        // A saved knoticeLanching flag whose value is "NotificationIntentService" makes the splash
        // screen show the saved notification text in a dialog instead of moving on.
        save("knoticeLanching", "NotificationIntentService", "knotification_text", "Nouveau jeu ce soir");
        Robolectric.buildActivity(SplashScreen.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Nouveau jeu ce soir", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Three seconds is past the normal splash delay, so nothing starting here shows that the
        // dialog holds back the login screen until it is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitForStart(LoginOrRegisterActivity.class);
        // Dismissing the notice must clear the flag, or the same dialog would be shown again on
        // the next launch.
        assertFalse("NotificationIntentService".equals(prefs().getString("knoticeLanching", "")));
    }

    /**
     * Builds a fully resumed login screen and fills both fields so register() and login() read
     * them as a user would have typed them.
     */
    private LoginOrRegisterActivity typeCredentials(String phone, String password) {
        LoginOrRegisterActivity activity = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        return activity;
    }

    @Test
    public void register() throws Exception {
        LoginOrRegisterActivity activity = typeCredentials("50931112222", "secret");
        // A null View is passed because the handler is only called as a click callback and the
        // test has no button view to hand it.
        activity.register(null);
        waitFor(() -> "50931112222".equals(prefs().getString("phone", "")));
        assertEquals("4", prefs().getString("userId", ""));
        assertTrue(call("login", "phoneNumber=50931112222&password=secret").contains("\"userId\":\"4\""));
    }

    @Test
    public void logIn() {
        LoginOrRegisterActivity activity = typeCredentials("50930000001", "genie1");
        activity.login(null);
        // The login screen does not store the user itself; it passes the typed phone and password
        // to the menu as intent extras.
        Intent intent = waitForStart(MainMenuActivity.class);
        assertEquals("50930000001", intent.getStringExtra("phoneNumber"));
        assertEquals("genie1", intent.getStringExtra("password"));
        // Building the menu from that intent triggers the real login request, whose answer saves
        // user 1 and their name.
        Robolectric.buildActivity(MainMenuActivity.class, intent).setup();
        waitFor(() -> "1".equals(prefs().getString("userId", "")));
        assertEquals("Jean Baptiste", prefs().getString("name", ""));
    }

    @Test
    public void logInWithWrongPasswordShowsTheErrorAndSavesNothing() {
        Intent intent = new Intent(app, MainMenuActivity.class).putExtra("phoneNumber", "50930000001").putExtra("password", "wrong");
        Robolectric.buildActivity(MainMenuActivity.class, intent).setup();
        // A refused login is reported with the connection message and leaves userId unset.
        waitFor(() -> "Vérifiez votre connexion Internet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().getString("userId", ""));
        // Feeding an HTML page to the reply parser covers an answer that is not data: it gets its
        // own toast and must not store a user either.
        util.Utils.getUsersInfo("<html>Erreur</html>", app);
        assertEquals("Aucune Réponse Veuillez réessayer", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("userId", ""));
    }

    @Test
    public void mainMenu() {
        // A saved userId lets the menu open without a login intent.
        save("userId", "1");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals("Menu", menu.getTitle().toString());
        // Opening the menu also starts the full-screen ad, which receives the drawable's resource
        // id as a decimal string.
        Intent ad = waitForStart(FullscreenActivity.class);
        assertEquals(String.valueOf(R.drawable.papitoz_pub), ad.getStringExtra("imageName"));
        GridView grid = (GridView) menu.findViewById(R.id.gridViewCustom);
        Class<?>[] screens = {ChoiceCategory.class, ChoiceMenuProfil.class, ListGameTabs.class, SettingActivity.class};
        // Grid positions 0 to 3 map, in order, to categories, profile, game tabs and settings;
        // each click must start exactly the matching screen.
        for (int position = 0; position < 4; position++) {
            grid.performItemClick(null, position, position);
            assertEquals(screens[position].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Opening the menu also schedules at least one alarm.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null);

        ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(FullscreenActivity.class, ad).setup();
        ImageView image = (ImageView) controller.get().findViewById(R.id.fullscreenImage);
        assertEquals(R.drawable.papitoz_pub, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        // Tapping the ad image closes the ad.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void accountCheck() {
        save("userId", "3");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        waitForStart(DesactivationScreen.class);
        assertTrue(menu.isFinishing());

        synchronized (server) {
            // the stand-in answers only once the menu is gone
            Robolectric.buildActivity(MainMenuActivity.class).setup().pause().stop().destroy();
        }
        // After the menu is destroyed, every intent started since is drained and none may be the
        // deactivation screen, so an answer arriving for a destroyed menu must be ignored.
        settle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(DesactivationScreen.class.getName()));
        }
    }

    @Test
    public void tryCountOpensDeactivationOnlyAtTheLimit() {
        save("userId", "1");
        counters().edit().putInt("nbr_try", 3).commit();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertFalse(menu.isFinishing());
        counters().edit().putInt("nbr_try", 4).commit();
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        waitForStart(DesactivationScreen.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void profile() {
        save("userId", "1", "name", "Jean Baptiste", "username", "jeanb", "phone", "50930000001", "email", "jb@example.ht", "keyupdatemontant", "0");
        ChoiceMenuProfil profile = Robolectric.buildActivity(ChoiceMenuProfil.class).setup().get();
        assertEquals("Nom : Jean Baptiste", ((TextView) profile.findViewById(R.id.profilName)).getText().toString());
        assertEquals("Crédits : 0", ((TextView) profile.findViewById(R.id.profilMontant)).getText().toString());
        // Signing out returns to the login screen, clears userId to "" and removes the saved
        // credit amount altogether, which the null default distinguishes from an empty value.
        profile.signOut(null);
        waitForStart(LoginOrRegisterActivity.class);
        assertEquals("Déconnexion réussie", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("userId", ""));
        assertNull(prefs().getString("keyupdatemontant", null));
    }

    @Test
    public void settings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // waitForStart skips earlier intents, so the terms screen must be started before the
        // update screen for both waits to succeed.
        settings.openTerms(null);
        Intent terms = waitForStart(TermandConditionActivity.class);
        settings.openUpdate(null);
        waitForStart(UpdateApplication.class);
        TermandConditionActivity page = Robolectric.buildActivity(TermandConditionActivity.class, terms).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The terms page loads a PDF into its web view; only the end of the URL is checked because
        // the start depends on the configured host.
        assertTrue(url, url.endsWith("term_condition.pdf"));
    }
}
