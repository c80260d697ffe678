/*
 * Checks the dashboard that follows sign-in for three accounts: which tiles and drawer entries
 * show, which screen each starts, the profile header, push-token registration, and the logout
 * confirmation. Tiles are read as row texts and tapped by position, while drawer entries are fired
 * by menu id. In both cases the started intent is only inspected through assertOpens and never
 * launched, so the dashboard stays put for the next tap. The student's lists are fixed, while the
 * two staff accounts get different tiles and entries.
 */
package com.gartaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.activity.AccountingActivity;
import com.gartaro.activity.AttendanceActivity;
import com.gartaro.activity.CalendarActivity;
import com.gartaro.activity.ChatScreenActivity;
import com.gartaro.activity.CommunicationActivity;
import com.gartaro.activity.DashboardActivity;
import com.gartaro.activity.EdocumentActivity;
import com.gartaro.activity.ExamsActivity;
import com.gartaro.activity.GalleryActivity;
import com.gartaro.activity.HomeWork;
import com.gartaro.activity.LoginActivity;
import com.gartaro.activity.NoticeBarActivity;
import com.gartaro.activity.SMSActivity;
import com.gartaro.activity.SiblingsActivity;
import com.gartaro.activity.StaffAttendance;
import com.gartaro.activity.TransportActivity;
import com.gartaro.activity.TutorialsActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardActivityTest extends AppTestBase {

    /**
     * Only top-level menu items are visited, and only visible titles are kept, so role-hidden
     * entries drop out.
     */
    private static List<String> visibleDrawerEntries(DashboardActivity dashboard) {
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titles.add(menu.getItem(i).getTitle().toString());
            }
        }
        return titles;
    }

    /**
     * Fires the item as if the user had selected it, which goes through the view's selection
     * listener without any drawer gesture.
     */
    private static void tapDrawer(DashboardActivity dashboard, int id) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** Taps every tile in turn and checks the screen each one opens. */
    private static void assertTilesOpen(DashboardActivity dashboard, Class<?>... screens) {
        RecyclerView tiles = dashboard.findViewById(R.id.recyclerView);
        // Called for its side effect: it waits for the tiles and lays the list out tall enough
        // that every tile has a view for tapRow to find.
        rows(dashboard, R.id.recyclerView);
        for (int i = 0; i < screens.length; i++) {
            tapRow(tiles, i);
            // assertOpens consumes each started intent, so screens[i] must line up with the tile
            // at position i.
            assertOpens(dashboard, screens[i]);
        }
    }

    @Test
    public void studentSeesTheFixedTilesDrawerAndProfile() {
        DashboardActivity dashboard = dashboardAs("student", "student123");
        assertEquals(Arrays.asList("Attendance", "Exam", "Transport", "Gallery", "Communication", "Homework", "Calendar",
                "Circular", "Siblings", "Tutorials", "E-Document"), rows(dashboard, R.id.recyclerView));
        // The drawer's order differs from the tiles' order, with Homework third rather than sixth,
        // and the drawer adds Logout.
        assertEquals(Arrays.asList("Attendance", "Exam", "Homework", "Transport", "Gallery", "Communication", "Calendar",
                "Circular", "Siblings", "Tutorials", "E-Document", "Logout"), visibleDrawerEntries(dashboard));
        // The header shows the student's name, class and section in separate views.
        assertEquals("Asha Verma", ((TextView) dashboard.findViewById(R.id.name)).getText().toString());
        assertEquals("Class 5", ((TextView) dashboard.findViewById(R.id.dept)).getText().toString());
        assertEquals("Sec - A", ((TextView) dashboard.findViewById(R.id.section)).getText().toString());

        assertTilesOpen(dashboard, AttendanceActivity.class, ExamsActivity.class, TransportActivity.class, GalleryActivity.class,
                ChatScreenActivity.class, HomeWork.class, CalendarActivity.class, NoticeBarActivity.class, SiblingsActivity.class,
                TutorialsActivity.class, EdocumentActivity.class);
        // entries and screens are parallel arrays in drawer order. For a student, Communication
        // opens the single chat screen, not the list.
        int[] entries = {R.id.attendance, R.id.exam, R.id.home_work, R.id.transport, R.id.gallery, R.id.communication,
                R.id.calendar, R.id.notice_board, R.id.siblings, R.id.tutorials, R.id.edocument};
        Class<?>[] screens = {AttendanceActivity.class, ExamsActivity.class, HomeWork.class, TransportActivity.class,
                GalleryActivity.class, ChatScreenActivity.class, CalendarActivity.class, NoticeBarActivity.class,
                SiblingsActivity.class, TutorialsActivity.class, EdocumentActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tapDrawer(dashboard, entries[i]);
            assertOpens(dashboard, screens[i]);
        }
    }

    @Test
    public void staffTilesAndDrawerComeFromTheServersMenu() {
        DashboardActivity teacher = dashboardAs("teacher", "teacher123");
        List<String> titles = rows(teacher, R.id.recyclerView);
        // For both staff accounts here, E-Document is in the drawer but not among the tiles.
        assertEquals(Arrays.asList("Attendance", "Gallery", "Communication", "Calendar", "Circular", "SMS", "Accounting", "Tutorials"), titles);
        assertEquals(Arrays.asList("Attendance", "Gallery", "Communication", "Calendar", "Circular", "Tutorials", "E-Document",
                "SMS", "Accounting", "Logout"), visibleDrawerEntries(teacher));
        // Only the tiles whose screen differs by role or that only staff have; the others open as for a student.
        RecyclerView tiles = teacher.findViewById(R.id.recyclerView);
        // Positions are looked up by title in the teacher's tile list, so the check does not
        // depend on where these tiles sit.
        String[] staffTiles = {"Attendance", "Communication", "SMS", "Accounting"};
        Class<?>[] staffScreens = {StaffAttendance.class, CommunicationActivity.class, SMSActivity.class, AccountingActivity.class};
        for (int i = 0; i < staffTiles.length; i++) {
            tapRow(tiles, titles.indexOf(staffTiles[i]));
            assertOpens(teacher, staffScreens[i]);
        }
        // The drawer's Communication entry also depends on the role and leads to the conversation
        // list screen.
        tapDrawer(teacher, R.id.communication);
        assertOpens(teacher, CommunicationActivity.class);

        DashboardActivity clerk = dashboardAs("clerk", "clerk123");
        assertEquals(Arrays.asList("Attendance", "Calendar", "Circular", "Accounting"), rows(clerk, R.id.recyclerView));
        assertEquals(Arrays.asList("Attendance", "Calendar", "Circular", "E-Document", "Accounting", "Logout"), visibleDrawerEntries(clerk));
        // Read through the NavigationView's header view. The clerk has no section, so the text is
        // empty rather than of the "Sec - A" form.
        assertEquals("", ((TextView) ((NavigationView) clerk.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.section)).getText().toString());
    }

    @Test
    public void firstDashboardAfterSignInRegistersThePushToken() {
        // commit() writes synchronously, so the token is already stored under PushNotification
        // before sign-in starts the dashboard.
        RuntimeEnvironment.getApplication().getSharedPreferences("PushNotification", 0).edit().putString("token", "push-abc").commit();
        DashboardActivity dashboard = dashboardAs("student", "student123");
        // Read from the server's record for this user after dashboardAs has waited for first_time
        // to clear.
        assertEquals("push-abc", server.pushToken("student"));
        assertFalse(dashboard.getSharedPreferences("ERP", 0).getBoolean("first_time", true));
    }

    @Test
    public void logoutAsksThenEndsTheSessionOnTheServer() throws Exception {
        DashboardActivity dashboard = dashboardAs("student", "student123");
        SharedPreferences erp = dashboard.getSharedPreferences("ERP", 0);
        // Kept so it can be replayed against the server after logout.
        String token = erp.getString("access_token", "");

        tapDrawer(dashboard, R.id.logout);
        // Each logout tap shows a confirmation dialog, and the latest dialog is the one just
        // shown.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling leaves the stored token in place and starts no screen.
        assertEquals(token, erp.getString("access_token", ""));
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());

        tapDrawer(dashboard, R.id.logout);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the token key is removed only later, so the test waits for that before
        // checking that the login screen was started.
        waitFor(() -> !erp.contains("access_token"));
        assertOpens(dashboard, LoginActivity.class);
        // A plain HTTP request with the old bearer token gets 401, which shows the session ended
        // on the server as well as in the app.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl() + "student/exams").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, connection.getResponseCode());
    }
}
