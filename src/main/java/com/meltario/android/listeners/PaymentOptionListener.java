/*
 * Has one callback per payment option, so each choice reaches its own handler.
 */
package com.meltario.android.listeners;

/**
 * Hears the payment option picked on the booking summary (BookingInfromationLayout): cash on
 * delivery or eSewa.
 */
public interface PaymentOptionListener {

	void onCashPaymentSelected();

	void onEsewaPaymentSelected();
}
