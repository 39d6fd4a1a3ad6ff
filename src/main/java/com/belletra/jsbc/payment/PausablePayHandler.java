package com.belletra.jsbc.payment;

/**
 * Adds isSuccess to the result handler, and each subclass supplies the answer.
 */
public abstract class PausablePayHandler extends PayResultHandler {
	public abstract boolean isSuccess();

}
