/*
 * Application subclass used as a shared holder of mutable app-wide values. These include French
 * user-facing messages, category identifiers, key strings, score and question counters, view
 * references, and server endpoint strings. Each endpoint is built once, at construction, by
 * prefixing a path to root_url. Assigning root_url later leaves every endpoint unchanged. Any code
 * holding this instance reads and writes the same public fields, so none of this state is private
 * to one screen.
 */
package util;

import android.app.Application;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AllStringValue  extends Application {
    /**
     * Static, so unlike every other field here it is reachable without the Application instance
     * and shared across instances.
     */
    public static String aucun_gain ="Aucun Gain de Jeux Retrouvé";
    public int shareReferencescore;
    public String strfeliciation;
    public String strPastIntentwin ="Felicitation";
    public String strPastIntentlost ="Malheuresement";

    /**
     * Holding views in public fields keeps them reachable for as long as this object lives,
     * independent of the screen that created them.
     */
    public Button rep1;
    public Button rep2;
    public Button rep3;
    public Button rep4;
    public int shareReferenceQuestion;
    public ImageView showTrophy;
    public Button playAggain;
    public String intentPhone;

    //for menu
    public String strScore;
    public TextView finalScoretxt;
    public TextView youWintxt;
    public String intentPassword;

    public String strwinner_prime;
    /**
     * Category identifiers are kept as decimal strings, so they can be concatenated into paths or
     * compared with equals without conversion.
     */
    public String sportCategorieId ="1";
    public String geographieCategorieId ="2";
    public String histoireCategorieId ="4";
    public String chimieCategorieId ="5";
    public String mathematiqueCategorieId ="6";
    public String cinemaCategorieId="7";
    public String musiqueCategorieId ="8";


    public String messageAlertTile;
    public String messageAlert;

    public String strphoneNumber;

    //carte
    public String numberCountCategorie;
    public String categorie_id;
    public String strcarteNumber;
    public String brp;

    public String gncc ="gencClassiques";
    public String gncm ="gencMoyens";
    public String gnsc ="gensClassiques";

    public String savedgncc ="savedgncc";
    public String savedgncm ="savedgncm";
    public String savedgnsc ="savedgnsc";

    /**
     * Point counts stored as strings; arithmetic on them needs parsing first, for example
     * Integer.parseInt turns "200" into 200.
     */
    public String gnccNbpoint ="100";
    public String gncmNbpoint ="200";


    //online
    public String savedstrOnlineScrore;

    /**
     * Starts as the empty string rather than null, so equals and concatenation on it do not throw
     * before it is assigned.
     */
    public String update_variable  ="";

    public String intenStringPlay;
    public String intenStringLost;


    //root url general, from the system property root_url when it is set
    public String root_url = System.getProperty("root_url", "https://quizserver.example/api/v22/");
    /**
     * Field initializers run in textual order, so root_url is already set when these
     * concatenations run. Java also rejects a simple-name forward reference in an initializer, so
     * root_url must stay declared above them.
     */
    public String loginUserUrl =root_url+"genieAPI/v1/login";
    public String registerUserUrl =root_url+"genieAPI/v1/register";
    public String cardUrl =root_url+"genieAPI/v1/cardNumber";
    public String cardTwoUrl =root_url+"genieAPI/v1/cardNumberUrl";
    public String updateCarteUrl =root_url+"genieAPI/v1/updateCarteUrl";
    public String updatePlayerStatUrl =root_url+"genieAPI/v1/insertStat";
    public String getplayersStatUrl =root_url+"genieAPI/v1/listPlayers";
    /**
     * Endpoints ending in a slash leave room for one more path segment. Appending a value
     * directly, such as password/ plus 42, yields a path ending in password/42.
     */
    public String updatePasswordRegisterUrl =root_url+"genieAPI/v1/password/";
    public String updateRegisterUrl =root_url+"genieAPI/v1/users/";
    public String updatePayementRegisterUrl =root_url+"genieAPI/v1/payement/";
    public String getQuestionUrl =root_url+"genieAPI/v1/question_bis/";
    public String getRindingQ =root_url+"genieAPI/v1/question_rinding/";
    public String getHistoriquebyplayer =root_url+"genieAPI/v1/pointHistoriquebyplayer/";
    public String getlistWin =root_url+"genieAPI/v1/listWin/";
    public String getPlayersPoint =root_url+"genieAPI/v1/pointByplayer/";
    /**
     * These list endpoints carry a fixed numeric suffix, unlike the slash-terminated ones that
     * expect a value from the caller.
     */
    public String getGnChClassiquesStatUrl =root_url+"genieAPI/v1/listGn/1";
    public String getCloseGn =root_url+"genieAPI/v1/SingleGn";
    public String getGagnant =root_url+"genieAPI/v1/getGagnant";
    public String updateGameFinish =root_url+"genieAPI/v1/UpdateGame";
    public String verifyPhone =root_url+"genieAPI/v1/verifyPhone";
    public String notificationUrl =root_url+"genieAPI/v1/getNotice";
    public String forGenerateNumber =root_url+"genieAPI/v1/listGenerateCredit";
    public String update_user_montant =root_url+"genieAPI/v1/update_credit";
    public String getAccountactionUrl =root_url+"genieAPI/v1/accountAction/";
    public String desactivation_account =root_url+"genieAPI/v1/desactive_account";
    public String getPlayersPointGncc =root_url+"genieAPI/v1/pointByplayerGncc/";
    public String getPlayersPointGncm =root_url+"genieAPI/v1/pointByplayerGncm/";
    public String getPlayersPointGnsc =root_url+"genieAPI/v1/pointByplayerGnsc/";
    public String verifiGameActive =root_url+"genieAPI/v1/getActivegame/";
    public String rechargeAcount =root_url+"genieAPI/v1/rechargeAccount";
    public String insert_rindingresult =root_url+"genieAPI/v1/rindingResult";
    public String get_compte_info =root_url+"genieAPI/v1/getCreditinfo/";
    public String payementUser =root_url+"genieAPI/v1/payement";
    public String getGnChMoyens =root_url+"genieAPI/v1/listGn/2";
    public String getGnSlClassiques =root_url+"genieAPI/v1/listGn/4";
    public String fetchUserData =root_url+"genieAPI/v1/fetchInfobyPhone/";
    public String getGnChClassiquesStatUrlsysteme =root_url+"genieAPI/v1/listGnst/1";
    public String getCloseGnsystem =root_url+"genieAPI/v1/SingleGnst";
    public String forCron =root_url+"genieAPI/v1/updateStatusCron";


    //photoPost
    public String postname;
    public String postemail;
    public String postapiKey;
    public String postcreatedAt;
    public String postfirstname;
    public String postusername;
    public String postuserId;
    public String postgameno;

    public String savedState ="knotification_tag";
    public String savedNoticeId ="knotification_id";
    public String savedNoticesmg ="knotification_text";
    public String savedNoticeLanching ="knoticeLanching";
    /**
     * Its value matches the text of a class-like name, so comparisons against it must use exactly
     * "NotificationIntentService".
     */
    public String savedActivity ="NotificationIntentService";

    public String savedNbrTry ="nbr_try";
    //notification end

    public String lancementAlertTitle ="Génie challengers";
    public String lancementAlertMessage ="Nous avons le plaisir de vous informer qu’à partir du 1er Février 2017 00:00, nous ferons 5 gagnants chaque semaine1er  2.500 GDS, 2ème 1000 GDS, 3ème 750 GDS, 4ème 500 GDS, 5ème 250 GDS";
    public String alertChallengers ="Les Genies Challengers s'affrontent entre eux. Le premier qui cumule 100 points gagne 25,000.00 GDES";
    public String alertSolitaire ="Les Genies Solitaires doivent repondre à 12 questions sur 12 pour gagner 25,000.00 GDES";
    public String cnfChallengers ="Êtes-vous un Génie Challenger ?";
    public String cnfSolitaire ="Êtes-vous un Génie Solitaire ?";

    //error toast
    public String strUpdate="Veuillez mettre à jour votre application";
    public String aucun_historique_de_jeux ="Aucun Historique de Jeux Retrouvé";
    public String aucun_response_trouve ="Aucune Réponse Veuillez réessayer";

    public String verifyIntercon ="Vérifiez votre connexion Internet";
    public String timeoutIntercon ="Connexion Timeout Veuillez réessayer";
    public String lostcon ="Impossible d'accéder au Serveur Question vérifiez votre Connexion Internet";
    public String gamenotdispo ="N'est pas disponible pour le moment";
    public String probConTimeout ="Mauvaise connexion";
    //solitaire Intercon
    public String solitairenbrCredit="Il vous faut";
    public String solitairenbrCreditTwo="Credits pour accéder";

    /**
     * Lists are created empty at construction, so callers can add to them without null checks.
     * Every holder of this instance sees the same contents.
     */
    public ArrayList<String> Questions = new ArrayList<>();
    public ArrayList<Integer> answers = new ArrayList<>();
    public ArrayList<String> explodeAnswers = new ArrayList<>();
    public ArrayList<Integer> explodeIndex = new ArrayList<>();

    /**
     * None of these strings has an initializer, so each stays null until assigned.
     */
    public String question, choix, reponse, answer, userQuestion, numero_question, questionNo;

    public int score=0;

    public int numberofQuestion=0;
    /**
     * numberofQuestionplay starts at 10 while numberofQuestion starts at 0; both are plain mutable
     * counters with no bounds enforced here.
     */
    public int numberofQuestionplay=10;
    //for single mode
    public int userfinalScore =500000;
    //for single mode
    public int numberofTentative=4;
    /**
     * An int field with no initializer, so it is 0 until assigned.
     */
    public int locationOfCorrectAnswer;

    public String ktempScore="tempScore";
    /**
     * The three state values are distinct strings, so equals on any one of them tells which state
     * was stored.
     */
    public String began_update_state1="start";
    public String began_update_state2="cancel";
    public String began_update_state3="finish";

    /**
     * Both fields hold "nombreQuestion", so used as keys they address the same stored entry.
     */
    public String saveNbrQuestion ="nombreQuestion";
    public String StrnumberofQuestion ="nombreQuestion";
    public String call_newQ ="newQuestion";
    public String ask_q ="ask_q";

    public String state ="state";
    public String bonne_reponse ="bonne_reponse";
    public String stateOnline ="stateOnline";
    public String back_pressed ="back_pressed";
    public String mainActivityaction ="mainActivityaction";

    public String choice ="choice";
    public String onDestroyMain ="onDestroyMain";

    public String network_timeout ="network_timeout";

    public String save_update_carte ="updateCarte";

    /**
     * The embedded \n splits the message over two lines wherever the text is shown with newlines
     * honored.
     */
    public String forceInstalledApp ="Genie Million doit être capable d'acceder au statut de votre \nTéléphone";




}
