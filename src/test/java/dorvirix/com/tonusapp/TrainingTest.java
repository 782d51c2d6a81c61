/*
 * Robolectric tests of one training day from the calendar to the end: the calendar's weeks and
 * zone choice, the Training screen's exercise list, description toggle and videos, the FirstTimer
 * and Pause countdowns, and the Finish screen's progress message and rating. The countdowns run on
 * real time, so tests sleep and then idle the main looper before reading the clock texts.
 * Training's static globalPosition and isCheckAutoPlay are read across the timer, pause and finish
 * screens, and tests set globalPosition directly to jump to an exercise. Schedule day ids follow
 * the server's numbering, programId × 100 + the day's number, so 403 is day 3 of program 4.
 */
package dorvirix.com.tonusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvirix.com.tonusapp.activity.CalendarActivity;
import dorvirix.com.tonusapp.activity.Finish;
import dorvirix.com.tonusapp.activity.FirstTimer;
import dorvirix.com.tonusapp.activity.MainActivity;
import dorvirix.com.tonusapp.activity.Pause;
import dorvirix.com.tonusapp.activity.Training;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrainingTest extends AppTest {

    /**
     * Lays the list out at 1080×4000 px so RecyclerView binds its view holders; without a layout
     * pass, findViewHolderForAdapterPosition returns null. A position that does not fit in that
     * height would still give null and fail here.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for both the adapter and the zone options, since both are set asynchronously once the
     * schedule and the zones have been answered.
     */
    private CalendarActivity calendar(int programId) throws InterruptedException {
        CalendarActivity calendar = start(CalendarActivity.class, new Intent().putExtra("programId", programId));
        waitFor(() -> ((RecyclerView) calendar.findViewById(R.id.recycler)).getAdapter() != null
                && calendar.findViewById(R.id.linearOptions).getVisibility() == View.VISIBLE);
        return calendar;
    }

    /** Training for the free program's first day in the first zone, as the calendar opens it. */
    private Training training() throws InterruptedException {
        // Selects week 1's L cell before starting, because starting with no day selected only
        // shows a toast.
        CalendarActivity calendar = calendar(4);
        row(calendar, 0).findViewById(R.id.L).performClick();
        click(calendar, R.id.startProgram);
        Training training = next(Training.class);
        waitFor(() -> ((RecyclerView) training.findViewById(R.id.recycler)).getAdapter() != null);
        return training;
    }

    @Test
    public void calendarShowsWeeksZonesAndStartsTheTappedDay() throws Exception {
        signIn();
        CalendarActivity calendar = calendar(4);
        // Program 4's schedule gives two week rows, and its two zones label the two options.
        assertEquals(2, ((RecyclerView) calendar.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Acasa", text(calendar, R.id.firstTxt));
        assertEquals("Sala", text(calendar, R.id.secondTxt));
        View week = row(calendar, 0);
        assertEquals("Saptamana 1", text(week, R.id.week));
        // No day is completed yet, so Monday's check mark is hidden.
        assertEquals(View.GONE, week.findViewById(R.id.checkMonday).getVisibility());

        click(calendar, R.id.startProgram);
        assertEquals("Selecteaza o zi de antrenament prima oara", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calendar).getNextStartedActivity());

        week.findViewById(R.id.J).performClick();
        // Week 1's J cell is a free day, so tapping it opens a dialog instead of selecting the
        // day.
        assertEquals("Aceasta zi este libera si nu face parte din program!", dialogTitle());

        // The row is fetched again after the click so the checks read the holder that is bound
        // now.
        row(calendar, 1).findViewById(R.id.J).performClick();
        week = row(calendar, 1);
        // The tapped cell gets a background and the L cell has none, so only the chosen day is
        // highlighted.
        assertTrue(week.findViewById(R.id.J).getBackground() != null);
        assertNull(week.findViewById(R.id.L).getBackground());
        // Choosing the second option makes zoneId 2 in the start intent.
        click(calendar, R.id.relativeSecondOption);
        click(calendar, R.id.startProgram);
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        // 411 = 4 × 100 + 11, the eleventh schedule day, which falls in week 2's days 8 to 14. The
        // gear and description come from that day's zone 2 fields.
        assertEquals(411, intent.getIntExtra("trainingId", 0));
        assertEquals(2, intent.getIntExtra("zoneId", 0));
        assertEquals("Banda de alergare", intent.getStringExtra("gearRequirement"));
        assertEquals("Zi optionala: mers alert.", intent.getStringExtra("description"));

        // With an empty zone list, the options area ends up GONE.
        server.seed.put("zones", new JSONArray());
        CalendarActivity noZones = start(CalendarActivity.class, new Intent().putExtra("programId", 4));
        waitFor(() -> noZones.findViewById(R.id.linearOptions).getVisibility() == View.GONE);
    }

    @Test
    public void trainingMergesExercisesAndShowsVideosAndDescription() throws Exception {
        signIn();
        Training training = training();
        assertEquals(2, ((RecyclerView) training.findViewById(R.id.recycler)).getAdapter().getItemCount());
        View crunches = row(training, 0);
        assertEquals("Abdomene", text(crunches, R.id.name));
        // A repetition exercise shows series and repetitions, and a timed one shows seconds. The
        // day's total of 02:02 is 122 seconds.
        assertEquals("5 serii / 15 repetari ", text(crunches, R.id.description));
        assertEquals("45 secunde", text(row(training, 1), R.id.description));
        assertEquals("Durata totala: 02:02", text(training, R.id.totalDuration));
        assertEquals("Saltea", text(training, R.id.equipment));

        TextView description = training.findViewById(R.id.trainingDescription);
        // The long description starts collapsed, with a clickable span appended to it as the
        // toggle.
        assertTrue(description.getText().toString().endsWith("...[vezi mai mult]"));
        ClickableSpan toggle = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class)[0];
        toggle.onClick(description);
        // Clicking the span swaps in the full text, and the test waits for that update.
        waitFor(() -> description.getText().toString().endsWith("...[vezi mai putin]"));
        assertTrue(description.getText().toString().contains("pe toata durata antrenamentului"));

        // Tapping an exercise row opens the video overlay, whose WebView gets HTML embedding that
        // exercise's video id.
        crunches.performClick();
        assertEquals(View.VISIBLE, training.findViewById(R.id.backgroundVideo).getVisibility());
        assertTrue(shadowOf((WebView) training.findViewById(R.id.videoView)).getLastLoadData().data.contains("embed/Rt8aK2Lw0Qe?"));
        // Back first closes the overlay and leaves the activity running.
        training.onBackPressed();
        assertEquals(View.GONE, training.findViewById(R.id.backgroundVideo).getVisibility());
        assertFalse(training.isFinishing());

        click(training, R.id.startTraining);
        // The started timer is paused at once so that its countdown stops.
        click(next(FirstTimer.class), R.id.pause);

        synchronized (server) {
            // The server answers once this block ends.
            Training other = start(Training.class, new Intent().putExtra("programId", 4).putExtra("trainingId", 403).putExtra("zoneId", 2));
            // While the server is held, this second Training for day 403, zone 2, has no exercises
            // yet, so its start button must start nothing.
            other.findViewById(R.id.startTraining).performClick();
            assertNull(shadowOf(other).getNextStartedActivity());
        }
    }

    @Test
    public void exerciseTimerCountsDownPausesAndMovesOn() throws Exception {
        signIn();
        click(training(), R.id.startTraining);
        FirstTimer timer = next(FirstTimer.class);
        assertEquals("Abdomene", text(timer, R.id.name));
        assertEquals("Crunches", text(timer, R.id.nameEnglish));
        assertEquals("2 serii / 15 repetari", text(timer, R.id.seriesNumber));
        // The first exercise has 30 s of its own, and the whole day has 02:02 left.
        assertEquals("00:30", text(timer, R.id.exerciseTime));
        assertEquals("02:02", text(timer, R.id.timerTxt));
        // Both clocks tick down together, one second at a time.
        waitFor(() -> text(timer, R.id.exerciseTime).equals("00:29") && text(timer, R.id.timerTxt).equals("02:01"));
        click(timer, R.id.pause);
        click(timer, R.id.play);
        // After pause and play, 2.5 s of real time plus idling the looper gives two more ticks:
        // 00:29 becomes 00:27 and 02:01 becomes 01:59.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:27", text(timer, R.id.exerciseTime));
        assertEquals("01:59", text(timer, R.id.timerTxt));

        click(timer, R.id.pause);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.play).getVisibility());
        // The check box clears Training.isCheckAutoPlay and switches to its unchecked label; the
        // second click toggles it back.
        click(timer, R.id.checkBox);
        assertFalse(Training.isCheckAutoPlay);
        assertEquals(timer.getString(R.string.check_box_unbif), text(timer, R.id.checkBox));
        click(timer, R.id.checkBox);

        // Setting the static globalPosition to 1 lets backward step to 0 and restart the timer for
        // the first exercise.
        Training.globalPosition = 1;
        click(timer, R.id.relativeBackward);
        assertEquals(0, Training.globalPosition);
        // The restarted timer is taken from the application's next started activity and built
        // separately, so its lifecycle can be driven through to destroy.
        ActivityController<FirstTimer> again = Robolectric.buildActivity(FirstTimer.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals("Abdomene", text(again.get(), R.id.name));
        again.pause().stop().destroy();
        WebView video = again.get().findViewById(R.id.webview);
        // Destroying the timer must pause and destroy its video WebView.
        assertTrue(shadowOf(video).wasOnPauseCalled() && shadowOf(video).wasDestroyCalled());

        click(timer, R.id.right);
        // Right asks for confirmation in a dialog, and yes returns to the calendar of program 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeYes).performClick();
        assertEquals(4, next(CalendarActivity.class).getIntent().getIntExtra("programId", 0));

        // Forward from the first exercise opens the pause screen, which names the next exercise in
        // both languages.
        click(timer, R.id.relativeForward);
        Pause pause = next(Pause.class);
        assertEquals("NEXT: Plansa/Plank", text(pause, R.id.nextName));
        click(pause, R.id.pause);
    }

    @Test
    public void pauseMovesOnByItselfAndEndsInFinish() throws Exception {
        signIn();
        click(training(), R.id.startTraining);
        FirstTimer timer = next(FirstTimer.class);
        click(timer, R.id.pause);
        click(timer, R.id.relativeForward);
        Pause pause = next(Pause.class);
        // The rest between these two exercises lasts 2 seconds.
        assertEquals("2 secunde pauza", text(pause, R.id.pauseTxt));
        click(pause, R.id.pause);
        click(pause, R.id.play);
        // 1.5 s after play the clock shows 00:01. By then the pause screen has started the plank
        // timer and advanced globalPosition to 1.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01", text(pause, R.id.exerciseTime));
        FirstTimer plank = next(FirstTimer.class);
        assertEquals(1, Training.globalPosition);
        assertEquals("Plansa", text(plank, R.id.name));
        click(plank, R.id.pause);

        // globalPosition 2 is past the day's two exercises, so the pause screen names no next
        // exercise and goes on to Finish.
        Training.globalPosition = 2;
        Pause last = start(Pause.class, new Intent());
        assertEquals("", text(last, R.id.nextName));
        next(Finish.class);
        click(last, R.id.pause);
    }

    @Test
    public void finishReportsTheDaySendsTheRatingAndMarksTheCalendar() throws Exception {
        signIn();
        // Finish gets an empty intent, so the day it reports is the one from the Training started
        // just before: program 4, day 403, zone 1.
        start(Training.class, new Intent().putExtra("programId", 4).putExtra("trainingId", 403).putExtra("zoneId", 1));
        Finish finish = start(Finish.class, new Intent());
        waitFor(() -> text(finish, R.id.finishTrainingTxt).length() > 0);
        // Finishing day 403 gives 1 of 11: the total counts only the schedule days not marked
        // free-day.
        assertEquals("Felicitari! Ai terminat 1 din 11 antrenamente ale programului.", text(finish, R.id.finishTrainingTxt));
        ((RatingBar) finish.findViewById(R.id.ratingBar)).setRating(4);
        // Back sends the rating and opens MainActivity. The review reaches the server
        // asynchronously, hence the wait.
        finish.onBackPressed();
        next(MainActivity.class);
        waitFor(() -> server.reviews.size() == 1);
        assertEquals(4.0, server.reviews.get(0).getDouble("rating"), 0);
        assertEquals(403, server.reviews.get(0).getInt("training_id"));

        View week = row(calendar(4), 0);
        // Day 403 is the third day of week 1, so Wednesday's check shows the check_circle text
        // while Monday's stays hidden.
        assertEquals(View.VISIBLE, week.findViewById(R.id.checkWednesday).getVisibility());
        assertEquals(finish.getString(R.string.check_circle), text(week, R.id.checkWednesday));
        assertEquals(View.GONE, week.findViewById(R.id.checkMonday).getVisibility());
    }
}
