package com.zenrelio.dl.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The login screen takes a user name only if it is an 11-digit phone number or an e-mail address. */
public class LoginNameRulesTest {

    @Test
    public void phoneNumbersAreElevenDigits() {
        assertTrue(FormatUtils.isNumericPhone("13800138000"));
        assertFalse(FormatUtils.isNumericPhone("1380013800"));
        assertFalse(FormatUtils.isNumericPhone("1380013800a"));
    }

    @Test
    public void emailNeedsUserDomainAndSuffix() {
        assertTrue(FormatUtils.isEmail("run_ner@mail.com"));
        assertFalse(FormatUtils.isEmail("runner.mail.com"));
        assertFalse(FormatUtils.isEmail("runner@mail"));
    }
}
