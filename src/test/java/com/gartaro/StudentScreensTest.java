/*
 * Exercises the student screens against the school server: the attendance calendar's day colours
 * and its chart toggle, the empty attendance case, exams with their scheduled or completed
 * details, tutorials and their player, the fee invoice, going back from a screen opened alone, and
 * the message shown once the session token has been revoked. Calendar colours are read by walking
 * the calendar's view tree and reading each day cell through reflection.
 */
package com.gartaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gartaro.activity.AttendanceActivity;
import com.gartaro.activity.DashboardActivity;
import com.gartaro.activity.ExamDeatilsActivity;
import com.gartaro.activity.ExamsActivity;
import com.gartaro.activity.InvoiceActivity;
import com.gartaro.activity.TutorialsActivity;
import com.gartaro.activity.TutorialsWebviewActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StudentScreensTest extends AppTestBase {

    /** The colour of each decorated day's background in the calendar's views, by date. */
    private static void collectDays(View view, Map<String, Integer> days) throws Exception {
        // Day cells are found by their class's simple name and read by reflection, so if the
        // calendar library renames DayView, customBackground or getDate, this helper finds no
        // days.
        if (view.getClass().getSimpleName().equals("DayView")) {
            Field background = view.getClass().getDeclaredField("customBackground");
            background.setAccessible(true);
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            CalendarDay day = (CalendarDay) getDate.invoke(view);
            Drawable drawable = (Drawable) background.get(view);
            if (drawable instanceof GradientDrawable) {
                // getMonth counts from zero here, hence the + 1: a December day gives 11 and so a
                // key such as 2026-12-01.
                days.put(String.format("%d-%02d-%02d", day.getYear(), day.getMonth() + 1, day.getDay()),
                        ((GradientDrawable) drawable).getColor().getDefaultColor());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDays(((ViewGroup) view).getChildAt(i), days);
            }
        }
    }

    @Test
    public void attendanceColoursEachDayBySessionAndTogglesTheChart() throws Exception {
        AttendanceActivity attendance = tile("student", "student123", "Attendance");
        MaterialCalendarView calendar = attendance.findViewById(R.id.calendar_view);
        // Month 11 is December because months count from zero, matching the + 1 in collectDays.
        calendar.setCurrentDate(CalendarDay.from(2026, 11, 1));
        Map<String, Integer> days = new HashMap<>();
        // Each poll clears the map and walks the views again, stopping only once exactly the five
        // dates asserted below carry a GradientDrawable colour.
        waitFor(() -> {
            days.clear();
            try {
                collectDays(calendar, days);
            } catch (Exception e) {
                // The lambda cannot throw the checked reflection exceptions, so they surface as an
                // assertion failure.
                throw new AssertionError(e);
            }
            return days.size() == 5;
        });
        Context context = attendance;
        assertEquals(ContextCompat.getColor(context, R.color.present), (int) days.get("2026-12-01"));
        assertEquals(ContextCompat.getColor(context, R.color.first_half), (int) days.get("2026-12-02"));
        assertEquals(ContextCompat.getColor(context, R.color.second_half), (int) days.get("2026-12-03"));
        assertEquals(ContextCompat.getColor(context, R.color.absent), (int) days.get("2026-12-04"));
        assertEquals(ContextCompat.getColor(context, R.color.second_half), (int) days.get("2026-12-07"));

        // Each click on student_wise swaps which of the chart and the calendar is shown; the
        // second click brings the calendar back.
        attendance.findViewById(R.id.student_wise).performClick();
        assertEquals(View.VISIBLE, attendance.findViewById(R.id.chart_layout).getVisibility());
        assertEquals(View.GONE, attendance.findViewById(R.id.calendar_layout).getVisibility());
        attendance.findViewById(R.id.student_wise).performClick();
        assertEquals(View.GONE, attendance.findViewById(R.id.chart_layout).getVisibility());
        assertEquals(View.VISIBLE, attendance.findViewById(R.id.calendar_layout).getVisibility());
    }

    @Test
    public void attendanceWithNoRecordsSaysNoDataFound() {
        tile("rahul", "rahul123", "Attendance");
        assertEquals("No Data Found", waitForToast());
    }

    @Test
    public void examsOpenTheirSubjectsScheduledOrWithMarks() {
        ExamsActivity exams = tile("student", "student123", "Exam");
        // The server returns exams in seed order, so row 0 is Term 2 and row 1 is Term 1.
        assertEquals(Arrays.asList("Term 2 Examination", "Term 1 Examination"), rows(exams, R.id.recycler_exams));

        tapRow(exams.findViewById(R.id.recycler_exams), 0);
        ExamDeatilsActivity scheduled = open(exams);
        assertEquals("Term 2 Examination", scheduled.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Mathematics 2027-01-11 100", "Science 2027-01-12 100"), rows(scheduled, R.id.recycler_exam_details));

        tapRow(exams.findViewById(R.id.recycler_exams), 1);
        ExamDeatilsActivity completed = open(exams);
        assertEquals(View.GONE, completed.findViewById(R.id.schedule_layout).getVisibility());
        // For a completed exam the server sums the subjects: 100 + 100 = 200 total, 88 + 76 = 164
        // scored, 164 * 100 / 200 = 82.0 percent, and grade A for 80 up to 90; totals are sent as
        // whole numbers, so 200 rather than 200.0, while rank passes through unchanged.
        for (String[] field : new String[][]{{"200", "total_marks"}, {"164", "marks_scored"}, {"82.0", "percentage"}, {"A", "grade"}, {"4", "rank"}}) {
            int id = completed.getResources().getIdentifier(field[1], "id", completed.getPackageName());
            assertEquals(field[0], ((TextView) completed.findViewById(id)).getText().toString());
        }
        // Per subject, 88 of 100 gives 88.0 and A, and 76 of 100 gives 76.0 and B, for 70 up to
        // 80.
        assertEquals(Arrays.asList("Mathematics 2026-09-14 100 88 88.0 A", "Science 2026-09-15 100 76 76.0 B"),
                rows(completed, R.id.completed_recycler));
    }

    @Test
    public void tutorialsShowTheirDateAndPlayTheTappedVideo() {
        TutorialsActivity tutorials = tile("student", "student123", "Tutorials");
        // Tutorials come from one shared list on the server rather than from the user's records,
        // so every signed-in user gets these three.
        assertEquals(Arrays.asList("Mathematics Fractions made easy 2026-11-20", "Science The water cycle 2026-11-25",
                "Science Plants and sunlight 2026-12-01"), rows(tutorials, R.id.rv_tutorials));
        tapRow(tutorials.findViewById(R.id.rv_tutorials), 1);
        TutorialsWebviewActivity player = open(tutorials);
        assertEquals("Playing video water2026cd", text(player.findViewById(R.id.tutorials_web)));
        // A short link has no "v=": its id is the last part of the path.
        tapRow(tutorials.findViewById(R.id.rv_tutorials), 2);
        assertEquals("Playing video plant2026ef", text(open(tutorials).findViewById(R.id.tutorials_web)));
    }

    @Test
    public void feesInvoiceShowsNilForMissingValuesAndBackAloneOpensTheDashboard() {
        signInAs("student", "student123");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        // The server passes invoice lines through unchanged, so each Nil is how the screen shows a
        // value missing from the transport line.
        assertEquals(Arrays.asList(
                "Tuition Fee 12000 500 0 11500 11500 Paid Date 2026-06-05 Dues Pending 0",
                "Transport Fee 4000 Nil Nil 4000 Paid Date Nil Dues Pending 4000"), rows(invoice, R.id.recycler_invoice));

        // The activity manager's shadow is given one task whose only activity is the invoice, so
        // back pressed sees it opened alone and is expected to start the dashboard and finish.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        task.topActivity = new ComponentName(invoice, InvoiceActivity.class);
        shadowOf((ActivityManager) invoice.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        invoice.onBackPressed();
        assertOpens(invoice, DashboardActivity.class);
        assertTrue(invoice.isFinishing());
    }

    @Test
    public void backFromAttendanceOpenedAloneOpensTheDashboard() {
        signInAs("student", "student123");
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        task.topActivity = new ComponentName(attendance, AttendanceActivity.class);
        shadowOf((ActivityManager) attendance.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        attendance.onBackPressed();
        assertOpens(attendance, DashboardActivity.class);
    }

    @Test
    public void endedSessionGetsTheConnectionMessage() throws Exception {
        DashboardActivity dashboard = dashboardAs("student", "student123");
        // Logs out straight over HTTP with the token the app saved under access_token in its ERP
        // preferences; the server drops that token, so the app's next call gets 401
        // Unauthenticated.
        HttpURLConnection logout = (HttpURLConnection) new URL(server.apiUrl() + "logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("Authorization", "Bearer " + dashboard.getSharedPreferences("ERP", 0).getString("access_token", ""));
        assertEquals(200, logout.getResponseCode());
        // indexOf finds the Exam tile by its exact row text, giving -1 if the menu has no such
        // row.
        tapRow(dashboard.findViewById(R.id.recyclerView), rows(dashboard, R.id.recyclerView).indexOf("Exam"));
        open(dashboard);
        assertEquals("Cannot connect to Internet...Please check your connection!", waitForToast());
    }
}
