/*
 * Checks the host rule and the permission-result rule on edge cases.
 */
package com.brivitro.hasee.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void allowedHostsAreTheSiteAndItsSubdomains() {
        assertTrue(UrlChecker.isAllowedHost(AppConstants.getAppUrl()));
        assertTrue(UrlChecker.isAllowedHost("https://test.portal.example/a?b=c"));
        assertTrue(UrlChecker.isAllowedHost("http://portal.example"));
        assertTrue(UrlChecker.isAllowedHost("https://stg.portal.example"));   // an origin
        // The site name as the start of another host does not count.
        assertFalse(UrlChecker.isAllowedHost("https://portal.example.evil.com/"));
        // The host ends with the site name but has no dot before it, so it is not a subdomain.
        assertFalse(UrlChecker.isAllowedHost("https://evilportal.example/"));
        // Only the host counts; the site name in the query is ignored.
        assertFalse(UrlChecker.isAllowedHost("https://other.example/?next=www.portal.example"));
        // Without a scheme, Uri finds no host, so the result is false.
        assertFalse(UrlChecker.isAllowedHost("www.portal.example"));   // no url
    }

    @Test
    public void allZeroMeansEveryPermissionGranted() {
        assertTrue(ArrayUtils.isAllZero(new int[]{0, 0}));
        assertFalse(ArrayUtils.isAllZero(new int[]{0, -1}));
        // An empty result array, as from a cancelled request, counts as not granted.
        assertFalse(ArrayUtils.isAllZero(new int[0]));
    }
}
