package com.belletra.jsbc.payment;

/**
 * Adds needsPause to the result handler, and each subclass supplies the answer.
 */
public abstract class PausablePayHandler extends PayResultHandler {
	public abstract boolean needsPause();

}
