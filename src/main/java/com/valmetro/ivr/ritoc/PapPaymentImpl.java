package com.valmetro.ivr.ritoc;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts PAP (pre-authorized payment) plans to core billing.
 */
public class PapPaymentImpl {

	/**
	 * Posts a PAP plan: the payable account of the input and each payer of the data (numbered
	 * from 1). Returns the data with the payer id core billing gives the plan.
	 *
	 * @param input the payable account
	 * @param data the plan's payers
	 * @param systemId the core billing system
	 * @param transaction PAPS-ADD, PAPS-UPD-SGL or PAPS-SWITCH
	 * @param action INSERT or UPDATE
	 * @return PapData the data given, with its payer id
	 * @throws ValmetroApplicationException when core billing refuses the plan, with its code
	 * @throws ValmetroSystemException when core billing cannot be reached or answers badly
	 */
	public PapData submitPapUpdate(PapInput input, PapData data, String systemId, String transaction, String action)
		throws ValmetroSystemException, ValmetroApplicationException {

		Map request = new LinkedHashMap();
		put(request, "can", (input.getPayableCAN() == null) ? null : input.getPayableCAN().toString());
		put(request, "key", input.getPayableBTN());
		put(request, "pastService", input.getBtnPastServiceCode());
		PapOutputPayerData[] payers = data.getPapOutputPayerData();
		int number = 0;
		for (int i = 0; payers != null && i < payers.length; i++) {
			if (payers[i] == null) {
				continue;
			}
			number++;
			String prefix = new StringBuffer("payer").append(number).append(".").toString();
			put(request, prefix + "papStatus", payers[i].getPapStatus());
			put(request, prefix + "maxDebit", payers[i].getMaxDebitAmount());
			put(request, prefix + "ccType", payers[i].getCcType());
			put(request, prefix + "ccNumber", payers[i].getCcNumber());
			put(request, prefix + "ccExpDate", payers[i].getCcExpDate());
		}

		Hashtable reply = new RitocImpl().send(systemId, transaction, action, request);
		try {
			data.setPayerId(Integer.valueOf((String) reply.get("payerId")));
		} catch (NumberFormatException e) {
			throw new ValmetroSystemException(new StringBuffer("core billing sent a bad payer id: ").append(reply.get("payerId")).toString(), "PapPaymentImpl", e);
		}
		return data;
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
