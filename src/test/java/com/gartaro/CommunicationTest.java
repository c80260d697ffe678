/*
 * Drives the chat screens through the shared sign-in helpers. A student reaches a single
 * conversation straight from the dashboard tile, while a teacher gets a conversation list and a
 * searchable student list, each of which opens a chat. The tests check row texts, which side each
 * message sits on, and the colour that marks an unread last message. The teacher test keeps the
 * list screen's own controller so that it can pause and resume that screen after chatting and then
 * wait for the reloaded rows.
 */
package com.gartaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.gartaro.activity.ChatScreenActivity;
import com.gartaro.activity.CommunicationActivity;
import com.gartaro.activity.FreshChatScreenActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class CommunicationTest extends AppTestBase {

    /** Whether the row at this position is on the sender's own side of the conversation. */
    private static boolean ownSide(RecyclerView chat, int position) {
        // Every chat row holds the own-side layout, and its visibility marks the message as the
        // signed-in user's. This works only for rows that are laid out, because findViewByPosition
        // returns null for the others.
        return chat.getLayoutManager().findViewByPosition(position).findViewById(R.id.your_message_layout).getVisibility() == View.VISIBLE;
    }

    private static long volleyThreads() {
        // Counts the live Volley network dispatcher threads across the whole JVM. It shows whether
        // request queues are still running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /**
     * rowsAfter is the total item count expected once the send completes, not the number of rows
     * added. For example, two existing rows plus one send gives 3.
     */
    private static void send(Activity chat, String message, int rowsAfter) {
        type(chat, R.id.messageArea, message);
        chat.findViewById(R.id.sendButton).performClick();
        RecyclerView list = chat.findViewById(R.id.chat_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == rowsAfter);
    }

    @Test
    public void studentSeesTheConversationAndSends() {
        ChatScreenActivity chat = tile("student", "student123", "Communication");
        assertEquals("Communication", chat.getSupportActionBar().getTitle());
        List<String> rows = rows(chat, R.id.chat_recycler);
        assertEquals(Arrays.asList("Meena Iyer Please bring the science project on Monday. 2026-12-09 10:15",
                "Asha Verma Sure, it will be ready. 2026-12-09 18:40"), rows);
        RecyclerView list = chat.findViewById(R.id.chat_recycler);
        // Row 0 is the other party's message and row 1 is the student's own, so only the second
        // row sits on the own side.
        assertTrue(!ownSide(list, 0) && ownSide(list, 1));

        // With the message field still empty, the tap only shows a toast and adds no row. That is
        // why the later send expects a total of 3.
        chat.findViewById(R.id.sendButton).performClick();
        assertEquals("Fill the message", ShadowToast.getTextOfLatestToast());
        send(chat, "Thank you", 3);
        assertTrue(rows(chat, R.id.chat_recycler).get(2).startsWith("Asha Verma Thank you "));
        assertTrue(ownSide(list, 2));
    }

    @Test
    public void staffOpenConversationsAndStartNewOnesFromTheSearchedStudentList() {
        CommunicationActivity communication = tile("teacher", "teacher123", "Communication");
        // Saved now, because every later open() call overwrites the shared controller field.
        ActivityController<? extends Activity> communicationController = controller;
        RecyclerView conversations = communication.findViewById(R.id.recycler_conversations);
        assertEquals(Arrays.asList("Asha Verma\nClass 5 - A Sure, it will be ready. 2026-12-09 18:40"), rows(communication, R.id.recycler_conversations));
        TextView lastMessage = conversations.getLayoutManager().findViewByPosition(0).findViewById(R.id.last_message);
        // Red marks the last message as unread. After the teacher opens the chat and replies, it
        // should turn grey.
        assertEquals(communication.getColor(android.R.color.holo_red_dark), lastMessage.getCurrentTextColor());

        tapRow(conversations, 0);
        ChatScreenActivity chat = open(communication);
        assertEquals("Asha Verma", chat.getSupportActionBar().getTitle());
        assertEquals(2, rows(chat, R.id.chat_recycler).size());
        RecyclerView list = chat.findViewById(R.id.chat_recycler);
        // The sides swap from the teacher's view: the teacher's message at row 0 is on the own
        // side and the student's reply is not.
        assertTrue(ownSide(list, 0) && !ownSide(list, 1));
        send(chat, "See you on Monday", 3);
        assertTrue(ownSide(list, 2));
        // The new row ends with the time the app stamped on it, so it is read back here rather
        // than predicted.
        String reply = rows(chat, R.id.chat_recycler).get(2);

        // Back on the list: the reply is the last message, with its date, and no longer unread.
        communicationController.pause().resume();
        // Polls rows() because the reload arrives asynchronously after resume; each call to rows()
        // also lays the list out again.
        waitFor(() -> rows(communication, R.id.recycler_conversations).get(0).contains("See you on Monday"));
        // The expected text reuses the reply from "See you" onward, so it carries the same
        // timestamp as the chat row.
        assertEquals("Asha Verma\nClass 5 - A " + reply.substring(reply.indexOf("See you")), rows(communication, R.id.recycler_conversations).get(0));
        lastMessage = conversations.getLayoutManager().findViewByPosition(0).findViewById(R.id.last_message);
        assertEquals(Color.parseColor("#666666"), lastMessage.getCurrentTextColor());

        // Both students are listed before any search. Typing "RAH" should leave only Rahul, so the
        // filter is expected to ignore case.
        assertEquals(Arrays.asList("Asha Verma Class 5 - A", "Rahul Nair Class 6 - B"), rows(communication, R.id.recycler_students));
        type(communication, R.id.search_student, "RAH");
        // The filter is awaited through the adapter count, because rows() waits only for the list
        // to be non-empty.
        waitFor(() -> ((RecyclerView) communication.findViewById(R.id.recycler_students)).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Rahul Nair Class 6 - B"), rows(communication, R.id.recycler_students));
        tapRow(communication.findViewById(R.id.recycler_students), 0);
        FreshChatScreenActivity fresh = open(communication);
        assertEquals("Rahul Nair", fresh.getSupportActionBar().getTitle());
        // Baseline dispatcher count taken before the send; the wait below checks that the count
        // falls back to it.
        long threads = volleyThreads();
        // A fresh conversation starts with no rows, so one message brings the count to 1.
        send(fresh, "Please meet me tomorrow", 1);
        // The send's request queue stops once its reply has arrived.
        waitFor(() -> volleyThreads() <= threads);

        communicationController.pause().resume();
        // The second conversation appears only after the reload that the resume triggers.
        waitFor(() -> conversations.getAdapter().getItemCount() == 2);
        // Both were sent in the same minute, so their order is not fixed; neither is unread any more.
        assertEquals(new TreeSet<>(Arrays.asList("Asha Verma\nClass 5 - A See you on Monday", "Rahul Nair\nClass 6 - B Please meet me tomorrow")),
                rows(communication, R.id.recycler_conversations).stream().map(row -> row.replaceAll(" \\S+ \\S+$", "")).collect(Collectors.toCollection(TreeSet::new)));
        // Both conversations are checked for the read grey colour.
        for (int i = 0; i < 2; i++) {
            TextView message = conversations.getLayoutManager().findViewByPosition(i).findViewById(R.id.last_message);
            assertEquals(Color.parseColor("#666666"), message.getCurrentTextColor());
        }
    }
}
