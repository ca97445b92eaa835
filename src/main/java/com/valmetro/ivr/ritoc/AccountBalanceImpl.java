package com.valmetro.ivr.ritoc;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.ivr.AccessKey;
import com.valmetro.ivr.AccountBalances;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.util.Hashtable;

/**
 * Reads an account's balances, statuses and PAP state from core billing (transaction ACCTBAL).
 */
public class AccountBalanceImpl {

	/**
	 * Returns the balances of the key's account, every field filled from core billing.
	 *
	 * @param accessKey names the account by CAN, else by telephone number
	 * @param systemId the core billing system
	 * @return AccountBalances the account's balances
	 * @throws ValmetroApplicationException when core billing refuses the inquiry (e.g. unknown account)
	 * @throws ValmetroSystemException when core billing cannot be reached or answers badly
	 */
	public AccountBalances getAccountBalances(AccessKey accessKey, String systemId)
		throws ValmetroSystemException, ValmetroApplicationException {

		Hashtable reply = new RitocImpl().send(systemId, "ACCTBAL", "INQUIRY", RitocImpl.keyFields(accessKey));

		AccountBalances balances = new AccountBalances();
		balances.setAccountStatus((String) reply.get("status"));
		balances.setClosedAccountStatus((String) reply.get("closed"));
		String agent = (String) reply.get("collectionAgentTn");
		if (agent != null && !agent.trim().equals("")) {
			balances.setCollectionAgentPhoneNumber(new TelephoneNumber(agent.trim()));
		}
		balances.setSentToCollectionAgent(RitocImpl.toFlag(reply, "sentToCollectionAgent"));
		balances.setPapStatus((String) reply.get("papStatus"));
		balances.setPapsExtracted(RitocImpl.toFlag(reply, "papsExtracted"));
		balances.setPapExtractDate(RitocImpl.toDate(reply, "papExtractDate"));
		balances.setPapPaymentPending((String) reply.get("papPaymentPending"));
		balances.setLastStatementDate(RitocImpl.toDate(reply, "lastStatementDate"));
		balances.setAmountOwedOnLastStatement(RitocImpl.toAmount(reply, "amountOwedOnLastStatement"));
		balances.setPaymentSinceLastStatement(RitocImpl.toAmount(reply, "paymentSinceLastStatement"));
		balances.setPaymentDate(RitocImpl.toDate(reply, "paymentDate"));
		balances.setPaymentReturnedSinceLastStatement(RitocImpl.toAmount(reply, "paymentReturnedSinceLastStatement"));
		balances.setPaymentReturnDate(RitocImpl.toDate(reply, "paymentReturnDate"));
		balances.setAccountBalance(RitocImpl.toAmount(reply, "accountBalance"));
		balances.setPaymentDueDate(RitocImpl.toDate(reply, "paymentDueDate"));
		balances.setOverdueBalance(RitocImpl.toAmount(reply, "overdueBalance"));
		balances.setOverdueDueDate(RitocImpl.toDate(reply, "overdueDueDate"));
		balances.setArrangementAmount(RitocImpl.toAmount(reply, "arrangementAmount"));
		balances.setOverdueAmountOwing(RitocImpl.toAmount(reply, "overdueAmountOwing"));

		RitocImpl.getLogger().debug(balances);
		return balances;
	}
}
