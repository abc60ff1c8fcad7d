/*
 * Unit tests of AndroidTool's static rules: checkMobileNumber accepts only some eleven-digit
 * strings, and getCodeTime gives the time left until a deadline, or CODE_TIME when the deadline is
 * zero or past.
 */
package com.calnoza.light.tools;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the login: the phone number and the code countdown. */
public class AndroidToolTest {

    @Test
    public void onlyElevenDigitMobileNumbersPass() {
        assertTrue(AndroidTool.checkMobileNumber("13800138000"));
        assertTrue(AndroidTool.checkMobileNumber("19912345678"));
        assertFalse(AndroidTool.checkMobileNumber("123"));
        // Eleven digits alone do not pass: a number starting with 12 is refused.
        assertFalse(AndroidTool.checkMobileNumber("12345678901"));
        assertFalse(AndroidTool.checkMobileNumber("138001380001"));
        assertFalse(AndroidTool.checkMobileNumber("1380013800a"));
    }

    @Test
    public void codeTimeIsWhatIsLeftOrAFullMinute() {
        assertEquals(AndroidTool.CODE_TIME, AndroidTool.getCodeTime(0));
        assertEquals(AndroidTool.CODE_TIME, AndroidTool.getCodeTime(System.currentTimeMillis() - 1000));
        long left = AndroidTool.getCodeTime(System.currentTimeMillis() + 30000);
        // The lower bound allows up to a second between reading the clock and the call.
        assertTrue(left > 29000 && left <= 30000);
    }
}
