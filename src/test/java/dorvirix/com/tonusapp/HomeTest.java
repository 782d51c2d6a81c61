/*
 * Robolectric tests of the main screen after sign-in: the home list, the drawer's fragments, the
 * blog and about pages, the program intro and the free program card. Each test signs in through
 * AppTest against a fresh API server. Some first buy program 1 with orderAndPay and then sign in
 * again, so the screens are built after the purchase. The helpers lay out a RecyclerView to reach
 * its row views and pick drawer entries by position, idling the main looper so the fragment change
 * has run before the checks.
 */
package dorvirix.com.tonusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dorvirix.com.tonusapp.Fragments.AboutFragment;
import dorvirix.com.tonusapp.Fragments.BlogFragment;
import dorvirix.com.tonusapp.Fragments.HomeFragment;
import dorvirix.com.tonusapp.Fragments.ProgramsFragment;
import dorvirix.com.tonusapp.Fragments.UserProfileFragment;
import dorvirix.com.tonusapp.activity.CalendarActivity;
import dorvirix.com.tonusapp.activity.MainActivity;
import dorvirix.com.tonusapp.activity.ProgramDetails;
import dorvirix.com.tonusapp.activity.ProgramIntro;
import dorvirix.com.tonusapp.activity.UnBuyProgram;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeTest extends AppTest {

    /**
     * Returns the row view bound at one adapter position of a home or programs list.
     */
    private static View row(MainActivity main, int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        // A RecyclerView under Robolectric has no size until it is measured and laid out. Without
        // this, findViewHolderForAdapterPosition finds no holder; the 1080 by 4000 box is tall
        // enough for the rows the tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks a drawer entry, passing the position as both position and id, and returns the
     * fragment then shown.
     */
    private static Fragment select(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        // Running main-looper work queued up to 300 ms ahead lets the fragment replacement finish
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Positions 3 and 4 are placed in content_frame1 and the rest in content_frame; for
        // example, select(main, 2) looks in content_frame.
        return main.getSupportFragmentManager().findFragmentById(position == 3 || position == 4 ? R.id.content_frame1 : R.id.content_frame);
    }

    @Test
    public void homeShowsTheUserTheRecentProgramAndLockedOrBoughtPrograms() throws Exception {
        // The first sign-in supplies the token orderAndPay sends. The second rebuilds MainActivity
        // after order 1 is paid, so program 1 counts as bought.
        signIn();
        orderAndPay(1);
        MainActivity main = signIn();
        assertEquals("Ana", text(main, R.id.personName));
        assertEquals("Forta", text(main, R.id.lastProgramTxt));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.homeRecycler)).getAdapter().getItemCount());
        View core = row(main, R.id.homeRecycler, 0);
        // A bought program's row shows the arrow glyph; a locked one shows the lock glyph.
        assertEquals(main.getString(R.string.right_arrow), text(core, R.id.icon));
        assertEquals("\"Core\"", text(core, R.id.programName));
        View cardio = row(main, R.id.homeRecycler, 1);
        assertEquals(main.getString(R.string.lock), text(cardio, R.id.icon));
        // A bought row opens ProgramDetails, while a locked row opens UnBuyProgram for the same
        // kind of card.
        assertTrue(core.performClick());
        assertEquals("Core", text(next(ProgramDetails.class), R.id.programName));
        assertTrue(cardio.performClick());
        assertEquals("Cardio", text(next(UnBuyProgram.class), R.id.programName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.freeProgram).getVisibility());
    }

    @Test
    public void homeWithNothingCachedLoadsTheProgramsFromTheServer() throws Exception {
        MainActivity main = signIn();
        // Dropping the cached programs and the static freeProgram leaves HomeFragment no data, so
        // it has to ask the server.
        prefs().edit().remove("programs").commit();
        HomeFragment.freeProgram = null;
        synchronized (server) {
            // The server answers once this block ends.
            select(main, 0);
            // The click on the recent-program card lands while the home data is still pending.
            main.findViewById(R.id.lastProgram).performClick();
        }
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.homeRecycler)).getAdapter().getItemCount() == 3);
        // Loaded from the server, the card text carries the "/ Program Recent" suffix that the
        // cached path in the first test does not show.
        assertEquals("Forta/ Program Recent", text(main, R.id.lastProgramTxt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.freeProgram).getVisibility());
    }

    @Test
    public void drawerOpensEachScreenAndBackTwiceExits() throws Exception {
        MainActivity main = signIn();
        assertTrue(select(main, 1) instanceof ProgramsFragment);
        assertTrue(select(main, 2) instanceof BlogFragment);
        assertTrue(select(main, 3) instanceof UserProfileFragment);
        assertTrue(select(main, 4) instanceof AboutFragment);
        assertTrue(select(main, 0) instanceof HomeFragment);
        // The first back only shows the toast and keeps the activity; a second back right after
        // finishes it.
        main.onBackPressed();
        assertEquals("Mai apasa o data ca sa iesi din aplicatie", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void programsListsThePaidProgramsAndScrollsDown() throws Exception {
        signIn();
        orderAndPay(1);
        MainActivity main = signIn();
        select(main, 1);
        RecyclerView list = main.findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // One holder is bound to row 1 and then rebound to row 0. The rebinding must leave no
        // colour filter on the background, so nothing carries over from the earlier row.
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 1);
        list.getAdapter().bindViewHolder(recycled, 0);
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.backgroundImage)).getColorFilter());
        assertEquals(View.GONE, main.findViewById(R.id.titleDescription).getVisibility());
        assertEquals("Programe", MainActivity.toolbar.getTitle());
        // click asserts performClick returned true, so the scroll-down button must have a
        // listener.
        click(main, R.id.scroll_down_btn);

        String programs = prefs().getString("programs", "");
        // Cuts the cached JSON array after its first object, for example "[{a},{b}]" becomes
        // "[{a}]", leaving a single program.
        prefs().edit().putString("programs", programs.substring(0, programs.indexOf("},{") + 1) + "]").commit();
        // Switching to home and back rebuilds ProgramsFragment from the trimmed cache; with one
        // program it shows the title and description block.
        select(main, 0);
        select(main, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.titleDescription).getVisibility());
        assertTrue(text(main, R.id.description).startsWith("Patru saptamani"));
    }

    @Test
    public void blogLoadsTheCachedLinkOrAsksTheServer() throws Exception {
        MainActivity main = signIn();
        select(main, 2);
        // The loading screen cached this link, so the first visit needs no request.
        assertEquals(server.url() + "pages/blog", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        // Without blogLink the fragment must fetch it, so the URL appears only after the reply.
        prefs().edit().remove("blogLink").commit();
        select(main, 2);
        WebView web = main.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "pages/blog", shadowOf(web).getLastLoadedUrl());

        // With an empty blog answer there is no link; the test waits until every dialog shown
        // since this point has closed, so no loading dialog is left open.
        server.seed.put("blog", new JSONArray());
        int shown = ShadowDialog.getShownDialogs().size();
        select(main, 2);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().skip(shown).noneMatch(Dialog::isShowing));
    }

    @Test
    public void aboutCardOpensTheAboutPage() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.about);
        // The about card starts MainActivity again with type 2, and that intent is used to build
        // the second instance.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("type", 0));
        MainActivity about = start(MainActivity.class, intent);
        WebView web = about.findViewById(R.id.aboutWebView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "pages/about", shadowOf(web).getLastLoadedUrl());
        assertEquals("Despre noi", MainActivity.toolbar.getTitle());
    }

    @Test
    public void programIntroShowsTheServersVideo() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.programIntro);
        ProgramIntro intro = next(ProgramIntro.class);
        WebView web = intro.findViewById(R.id.programIntroWebView);
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        // The loaded HTML must embed the video address that the server's answer supplies.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("https://www.youtube.com/embed/Xk3q9Vn2TzA?"));
        // Back from the intro opens MainActivity and finishes the intro.
        click(intro, R.id.backTxt);
        next(MainActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void freeProgramCardOpensItsCalendar() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.freeProgram);
        CalendarActivity calendar = next(CalendarActivity.class);
        // The free program card passes the id 4 that the server seed marks as free.
        assertEquals(4, calendar.getIntent().getIntExtra("programId", 0));
    }
}
