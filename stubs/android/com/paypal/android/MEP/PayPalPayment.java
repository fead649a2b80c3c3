// Stand-in for the PayPal MPL payment description: holds what the app sets; PayPal.checkout
// logs the amount and recipient.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {

	BigDecimal subtotal;
	String currencyType;
	String recipient;
	int paymentType;
	String merchantName;
	String customID;

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}
}
