/*
 * Reports one game event described by category, action, label, item, value, id and count.
 */
package com.belletra.jsbc.payment.analytics;

public abstract class GameEventReporter {
	public abstract void reportGameEvent(String category, String action, String label, String itemName, String value,
			int id, double count);
}
