package com.valmetro.ivr.ritoc;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.ivr.AccountBalances;
import com.valmetro.ivr.PayableAccount;
import com.valmetro.ivr.PaymentArrangementDTO;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Payment arrangements: tells the IVR what it may offer a caller who cannot pay in full, and posts
 * the arrangement the caller accepts to core billing (transaction PYMTARR).
 */
public class PaymentArrangementImpl {

	/**
	 * Decides the IVR action from the balances and account given, in this order: a closed account
	 * is CLOSED_AND_COLLECTIONS; an arrangement already in place is ALREADY_IN_ARRANGEMENTS; a
	 * consolidated or non-payable account, which the IVR cannot settle, is TRANSFER; an amount
	 * overdue is OFFER ARRANGEMENTS for that amount by the payment due date (yyyyMMdd); anything
	 * else is DOES_NOT_QUALIFY.
	 *
	 * @param accountBalances the account's balances
	 * @param account the payable account
	 * @return PaymentArrangementDTO with the IVR action, and amount and date when offered
	 */
	public PaymentArrangementDTO requestPaymentArrangement(AccountBalances accountBalances, PayableAccount account) {
		Category logger = RitocImpl.getLogger();
		PaymentArrangementDTO dto = new PaymentArrangementDTO();

		if (!"N".equals(accountBalances.getClosedAccountStatus())) {
			dto.setIVRAction(PaymentArrangementDTO.IVR_ACTION_CLOSED_AND_COLLECT);
		} else if (isPositive(accountBalances.getArrangementAmount())) {
			dto.setIVRAction(PaymentArrangementDTO.IVR_ACTION_ALREADY_IN_ARRGMNT);
		} else if (account.isConsolidatedAccount() || (account.getBillingTypeCode() != null && account.isNonPayableTn())) {
			dto.setIVRAction(PaymentArrangementDTO.IVR_ACTION_TRANSFER);
		} else if (isPositive(accountBalances.getOverdueAmountOwing())) {
			dto.setIVRAction(PaymentArrangementDTO.IVR_ACTION_OFFER_ARRGMNT);
			dto.setArrAmount(accountBalances.getOverdueAmountOwing());
			if (accountBalances.getPaymentDueDate() != null) {
				dto.setArrDate(new SimpleDateFormat(RitocImpl.DATE_FORMAT).format(accountBalances.getPaymentDueDate()));
			}
		} else {
			dto.setIVRAction(PaymentArrangementDTO.IVR_ACTION_DOES_NOT_QUALIFY);
		}
		logger.info(new StringBuffer("payment arrangement for CAN ").append(account.getCustomerAccountNumber()).append(": ").append(dto.getIVRAction()).toString());
		return dto;
	}

	/**
	 * Posts the arrangement to core billing. The returned DTO (the one given) is
	 * ARRANGEMENTS_SUCCESSFUL, or ARRANGEMENTS_FAILED with core billing's reason when it refuses.
	 *
	 * @param arrangement the arrangement the caller accepted (amount and date)
	 * @param account the payable account
	 * @return PaymentArrangementDTO the arrangement with its outcome
	 * @throws ValmetroSystemException when core billing cannot be reached
	 */
	public PaymentArrangementDTO submitPaymentArrangement(PaymentArrangementDTO arrangement, PayableAccount account)
		throws ValmetroSystemException {

		Category logger = RitocImpl.getLogger();
		Map request = new LinkedHashMap();
		request.put("can", String.valueOf(account.getCustomerAccountNumber()));
		if (account.getPayableAccessKey() != null && account.getPayableAccessKey().getTelephoneNumber() != null) {
			request.put("key", account.getPayableAccessKey().getTelephoneNumber().toString());
		}
		if (arrangement.getArrAmount() != null) {
			request.put("amount", arrangement.getArrAmount().toString());
		}
		if (arrangement.getArrDate() != null) {
			request.put("date", arrangement.getArrDate());
		}
		try {
			new RitocImpl().send(account.getSystemId(), "PYMTARR", "INSERT", request);
			arrangement.setIVRAction(PaymentArrangementDTO.IVR_ACTION_ARRANGEMENTS_SUCCESSFUL);
			arrangement.setFailureReason(null);
		} catch (ValmetroApplicationException tae) {
			arrangement.setIVRAction(PaymentArrangementDTO.IVR_ACTION_ARRANGEMENTS_FAILED);
			arrangement.setFailureReason(new StringBuffer(String.valueOf(tae.getCode())).append(" ").append(tae.getMessage()).toString());
		}
		logger.info(new StringBuffer("payment arrangement posted for CAN ").append(account.getCustomerAccountNumber()).append(": ").append(arrangement.getIVRAction()).toString());
		return arrangement;
	}

	private boolean isPositive(BigDecimal amount) {
		return amount != null && amount.signum() > 0;
	}
}
