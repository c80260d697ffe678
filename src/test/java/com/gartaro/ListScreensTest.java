/*
 * Checks the student's simpler list screens by signing in, tapping a tile and comparing the
 * visible text of each row or of the whole screen. A second student account without transport or
 * sibling records covers the empty case.
 */
package com.gartaro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ListScreensTest extends AppTestBase {

    @Test
    public void homeworkShowsSubjectTextAndDateOnAlternatingRows() {
        Activity homework = tile("student", "student123", "Homework");
        // The newline sits inside one TextView's text, while the date is a separate view joined on
        // with a space.
        assertEquals(Arrays.asList("Mathematics\nExercise 4.2, questions 1 to 10 2026-12-10", "English\nWrite a letter to a friend 2026-12-11"),
                rows(homework, R.id.recycler_home_work));
    }

    @Test
    public void transportShowsTheStudentsRecord() {
        Activity transport = tile("student", "student123", "Transport");
        // The record arrives after the screen opens, so the route field is awaited before the
        // whole screen is read.
        waitFor(() -> !text(transport.findViewById(R.id.route)).isEmpty());
        // Reading from android.R.id.content joins every label and value on the screen in layout
        // order.
        assertEquals("Route: Route 3 - Lake Road Vehicle Number: KA 01 AB 1234 Driver: Ravi Kumar Driver's Phone: 9800011122 "
                + "Pick-up Point: Lake View Stop", text(transport.findViewById(R.id.route).getRootView().findViewById(android.R.id.content)));
    }

    @Test
    public void studentWithoutRecordsGetsNoDataFound() {
        // An empty record shows only as a toast, so the test waits for it; each tile() call signs
        // in afresh.
        tile("rahul", "rahul123", "Transport");
        assertEquals("No Data Found", waitForToast());
        tile("rahul", "rahul123", "Siblings");
        assertEquals("No Data Found", waitForToast());
    }

    @Test
    public void calendarAndCirculars() {
        // Each list is reached through its own new sign-in.
        assertEquals(Arrays.asList("2026-12-18 Annual sports day", "2026-12-24 Winter break begins"),
                rows(tile("student", "student123", "Calendar"), R.id.recycler_calendar));
        assertEquals(Arrays.asList("2026-12-08 Parent-teacher meeting on Saturday at 10 am.",
                "2026-12-12 School closed on Monday for the local election."), rows(tile("student", "student123", "Circular"), R.id.recycler_notice_board));
    }

    @Test
    public void siblingsShowNameClassAndRelationship() {
        assertEquals(Collections.singletonList("Kiran Verma Class 2 - B Brother"), rows(tile("student", "student123", "Siblings"), R.id.recycler_siblings));
    }
}
