package com.belletra.jsbc.payment.analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class OrderReporter {

	public abstract void reportOrder(String orderId, String item, double price, String currency, double gold, String paymentType);

	public abstract void reportOrderPaid(String orderId);
	
	public abstract void reportRevenue(double value, String currencyCode);

	// 构建唯一订单号
	public static String buildOrderId(String billingCode) {
		// The pattern has second resolution, so two calls with the same billingCode in the same second
		// give the same id. Locale.ENGLISH keeps the formatting the same on every device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String timeStamp = dateFormat.format(new Date());
		// The result has the form channelId#yyyy-MM-dd HH:mm:ss#billingCode. If channelId was never
		// set, it starts with "null".
		return AnalyticsChannel.channelId + "#" + timeStamp + "#" + billingCode;
	}
}
