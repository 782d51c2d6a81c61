/*
 * Robolectric unit tests of app rules that run without the test server. They cover how
 * ParserUtility decides that a program is bought or free, which zones survive parsing, and how a
 * training schedule is cut into weeks. They also check that SecurePreferences keeps keys and
 * values out of its file in plain text, and how Training formats a total duration in seconds.
 */
package dorvirix.com.tonusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import dorvirix.com.tonusapp.DataModel.ProgramModel;
import dorvirix.com.tonusapp.DataModel.ZoneModel;
import dorvirix.com.tonusapp.Util.ParserUtility;
import dorvirix.com.tonusapp.Util.SecurePreferences;
import dorvirix.com.tonusapp.activity.Training;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds one program JSON object with a fixed price of 10 and no discount. Only the id, the
     * status and the free flag vary between calls.
     */
    private static String program(int id, String status, int free) {
        return "{\"id\":" + id + ",\"name\":\"P" + id + "\",\"image_url\":\"i\",\"description\":\"d\",\"price\":10,"
                + "\"introduction_url\":\"a\",\"nutrition_url\":\"b\",\"status\":\"" + status + "\",\"discount\":0,\"free\":" + free + "}";
    }

    @Test
    public void programsAreBoughtOnlyWhenFinishedOrInPromotion() {
        // Status matching is exact. Finalizata and Promotie count as bought and Procesare does
        // not; lowercase finalizata does not count either, even for the free program 4. isFree
        // follows the free flag alone.
        ArrayList<ProgramModel> programs = ParserUtility.parseProgram("[" + program(1, "Finalizata", 0) + ","
                + program(2, "Promotie", 0) + "," + program(3, "Procesare", 0) + "," + program(4, "finalizata", 1) + "]");
        assertEquals(4, programs.size());
        assertTrue(programs.get(0).isBuy());
        assertTrue(programs.get(1).isBuy());
        assertFalse(programs.get(2).isBuy());
        assertFalse(programs.get(3).isBuy());
        assertTrue(programs.get(3).isFree());
        assertFalse(programs.get(0).isFree());
    }

    @Test
    public void onlyZonesMarkedExactlyActiveAreKept() {
        // The status must equal Active with that exact case, so zone 2 (active) is dropped and the
        // second kept zone is id 3.
        ArrayList<ZoneModel> zones = ParserUtility.parseZones("[{\"id\":1,\"name\":\"A\",\"status\":\"Active\"},"
                + "{\"id\":2,\"name\":\"B\",\"status\":\"active\"},{\"id\":3,\"name\":\"C\",\"status\":\"Active\"}]");
        assertEquals(2, zones.size());
        assertEquals(3, zones.get(1).getId());
    }

    @Test
    public void scheduleIsCutIntoWholeWeeksOfSeven() {
        // Builds 16 obligatory schedule rows with ids 1 to 16.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 1; i <= 16; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"program_id\":1,\"calories_zone_1\":0,"
                    + "\"gear_requirement_zone_1\":\"\",\"gear_requirement_zone_2\":\"\",\"completed\":0,\"obligatory\":\"yes\","
                    + "\"description_zone_1\":\"\",\"description_zone_2\":\"\",\"image_url\":\"\"}");
        }
        // 16 rows give two whole weeks of 7 rows each. Rows 15 and 16 make no full week and are
        // dropped, and week 2 starts at id 8.
        assertEquals(2, ParserUtility.parseTrainingSchedule(rows + "]").size());
        assertEquals(8, ParserUtility.parseTrainingSchedule(rows + "]").get(1).getArrayList().get(0).getId());
    }

    @Test
    public void securePreferencesKeepNoPlainTextAndReadAStoredIdAsTextOrNumber() {
        Context context = RuntimeEnvironment.getApplication();
        // One instance writes the value as text and a fresh instance reads it back, so the round
        // trip goes through the stored preferences.
        new SecurePreferences(context).edit().putString("userId", "4711").commit();
        SecurePreferences prefs = new SecurePreferences(context);
        assertEquals("4711", prefs.getString("userId", ""));
        // getInt parses the stored text and gives 4711. A key that was never written falls back to
        // the default, 0.
        assertEquals(4711, prefs.getInt("userId", 0));
        assertEquals(0, prefs.getInt("token", 0));
        // The raw preferences file secure_prefs must contain neither the key name nor the value as
        // plain text.
        String file = context.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(file.contains("userId"));
        assertFalse(file.contains("4711"));
        prefs.edit().remove("userId").commit();
        assertFalse(prefs.contains("userId"));
    }

    @Test
    public void totalDurationShowsMinutesAndSecondsWithHoursInTheMinutes() {
        Training training = Robolectric.buildActivity(Training.class, new Intent()).setup().get();
        // 605 s is 10 min 5 s. 3725 s is 1 h 2 min 5 s, shown as 62:05 because the hours are
        // counted into the minutes.
        training.setTotalDurationTxt(605);
        assertEquals("Durata totala: 10:05", ((android.widget.TextView) training.findViewById(R.id.totalDuration)).getText().toString());
        training.setTotalDurationTxt(3725);
        assertEquals("Durata totala: 62:05", ((android.widget.TextView) training.findViewById(R.id.totalDuration)).getText().toString());
    }
}
