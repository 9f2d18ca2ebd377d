/*
 * Checks that the app registers exactly one receiver for the S Health package-information request,
 * and that sending that request and draining the main looper produces no package-information reply
 * broadcast.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SHealthInfoReceiverTest {

    @Test
    public void thisBuildLeavesTheInformationRequestUnanswered() {
        Application app = RuntimeEnvironment.getApplication();
        Intent request = new Intent("com.sec.shealth.request.package.information");
        // One matching receiver shows the request does reach the app, so the missing reply below
        // is not caused by nobody listening.
        assertEquals(1, shadowOf(app).getReceiversForIntent(request).size());

        app.sendBroadcast(request);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse(sent.getAction(), "com.sec.shealth.send.package.information".equals(sent.getAction()));
        }
    }
}
