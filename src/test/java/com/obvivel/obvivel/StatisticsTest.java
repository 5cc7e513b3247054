package com.obvivel.obvivel;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivel.adapter.CustomHistoriqueAdapter;
import com.obvivel.geniestype.ListGnChClassiques;
import com.obvivel.geniestype.ListGnChMoyens;
import com.obvivel.obvivel.fragment.ListWin;

import java.util.ArrayList;
import java.util.Arrays;

import util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatisticsTest extends ServerTest {

    private View page(ListGameTabs tabs, Class<? extends Fragment> type) {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
                // The class must match exactly, not as a subclass; if several fragments match, the
                // last one with a view is kept.
                if (fragment.getClass() == type && fragment.getView() != null) {
                    found[0] = fragment.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private ListView filledList(View page, int id, int rows) {
        ListView list = (ListView) page.findViewById(id);
        // Waiting for an exact count, not just a non-empty adapter, avoids reading a list that is
        // still filling in.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void statistics() throws Exception {
        // Seed data: user 2 scores 5 and user 1 scores 3 in game type 1, and user 1 scores 12 in
        // game type 4, which UpdateGame then closes; the saved Moyens score is 8.
        save("userId", "1", "scoregncMoyens", "8");
        call("insertStat", "users_id=2&carte_number=1&points=5&game_type_id=1&tag=tag");
        call("insertStat", "users_id=1&carte_number=1&points=3&game_type_id=1&tag=tag");
        call("insertStat", "users_id=1&carte_number=1&points=12&game_type_id=4&tag=tag");
        call("UpdateGame", "game_type_id=4");
        ListGameTabs tabs = Robolectric.buildActivity(ListGameTabs.class).setup().get();
        TabLayout tabLayout = (TabLayout) tabs.findViewById(R.id.tabLayout);
        assertEquals(4, tabLayout.getTabCount());

        View ranking = page(tabs, ListGnChClassiques.class);
        // Ranking by points puts Marie Claire (5) first and the current user (3) second, shown as
        // "Moi" at position 2, and the user's own points are saved under savedgncc.
        ListView players = filledList(ranking, R.id.listView_one, 2);
        assertEquals("Marie Claire", text(players, 0, R.id.username));
        assertEquals("Point : 5", text(players, 0, R.id.point));
        assertEquals("Moi", text(players, 1, R.id.username));
        assertEquals("Position :  2", text(players, 1, R.id.draftposi));
        assertEquals("3", prefs().getString("savedgncc", ""));
        filledList(ranking, R.id.listView_two, 2);
        // The Moyens page pairs the saved score 8 with the 12 points recorded for game type 4.
        assertEquals("8/12", ((TextView) page(tabs, ListGnChMoyens.class).findViewById(R.id.gnMstat)).getText().toString());

        // Selecting tab 2 must move the pager to the same index, which is how the tabs and pages
        // stay in step.
        tabLayout.getTabAt(2).select();
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
        View historyPage = page(tabs, HistoriqueFragment.class);
        ListView history = filledList(historyPage, R.id.listView_historique, 2);
        assertEquals("Historique", ((TextView) historyPage.findViewById(R.id.textView9)).getText().toString());
        assertEquals("Type de Game :  Genies Challengers Classiques", text(history, 0, R.id.draftposi));
        assertEquals("Point : 12", text(history, 1, R.id.point));

        tabLayout.getTabAt(3).select();
        // Only the type 4 game was closed, so the wins page lists just one row.
        ListView wins = filledList(page(tabs, ListWin.class), R.id.listView_historique, 1);
        assertEquals("Game No 3", text(wins, 0, R.id.draftposi));
        assertEquals("Point  : 12", text(wins, 0, R.id.point));

        // Opening the screen a second time must not add Volley network threads; since each started
        // request queue adds four, any growth means a new queue was created instead of reusing
        // one.
        long threads = volleyThreads();
        ListGameTabs again = Robolectric.buildActivity(ListGameTabs.class).setup().get();
        filledList(page(again, ListGnChClassiques.class), R.id.listView_one, 2);
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void nearbyPlayersRowsKeepTheirOwnGameNumber() {
        ListView list = new ListView(app);
        // Two nearby players are parsed for current user "1"; the rows come out in the opposite
        // order, Paul first.
        Utils.UpdateListTwo("[{\"userId\":\"2\",\"name\":\"Marie Claire\",\"point\":\"5\",\"game_no\":\"7\"},"
                + "{\"userId\":\"3\",\"name\":\"Paul\",\"point\":\"4\",\"game_no\":\"8\"}]", app, list, "1");
        assertEquals("Paul", text(list, 0, R.id.username));
        // Each row must still show its own game number after reordering: Paul keeps 8 and Marie
        // Claire keeps 7.
        assertEquals("Jeu No: 8", text(list, 0, R.id.game_no));
        assertEquals("Jeu No: 7", text(list, 1, R.id.game_no));
    }

    @Test
    public void historyRowsLabelEachGameType() {
        ListView list = new ListView(app);
        // The first list gives each row's game type and the second its game number.
        list.setAdapter(new CustomHistoriqueAdapter(app, new ArrayList<>(Arrays.asList("4", "2")), new ArrayList<>(Arrays.asList("7", "8")),
                new ArrayList<>(Arrays.asList("2", "3")), "1"));
        // Type "4" is labelled as the Moyens challenge, while type "2" has no label and leaves
        // only the prefix.
        assertEquals("Type de Game :  Genies Challengers Moyens", text(list, 0, R.id.draftposi));
        assertEquals("Type de Game :  ", text(list, 1, R.id.draftposi));
        assertEquals("Jeu No: 8", text(list, 1, R.id.game_no));
    }
}
