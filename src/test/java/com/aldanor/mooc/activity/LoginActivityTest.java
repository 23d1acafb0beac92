package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void printedCodeLogsKnownMobileIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("13800000001");
        login.findViewById(R.id.tv_send_check_code).performClick();
        waitUntil(() -> server.codeFor("13800000001") != null);
        ((EditText) login.findViewById(R.id.edit_verify)).setText(server.codeFor("13800000001"));
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10001L, UserManager.getInstance().getUser().getUserID());
        assertTrue(UserManager.getInstance().getUser().getToken().length() > 0);
    }
}
