/*
 * Tests AllStationsFragment through MainActivity against the StandInServer. The helpers share the
 * activity field: start waits for the first ten rows, choose picks a country and waits for its new
 * list, openSearch opens the search bar through the menu, and names reads the shown rows. settle
 * differs from waitFor because it runs for a fixed time with no condition. That lets a test prove
 * that no further reply arrives.
 */
package com.raltenix.fmradio;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.raltenix.fmradio.player.PlayerActivity;
import com.raltenix.fmradio.player.PlayerModel;
import com.raltenix.fmradio.radioList.RadioListAdapter;
import com.raltenix.fmradio.radioList.RadioListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** AllStationsFragment, MainActivity's first screen: countries, pages, search, player. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // isSearchViewAdded is static, so it carries over between tests in the same process; each
        // test starts with it cleared.
        AllStationsFragment.isSearchViewAdded = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startListsAllCountriesThenTheChosenCountryAndATapOpensThePlayer() {
        start();
        // Page 1, then page 2 that the endless scroll asks for while all rows fit: each once, in order.
        assertEquals(Arrays.asList("Rio Rock FM", "Samba Central", "Bossa Nova Radio", "Sampa Rock", "Recife Jazz",
                "Bahia Beats", "Curitiba Classics", "Amazonia Radio", "Porto Alegre Pop", "Minas Country"), names());

        // Country position 3 has three stations, and choose waits until all three are shown.
        choose(3, 3);
        assertEquals(Arrays.asList("Lisboa Fado", "Porto Rock", "Coimbra Jazz"), names());
        // The tap sets PlayerModel to the tapped row before PlayerActivity is started.
        channels().performItemClick(null, 1, 1);
        assertEquals("Porto Rock", PlayerModel.getInstance().getName());
        assertEquals("http://streams.example/porto-rock.mp3", PlayerModel.getInstance().getUrl());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scrollingAppendsPagesUntilTotalPagesThenAsksNoMore() {
        start();
        // After Brazil is chosen, the list refills to ten rows from its first pages.
        choose(1, 10);
        assertEquals("Minas Country", names().get(9));
        // Selecting the last row reaches the end of the list, and the endless scroll asks for the
        // next page, which adds two rows.
        scrollToEnd();
        TestSupport.waitFor(() -> TestSupport.count(main) == 12);
        assertEquals(Arrays.asList("Fortaleza News", "Brasilia Talk"), names().subList(10, 12));
        // A fourth page would come back without "response" and toast "No Results Found".
        scrollToEnd();
        // Gives any request that a second scroll might send time to come back, before checking
        // that the count and the toast are unchanged.
        settle();
        assertEquals(12, TestSupport.count(main));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchBarFiltersTheCountryAndClearOrBackReloadsIt() {
        start();
        // Before a country is chosen, the hint names all countries.
        assertEquals("Search on All Countries", openSearch().getHint().toString());
        choose(1, 10);
        idleFor(500);
        // Choosing a country closes the search bar that was open.
        assertFalse(AllStationsFragment.isSearchViewAdded);
        EditText search = openSearch();
        assertEquals("Search on Brazil", search.getHint().toString());

        search(search, "ROCK");
        TestSupport.waitFor(() -> TestSupport.count(main) == 2);
        assertEquals(Arrays.asList("Rio Rock FM", "Sampa Rock"), names());
        // An empty search sends nothing, so the two filtered rows stay.
        search(search, "");
        settle();
        assertEquals(2, TestSupport.count(main));
        // A search with no hits shows a toast but keeps the last results, so the list still holds
        // the two rock stations.
        search(search, "zzz");
        TestSupport.waitFor(() -> "No Results Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Rio Rock FM", "Sampa Rock"), names());
        // Row 1 of the filtered list is Sampa Rock, which shows the tap reads the shown rows and
        // not the full list.
        channels().performItemClick(null, 1, 1);
        assertEquals("Sampa Rock", PlayerModel.getInstance().getName());

        // Both the clear button and back must close the bar and reload the country's full list;
        // closedAndReloaded checks each.
        main.findViewById(R.id.search_clear).performClick();
        closedAndReloaded();
        search = openSearch();
        search(search, "samba");
        TestSupport.waitFor(() -> TestSupport.count(main) == 1);
        main.onBackPressed();
        closedAndReloaded();
    }

    @Test
    public void filteringTheListRebuildsItsLetterSections() {
        start();
        choose(3, 3);
        RadioListAdapter adapter = (RadioListAdapter) channels().getAdapter();
        adapter.getFilter().filter("porto");
        TestSupport.waitFor(() -> adapter.getCount() == 1);
        // Filtering must rebuild the sections, so the only remaining row, Porto Rock, falls under
        // "P".
        assertEquals("P", adapter.getSectionTitle(adapter.getSectionForPosition(0)));
    }

    @Test
    public void withoutNetworkTheScreenToastsInternetIsRequired() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity must show the internet-required toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(main.getString(R.string.internet_is_required), ShadowToast.getTextOfLatestToast());
    }

    /** MainActivity with its first screen settled: All Countries, as many pages as fill the list. */
    private void start() {
        main = TestSupport.startMain();
        TestSupport.waitFor(() -> TestSupport.count(main) == 10);
    }

    private void choose(int position, int rows) {
        Object shown = channels().getAdapter();
        ((Spinner) main.findViewById(R.id.countrySpinner)).setSelection(position, false);
        // Comparing adapters stops an old list that already has the expected count, such as ten
        // rows before Brazil loads, from passing the wait.
        TestSupport.waitFor(() -> channels().getAdapter() != shown && TestSupport.count(main) == rows);
    }

    private EditText openSearch() {
        fragment().onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        idleFor(500);
        return (EditText) main.findViewById(R.id.searchTxt);
    }

    private void search(EditText search, String text) {
        search.setText(text);
        // Sends the keyboard's search action, as pressing its search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void closedAndReloaded() {
        idleFor(500);
        assertFalse(AllStationsFragment.isSearchViewAdded);
        assertNull(main.findViewById(R.id.searchTxt));
        // Back to the full first screen: ten rows with Rio Rock FM first.
        TestSupport.waitFor(() -> TestSupport.count(main) == 10);
        assertEquals("Rio Rock FM", names().get(0));
    }

    private void scrollToEnd() {
        // Selecting the last row scrolls the list to its end, which is what the endless scroll
        // reacts to.
        channels().setSelection(TestSupport.count(main) - 1);
        TestSupport.idle();
    }

    /** Lets any reply that was asked for arrive. */
    private void settle() {
        // 30 rounds of 10 ms looper time plus 20 ms real sleep give about 300 ms of looper time
        // and 600 ms of wall time for a reply to arrive.
        for (int i = 0; i < 30; i++) {
            idleFor(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AllStationsFragment fragment() {
        return (AllStationsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private ListView channels() {
        return (ListView) main.findViewById(R.id.channels);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < TestSupport.count(main); i++)
            names.add(((RadioListModel) channels().getItemAtPosition(i)).getName());
        return names;
    }
}
