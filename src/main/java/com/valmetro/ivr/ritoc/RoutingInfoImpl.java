package com.valmetro.ivr.ritoc;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.ivr.AccessKey;
import com.valmetro.ivr.CreditRiskCode;
import com.valmetro.ivr.CustomerSegmentation;
import com.valmetro.ivr.RoutingInfo;

import java.util.Hashtable;

/**
 * Reads an account's routing attributes from core billing (transaction ROUTINFO): CAN, credit risk
 * code, customer segmentation, teletouch and TV flags.
 */
public class RoutingInfoImpl {

	/**
	 * Returns the routing attributes of the key's account.
	 *
	 * @param accessKey names the account by CAN, else by telephone number
	 * @param systemId the core billing system
	 * @return RoutingInfo the account's routing attributes
	 * @throws ValmetroApplicationException when core billing refuses the inquiry (e.g. unknown account)
	 * @throws ValmetroSystemException when core billing cannot be reached or answers badly
	 */
	public RoutingInfo getRoutingInfo(AccessKey accessKey, String systemId)
		throws ValmetroSystemException, ValmetroApplicationException {

		Hashtable reply = new RitocImpl().send(systemId, "ROUTINFO", "INQUIRY", RitocImpl.keyFields(accessKey));

		RoutingInfo routingInfo = new RoutingInfo();
		try {
			routingInfo.setCan(Integer.parseInt((String) reply.get("can")));
		} catch (NumberFormatException e) {
			throw new ValmetroSystemException(new StringBuffer("core billing sent a bad CAN: ").append(reply.get("can")).toString(), "RoutingInfoImpl", e);
		}

		CreditRiskCode creditRiskCode = new CreditRiskCode();
		creditRiskCode.setCreditRiskCode(text(reply, "riskCode"));
		routingInfo.setCreditRiskCode(creditRiskCode);

		CustomerSegmentation segmentation = new CustomerSegmentation();
		segmentation.setBusinessCustomerBusinessUnit((String) reply.get("businessUnit"));
		segmentation.setBusinessCustomerIdentifier((String) reply.get("businessId"));
		segmentation.setCustomerValueSegment(text(reply, "valueSegment"));
		routingInfo.setCustomerSegmentation(segmentation);

		routingInfo.setTeletouchFlag(RitocImpl.toFlag(reply, "teletouch"));
		routingInfo.setValmetroTVFlag(RitocImpl.toFlag(reply, "tv"));
		return routingInfo;
	}

	/**
	 * Returns the credit risk code of the key's account.
	 *
	 * @param accessKey names the account by CAN, else by telephone number
	 * @param systemId the core billing system
	 * @return CreditRiskCode the code
	 * @throws ValmetroApplicationException when core billing refuses the inquiry
	 * @throws ValmetroSystemException when core billing cannot be reached
	 */
	public CreditRiskCode getCreditRiskCode(AccessKey accessKey, String systemId)
		throws ValmetroSystemException, ValmetroApplicationException {
		return getRoutingInfo(accessKey, systemId).getCreditRiskCode();
	}

	/**
	 * Returns the customer segmentation of the key's account.
	 *
	 * @param accessKey names the account by CAN, else by telephone number
	 * @param systemId the core billing system
	 * @return CustomerSegmentation the segmentation
	 * @throws ValmetroApplicationException when core billing refuses the inquiry
	 * @throws ValmetroSystemException when core billing cannot be reached
	 */
	public CustomerSegmentation getCustomerSegmentation(AccessKey accessKey, String systemId)
		throws ValmetroSystemException, ValmetroApplicationException {
		return getRoutingInfo(accessKey, systemId).getCustomerSegmentation();
	}

	/**
	 * Tells whether the key's account has teletouch.
	 *
	 * @param accessKey names the account by CAN, else by telephone number
	 * @param systemId the core billing system
	 * @return boolean true when it has teletouch
	 * @throws ValmetroApplicationException when core billing refuses the inquiry
	 * @throws ValmetroSystemException when core billing cannot be reached
	 */
	public boolean hasTeleTouch(AccessKey accessKey, String systemId)
		throws ValmetroSystemException, ValmetroApplicationException {
		return getRoutingInfo(accessKey, systemId).hasTeletouchFlag();
	}

	/**
	 * A missing text field is empty, since the setters it goes to do not take null.
	 */
	private String text(Hashtable reply, String field) {
		String value = (String) reply.get(field);
		return (value == null) ? "" : value;
	}
}
