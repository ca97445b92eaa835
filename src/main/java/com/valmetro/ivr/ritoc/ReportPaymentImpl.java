package com.valmetro.ivr.ritoc;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.ivr.AccessKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts payments and account comments to core billing.
 */
public class ReportPaymentImpl {

	/**
	 * Posts a payment: the payable CAN and key of the input, and the amount (cents), date,
	 * restore-service and restore-type flags and collection comment of the data. A zero amount
	 * only records the comment.
	 *
	 * @param input the payable account
	 * @param data the payment
	 * @param systemId the core billing system
	 * @param transaction the transaction, e.g. "REPTPYMT"
	 * @param action the action, e.g. "INSERT"
	 * @throws ValmetroApplicationException when core billing refuses the payment, with its code
	 * (BUI10719 consolidated account, BUI10720 non-payable, BUI10722 xref treatable, ...)
	 * @throws ValmetroSystemException when core billing cannot be reached
	 */
	public void reportPayment(PaymentReportInput input, PaymentReportData data, String systemId, String transaction, String action)
		throws ValmetroSystemException, ValmetroApplicationException {

		Map request = new LinkedHashMap();
		put(request, "can", input.getPayableCAN());
		put(request, "key", input.getPayableKey());
		put(request, "amount", (data.getPayableAmount() == null) ? null : data.getPayableAmount().toString());
		put(request, "date", data.getPaymentDate());
		put(request, "restoreService", data.getRestoreServiceFlag());
		put(request, "restoreType", data.getRestoreTypeFlag());
		put(request, "comment", data.getCollComment());
		new RitocImpl().send(systemId, transaction, action, request);
	}

	/**
	 * Posts an account comment on the key's account.
	 *
	 * @param accessKey names the account by CAN, else by telephone number
	 * @param systemId the core billing system
	 * @param comment the comment text
	 * @throws ValmetroApplicationException when core billing refuses the comment
	 * @throws ValmetroSystemException when core billing cannot be reached
	 */
	public void insertComment(AccessKey accessKey, String systemId, String comment)
		throws ValmetroSystemException, ValmetroApplicationException {

		Map request = RitocImpl.keyFields(accessKey);
		put(request, "comment", comment);
		new RitocImpl().send(systemId, "ACCT-CMNT", "INSERT", request);
	}

	/**
	 * Null fields are not sent.
	 */
	private void put(Map request, String name, String value) {
		if (value != null) {
			request.put(name, value);
		}
	}
}
