/*
 * Stand-in for core billing, the company's billing mainframe (a host that cannot be had), on this
 * machine only and in-process: the IVR's ritoc layer (com.valmetro.ivr.ritoc.RitocImpl) calls
 * call(...) with a system id, a transaction, an action and request fields, and gets reply fields.
 *
 * Accounts are loaded per system id from standin-data.properties: account.cans lists the CANs, and
 * account.<CAN>.<field> holds each account's fields (system, tn, billing type, balances, risk
 * code, ...). Absent amounts are 0.00 and absent flags N.
 *
 * Inquiries (action INQUIRY) name the account by "can", else by "tn":
 *   ACCTBAL  balances, statuses and PAP state
 *   ROUTINFO CAN, risk code, segmentation, teletouch and TV flags
 *   PAYACCT  (by tn) every account on the number with its access keys: "count", then "<i>.<field>"
 * Postings (REPTPYMT INSERT, PYMTARR INSERT, PAPS-ADD INSERT, PAPS-UPD-SGL UPDATE,
 * PAPS-SWITCH UPDATE, ACCT-CMNT INSERT, CRIS-CMNT INSERT) are checked against the account; an
 * accepted one is logged and kept as "<systemId>|<transaction>|<action>|key=value|..." (card
 * numbers masked). PAP postings are given a payer id (reply field "payerId").
 *
 * Refusals are ValmetroApplicationException with core billing's code:
 *   BUI10001 system id not known        BUI10002 transaction not known
 *   BUI10100 account not found          BUI10200 amount missing or not valid
 *   BUI10210 comment missing            BUI10719 consolidated account (payment of an amount)
 *   BUI10720 non-payable account (payment of an amount)
 *   BUI10722 xref treatable account (payment of an amount)
 *   BUI10730 account closed (arrangement)   BUI10731 already in arrangements
 *   BUI10740 no payer card on a PAP posting
 */
package com.valmetro.standin;

