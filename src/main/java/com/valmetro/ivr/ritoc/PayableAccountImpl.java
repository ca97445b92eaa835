package com.valmetro.ivr.ritoc;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.ivr.AccessKey;
import com.valmetro.ivr.PayableAccount;
import com.valmetro.ivr.PayableAccountQuery;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;
import com.valmetro.tca.util.TcaApplicationException;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Finds the payable accounts on telephone numbers in core billing (transaction PAYACCT).
 */
public class PayableAccountImpl {

	/**
	 * Returns one PayableAccountQuery for each number core billing knows, holding the accounts on
	 * that number. The core billing system of a number is the one of its province; numbers with no
	 * such system, or that core billing does not know, are left out.
	 *
	 * @param telephoneNumbers a Collection of TelephoneNumber
	 * @return Collection of PayableAccountQuery
	 * @throws ValmetroSystemException when core billing cannot be reached or answers badly
	 */
	public Collection verifyTelephoneNumbers(Collection telephoneNumbers) throws ValmetroSystemException {

		Category logger = RitocImpl.getLogger();
		Vector queries = new Vector();
		Iterator numbers = telephoneNumbers.iterator();
		while (numbers.hasNext()) {
			TelephoneNumber number = (TelephoneNumber) numbers.next();
			String systemId = null;
			Hashtable reply = null;
			try {
				systemId = number.getSystemId();
				Map request = new LinkedHashMap();
				request.put("tn", number.toString());
				reply = new RitocImpl().send(systemId, "PAYACCT", "INQUIRY", request);
			} catch (TcaApplicationException e) {
				logger.info(new StringBuffer("no core billing system for ").append(number).append(", left out").toString());
				continue;
			} catch (ValmetroApplicationException e) {
				logger.info(new StringBuffer("core billing does not know ").append(number).append(" (").append(e.getCode()).append("), left out").toString());
				continue;
			}

			int count = Integer.parseInt((String) reply.get("count"));
			Vector accounts = new Vector();
			for (int i = 1; i <= count; i++) {
				accounts.add(toPayableAccount(reply, new StringBuffer().append(i).append(".").toString(), systemId));
			}
			PayableAccountQuery query = new PayableAccountQuery();
			query.setRequestedTelephoneNumber(number);
			query.setPayableAccountQueries(accounts);
			logger.debug(query);
			queries.add(query);
		}
		return queries;
	}

	/**
	 * Builds one account from the reply fields that start with the prefix.
	 */
	private PayableAccount toPayableAccount(Hashtable reply, String prefix, String systemId) throws ValmetroSystemException {
		PayableAccount account = new PayableAccount();
		account.setSystemId(systemId);
		account.setCustomerAccountNumber(new CustomerAccountNumber((String) reply.get(prefix + "can")));
		account.setBillingTypeCode((String) reply.get(prefix + "billingType"));
		account.setClassOfService((String) reply.get(prefix + "classOfService"));
		account.setPastServiceCode((String) reply.get(prefix + "pastServiceCode"));
		account.setTelephoneOutDate(RitocImpl.toDate(reply, prefix + "telephoneOutDate"));
		account.setCanOutDate(RitocImpl.toDate(reply, prefix + "canOutDate"));
		account.setPayableAccessKey(toAccessKey(reply, prefix + "payable"));
		account.setUpRelatedAccessKey(toAccessKey(reply, prefix + "upRelated"));
		account.setPilotAccessKey(toAccessKey(reply, prefix + "pilot"));
		account.setNewAccessKey(toAccessKey(reply, prefix + "new"));
		return account;
	}

	/**
	 * Builds the access key whose fields start with the prefix, or null when the reply has none.
	 */
	private AccessKey toAccessKey(Hashtable reply, String prefix) {
		String can = (String) reply.get(prefix + "Can");
		String tn = (String) reply.get(prefix + "Tn");
		if (can == null && tn == null) {
			return null;
		}
		AccessKey key = new AccessKey();
		if (can != null) {
			key.setCustomerAccountNumber(new CustomerAccountNumber(can));
		}
		if (tn != null) {
			key.setTelephoneNumber(new TelephoneNumber(tn));
			key.setTelephoneNumberAvailable(true);
		}
		key.setBillingTypeCode((String) reply.get(prefix + "BillingType"));
		key.setClassOfService((String) reply.get(prefix + "ClassOfService"));
		key.setPastServiceCode((String) reply.get(prefix + "PastServiceCode"));
		return key;
	}
}
