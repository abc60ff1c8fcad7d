package com.calnoza.light.rest;

import com.calnoza.light.FreshApp;
import com.calnoza.light.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rule every backend call rests on (typed answers are read by the job tests). */
@RunWith(RobolectricTestRunner.class)
public class MyRestClientTest {

    @Rule
    public final FreshApp freshApp = new FreshApp();

    /** With no backend reachable the call answers null and the handler tells the user. */
    @Test
    public void failureGoesToTheErrorHandler() {
        MyRestClient client = new MyRestClient_(RuntimeEnvironment.getApplication());
        client.setRestErrorHandler(MyErrorHandler_.getInstance_(RuntimeEnvironment.getApplication()));
        assertNull(client.getUserByPhone("13800138000"));
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
    }
}