import com.valmetro.businessObjects.ValmetroApplicationException;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CoreBilling {

	private static final Logger logger = Logger.getLogger(CoreBilling.class);

	/** Fields of an account record as the data file holds them. */
	private static final String[] ACCOUNT_FIELDS = { "system", "tn", "billingType", "classOfService", "pastServiceCode",
			"telephoneOutDate", "canOutDate", "payableCan", "upRelatedCan", "pilotCan", "newCan", "xref",
			"status", "closed", "collectionAgentTn", "sentToCollectionAgent", "papStatus", "papsExtracted",
			"papExtractDate", "papPaymentPending", "lastStatementDate", "amountOwedOnLastStatement",
			"paymentSinceLastStatement", "paymentDate", "paymentReturnedSinceLastStatement", "paymentReturnDate",
			"accountBalance", "paymentDueDate", "overdueBalance", "overdueDueDate", "arrangementAmount",
			"overdueAmountOwing", "riskCode", "valueSegment", "businessUnit", "businessId", "teletouch", "tv" };

	private static final String[] AMOUNT_FIELDS = { "amountOwedOnLastStatement", "paymentSinceLastStatement",
			"paymentReturnedSinceLastStatement", "accountBalance", "overdueBalance", "arrangementAmount", "overdueAmountOwing" };

	private static final String[] FLAG_FIELDS = { "xref", "closed", "sentToCollectionAgent", "papsExtracted", "teletouch", "tv" };

	private static final String[] BALANCE_FIELDS = { "status", "closed", "collectionAgentTn", "sentToCollectionAgent",
			"papStatus", "papsExtracted", "papExtractDate", "papPaymentPending", "lastStatementDate",
			"amountOwedOnLastStatement", "paymentSinceLastStatement", "paymentDate", "paymentReturnedSinceLastStatement",
			"paymentReturnDate", "accountBalance", "paymentDueDate", "overdueBalance", "overdueDueDate",
			"arrangementAmount", "overdueAmountOwing" };

	private static final String[] ROUTING_FIELDS = { "riskCode", "valueSegment", "businessUnit", "businessId", "teletouch", "tv" };

	private static final String[] PAYABLE_FIELDS = { "tn", "billingType", "classOfService", "pastServiceCode", "telephoneOutDate", "canOutDate" };

	/** The access keys of a payable account, each named by the CAN of another account (or its own). */
	private static final String[] KEYS = { "payable", "upRelated", "pilot", "new" };

	/** system id -> (CAN -> account fields) */
	private static Hashtable systems;

	private static Vector postings = new Vector();

	private static int lastPayerId = 700000;

	private CoreBilling() {
	}

	/**
	 * Runs one transaction and returns its reply fields (String to String).
	 *
	 * @param systemId "CORE BILLING BC" or "CORE BILLING AB"
	 * @param transaction the transaction name
	 * @param action INQUIRY, INSERT or UPDATE
	 * @param request the request fields (String to String), in the order sent
	 * @throws ValmetroApplicationException when core billing refuses the transaction
	 */
	public static synchronized Hashtable call(String systemId, String transaction, String action, Map request)
		throws ValmetroApplicationException {

		Hashtable accounts = (Hashtable) loadSystems().get(systemId);
		if (accounts == null) {
			throw refuse("BUI10001", new StringBuffer("SYSTEM ID NOT KNOWN: ").append(systemId).toString());
		}
		if ("INQUIRY".equals(action)) {
			return inquire(accounts, transaction, request);
		}
		return post(systemId, accounts, transaction, action, request);
	}

	/**
	 * Returns the postings accepted so far, oldest first, one String each.
	 */
	public static Vector getPostings() {
		synchronized (CoreBilling.class) {
			return new Vector(postings);
		}
	}

	/**
	 * Forgets the postings accepted so far.
	 */
	public static void clearPostings() {
		synchronized (CoreBilling.class) {
			postings.clear();
		}
	}

	private static Hashtable inquire(Hashtable accounts, String transaction, Map request) throws ValmetroApplicationException {
		Hashtable reply = new Hashtable();
		if ("ACCTBAL".equals(transaction)) {
			copy(find(accounts, request), BALANCE_FIELDS, reply, "");
		} else if ("ROUTINFO".equals(transaction)) {
			Hashtable account = find(accounts, request);
			reply.put("can", account.get("can"));
			copy(account, ROUTING_FIELDS, reply, "");
		} else if ("PAYACCT".equals(transaction)) {
			String tn = (String) request.get("tn");
			int count = 0;
			Enumeration all = accounts.elements();
			while (all.hasMoreElements()) {
				Hashtable account = (Hashtable) all.nextElement();
				if (tn != null && tn.equals(account.get("tn"))) {
					count++;
					String prefix = new StringBuffer().append(count).append(".").toString();
					reply.put(prefix + "can", account.get("can"));
					copy(account, PAYABLE_FIELDS, reply, prefix);
					for (int i = 0; i < KEYS.length; i++) {
						String can = (String) account.get(KEYS[i] + "Can");
						// an account pays for itself unless it names its payer
						if (can == null && "payable".equals(KEYS[i])) {
							can = (String) account.get("can");
						}
						Hashtable related = (can == null) ? null : (Hashtable) accounts.get(can);
						if (related != null) {
							reply.put(prefix + KEYS[i] + "Can", can);
							copyAs(related, "tn", reply, prefix + KEYS[i] + "Tn");
							copyAs(related, "billingType", reply, prefix + KEYS[i] + "BillingType");
							copyAs(related, "classOfService", reply, prefix + KEYS[i] + "ClassOfService");
							copyAs(related, "pastServiceCode", reply, prefix + KEYS[i] + "PastServiceCode");
						}
					}
				}
			}
			if (count == 0) {
				throw refuse("BUI10100", new StringBuffer("NO ACCOUNT ON TN ").append(tn).toString());
			}
			reply.put("count", String.valueOf(count));
		} else {
			throw refuse("BUI10002", new StringBuffer("TRANSACTION NOT KNOWN: ").append(transaction).append(" INQUIRY").toString());
		}
		logger.debug(new StringBuffer("core billing inquiry ").append(transaction).append(" ").append(request).toString());
		return reply;
	}

	private static Hashtable post(String systemId, Hashtable accounts, String transaction, String action, Map request)
		throws ValmetroApplicationException {

		String record = record(systemId, transaction, action, request);
		try {
			Hashtable reply = new Hashtable();
			Hashtable account = find(accounts, request);
			if ("REPTPYMT".equals(transaction) && "INSERT".equals(action)) {
				// a zero amount only records the comment, so these accounts still take it
				if (amount(request).signum() > 0) {
					checkPayable(accounts, account);
				}
			} else if ("PYMTARR".equals(transaction) && "INSERT".equals(action)) {
				if (isY(account, "closed")) {
					throw refuse("BUI10730", "ACCOUNT CLOSED");
				}
				if (new BigDecimal((String) account.get("arrangementAmount")).signum() > 0) {
					throw refuse("BUI10731", "ACCOUNT ALREADY IN ARRANGEMENTS");
				}
				checkPayable(accounts, account);
				if (amount(request).signum() <= 0) {
					throw refuse("BUI10200", "ARRANGEMENT AMOUNT NOT VALID");
				}
			} else if (("PAPS-ADD".equals(transaction) && "INSERT".equals(action))
				|| (("PAPS-UPD-SGL".equals(transaction) || "PAPS-SWITCH".equals(transaction)) && "UPDATE".equals(action))) {
				String card = (String) request.get("payer1.ccNumber");
				if (card == null || card.trim().equals("")) {
					throw refuse("BUI10740", "NO PAYER CARD");
				}
				lastPayerId++;
				reply.put("payerId", String.valueOf(lastPayerId));
				record = new StringBuffer(record).append("|payerId=").append(lastPayerId).toString();
			} else if (("ACCT-CMNT".equals(transaction) || "CRIS-CMNT".equals(transaction)) && "INSERT".equals(action)) {
				String comment = (String) request.get("comment");
				if (comment == null || comment.trim().equals("")) {
					throw refuse("BUI10210", "COMMENT MISSING");
				}
			} else {
				throw refuse("BUI10002", new StringBuffer("TRANSACTION NOT KNOWN: ").append(transaction).append(" ").append(action).toString());
			}
			postings.add(record);
			logger.info(new StringBuffer("core billing posting: ").append(record).toString());
			return reply;
		} catch (ValmetroApplicationException e) {
			logger.info(new StringBuffer("core billing refused [").append(e.getCode()).append(" ").append(e.getMessage()).append("]: ").append(record).toString());
			throw e;
		}
	}

	/**
	 * A payment of an amount is refused on accounts the IVR cannot take it on.
	 */
	private static void checkPayable(Hashtable accounts, Hashtable account) throws ValmetroApplicationException {
		String payer = (String) account.get("payableCan");
		Hashtable payable = (payer == null) ? null : (Hashtable) accounts.get(payer);
		String payableType = (String) ((payable == null) ? account : payable).get("billingType");
		if ("06".equals(payableType) || "14".equals(payableType)) {
			throw refuse("BUI10719", "CONSOLIDATED ACCOUNT");
		}
		String type = (String) account.get("billingType");
		if (!("01".equals(type) || "02".equals(type) || "06".equals(type) || "14".equals(type))) {
			throw refuse("BUI10720", "NON-PAYABLE ACCOUNT");
		}
		if (isY(account, "xref")) {
			throw refuse("BUI10722", "XREF TREATABLE ACCOUNT");
		}
	}

	private static BigDecimal amount(Map request) throws ValmetroApplicationException {
		String amount = (String) request.get("amount");
		try {
			return new BigDecimal(amount.trim());
		} catch (RuntimeException e) {
			throw refuse("BUI10200", new StringBuffer("AMOUNT NOT VALID: ").append(amount).toString());
		}
	}

	/**
	 * Finds the account named by "can", else by "tn" (an open one first).
	 */
	private static Hashtable find(Hashtable accounts, Map request) throws ValmetroApplicationException {
		String can = (String) request.get("can");
		String tn = (String) request.get("tn");
		Hashtable found = null;
		if (can != null) {
			found = (Hashtable) accounts.get(can);
		} else if (tn != null) {
			Enumeration all = accounts.elements();
			while (all.hasMoreElements()) {
				Hashtable account = (Hashtable) all.nextElement();
				if (tn.equals(account.get("tn")) && (found == null || !isY(account, "closed"))) {
					found = account;
				}
			}
		}
		if (found == null) {
			throw refuse("BUI10100", new StringBuffer("ACCOUNT NOT FOUND: ").append((can != null) ? can : tn).toString());
		}
		return found;
	}

	private static String record(String systemId, String transaction, String action, Map request) {
		StringBuffer record = new StringBuffer(systemId).append("|").append(transaction).append("|").append(action);
		Iterator fields = request.entrySet().iterator();
		while (fields.hasNext()) {
			Map.Entry field = (Map.Entry) fields.next();
			String value = String.valueOf(field.getValue());
			if (String.valueOf(field.getKey()).endsWith("ccNumber") && value.length() > 4) {
				value = new StringBuffer("****").append(value.substring(value.length() - 4)).toString();
			}
			record.append("|").append(field.getKey()).append("=").append(value);
		}
		return record.toString();
	}

	private static boolean isY(Hashtable account, String field) {
		return "Y".equals(account.get(field));
	}

	private static void copy(Hashtable account, String[] fields, Hashtable reply, String prefix) {
		for (int i = 0; i < fields.length; i++) {
			copyAs(account, fields[i], reply, prefix + fields[i]);
		}
	}

	private static void copyAs(Hashtable account, String field, Hashtable reply, String name) {
		Object value = account.get(field);
		if (value != null) {
			reply.put(name, value);
		}
	}

	private static ValmetroApplicationException refuse(String code, String message) {
		return new ValmetroApplicationException(code, message);
	}

	/**
	 * Loads the accounts of the data file once, per system id.
	 */
	private static Hashtable loadSystems() {
		if (systems == null) {
			Hashtable loaded = new Hashtable();
			Iterator cans = StandInData.getList("account.cans").iterator();
			while (cans.hasNext()) {
				String can = (String) cans.next();
				Hashtable account = new Hashtable();
				account.put("can", can);
				for (int i = 0; i < ACCOUNT_FIELDS.length; i++) {
					String value = StandInData.get(new StringBuffer("account.").append(can).append(".").append(ACCOUNT_FIELDS[i]).toString());
					if (value != null) {
						account.put(ACCOUNT_FIELDS[i], value.trim());
					}
				}
				for (int i = 0; i < AMOUNT_FIELDS.length; i++) {
					if (account.get(AMOUNT_FIELDS[i]) == null) {
						account.put(AMOUNT_FIELDS[i], "0.00");
					}
				}
				for (int i = 0; i < FLAG_FIELDS.length; i++) {
					if (account.get(FLAG_FIELDS[i]) == null) {
						account.put(FLAG_FIELDS[i], "N");
					}
				}
				if (account.get("papStatus") == null) {
					account.put("papStatus", "N");
				}
				String system = (String) account.get("system");
				if (system == null) {
					throw new IllegalStateException(new StringBuffer("stand-in account without a system: ").append(can).toString());
				}
				Hashtable accounts = (Hashtable) loaded.get(system);
				if (accounts == null) {
					accounts = new Hashtable();
					loaded.put(system, accounts);
				}
				accounts.put(can, account);
			}
			systems = loaded;
		}
		return systems;
	}
}
