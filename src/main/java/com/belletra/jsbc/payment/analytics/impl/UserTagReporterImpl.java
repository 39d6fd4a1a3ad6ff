/*
 * User reporter that writes logins, logouts and user properties to the debug log instead of
 * sending them.
 */
package com.belletra.jsbc.payment.analytics.impl;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.payment.analytics.UserTagReporter;

/**
 * SdkType NONE: each report goes to the debug log.
 */
public class UserTagReporterImpl extends UserTagReporter {
	@Override
	public void reportLogin(String userId) {
		DebugLog.log("analytics login: " + userId);
	}

	@Override
	public void reportLogout(String userId) {
		DebugLog.log("analytics logout: " + userId);
	}

	@Override
	public void setUserProperty(String name, String gender) {
		// Both values are logged as given, and null prints as "null".
		DebugLog.log("analytics user: " + name + " " + gender);
	}
}
