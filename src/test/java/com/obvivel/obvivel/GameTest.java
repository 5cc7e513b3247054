/*
 * Robolectric tests, run against the ServerTest server, of the game screens. They cover categories
 * and the phone-state permission, the challenge choice with its credit check, card entry, question
 * loading and display, scoring, end screens, local Solitaire questions and the score view. Many
 * rely on ShowQuestionActivity's timing, a ten-second countdown and a pause of about two seconds
 * after an answer, which idle() advances on the main looper.
 */
package com.obvivel.obvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivel.geniestype.GenieChallengersView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends ServerTest {

    /**
     * Reads the standard message view, so it works for both the support and the framework
     * AlertDialog.
     */
    private static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The cast means callers must expect a support AlertDialog; the offline Solitaire test reads
     * the framework dialog directly instead.
     */
    private AlertDialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Advancing the main looper clock runs the countdown and delayed-start handlers without real
     * waiting.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void category() {
        // Granting the permission up front keeps ChoiceCategory from asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ChoiceCategory activity = Robolectric.buildActivity(ChoiceCategory.class).setup().get();
        // The ad screen gets the drawable id as a decimal string, which FullscreenActivity parses
        // back with Integer.parseInt.
        assertEquals(String.valueOf(R.drawable.media_inovation_pub1), waitForStart(FullscreenActivity.class).getStringExtra("imageName"));
        // The category view tagged "1" saves category id "4" and opens the challenge choice.
        tagged(activity, "1").performClick();
        waitForStart(ChoiceChalenge.class);
        assertEquals("4", prefs().getString("categoryId", ""));
        activity.alertButton("Catégorie fermée");
        assertEquals("Catégorie fermée", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void refusedPhoneStateClosesTheCategories() {
        ChoiceCategory activity = Robolectric.buildActivity(ChoiceCategory.class).setup().get();
        // Request code 111 with the permission denied shows the forced-install toast and closes
        // the categories.
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(new util.AllStringValue().forceInstalledApp, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoriesReopenAnUnfinishedGame() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // activityLaunche holds the last screen recorded by Utils.activityLaunch.
        // "SolitaireActivity" reopens Solitaire, "ShowQuestionActivity" reopens MainActivity, and
        // only one activity is started each time.
        save("activityLaunche", "SolitaireActivity");
        Robolectric.buildActivity(ChoiceCategory.class).setup();
        assertEquals(SolitaireActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        save("activityLaunche", "ShowQuestionActivity");
        Robolectric.buildActivity(ChoiceCategory.class).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameAndCredit() {
        save("userId", "1");
        ChoiceChalenge activity = Robolectric.buildActivity(ChoiceChalenge.class).setup().get();
        // The view tagged "0" shows the spinner, and the offer dialog appears only after the
        // looper is advanced. It names a cost of 5 credits and a prize of 25000.
        tagged(activity, "0").performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
        idle(Duration.ofSeconds(7));
        AlertDialog offer = waitForDialog();
        assertTrue(message(offer), message(offer).contains("Il vous faut 5 Credits pour accéder à Génie Challengers"));
        assertTrue(message(offer), message(offer).contains("25000 GDES"));
        // Accepting with no saved credit leads to the recharge dialog and starts nothing.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog recharge = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(recharge).startsWith("Votre solde de crédits est insuffisant. Veuillez Recharger Votre Compte."));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void creditCheckOpensTheGameOnlyWithEnoughSavedCredit() {
        // With 4 credits saved against a cost of "5" the call is refused, and with 5 it goes on.
        // The last argument picks the next screen: "2" opens MainActivity and saves the prize, "1"
        // opens GetAllQuestion.
        save("userId", "1", "keyupdatemontant", "4");
        ChoiceChalenge activity = Robolectric.buildActivity(ChoiceChalenge.class).setup().get();
        activity.proceedTransaction("5", "1", "25000", "2");
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("Votre solde de crédits est insuffisant."));
        assertNull(shadowOf(app).getNextStartedActivity());

        save("keyupdatemontant", "5");
        activity.proceedTransaction("5", "1", "25000", "2");
        waitForStart(MainActivity.class);
        assertEquals("25000", prefs().getString("keywnnerprime", ""));
        // Starting a Challengers game resets the pay flag and the card state to "0".
        assertEquals("0", prefs().getString("Keysvalsendpay", ""));
        assertEquals("0", prefs().getString("updateCarte", ""));

        activity = Robolectric.buildActivity(ChoiceChalenge.class).setup().get();
        activity.proceedTransaction("5", "1", "25000", "1");
        waitForStart(GetAllQuestion.class);
    }

    @Test
    public void unavailableGameShowsItsAlert() throws Exception {
        ChoiceChalenge activity = Robolectric.buildActivity(ChoiceChalenge.class).setup().get();
        // game_dispo "0" makes game type "2" unavailable. With game_dispo "1" and nbr_game "1",
        // type "1" is still reported unavailable. An entry with error "true" shows the server's
        // own message.
        JSONObject game = new JSONObject().put("error", "false").put("credit", "5").put("game_dispo", "0").put("winner_prime", "1").put("nbr_game", "0");
        activity.getVerification(new JSONArray().put(game), "2");
        assertEquals("Génie Challengers N'est pas disponible pour le moment", message(ShadowDialog.getLatestDialog()));
        activity.getVerification(new JSONArray().put(game.put("game_dispo", "1").put("nbr_game", "1")), "1");
        assertEquals("Génie Solitaire N'est pas disponible pour le moment", message(ShadowDialog.getLatestDialog()));
        activity.getVerification(new JSONArray().put(new JSONObject().put("error", "true").put("message", "Jeu fermé")), "1");
        assertEquals("Jeu fermé", message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void card() {
        save("userId", "1");
        ChoiceChalenge chalenge = Robolectric.buildActivity(ChoiceChalenge.class).setup().get();
        // The view tagged "1" goes to the card screen and saves chalengeId gencMoyens.
        tagged(chalenge, "1").performClick();
        Intent cardIntent = waitForStart(CrashCardActivity.class);
        assertEquals("gencMoyens", prefs().getString("chalengeId", ""));

        CrashCardActivity card = Robolectric.buildActivity(CrashCardActivity.class, cardIntent).setup().get();
        // validateCard ignores its view, so null stands in for a button click.
        card.validateCard(null);
        assertEquals("Veuillez entrer le numéro de votre carte", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        ((EditText) card.findViewById(R.id.carteNumber)).setText("778899");
        card.validateCard(null);
        waitForStart(MainActivity.class);
        assertEquals("778899", prefs().getString("carteNumber", ""));
        assertEquals("0", prefs().getString("updateCarte", ""));
        assertTrue(card.isFinishing());
    }

    @Test
    public void challengersPlay() throws Exception {
        // Asks, as user 2, for the question the server serves first, so user 1's first question
        // can be compared with it.
        JSONObject expected = new JSONArray(call("question_bis/2", "typeGame=1&userId=2")).getJSONObject(0);
        save("userId", "1", "categoryId", "2", "chalengeId", "gencClassiques", "carteNumber", "778899");
        counters().edit().putInt("nombreQuestion", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonPlaygame).performClick();
        Intent show = waitForStart(ShowQuestionActivity.class);
        waitFor(() -> "1".equals(prefs().getString("updateCarte", "")));
        assertEquals(expected.getString("question"), show.getStringExtra("question"));
        assertEquals(expected.getString("reponse"), show.getStringExtra("bonne_reponse"));
        // Each "choix" item carries its 1-based number and the text, so "1-3" matches r1 "3".
        String[] choices = expected.getString("choix").split(";");
        for (int i = 0; i < 4; i++) {
            assertEquals((i + 1) + "-" + show.getStringExtra("r" + (i + 1)), choices[i]);
        }
        // The server now serves user 1 question 2002, which shows the first one was recorded as
        // played.
        assertTrue(call("question_bis/2", "typeGame=1&userId=1").contains("\"numero_question\":\"2002\""));
    }

    /**
     * One question entry in the server's reply format; its correct answer is choice 3.
     */
    private static String questionJson(int numero) throws Exception {
        return new JSONObject().put("error", "false").put("numero_question", String.valueOf(numero)).put("categorie_id", "2")
                .put("question", "Combien font " + numero + " + 1 ?").put("choix", "1-1;2-2;3-3;4-4").put("reponse", "3").toString();
    }

    @Test
    public void aReplyOfSeveralQuestionsOpensOneAndKeepsTheRowsOfToday() throws Exception {
        save("userId", "1", "categoryId", "2", "chalengeId", "gencClassiques");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A reply of two questions opens a single ShowQuestionActivity. One row is stored as shown
        // (status 1) and the other is kept unplayed (status 0).
        main.getJsonAnswer("[" + questionJson(2901) + "," + questionJson(2902) + "]");
        waitForStart(ShowQuestionActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
        SQLiteDatabase db = app.openOrCreateDatabase("Obvivel", Context.MODE_PRIVATE, null);
        assertEquals(1, rows(db, "1"));
        assertEquals(1, rows(db, "0"));
    }

    @Test
    public void questionRequestFailuresGiveThePlayButtonBack() throws Exception {
        save("userId", "1", "categoryId", "2", "chalengeId", "gencClassiques");
        // Sends the question request to another API path; the reply leads MainActivity to the
        // dialog titled "Mettre à jour".
        System.setProperty("root_url", "http://127.0.0.1:" + server.port() + "/api/v21/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonPlaygame).performClick();
        assertEquals("Mettre à jour", ((TextView) waitForDialog().findViewById(R.id.alertTitle)).getText().toString());

        // Without a connection the lost-connection toast shows, the play button comes back, the
        // spinner hides and nothing starts.
        offline();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonPlaygame).performClick();
        waitFor(() -> new util.AllStringValue().lostcon.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonPlaygame).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private ShowQuestionActivity showQuestion(String chalengeId) {
        return showQuestion("1", chalengeId);
    }

    /**
     * bonne_reponse "2" is the second choice, "4", shown on button1, so button1 is right and
     * button0 and button3 are wrong.
     */
    private ShowQuestionActivity showQuestion(String userId, String chalengeId) {
        save("userId", userId, "chalengeId", chalengeId, "carteNumber", "1345567");
        Intent intent = new Intent(app, ShowQuestionActivity.class).putExtra("intent", "newquestion")
                .putExtra("question", "Combien font 2 + 2 ?").putExtra("r1", "3").putExtra("r2", "4").putExtra("r3", "5").putExtra("r4", "6")
                .putExtra("bonne_reponse", "2");
        return Robolectric.buildActivity(ShowQuestionActivity.class, intent).setup().get();
    }

    /**
     * The resource id the background was inflated from tells which highlight drawable a button
     * shows.
     */
    private static int background(ShowQuestionActivity activity, int button) {
        return shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId();
    }

    @Test
    public void answer() throws Exception {
        // The score line reads score over question number, so "0/1" before the first answer.
        ShowQuestionActivity activity = showQuestion("gencClassiques");
        assertEquals("Combien font 2 + 2 ?", ((Button) activity.findViewById(R.id.buttonQuestion)).getText().toString());
        assertEquals("0/1", ((TextView) activity.findViewById(R.id.finalScoreTextview)).getText().toString());
        idle(Duration.ofSeconds(3));
        assertEquals("7", ((TextView) activity.findViewById(R.id.timeTextView)).getText().toString());
        activity.findViewById(R.id.button1).performClick();
        // A right answer turns the button green and adds 1 to the score at once. After the pause
        // MainActivity opens, the button gets its normal shape back and the stat is posted as
        // point 1, game 1, type 1.
        assertEquals(R.drawable.shadow_green, background(activity, R.id.button1));
        assertEquals(1, counters().getInt("score", 0));
        idle(Duration.ofSeconds(2));
        waitForStart(MainActivity.class);
        assertEquals(R.drawable.button_shape, background(activity, R.id.button1));
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.finalScoreTextview)).getText().toString());
        assertTrue(call("pointHistoriquebyplayer/1", null).contains("\"point\":\"1\",\"game_no\":\"1\",\"game_type_id\":\"1\""));
    }

    @Test
    public void aRefusedStatGoesOnToTheNextQuestion() {
        // The server refuses a stat for user 99. updateTag becomes "echec" and the game still goes
        // on to MainActivity.
        ShowQuestionActivity activity = showQuestion("99", "gencClassiques");
        activity.findViewById(R.id.button1).performClick();
        idle(Duration.ofSeconds(2));
        waitForStart(MainActivity.class);
        assertEquals("echec", prefs().getString("updateTag", ""));
    }

    @Test
    public void aSolitaireAnswerIsPostedOnceWhenAnotherPlayerLeads() throws Exception {
        // Another player's Solitaire stat exists first, yet user 1's answer is posted once and
        // opens nothing further.
        call("insertStat", "users_id=2&carte_number=1&points=5&game_type_id=4&tag=tag");
        ShowQuestionActivity activity = showQuestion("gensClassiques");
        activity.findViewById(R.id.button1).performClick();
        idle(Duration.ofSeconds(2));
        waitForStart(MainActivity.class);
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, new JSONArray(call("pointHistoriquebyplayer/1", null)).length());
    }

    @Test
    public void wrongAnswerAndTimeoutScoreNothingAndPostNoStat() throws Exception {
        ShowQuestionActivity activity = showQuestion("gencClassiques");
        // A wrong answer turns that button red, shows the right one in green and disables the
        // buttons.
        activity.findViewById(R.id.button3).performClick();
        assertEquals(R.drawable.shadow_red, background(activity, R.id.button3));
        assertEquals(R.drawable.shadow_green, background(activity, R.id.button1));
        assertFalse(activity.findViewById(R.id.button0).isEnabled());
        idle(Duration.ofSeconds(2));
        waitForStart(MainActivity.class);

        showQuestion("gencClassiques");
        // No answer: nothing opens within nine seconds, but MainActivity opens within two more.
        // The score stays 0, the question count reaches 2 and the server has no stat for the user.
        idle(Duration.ofSeconds(9));
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(Duration.ofSeconds(2));
        waitForStart(MainActivity.class);
        assertEquals(0, counters().getInt("score", 0));
        assertEquals(2, counters().getInt("nombreQuestion", 0));
        assertTrue(call("pointHistoriquebyplayer/1", null).contains("\"error\":true"));
    }

    /**
     * Question count 9 makes this the tenth question; button0 is a wrong answer.
     */
    private void lastQuestionAnsweredWrong(String chalengeId, int score) {
        counters().edit().putInt("nombreQuestion", 9).putInt("score", score).commit();
        ShowQuestionActivity activity = showQuestion(chalengeId);
        activity.findViewById(R.id.button0).performClick();
        idle(Duration.ofSeconds(2));
    }

    @Test
    public void gameEndsAfterTenQuestionsByGameType() {
        // After ten questions both Challengers ids go to GenieChallengersView. Solitaire with
        // score 6 goes to LostActivity showing "6/10", and with score 12 goes back to the main
        // menu.
        lastQuestionAnsweredWrong("gencClassiques", 6);
        waitForStart(GenieChallengersView.class);
        lastQuestionAnsweredWrong("gencMoyens", 6);
        waitForStart(GenieChallengersView.class);
        lastQuestionAnsweredWrong("gensClassiques", 6);
        Intent lost = waitForStart(LostActivity.class);
        LostActivity end = Robolectric.buildActivity(LostActivity.class, lost).setup().get();
        assertEquals("Malheuresement", ((TextView) end.findViewById(R.id.endTitle)).getText().toString());
        assertEquals("6/10", ((TextView) end.findViewById(R.id.endScore)).getText().toString());
        lastQuestionAnsweredWrong("gensClassiques", 12);
        waitForStart(MainMenuActivity.class);
    }

    @Test
    public void aSolitaireWinWithNoConnectionCanBeSentAgain() throws Exception {
        // Offline, a Solitaire win shows a framework dialog with the check-your-connection
        // message. Its neutral button tries again and shows a new dialog without opening a screen.
        offline();
        lastQuestionAnsweredWrong("gensClassiques", 12);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.AlertDialog retry = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(new util.AllStringValue().verifyIntercon, message(retry));
        retry.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != retry && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resend() throws Exception {
        // network_timeout "1" makes MainActivity hide play and show the retry row. Retry opens
        // ShowQuestionActivity with intent "update_state", which posts the saved stat, returns to
        // MainActivity and sets network_timeout back to "0".
        save("userId", "1", "categoryId", "2", "chalengeId", "gencClassiques", "carteNumber", "1345567", "network_timeout", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.buttonPlaygame).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_retry).getVisibility());
        main.findViewById(R.id.bt_retry).performClick();
        Intent resend = waitForStart(ShowQuestionActivity.class);
        assertEquals("update_state", resend.getStringExtra("intent"));
        Robolectric.buildActivity(ShowQuestionActivity.class, resend).setup();
        waitForStart(MainActivity.class);
        assertEquals("0", prefs().getString("network_timeout", ""));
        assertTrue(call("pointHistoriquebyplayer/1", null).contains("\"point\":\"1\""));
    }

    @Test
    public void failedStatPostTurnsOnTheRetry() throws Exception {
        // Posting a stat offline sets network_timeout to "1" and shows the bad-connection toast.
        offline();
        ShowQuestionActivity activity = showQuestion("gencClassiques");
        activity.findViewById(R.id.button1).performClick();
        idle(Duration.ofSeconds(2));
        waitForStart(MainActivity.class);
        assertEquals("1", prefs().getString("network_timeout", ""));
        assertEquals("Mauvaise connexion", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts the questions rows with the given status, "0" not yet shown and "1" shown.
     */
    private long rows(SQLiteDatabase db, String status) {
        return DatabaseUtils.queryNumEntries(db, "questions", "status = ?", new String[]{status});
    }

    @Test
    public void solitaire() {
        // Category 4 loads ten Solitaire questions as status 0 and closes the loader. Playing one
        // moves it to status 1, leaving 9.
        save("userId", "1", "categoryId", "4", "chalengeId", "gensClassiques");
        GetAllQuestion loader = Robolectric.buildActivity(GetAllQuestion.class).setup().get();
        Intent solitaireIntent = waitForStart(SolitaireActivity.class);
        assertTrue(loader.isFinishing());
        SQLiteDatabase db = app.openOrCreateDatabase("Obvivel", Context.MODE_PRIVATE, null);
        assertEquals(10, rows(db, "0"));

        SolitaireActivity solitaire = Robolectric.buildActivity(SolitaireActivity.class, solitaireIntent).setup().get();
        solitaire.findViewById(R.id.buttonPlaygame).performClick();
        Intent show = waitForStart(ShowQuestionActivity.class);
        assertEquals("newquestion", show.getStringExtra("intent"));
        assertTrue(show.getStringExtra("question").startsWith("Combien font "));
        assertEquals(1, rows(db, "1"));
        assertEquals(9, rows(db, "0"));
    }

    @Test
    public void solitaireFinishesAfterTenQuestions() {
        // With question count 10 already reached, SolitaireActivity goes straight to
        // GameFinishActivity, which shows "7/10".
        counters().edit().putInt("nombreQuestion", 10).putInt("score", 7).commit();
        Robolectric.buildActivity(SolitaireActivity.class).setup();
        Intent finished = waitForStart(GameFinishActivity.class);
        GameFinishActivity end = Robolectric.buildActivity(GameFinishActivity.class, finished).setup().get();
        assertEquals("Partie terminée", ((TextView) end.findViewById(R.id.endTitle)).getText().toString());
        assertEquals("7/10", ((TextView) end.findViewById(R.id.endScore)).getText().toString());
        end.backToMenu(null);
        waitForStart(MainMenuActivity.class);
    }

    @Test
    public void result() throws Exception {
        save("userId", "1", "chalengeId", "gencClassiques");
        // The total comes from the server (6), while the round score shows the local counter (4).
        call("insertStat", "users_id=1&carte_number=1&points=6&game_type_id=1&tag=tag");
        counters().edit().putInt("score", 4).commit();
        GenieChallengersView view = Robolectric.buildActivity(GenieChallengersView.class).setup().get();
        waitFor(() -> "Votre Total Score:6".equals(((TextView) view.findViewById(R.id.txttotalPoint)).getText().toString()));
        assertEquals("4", ((TextView) view.findViewById(R.id.txtscore)).getText().toString());
        view.closeScreen(null);
        waitForStart(MainMenuActivity.class);
        assertTrue(view.isFinishing());
    }

    @Test
    public void resultStaysWhenOfflineAndAsksTheServerOnce() throws Exception {
        save("userId", "1", "chalengeId", "gencClassiques");
        offline();
        // A null active network makes AppStatus.isOnline report offline. Only one toast shows, and
        // playAggain then warns and keeps the screen open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GenieChallengersView view = Robolectric.buildActivity(GenieChallengersView.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Incapable d'accéder a vos Info Online", ShadowToast.getTextOfLatestToast());
        view.playAggain(null);
        assertEquals("You are not online!!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(view.isFinishing());
    }
}
