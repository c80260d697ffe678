/*
 * Tests the sign-in screen on its own: field checks before any request, the no-network check, and
 * the server's two answers. The failure cases check that the screen stays open and nothing is
 * stored under access_token. The success case checks the toast, the started dashboard and each
 * value saved in the ERP preferences.
 */
package com.gartaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.gartaro.activity.DashboardActivity;
import com.gartaro.activity.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void emptyFieldsShowTheirErrorOneAtATime() {
        // Built directly rather than through signInAs, so both fields start empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextInputLayout username = login.findViewById(R.id.input_email);
        TextInputLayout password = login.findViewById(R.id.input_password);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Username should not be empty", username.getError().toString());
        // Only the first empty field is reported; the password error stays unset while the
        // username is missing.
        assertEquals(null, password.getError());

        type(login, R.id.email, "student");
        login.findViewById(R.id.login_button).performClick();
        // A filled username clears its error by disabling it, not just by emptying the text.
        assertFalse(username.isErrorEnabled());
        assertEquals("Password should not be empty", password.getError().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void noNetworkToastsAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "student");
        type(login, R.id.password, "student123");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        // A sign-in sent anyway would be answered by the local server well within this second.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        // Together these checks show that no reply was handled: the screen is open, no token is
        // saved and nothing was started.
        assertFalse(login.isFinishing());
        assertFalse(login.getSharedPreferences("ERP", 0).contains("access_token"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordAsksToCheckTheCredentials() {
        // signInAs returns once a toast appears, because a failed sign-in does not finish the
        // screen.
        LoginActivity login = signInAs("student", "wrong");
        assertEquals("Kindly check your credentials", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(login.getSharedPreferences("ERP", 0).contains("access_token"));
    }

    @Test
    public void rightPasswordStoresTheLoginAndOpensTheDashboard() {
        LoginActivity login = signInAs("student", "student123");
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertOpens(login, DashboardActivity.class);
        SharedPreferences erp = login.getSharedPreferences("ERP", 0);
        // The token type and the access token are stored as separate keys.
        assertEquals("Bearer", erp.getString("token_type", ""));
        assertFalse(erp.getString("access_token", "").isEmpty());
        assertEquals("Asha Verma", erp.getString("name", ""));
        // The role is stored as a string, "4" for this student account.
        assertEquals("4", erp.getString("role", ""));
        // first_time is true right after sign-in; the tests' dashboardAs waits for the dashboard
        // to turn it false.
        assertTrue(erp.getBoolean("first_time", false));
        // The image is stored as a full URL under the server's files path.
        assertTrue(erp.getString("image", "").endsWith("/files/asha.png"));
    }
}
