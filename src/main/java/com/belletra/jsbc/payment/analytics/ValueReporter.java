/*
 * Reports a count, or a count with a value, under an event id.
 */
package com.belletra.jsbc.payment.analytics;

public abstract class ValueReporter {

	public abstract void reportCount(String eventId, int count);

	public abstract void reportValue(String eventId, int count, double value);

}
