/*
 * Reports user login and logout by user id, and sets a named user property.
 */
package com.belletra.jsbc.payment.analytics;

public abstract class UserTagReporter {
	public abstract void reportLogin(String userId);
	
	public abstract void reportLogout(String userId);
	
	public abstract void setUserProperty(String name, String gender);
}
