/*
 * Checks three staff screens against the school server's answers: the staff attendance list and
 * its empty case, the accounting screen from cash accounts through income groups down to one fee
 * category's rows per class, and sending an SMS. The expected row texts are figures the server
 * works out from its seed data, so changing those sums or the seed changes these strings.
 */
package com.gartaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.gartaro.activity.AccountingActivity;
import com.gartaro.activity.IncomeDetailsActivity;
import com.gartaro.activity.SMSActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaffScreensTest extends AppTestBase {

    @Test
    public void staffAttendanceListsTitlePresentAndAbsent() {
        assertEquals(Arrays.asList("November 2026 21 1", "December 2026 8 0"),
                rows(tile("teacher", "teacher123", "Attendance"), R.id.recycler_staff_attendance));
        // The server answers staff attendance from the signed-in user's own list, or an empty
        // array when there is none, and the screen reports that only by a toast.
        tile("clerk", "clerk123", "Attendance");
        assertEquals("No Data Found", waitForToast());
    }

    @Test
    public void accountingShowsIncomeAndCashAccountsAndFeeCategoriesOpenByClass() {
        AccountingActivity accounting = tile("teacher", "teacher123", "Accounting");
        // Each balance is opening balance plus income minus expenses, as the server computes it:
        // 20000 + 22500 - 8000 = 34500 and 150000 + 0 - 12000 = 138000.
        assertEquals(Arrays.asList("Main Cash 20000 22500 8000 34500", "Bank Account 150000 0 12000 138000"),
                rows(accounting, R.id.recycler_cash_accounts));
        ExpandableListView income = accounting.findViewById(R.id.income_list);
        income.expandGroup(0);
        income.expandGroup(1);
        // An ExpandableListView makes its child rows only during layout, so without this measure
        // and layout getChildCount stays zero; 5000 pixels of height lets all five rows exist at
        // once.
        income.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        income.layout(0, 0, 1080, 5000);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < income.getChildCount(); i++) {
            lines.add(text(income.getChildAt(i)));
        }
        // Fees is 25000 + 4000; Tuition Fee's figures are the sums of the two class rows checked
        // at the end, and its 6000 collected today comes from fee records dated on the server's
        // current day.
        assertEquals(Arrays.asList("Fees 29000", "Tuition Fee 25000 17500 7500 6000", "Transport Fee 4000 0 4000 0",
                "Other Income 5000", "Donations 5000 5000 0 0"), lines);

        // Group headers count as children in the order listed above, so child 4 is the Donations
        // row and child 1 the Tuition Fee row.
        income.getChildAt(4).performClick();
        assertEquals("No Categories Found", ShadowToast.getTextOfLatestToast());
        income.getChildAt(1).performClick();
        IncomeDetailsActivity details = open(accounting);
        assertEquals("Tuition Fee", details.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Class 5 12000 11500 500 0", "Class 6 13000 6000 7000 6000"),
                rows(details, R.id.recycler_income_details));
    }

    @Test
    public void smsIsRefusedEmptyAndStoredWithItsSender() {
        SMSActivity sms = tile("teacher", "teacher123", "SMS");
        sms.findViewById(R.id.send_sms).performClick();
        assertEquals("Fill the message", ShadowToast.getTextOfLatestToast());

        type(sms, R.id.sms_message, "School closed tomorrow");
        sms.findViewById(R.id.send_sms).performClick();
        // Sending is asynchronous, so the test waits for the server's record before checking the
        // toast and the stored sender, which is the signed-in username.
        waitFor(() -> !server.sentSms().isEmpty());
        assertEquals("SMS sent successfully", waitForToast());
        assertEquals("teacher", server.sentSms().get(0).optString("sender"));
        assertEquals("School closed tomorrow", server.sentSms().get(0).optString("message"));
        assertTrue(((EditText) sms.findViewById(R.id.sms_message)).getText().toString().isEmpty());
    }
}
