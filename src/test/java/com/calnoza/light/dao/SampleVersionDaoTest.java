/*
 * Checks SampleVersionDao through the generated singleton: an order number stays new across
 * repeated checks until updateVersion stores version 5. After that, version 5 is no longer new and
 * version 6 is.
 */
package com.calnoza.light.dao;

import com.calnoza.light.FreshApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "new sample" badge: new until that sample is opened, and again for a newer one. */
@RunWith(RobolectricTestRunner.class)
public class SampleVersionDaoTest {

    @Rule
    public final FreshApp freshApp = new FreshApp();

    @Test
    public void newUntilOpenedAndAgainForANewerSample() {
        SampleVersionDao dao = SampleVersionDao_.getInstance_(RuntimeEnvironment.getApplication());
        assertTrue(dao.checkIsNew("LT2017000013", 5));
        // Checking again does not mark the sample as seen; only updateVersion does.
        assertTrue(dao.checkIsNew("LT2017000013", 5));
        SampleVersion opened = new SampleVersion();
        opened.setOrderNo("LT2017000013");
        opened.setVersion(5);
        dao.updateVersion(opened);
        assertFalse(dao.checkIsNew("LT2017000013", 5));
        assertTrue(dao.checkIsNew("LT2017000013", 6));
    }
}
