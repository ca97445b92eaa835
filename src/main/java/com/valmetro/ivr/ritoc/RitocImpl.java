package com.valmetro.ivr.ritoc;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.ivr.AccessKey;
import com.valmetro.standin.CoreBilling;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * The IVR's door to core billing: sends one transaction to the core billing system named by the
 * system id ("CORE BILLING BC", "CORE BILLING AB") and returns its reply fields. The other Impl
 * classes of this package go through it.
 * <p>
 * A transaction is a name (e.g. "REPTPYMT"), an action ("INQUIRY", "INSERT", "UPDATE") and request
 * fields; the reply is a Hashtable of String fields. Core billing's refusals come back as
 * ValmetroApplicationException carrying core billing's code; a failure to reach core billing is a
 * ValmetroSystemException.
 */
public class RitocImpl {

	/**
	 * The date format of every date core billing sends or takes.
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";

	/**
	 * Sends one transaction to core billing and returns its reply.
	 *
	 * @param systemId the core billing system, e.g. "CORE BILLING BC"
	 * @param transaction the transaction name
	 * @param action INQUIRY, INSERT or UPDATE
	 * @param request the request fields (String names and values), in the order they are sent
	 * @return Hashtable the reply fields
	 * @throws ValmetroApplicationException when core billing refuses the transaction
	 * @throws ValmetroSystemException when core billing cannot be reached
	 */
	public Hashtable send(String systemId, String transaction, String action, Map request)
		throws ValmetroSystemException, ValmetroApplicationException {

		Category logger = getLogger();
		logger.debug(new StringBuffer("ritoc sending ").append(transaction).append(" ").append(action).append(" to ").append(systemId).toString());
		if (systemId == null) {
			throw new ValmetroSystemException(new StringBuffer("no core billing system named for ").append(transaction).toString(), "RitocImpl::send");
		}
		try {
			Hashtable reply = CoreBilling.call(systemId, transaction, action, request);
			logger.debug(new StringBuffer("ritoc reply to ").append(transaction).append(": ").append(reply.size()).append(" fields").toString());
			return reply;
		} catch (ValmetroApplicationException tae) {
			logger.error(new StringBuffer("core billing refused ").append(transaction).append(" ").append(action).append(": ").append(tae).toString());
			throw tae;
		} catch (RuntimeException ex) {
			logger.error(new StringBuffer("core billing not reached for ").append(transaction).toString(), ex);
			throw new ValmetroSystemException(new StringBuffer("core billing not reached: ").append(systemId).toString(), "RitocImpl::send", ex);
		}
	}

	/**
	 * Posts a CRIS comment on the account of the access key.
	 *
	 * @param accessKey names the account by CAN, else by telephone number
	 * @param systemId the core billing system
	 * @param comment the comment text
	 * @throws ValmetroApplicationException when core billing refuses the comment
	 * @throws ValmetroSystemException when core billing cannot be reached
	 */
	public static void logCrisComment(AccessKey accessKey, String systemId, String comment)
		throws ValmetroSystemException, ValmetroApplicationException {

		getLogger().info(new StringBuffer("logCrisComment (CAN: ").append(accessKey.getCustomerAccountNumber()).append(", tel: ").append(accessKey.getTelephoneNumber()).append(") ").append(comment).toString());
		Map request = keyFields(accessKey);
		request.put("comment", comment);
		new RitocImpl().send(systemId, "CRIS-CMNT", "INSERT", request);
	}

	/**
	 * Returns new request fields naming the account of the key: "can" when the key has a customer
	 * account number, else "tn" when it has a telephone number.
	 *
	 * @param accessKey the key
	 * @return Map ordered request fields
	 */
	static Map keyFields(AccessKey accessKey) {
		Map request = new LinkedHashMap();
		if (accessKey.getCustomerAccountNumber() != null) {
			request.put("can", accessKey.getCustomerAccountNumber().toString());
		} else if (accessKey.getTelephoneNumber() != null) {
			request.put("tn", accessKey.getTelephoneNumber().toString());
		}
		return request;
	}

	/**
	 * Returns the amount of a reply field ("45.60"), or null when the reply has none.
	 */
	static BigDecimal toAmount(Hashtable reply, String field) throws ValmetroSystemException {
		String value = (String) reply.get(field);
		if (value == null || value.trim().equals("")) {
			return null;
		}
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			throw new ValmetroSystemException(new StringBuffer("core billing sent a bad amount in ").append(field).append(": ").append(value).toString(), "RitocImpl", e);
		}
	}

	/**
	 * Returns the date of a reply field (yyyyMMdd), or null when the reply has none.
	 */
	static Date toDate(Hashtable reply, String field) throws ValmetroSystemException {
		String value = (String) reply.get(field);
		if (value == null || value.trim().equals("")) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
			format.setLenient(false);
			return format.parse(value.trim());
		} catch (ParseException e) {
			throw new ValmetroSystemException(new StringBuffer("core billing sent a bad date in ").append(field).append(": ").append(value).toString(), "RitocImpl", e);
		}
	}

	/**
	 * Returns true when the reply field is the flag "Y".
	 */
	static boolean toFlag(Hashtable reply, String field) {
		return "Y".equals(reply.get(field));
	}

	static Category getLogger() {
		return LogHelper.getInstance().getCategory("com.valmetro.ivr");
	}
}
