package com.gartaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.activity.DashboardActivity;
import com.gartaro.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.SchoolServer;

/**
 * Runs the app under Robolectric against a fresh stand-in school server on a free port, and
 * taps through it as a user would: sign in on the launcher screen, then open screen after screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected SchoolServer server;
    /** The controller of the screen that open() started last, to pause and resume it. */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never collide on a fixed one.
        server = SchoolServer.start(0);
        // Set before any screen is built, so every request in this test goes to this test's own
        // server.
        System.setProperty("gartaro.server", server.apiUrl());
        // Granted up front, so that the dashboard's permission request starts no screen of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, so that Volley's replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each call gets a 15-second deadline; a condition that already holds returns without
        // waiting.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Replies are delivered to the main looper, which Robolectric runs only when told to.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives Volley's network threads time to finish their requests.
            SystemClock.sleep(10);
        }
        // One more idle runs whatever the reply that met the condition posted after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next toast and returns its text. */
    protected static String waitForToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in on the launcher screen and returns the screen it opens. */
    protected LoginActivity signInAs(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, username);
        type(login, R.id.password, password);
        // Cleared first so that the wait below reacts only to a toast from this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
        // Either outcome ends the wait: a sign-in that succeeds finishes the screen, and one that
        // fails shows a toast.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    protected DashboardActivity dashboardAs(String username, String password) {
        DashboardActivity dashboard = open(signInAs(username, password));
        // The dashboard clears first_time only once its first-run work after sign-in is done, so
        // waiting for it avoids racing that work.
        waitFor(() -> !dashboard.getSharedPreferences("ERP", 0).getBoolean("first_time", true));
        return dashboard;
    }

    /** Signs in and taps the dashboard tile with this title; returns the screen it opens. */
    protected <T extends Activity> T tile(String username, String password, String title) {
        DashboardActivity dashboard = dashboardAs(username, password);
        // indexOf gives -1 for a title that is not shown; tapRow then finds no row and throws.
        int position = rows(dashboard, R.id.recyclerView).indexOf(title);
        tapRow(dashboard.findViewById(R.id.recyclerView), position);
        return open(dashboard);
    }

    /** Starts the screen that the given one asked for, as Android would; earlier toasts are forgotten. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Activity from) {
        // Takes the intent off the queue, so a second call sees the next one; if nothing was
        // started, it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ShadowToast.reset();
        try {
            // The cast is unchecked: a screen of the wrong type fails with a ClassCastException at
            // the caller's assignment.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
            controller = started;
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void assertOpens(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits for the list to fill, lays it out and returns the rows' texts, one string per row. */
    protected static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A 20000 px tall layout lets every row of these short lists become a child; rows beyond
        // that height would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /** Every visible text in the view, joined by spaces. */
    protected static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView returns its own text without descending, and any newline inside it is kept;
        // empty texts are dropped by the parent.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    // Separators go only between non-empty parts, so the text never starts with a
                    // space.
                    text.append(text.length() == 0 ? "" : " ").append(child);
                }
            }
        }
        return text.toString();
    }

    /** Taps a row of a list laid out by rows(), as a finger would. */
    protected static void tapRow(RecyclerView list, int position) {
        // Works only on a laid-out list: findViewByPosition returns null for rows that are not
        // laid out, and the code below then throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        // Left and top are relative to the list, so the centre is in the list's own coordinates,
        // as dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, which reads as a tap rather than a
        // long press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
