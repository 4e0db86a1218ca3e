/*
 * Stand-in for the online payment service (billing is not rebuilt here). It answers every
 * payment as unpaid; only a test's own call to setPaid(true) makes it answer paid. The answer
 * comes back on the main thread, as a payment SDK's would.
 */
package com.payment;

import android.os.Handler;
import android.os.Looper;

public class PaymentService {
	private static boolean paid = false;

	public interface PayListener {
		void onPayResult(boolean paid, String message);
	}

	/** For tests only: how the next payments are answered. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Asks the service to pay the amount for the subject; the listener gets the answer. */
	public static void pay(String subject, String amount, final PayListener listener) {
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(answer, answer ? "支付成功" : "支付未完成");
			}
		});
	}
}
