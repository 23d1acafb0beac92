package com.aldanor.mooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.response.BaseResponse;

import org.junit.Test;

/** The error reply that every job of the app reads through ApiJob.handleError. */
public class ApiJobTest extends AppTestBase {

    @Test
    public void errorBodyThatIsNotJsonStillEndsSessionOrNamesStatus() throws Throwable {
        // A logged-in session, so there is one to end.
        login("13800000003");
        // a 401 from a proxy or gateway, with an HTML page for body: the session ends all the same
        CheckLoginJob expired = new CheckLoginJob();
        expired.handleError(401, "<html><body>401 Unauthorized</body></html>");
        assertEquals("登录已过期,请重新登录", expired.<BaseResponse>getTask().message);
        // Ending the session clears the user: an empty token and an ID of 0.
        assertEquals("", UserManager.getInstance().getUser().getToken());
        assertEquals(0L, UserManager.getInstance().getUser().getUserID());

        CheckLoginJob failed = new CheckLoginJob();
        // Any other status with a non-JSON body fails with a message that names the status code.
        failed.handleError(502, "<html><body>Bad Gateway</body></html>");
        assertFalse(failed.<BaseResponse>getTask().success);
        assertEquals("服务器错误: 502", failed.<BaseResponse>getTask().message);
    }
}
