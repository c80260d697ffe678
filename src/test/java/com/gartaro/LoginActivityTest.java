package com.gartaro;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.gartaro.activity.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyUsernameShowsError() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.login_button)).performClick();
        assertEquals("Username should not be empty", ((TextInputLayout) activity.findViewById(R.id.input_email)).getError().toString());
    }
}
