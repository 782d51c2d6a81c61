/*
 * Tests the profile screen and the account screens it opens: showing and saving the user, a save
 * whose reply arrives after the profile was left, opening by intent type, the camera picture
 * upload, password change and account deletion. openProfile signs in and picks drawer entry 3,
 * keeping the MainActivity in the main field for the checks. Results are read from the server's
 * stored user and from the cached "user" entry.
 */
package dorvirix.com.tonusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import dorvirix.com.tonusapp.Fragments.UserProfileFragment;
import dorvirix.com.tonusapp.activity.ChangePassword;
import dorvirix.com.tonusapp.activity.DeleteAccount;
import dorvirix.com.tonusapp.activity.Login;
import dorvirix.com.tonusapp.activity.MainActivity;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ProfileTest extends AppTest {

    /**
     * Set by openProfile; each test that calls it reads views through this activity.
     */
    private MainActivity main;

    private UserProfileFragment openProfile() throws Exception {
        main = signIn();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        // Drawer entry 3 places UserProfileFragment in content_frame1, where it is looked up after
        // the looper has run for 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (UserProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame1);
    }

    @Test
    public void profileShowsEditsAndSavesTheUser() throws Exception {
        openProfile();
        assertEquals("Ana", text(main, R.id.name));
        assertEquals("Lalelelor", text(main, R.id.street));
        // The seed user has no block, so the field stays empty.
        assertEquals("", text(main, R.id.block));
        // The birth date is shown as day/month/year.
        assertEquals("21/05/1990", text(main, R.id.birthDay));
        assertEquals(main.getString(R.string.check_box_bif), text(main, R.id.genderF));

        // Ticking F and then M leaves only M ticked; the two act as one choice.
        click(main, R.id.genderF);
        click(main, R.id.genderM);
        assertEquals(main.getString(R.string.check_box_bif), text(main, R.id.genderM));
        assertEquals(main.getString(R.string.check_box_unbif), text(main, R.id.genderF));

        // The date picker opens on ACTION_UP, so a bare up event is enough.
        main.findViewById(R.id.birthDay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 2 is March: the field reads "03/03/1991" and the server
        // gets "1991-03-03".
        picker.updateDate(1991, 2, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03/03/1991", text(main, R.id.birthDay));
        ((TextView) main.findViewById(R.id.city)).setText("Cluj");
        ((TextView) main.findViewById(R.id.weight)).setText("");

        // The weight field was emptied just before, yet the server keeps 60.0, so a blank weight
        // does not overwrite the stored one.
        click(main, R.id.saveUserProfile);
        // A finished save starts a new MainActivity and finishes this one.
        next(MainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("1991-03-03", server.user(1).getString("date_of_birth"));
        assertEquals("M", server.user(1).getString("sex"));
        assertEquals("Cluj", server.user(1).getString("city"));
        assertEquals(168.0, server.user(1).getDouble("height"), 0);
        assertEquals(60.0, server.user(1).getDouble("weight"), 0);
        assertTrue(prefs().getString("user", "").contains("\"Cluj\""));
    }

    @Test
    public void profileSavedJustBeforeLeavingItIsStillStored() throws Exception {
        openProfile();
        ((TextView) main.findViewById(R.id.city)).setText("Iasi");
        // The save's reply comes only after the drawer has switched to entry 4, so the profile is
        // gone when it arrives.
        synchronized (server) {
            // The server answers once this block ends, after the profile has been left.
            main.findViewById(R.id.saveUserProfile).performClick();
            ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The reply is still written to the cached user, and the activity is not finished because
        // the profile was no longer shown.
        waitFor(() -> prefs().getString("user", "").contains("\"Iasi\""));
        assertFalse(main.isFinishing());
    }

    @Test
    public void profileStartedByTypeOneUsesTheProfileContainer() throws Exception {
        signIn();
        // Extra type 1 opens the profile directly in content_frame1 under toolbar1.
        MainActivity profile = start(MainActivity.class, new Intent().putExtra("type", 1));
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.content_frame1) instanceof UserProfileFragment);
        assertEquals(R.id.toolbar1, MainActivity.toolbar.getId());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.relativeContent).getVisibility());
    }

    @Test
    public void cameraPictureIsResizedUploadedAndShown() throws Exception {
        UserProfileFragment profile = openProfile();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888));
        // Request code 2 with a bitmap under "data" is handled as a camera result.
        profile.onActivityResult(2, Activity.RESULT_OK, photo);
        // A 1200 by 800 picture resized with a maximum of 600 comes out 600 wide.
        assertEquals(600, profile.getResizedBitmap(Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888), 600).getWidth());

        // Robolectric records the started upload service without running it, so the test builds
        // and starts it itself.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // The upload is over when the latest dialog has closed, and the server then holds the new
        // image path.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("uploads/user1-1.jpg", server.user(1).getString("user_image"));
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndIsHiddenForFacebookAccounts() throws Exception {
        openProfile();
        click(main, R.id.changePassword);
        ChangePassword change = next(ChangePassword.class);
        ((TextView) change.findViewById(R.id.oldPassword)).setText("wrong");
        ((TextView) change.findViewById(R.id.newPassword)).setText("secret2");
        click(change, R.id.save);
        // A wrong current password shows the error dialog and keeps ChangePassword open.
        assertEquals("Parola actuala este gresita", dialogTitle());
        assertFalse(change.isFinishing());

        ((TextView) change.findViewById(R.id.oldPassword)).setText("secret1");
        click(change, R.id.save);
        // The right current password changes the server's password, shows the toast and finishes
        // the screen.
        waitFor(change::isFinishing);
        assertEquals("Parola a fost schimbata", ShadowToast.getTextOfLatestToast());
        assertEquals("secret2", server.user(1).getString("password"));

        // Marking the user as a Facebook account and opening the profile again hides the
        // change-password entry.
        server.user(1).put("facebook_id", "4711");
        server.user(1).put("password", "secret1");
        openProfile();
        assertEquals(View.GONE, main.findViewById(R.id.changePassword).getVisibility());
    }

    @Test
    public void deleteAccountAsksThenDeletesAndReturnsToLogin() throws Exception {
        openProfile();
        click(main, R.id.deleteAccount);
        DeleteAccount delete = next(DeleteAccount.class);
        // The delete button asks first; only the positive button deletes the account.
        click(delete, R.id.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After deletion Login opens, DeleteAccount finishes, the server no longer has user 1 and
        // the token is cleared.
        next(Login.class);
        assertTrue(delete.isFinishing());
        assertNull(server.user(1));
        assertEquals("", prefs().getString("token", ""));
    }
}
