/*
 * Routes each IVR request to a back-end and turns the result into a status for the IVR. Product
 * orders go through the customer-profile and product-service EJBs and the order flow manager. PAP
 * requests go either to core billing through PapPaymentImpl or to a tab-delimited fulfillment
 * file. Payments and restoration requests are reported through ReportPaymentImpl, and credit card
 * payments are sent as a tagged message over a socket and then reported. Most results go back on
 * the caller's own request or report object, which is changed in place and returned. The instance
 * keeps four collaborators, each built on first use and reused afterwards; many methods first
 * check the "stubTest" property and return a fixed outcome for listed account or telephone
 * numbers.
 */
package com.valmetro.ivr;

import com.valmetro.businessObjects.CCPayRequest;
import com.valmetro.businessObjects.CCPayResponse;
import com.valmetro.businessObjects.FieldBuffer;
import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.cppc.bv.bo.AccountProfile;
import com.valmetro.cppc.customerProfile.ejb.FrontEndCP;
import com.valmetro.cppc.customerProfile.ejb.FrontEndCPHome;
import com.valmetro.cppc.productService.bo.CatalogItem;
import com.valmetro.cppc.productService.bo.ErrorCondition;
import com.valmetro.cppc.productService.bo.ProductServiceLineItem;
import com.valmetro.cppc.productService.bo.ProductServiceOrder;
import com.valmetro.cppc.productService.ejb.FrontEndPS;
import com.valmetro.cppc.productService.ejb.FrontEndPSHome;
import com.valmetro.cppc.util.CPPCUtil;
import com.valmetro.ivr.ritoc.AccountBalanceImpl;
import com.valmetro.ivr.ritoc.PapData;
import com.valmetro.ivr.ritoc.PapInput;
import com.valmetro.ivr.ritoc.PapOutputPayerData;
import com.valmetro.ivr.ritoc.PapPaymentImpl;
import com.valmetro.ivr.ritoc.PayableAccountImpl;
import com.valmetro.ivr.ritoc.PaymentArrangementImpl;
import com.valmetro.ivr.ritoc.PaymentReportData;
import com.valmetro.ivr.ritoc.PaymentReportInput;
import com.valmetro.ivr.ritoc.ReportPaymentImpl;
import com.valmetro.ivr.ritoc.RitocImpl;
import com.valmetro.ivr.ritoc.RoutingInfoImpl;
import com.valmetro.legacyAccountManager.Account;
import com.valmetro.mailManager.MailManagerImpl;
import com.valmetro.orderFlowManager.ShoppingCart;
import com.valmetro.socket.protocol.SocketHandler;
import com.valmetro.socket.protocol.SocketURLConnection;
import com.valmetro.tca.accountManager.AccountManagerImpl;
import com.valmetro.tca.accountManager.WirelineAccount;
import com.valmetro.tca.accountManager.WirelineCustomer;
import com.valmetro.tca.businessObjects.BillingAccountNumber;
import com.valmetro.tca.businessObjects.CivicAddress;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;
import com.valmetro.tca.util.TcaApplicationException;
import com.valmetro.tca.util.TcaSystemException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Category;

public class IvrManagerImpl {

	/**
	 * JNDI name of the URL that getSocketURLConnection looks up first. When the lookup throws
	 * NamingException, the URL is built instead from the ccmEnv-prefixed server and port
	 * properties.
	 */
	private static final String urlSourceName = "java:comp/env/url/CCMUrl";
	/**
	 * Checkout error codes that hasBundled counts as bundle notices. Each code is trimmed and
	 * compared ignoring case. Checkout counts as having created a bundle only when every error
	 * condition on the order is one of these codes.
	 */
	private static final String[] bundleErrorConditions = { "PC_14011",
			"PC_14021" };
	
	/**
	 * Created by getAccountManager on first use and reused for every later lookup on this
	 * instance.
	 */
	private AccountManagerImpl accountManager;
	/**
	 * Created by getOrderFlowManager on first use. addService uses it twice: once to build the
	 * order and once to submit the shopping cart.
	 */
	private OrderFlowManagerImpl orderFlowManager;
	/**
	 * Remote reference set only by getFrontEndPSEjb on its first successful lookup. It is then
	 * returned as it is by every later call on this instance.
	 */
	private FrontEndPS frontEndPS;
	/**
	 * Remote reference set only by getFrontEndCPEjb on its first successful lookup. It is then
	 * returned as it is by every later call on this instance.
	 */
	private FrontEndCP frontEndCP;
	
	
	/**
	 * Adds a product for the given TelephoneNumber.  This method is
	 * responsible for building the order, submitting it, then
	 * constructing and returning the result object.
	 * 
	 * @param TelephoneNumber telephoneNumber - The TelephoneNumber the product should be added to
	 * @param String service                  - Product to be added 
	 * @return com.valmetro.ivr.OrderStatus - Status of the add operation.
	 * @throws ValmetroSystemException
	 * @throws RemoteException
	 * @throws ValmetroApplicationException
	 */
	public OrderStatus addService(
		TelephoneNumber telephoneNumber, 
		String service) 
		throws ValmetroSystemException, RemoteException, ValmetroApplicationException {
            
		Category logger = null;

		// validation
        logger = getLogger();
        // Both argument checks throw before any remote call. A null number gives CP_11006, and a
        // null or empty service name gives PC_11001.
        if (telephoneNumber == null) {
        	logger.error("telephone number is null");
        	throw new ValmetroApplicationException("CP_11006","TelephoneNumber is null.");
        }
		if (service == null || (service.equals(""))) {
			logger.error("service is null");
			throw new ValmetroApplicationException("PC_11001","Service name is blank.");
		}

		logger.info(new StringBuffer("begin add service. TN: ").append(telephoneNumber).append(", service: ").append(service).toString());

    	// The profile supplies the location ID and market segment used to look up the product, and
    	// the account used when logging a comment on failure. A null profile stops the method with
    	// CP_11009.
    	AccountProfile accountProfile = getFrontEndCPEjb().getRegistrationAccountInfo(telephoneNumber);
    	if (accountProfile == null) {
    		logger.error("can't get accountProfile");
    		throw new ValmetroApplicationException(
    				"CP_11009",
    				new StringBuffer("AccountProfile object null for TN: ").append(telephoneNumber.toString()).toString()); 
    	}
    	FrontEndPS frontEndPS = getFrontEndPSEjb();
    	ProductServiceOrder order = getOrderFlowManager().createProductServiceOrder(accountProfile, frontEndPS);

    	logger.debug("initializeBundleParentID...");
    	// This must run before getBundledId, which reads each line item's bundle parent ID to
    	// detect an existing bundle. The returned order replaces the local reference.
    	order = frontEndPS.intializeBundleParentIDs(order);
    	
		OrderStatus orderStatus = new OrderStatus();
		orderStatus.setProduct(service);

    	// An existing bundle is the first line item whose trimmed parent ID is not "-1". Its price
    	// is found with a null action, so a line item with any action can match. The bundle flag
    	// marks the order as bundled before the new product is added.
    	String bundleId = getBundledId(order);
    	String bundlePrice = null;
    	if (bundleId != null && (!bundleId.equals(""))) {
    		
    		logger.debug(new StringBuffer("there was a bundle before order. Bundle Id is: ").append(bundleId).toString());
        	bundlePrice = getProductPriceByID(order, bundleId, null);
    		logger.debug(new StringBuffer("the price of the bundle was: ").append(bundlePrice).toString());
    		orderStatus.setBundleFlag(true);
    	}
    	
    	ProductServiceLineItem addLineItem = null;
    	
    	try {
    		// "web" is the sales channel
    		addLineItem = frontEndPS.getProductByName(service, 
					Double.parseDouble(accountProfile.getLocationID()),
					accountProfile.getMarketSegmentID(), "web"); 				
    		
    	} catch (ValmetroSystemException tse) {
    		// Both handlers only log the exception and rethrow it as it is, so the caller sees the
    		// same exception type it would without the try.
    		logger.error(new StringBuffer("fronEndPS.getProductByName has ValmetroSystemException:\n").append(tse).toString());
			throw tse;
		} catch (ValmetroApplicationException tae) {
			logger.error(new StringBuffer("fronEndPS.getProductByName has ValmetroApplicationException:\n").append(tae).toString());
			throw tae;
		}
    	
    	// A parent ID of "-1" is the value getBundledId reads as "not in a bundle". The new item
    	// therefore enters checkout as a standalone single-quantity addition that is shown in the
    	// cart.
    	addLineItem.setAction("ADD");
    	addLineItem.setQuantity("1");
    	addLineItem.setBundleParentId("-1");
    	addLineItem.setShowInCart(true);
    	
    	// marketId is used after checkout to find the added item again. price is the list price
    	// before checkout, and it is reported only when there was no bundle and checkout raised no
    	// error conditions.
    	String marketId = addLineItem.getCatalogItem().getProductId();
		String price = addLineItem.getCatalogItem().getListPrice().toString();
    	logger.debug(new StringBuffer("ordering product=>marketProductId: ").append(marketId).append(", initial price: ").append(price).toString());
    	
    	order.addPSLineItem(addLineItem);
    	logger.debug(new StringBuffer("before checkout the order...\n").append(order).toString());
    	    	
    	// Checkout returns a new order object. All later price and error lookups read that
    	// returned order, not the one built above.
    	order = frontEndPS.checkoutOrder(order);
    	logger.debug(new StringBuffer("after checkout the order...\n").append(order).toString());
    	
    	String actualPrice = null;
    	boolean bundleCreated = false;
    	// Only items with action "ADD" match here, so an existing line item for the same product
    	// with another action is skipped. The result is null when no item matches or its list
    	// price is null.
    	actualPrice = getProductPriceByID(order, marketId, "ADD");
    	
    	// The order already had a bundle. Any price other than null or "0.0" means the new product
    	// is billed on its own. A null or "0.0" price means the bundle absorbed it, so the old
    	// bundle price is reported, for example "0.0" for the item leads to bundlePrice and
    	// orderBundleFlag set.
    	if (orderStatus.isBundleFlag()) {
    		if (actualPrice != null && !actualPrice.equals("0.0")) {
    			orderStatus.setProductPrice(actualPrice);
    			logger.debug("the new product was not added into the existing bundle");
    		} else {
    			orderStatus.setProductPrice(bundlePrice);
    			orderStatus.setOrderBundleFlag(true);
    			logger.debug("the new product was added into the existing bundle");
    		}
    	} else {
    		
	    	// No earlier bundle. If checkout raised error conditions and all of them are bundle
	    	// codes, a new bundle exists, and its ID and ADD-line price become the reported price.
	    	// Any other error marks CHECKOUT_ERROR. With no errors, the list price from before
	    	// checkout is reported.
	    	Collection errorConditions = order.getErrorConditions();
	    	if (errorConditions.size() > 0) {
	    		logger.debug(new StringBuffer("got error conditions: ").append(errorConditions).toString());
	    		
	    		bundleCreated = hasBundled(order);
	    		if (bundleCreated) {
	    			logger.debug("a new bundle was created for this product");
					String newBundleId = getBundledId(order);
					String newBundlePrice = getProductPriceByID(order, newBundleId, "ADD");
					logger.debug(new StringBuffer("bundle ID: ").append(newBundleId).append(" bundle price: ").append(newBundlePrice).toString());
					orderStatus.setProductPrice(newBundlePrice);
					orderStatus.setOrderBundleFlag(bundleCreated);
	    		} else {
	    			orderStatus.setStatusCode(OrderStatus.CHECKOUT_ERROR);
	    		}
	    	} else {
		    	orderStatus.setProductPrice(price);
	    	}
    	}

    	// A checkout error returns before anything is submitted. logCrisComment throws when no
    	// comment is configured for the service, and that exception leaves addService instead of
    	// the status.
    	if (OrderStatus.CHECKOUT_ERROR.equals(orderStatus.getStatusCode())) {
    		logger.debug("there are errors when checkout. No need to proceed.");
    		
			logger.error("now log CRIS comment...");
	    	logCrisComment(accountProfile.getAccount(), service);

			logger.debug(orderStatus);
			logger.debug("before return:\n");
    		return orderStatus;
    	} 
    	
    	logger.debug("Convert the order to a Shopping Cart object...");
		// The checked-out order must become a ShoppingCart before the order flow manager can
		// submit it.
		ShoppingCart shoppingCart = CPPCUtil.convertOrderToShoppingCart(order);
		
		logger.debug("submit the order...");
		// Each known result code maps to one status. ORDER_NOT_CREATED and any unknown code also
		// log an account comment, which can throw as on the checkout-error path.
		int result = getOrderFlowManager().submitSubscriptionOrder(shoppingCart);
		switch (result) {
			case OrderFlowManagerImpl.ORDER_CREATED_SUCCESS:
				logger.debug("add service successful. returning...");
				orderStatus.setStatusCode(OrderStatus.ORDER_SUCCESSFUL);
				break;
			case OrderFlowManagerImpl.ORDER_CREATED_AND_CANCELLED:
				logger.debug("Order created with error and cancelled");
				orderStatus.setStatusCode(OrderStatus.ORDER_CREATED_AND_CANCELLED);
				break;
			case OrderFlowManagerImpl.ORDER_CREATED_NOT_CANCELLED:
		 		logger.debug("Order created with error");
				orderStatus.setStatusCode(OrderStatus.ORDER_CREATED_WITH_ERROR);
				break;
			case OrderFlowManagerImpl.ORDER_NOT_CREATED:
		 		logger.error("create CRIS order failed, now log CRIS comment...");
		 		logCrisComment(accountProfile.getAccount(), service);
				orderStatus.setStatusCode(OrderStatus.NO_ORDER_CREATED);
				break;
			default:
		 		logger.error("create CRIS order failed in some where.");
		 		logCrisComment(accountProfile.getAccount(), service);
			  	orderStatus.setStatusCode(OrderStatus.NO_ORDER_CREATED);
				break;
		}
		logger.info("returning from addService...");
		logger.debug(orderStatus);
        return orderStatus;
	}


	
	
	/**
	 * This method may be used to insert or modify PAP records. 
	 * 
	 * @param PapAccountRequest papRequest the information received from IVR
	 * @param String systemId 
	 * @return PapAccountRequest the modified information to send to IVR
	 * @throws ValmetroSystemException
	 * @throws ValmetroApplicationException
	 */
	public PapAccountRequest changePap (PapAccountRequest papRequest, String systemId) throws ValmetroSystemException, ValmetroApplicationException {
		Category logger = null;
       	PapAccountRequest updatedPapRequest = null;

    	logger = getLogger();
		logger.info(new StringBuffer("in changePap (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
        logger.debug("papRequest Received from IVR: ");
		logger.debug(papRequest.toString());
		
		// Without a credit card, a fulfillment record is written through invokeFulfillmentProcess
		// and no email is sent. With a card, the plan is switched in core billing and collections
		// is emailed. Both helpers return the same request object after setting its success
		// indicator.
		if (papRequest.getCreditCard() == null) {
			updatedPapRequest = invokeFulfillmentProcess(papRequest, systemId);
		} else {
			updatedPapRequest = updatePapToCore(papRequest, systemId);
			sendPapEmail(updatedPapRequest);
		}
				
		logger.info(new StringBuffer("leaving changePap (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
		
		return updatedPapRequest;
	}
 	
 	
    /**
     * Checks if the amount is greater than 0. 
     * @param stringAmount The value of the payment received from CCM
     * @return Boolean 
     */
	private boolean checkAmount (String stringAmount) {
       	// The amount must parse as an int. For example, "0" gives false and "1250" gives true.
       	int intAmount = Integer.parseInt(stringAmount);
   		 	
		if ( intAmount > 0 ) {
			return true;
		}
		return false;

	}
	
	/**
 	*  Determines the credit card type
 	* @param creditCardNumber 
 	* @return String type of credit card 
 	*/
 	private String determineCreditCardType (String creditCardNumber) {
 		// Only the first digit is checked: 4 gives VISA, 3 gives AMEX and 5 gives MASTERCARD. Any
 		// other first digit gives an empty string, which leaves a blank card type in the
 		// collection comment.
 		if (creditCardNumber.startsWith("4")) {
 			return "VISA";
 		} else if (creditCardNumber.startsWith("3")) {
 			return "AMEX";
 		} else if (creditCardNumber.startsWith("5")) {
 			return "MASTERCARD";
 		} 
 		return "";
 	
 	}
	

 	/**
 	 * Reports credit card payment to CORE. Errors are logged, not thrown.
 	 * 
 	 * @param CCPayRequest  request. credit card payment request from ccm. 
 	 * @param CCPayResponse response. CCPayResponse built from ccm response. 
 	 */
	private void doCreditCardPayRepToCore (CCPayRequest request, CCPayResponse response) {
		Category logger = null;
		ReportPaymentImpl reportPaymentImpl = new ReportPaymentImpl();
		PaymentReportData paymentReportData = new PaymentReportData();

		logger = getLogger();		
		// The payable key joins area code and phone number with no separator. today's date in
		// yyyyMMdd form is used as the payment date.
		String payableLevelNumber = String.valueOf(request.getAreaCode()) + request.getPhone();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String paymentDate = formatter.format(new Date());
		
		try {
			logger.info(new StringBuffer("in doCreditCardPayRepToCore (CAN: ").append(request.getCan()).append(", payable number: ").append(payableLevelNumber).append(")").toString());
			
			PaymentReportInput payRepIn = new PaymentReportInput();
 			// Only the first nine characters of the CAN are sent. A shorter CAN throws
 			// StringIndexOutOfBoundsException, which the generic handler below only logs.
 			payRepIn.setPayableCAN(request.getCan().substring(0,9));
			payRepIn.setPayableKey(payableLevelNumber);
		
			PaymentReportData payRepData = new PaymentReportData();
 			// The collection comment is a leading space, the card type, " A#", the CCM
 			// authorization code and " PER IVR". For example, a card starting with 4 gives " VISA
 			// A#" followed by the code and " PER IVR".
 			String reason = new StringBuffer(" ").append(determineCreditCardType(request.getCcNumber())).append(" A#")
                     .append(response.getCcAuthCode()).append(" PER IVR").toString();
			payRepData.setCollComment(reason);
			// The request amount is passed as an Integer, so it must be a whole-number string. The
			// restore flag "C" is fixed for every credit card report.
			payRepData.setPayableAmount(new Integer(request.getAmount()));
			payRepData.setPaymentDate(paymentDate);
			payRepData.setRestoreServiceFlag("C");
 			String systemId;
 			// The host value "IVR-AB" selects the AB billing system, and any other host value
 			// selects BC.
 			if (request.getHost().equals("IVR-AB")) {
 				systemId = "CORE BILLING AB";
 			} else {
 				systemId = "CORE BILLING BC";
 			}
 			reportPaymentImpl.reportPayment(payRepIn,payRepData,systemId,"REPTPYMT","INSERT");
 		} catch (ValmetroApplicationException tae) {
 		    logger.error("doCreditCardPayRepToCore Exception");
         	logger.error(tae);
		} catch (Exception ex) {
			logger.error("doCreditCardPayRepToCore Exception");
			logger.error(ex);		
		}

		logger.info(new StringBuffer("leaving doCreditCardPayRepToCore (CAN: ").append(request.getCan()).append(", payable number: ").append(payableLevelNumber).append(")").toString());
	}	
 	

	/**
	 * This method is called when the collections ppm requests the ritoc system
	 * to enter or update PAP plan information in the core billing system.
	 * 
	 * @param PapAccountRequest papRequest
	 * @param String systemId identifies which core billing system to access
	 * @return PapAccountRequest processed PapAccountRequest to be sent back to IVR
	 */
	private PapAccountRequest doPapToCore(PapAccountRequest papRequest, String systemId) {
		Category logger = null;
		
		PapInput papInput = new PapInput();
		PapData papData = new PapData();
		PapData papDataReturned = new PapData();
		PapPaymentImpl papPaymentImpl = new PapPaymentImpl();

		try {
			logger = getLogger();

			logger.info(new StringBuffer("in doPapToCore (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
		
			// The CAN must be all digits, because it is converted to an Integer. Otherwise the
			// exception is caught below and turned into a FAILED success indicator.
			papInput.setPayableBTN(papRequest.getPayableLevelNumber().toString());
			papInput.setBtnPastServiceCode(papRequest.getPastServiceCode());
            papInput.setPayableCAN(new Integer(papRequest.getPayableCAN().toString()));

			PapOutputPayerData papOutPutPayerData = new PapOutputPayerData();
			papOutPutPayerData.setPapStatus(papRequest.getPapFlag());
			papOutPutPayerData.setMaxDebitAmount(papRequest.getMaxDebitAmount());
			papOutPutPayerData.setCcType(papRequest.getCreditCard().getType());
			papOutPutPayerData.setCcNumber(papRequest.getCreditCard().getNumber());
			// The expiry date is the month followed directly by the year. String.valueOf turns a
			// null month into the text "null".
			papOutPutPayerData.setCcExpDate(new StringBuffer(String.valueOf(papRequest.getCreditCard().getExpireMonth())).append(papRequest.getCreditCard().getExpireYear()).toString());
			// The payer array has 15 slots, but only the first is filled and the rest stay null.
			PapOutputPayerData [] dataArray = new PapOutputPayerData[15];
			dataArray[0] = papOutPutPayerData;
			papData.setPapOutputPayerData(dataArray);

			// The PAP flag picks the action. "N" inserts with PAPS-ADD. "S" or "T" reactivates
			// with PAPS-UPD-SGL. Any other flag does an ordinary update with the same transaction.
			// The single "|" evaluates both equals calls, which changes nothing because neither
			// has side effects.
			if (papRequest.getPapFlag().equals("N")  ){
				papDataReturned = papPaymentImpl.submitPapUpdate(papInput, papData,systemId,"PAPS-ADD", "INSERT");
				papRequest.setSuccessIndicator("PAP_ENTRY_OK");
				logger.info(new StringBuffer("successIndicator returned = PAP_ENTRY_OK (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			} else if (papRequest.getPapFlag().equals("S") | papRequest.getPapFlag().equals("T") ) {
				papDataReturned = papPaymentImpl.submitPapUpdate(papInput, papData,systemId,"PAPS-UPD-SGL", "UPDATE");
				papRequest.setSuccessIndicator("PAP_REACTIVATE_OK");
				logger.info(new StringBuffer("successIndicator returned = PAP_REACTIVATE_OK (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			} else {
				papDataReturned = papPaymentImpl.submitPapUpdate(papInput, papData,systemId,"PAPS-UPD-SGL", "UPDATE");
				papRequest.setSuccessIndicator("PAP_UPDATE_OK");
				logger.info(new StringBuffer("successIndicator returned = PAP_UPDATE_OK (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			}
			// These run after the success indicator is set. If getPayerId returns null, the
			// NullPointerException goes to the catch below, which replaces the OK indicator with
			// the matching FAILED one.
			papRequest.setAdditionalAccountsFlag("Y");
			papRequest.setPayerIdentity(papDataReturned.getPayerId().toString());

		} catch (Exception ex) {
			logger.error("doPapToCore Exception: ");
			logger.error(ex);
			if (papRequest.getPapFlag().equals("N") ) {
				papRequest.setSuccessIndicator("PAP_ENTRY_FAILED");
				logger.info(new StringBuffer("successIndicator returned = PAP_ENTRY_FAILED (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			}else if (papRequest.getPapFlag().equals("S") | papRequest.getPapFlag().equals("T") ) {
				papRequest.setSuccessIndicator("PAP_REACTIVATE_FAILED");
				logger.info(new StringBuffer("successIndicator returned = PAP_REACTIVATE_FAILED (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			}else {
				papRequest.setSuccessIndicator("PAP_UPDATE_FAILED");
				logger.info(new StringBuffer("successIndicator returned = PAP_UPDATE_FAILED (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			}
		}

		logger.info(new StringBuffer("leaving doPapToCore (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());


	// set up PapAccountRequest to be sent back to IVR
		return papRequest;
	}

	/**
	 * This method creates and writes a file which will trigger fulfillment process       
	 * 
	 * @param PapAccountRequest papRequest the information received from IVR
	 * @param String systemId
	 * @return PapAccountRequest the modified information to send to IVR
	 */
	private PapAccountRequest doPapToFulfillment(PapAccountRequest papRequest, String systemId) {
		Category logger = null;

		try {
			logger = getLogger();
			logger.info(new StringBuffer("in doPapToFulfillment (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());

			// The CAN and system ID identify the billing account. Its customer names and billing
			// address fill the fulfillment record.
			BillingAccountNumber theBAN = new BillingAccountNumber(papRequest.getPayableCAN(),systemId);
			WirelineAccount wa = getAccountManager().getWirelineAccount(theBAN);

			StringBuffer fulfillmentRecord = new StringBuffer();
			// Class of service "B" gives record type 197, and every other value, including a
			// lowercase "b", gives 196.
			if (papRequest.getClassOfService().equals("B")) {
				fulfillmentRecord.append("197\t");
			} else {
				fulfillmentRecord.append("196\t");
			}
			// String.valueOf writes a null name or address part as the text "null", so the field
			// count stays fixed.
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getCustomer().getFirstCustomerName())).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getCustomer().getSecondCustomerName())).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getCustomer().getThirdCustomerName())).append("\t").toString());
			// The payable level number is split 3, 3 and 4 characters into three fields, so it
			// needs at least ten characters. A shorter value throws, and the catch returns
			// FULFILLMENT_REQUEST_FAILED.
			fulfillmentRecord.append(new StringBuffer(String.valueOf(papRequest.getPayableLevelNumber().substring(0,3))).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(papRequest.getPayableLevelNumber().substring(3,6))).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(papRequest.getPayableLevelNumber().substring(6,10))).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getApartmentNumber())).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getHouseNumber())).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getDirectionVector())).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getStreetName())).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getCityAndProvince())).append("\t").toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getPostalCode())).append("\t").toString());
			// The fixed trailing fields are followed by "\neof", which ends the record passed to
			// the file writer.
			fulfillmentRecord.append("Customer\t");
			fulfillmentRecord.append("EXAMPLECO\t");
			fulfillmentRecord.append("800-555-0199\t");
			fulfillmentRecord.append("\t");
			fulfillmentRecord.append("\t");
			fulfillmentRecord.append("");
			fulfillmentRecord.append("\neof");

			// Set response field to inform ppm that no further retries are needed since request record has been written
			papRequest.setAdditionalAccountsFlag("Y");

			// write out fulfillment record.
			FulfillmentFileWriter fileWriter = FulfillmentFileWriter.getInstance();
			// The additional-accounts flag was set before this write. A write failure therefore
			// returns FULFILLMENT_REQUEST_FAILED with the flag still "Y".
			fileWriter.writeFile(fulfillmentRecord);

			logger.debug("Fulfillment Record Written: ");
			logger.debug(fulfillmentRecord);
			papRequest.setSuccessIndicator(FulfillmentResponse.FULFILLMENT_REQUEST_OK);
			logger.info(new StringBuffer("successIndicator returned = FULFILLMENT_REQUEST_OK (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());

		} catch (Exception ex) {
			logger.error("doPapToFulfillment Exception: ");
			logger.error(ex);
			logger.error(new StringBuffer("successIndicator returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			papRequest.setSuccessIndicator(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);

		}

		logger.info(new StringBuffer("leaving doPapToFulfillment (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
		// set up PapAccountRequest to be sent back to IVR
		return papRequest;
	}

	/**
     * Interface to Payment Report component.
     * 
     * @param PaymentReport  report. Payment report received from IVR 
     * @param String         reason. Will put into CRIS comment
     * @param String         systemId. identify the system
     * @throws RemoteException
     * @throws ValmetroSystemException
     * @throws ValmetroApplicationException
     * 
     */
	private void doPayRepToCore(PaymentReport payReport, String reason, String systemId) 
		throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
			
    	Category logger = null;
		ReportPaymentImpl reportPaymentImpl = new ReportPaymentImpl();
		PaymentReportData paymentReportData = new PaymentReportData();

		logger = getLogger();		
		
		try {
			logger.info(new StringBuffer("in doPayRepToCore (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
			
			PaymentReportInput payRepIn = new PaymentReportInput();
			// The amount string goes to an Integer as is. For example, "2500" is sent as 2500,
			// with no decimal point added.
			payRepIn.setPayableCAN(payReport.getPayableCAN().toString());
			payRepIn.setPayableKey(payReport.getPayableLevelNumber());

			PaymentReportData payRepData = new PaymentReportData();
			payRepData.setCollComment(reason);
			payRepData.setPayableAmount(new Integer(payReport.getPaymentAmount()));
			payRepData.setPaymentDate(payReport.getPaymentDate());
			payRepData.setRestoreServiceFlag(payReport.getRestoreServiceRequest());	
			// The restore type comes from the account status: "R" gives "R", "T" gives "D", and
			// any other status, including null, gives a single space.
			String accountStatus = payReport.getAccountBalances().getAccountStatus();	
			if ("R".equals(accountStatus)) {
				payRepData.setRestoreTypeFlag("R");
			} else if ("T".equals(accountStatus)) {
				payRepData.setRestoreTypeFlag("D");
			} else {
				payRepData.setRestoreTypeFlag(" ");
			}	
 			
 			reportPaymentImpl.reportPayment(payRepIn,payRepData,systemId,"REPTPYMT","INSERT");

 		} catch (ValmetroApplicationException tae) {
 		    logger.error("doPayRepToCore Exception");
         	logger.error(tae);
         	throw tae;
		} catch (Exception ex) {
			logger.error("doPayRepToCore Exception");
			logger.error(ex);
			ValmetroSystemException tse = new ValmetroSystemException("Unexpected error in doPayRepToCore",ex.getClass().toString());
         	throw tse;
		}
	
		logger.info(new StringBuffer("leaving doPayRepToCore (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
	}	

	
	
	/**
	  * This method is called when the order entry ivr requires the production of fulfillment 
	  * request files for Fax.
	  * 
	  * @param CustomerAccountNumber can The Customer Account Number
	  * @param TelephoneNumber teln  A non-pooled number belonging to the customer
	  * @param TelephoneNumber faxn  The fax number where the item(s) has to be sent
	  * @param String documentDescriptor This is used to determine which document needs to be created for 
	  *                                 the fulfillment request.
	  * @return FulfillmentResponse reply with FULFILLMENT_REQUEST_OK or FULFILLMENT_REQUEST_FAILED
	  */
	public FulfillmentResponse fulfillmentFaxback (CustomerAccountNumber can, TelephoneNumber teln, 
													TelephoneNumber faxn, String documentDescriptor ) {

		Category logger = getLogger();
		FulfillmentResponse response = new FulfillmentResponse();

		try {

			logger.info(new StringBuffer("in fulfillmentFaxback (CAN: ").append(can).append(", tel: ").append(teln).append(", fax: ").append(faxn).append(", document: ").append(documentDescriptor).append(")").toString());

			// Only the fax number is required here. If a CAN is given with a null telephone
			// number, reading its system ID in writeMailFaxFulfillmentRecord throws, and the catch
			// returns FAILED.
			if (faxn == null) {
				logger.error("fulfillmentFaxback error: faxn is required!");
				logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(can).append(", tel: ").append(teln).append(", fax: ").append(faxn).append(", document: ").append(documentDescriptor).append(")").toString());
				response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
				return response;
			} else {	
				
				IPropertyManager propertyMgr = IvrPropertyManager.getInstance();	
				String stubTest = propertyMgr.getProperty("stubTest");
				// With stubTest set to "yes", the listed telephone number returns FAILED without
				// writing a record. Every other number is processed normally.
				if ("yes".equalsIgnoreCase(stubTest) && teln != null) {
					String tn = teln.toString();
					if ("4035550102".equals(tn)) {
						logger.info("stub testing\n");
						logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(can).append(", tel: ").append(teln).append(", fax: ").append(faxn).append(", document: ").append(documentDescriptor).append(")").toString());
						response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
						return response;
					}
				}
					
				// The record type is "FAX" with no complainant. The fax number fills the three
				// number fields at the end of the record.
				writeMailFaxFulfillmentRecord(can, teln, faxn, null, "FAX", documentDescriptor);
				response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_OK);
				logger.info(new StringBuffer("returned FULFILLMENT_REQUEST_OK (CAN: ").append(can).append(", tel: ").append(teln).append(", fax: ").append(faxn).append(", document: ").append(documentDescriptor).append(")").toString());
				return response;
			}
     	} catch (Exception ex) {
			logger.error("fulfillmentFaxback Exception: ");
			logger.error(ex);
			logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(can).append(", tel: ").append(teln).append(", fax: ").append(faxn).append(", document: ").append(documentDescriptor).append(")").toString());

			response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
			return response;
		}
	}

	/**
	  * This method is called when the order entry ivr requires the production of fulfillment
	  * request files for Mail.
	  *
	  * @param CustomerAccountNumber can  The Customer Account Number (required)
	  * @param TelephoneNumber teln       A non-pooled number belonging to the customer (required)
	  * @param String documentDescriptor This is used to determine which document needs to be created for
	  *                                 the fulfillment request.
	  * @return FulfillmentResponse reply with FULFILLMENT_REQUEST_OK or FULFILLMENT_REQUEST_FAILED
	  */
	public FulfillmentResponse fulfillmentMailback (CustomerAccountNumber can, TelephoneNumber teln,
													String documentDescriptor ) {

		Category logger = getLogger();
		FulfillmentResponse response = new FulfillmentResponse();

		try {
			
			logger.info(new StringBuffer("in fulfillmentMailback (CAN: ").append(can).append(", tel: ").append(teln).append(", document: ").append(documentDescriptor).append(")").toString());

			// Mail needs both the CAN, to look up the name and billing address, and the telephone
			// number, whose system ID selects the billing system.
			if ((can == null) || (teln == null)) {
				logger.error("fulfillmentMailback error: can and teln are required!");
				logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(can).append(", tel: ").append(teln).append(", document: ").append(documentDescriptor).append(")").toString());
				response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
				return response;
			} else {

        		IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
        		String stubTest = propertyMgr.getProperty("stubTest");
				if ("yes".equalsIgnoreCase(stubTest) && teln != null) {
					String tn = teln.toString();
					if ("6045550136".equals(tn)) {
						logger.info("stub testing\n");
						logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(can).append(", tel: ").append(teln).append(", document: ").append(documentDescriptor).append(")").toString());
						response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
						return response;
					}
				}

				// No fax number is passed, so the record has no fax fields and its type is "MAIL".
				writeMailFaxFulfillmentRecord(can, teln, null, null, "MAIL", documentDescriptor);
				response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_OK);
				logger.info(new StringBuffer("returned FULFILLMENT_REQUEST_OK (CAN: ").append(can).append(", tel: ").append(teln).append(", document: ").append(documentDescriptor).append(")").toString());
				return response;
			}

		} catch (Exception ex) {
			logger.error("fulfillmentMailback Exception: ");
			logger.error(ex);
			logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(can).append(", tel: ").append(teln).append(", document: ").append(documentDescriptor).append(")").toString());

			response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
			return response;
		}
	}

	/**
	  * This method is called when the affirm ivr requires the production of fulfillment 
	  * request files for Fax.
	  *
	  * @param TelephoneNumber teln  A non-pooled number belonging to the customer 
	  * @param TelephoneNumber faxn  The fax number where the item(s) has to be sent
	  * @param TelephoneNumber complainn  The complainant number
	  * @param String documentDescriptor This is used to determine which document needs to be created for 
	  *                                 the fulfillment request.
	  * @return FulfillmentResponse reply with FULFILLMENT_REQUEST_OK or FULFILLMENT_REQUEST_FAILED
	  */
	public FulfillmentResponse fulfillmentNuisanceFaxback (TelephoneNumber teln, TelephoneNumber faxn,
			TelephoneNumber complainn, String documentDescriptor ) {
		
		Category logger = getLogger();
		FulfillmentResponse response = new FulfillmentResponse();
		
		try {
           
			logger.info(new StringBuffer("in fulfillmentNuisanceFaxback (tel: ").append(teln).append(", fax:").append(faxn).append(", complain fax:").append(complainn).append(", document: ").append(documentDescriptor).append(")").toString());

			// The complainant number is required, while the customer's own number may be null. In
			// that case writeMailFaxFulfillmentRecord puts its "IVR"/"UNKN" placeholders in the
			// phone fields.
			if (faxn == null || complainn == null) {
				logger.error("fulfillmentNuisanceFaxback error: faxn and complainn are required!");
				logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (tel: ").append(teln).append(", fax: ").append(faxn).append(", document: ").append(documentDescriptor).append(")").toString());
				response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
				return response;
			} else {
				
				IPropertyManager propertyMgr = IvrPropertyManager.getInstance();	
				String stubTest = propertyMgr.getProperty("stubTest");
				if ("yes".equalsIgnoreCase(stubTest) && teln != null) {
					String tn = teln.toString();
					if ("4035550102".equals(tn)) {
						logger.info("stub testing\n");
						logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (tel: ").append(teln).append(" , fax:").append(faxn).append(", complain fax:").append(complainn).append(", document: ").append(documentDescriptor).append(")").toString());
						response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
						return response;
					}
				}
					
				// With a null CAN there is no account lookup, so the name and address fields are
				// written empty. The complainant number is appended as a tagged field.
				writeMailFaxFulfillmentRecord(null, teln, faxn, complainn, "FAX", documentDescriptor);
				response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_OK);
				logger.info(new StringBuffer("returned FULFILLMENT_REQUEST_OK (tel: ").append(teln).append(", fax:").append(faxn).append(", complain fax:").append(complainn).append(", document: ").append(documentDescriptor).append(")").toString());
				return response;
			}
		} catch (Exception ex) {
			logger.error("fulfillmentNuisanceFaxback Exception: ");
			logger.error(ex);
			logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (tel: ").append(teln).append(" , fax:").append(faxn).append(", complain fax:").append(complainn).append(", document: ").append(documentDescriptor).append(")").toString());
			response.setReturnCode(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
			return response;
		}
	}

	/**
	 * This creates a com.valmetro.ivr.ritoc.AccountBalanceImpl object and requests it 
	 * to populate itself from core billing.
	 * 
	 * @param AccessKey accessKey 
	 * @param String systemId identifies which core billing system to access
	 * @return AccountBalances populated AccountBalances to be sent back to IVR
	 * @throws ValmetroSystemException
	 * @throws ValmetroApplicationException
	 */
	public AccountBalances getAccountBalances(AccessKey accessKey, String systemId) 
	    throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
			
		Category logger = null;
		logger = getLogger();
		logger.info("in getAccountBalances \n");
		// A new helper is created for each call, and its exceptions reach the caller unchanged.
		AccountBalanceImpl accountBalanceImpl = new AccountBalanceImpl();
		AccountBalances accountBalances = accountBalanceImpl.getAccountBalances(accessKey, systemId); 
		return accountBalances; 
	}


	/**
	* Get the account manager.
	*/
	private AccountManagerImpl getAccountManager() {
		// This creates the manager on first use. The same instance serves every later account
		// lookup.
		if (accountManager == null) {
			accountManager = new AccountManagerImpl();
		}
		return accountManager;
	}
	
	/**
	 * Returns the trimmed bundle parent ID of the first line item not marked "-1", or null when
	 * every item is "-1" or the order has no items. addService relies on null to mean "no bundle".
	 */
	private String getBundledId(ProductServiceOrder order) {
		String result = null;
		Category logger = null;
		logger = getLogger();
		
		logger.debug("loop the catalog item");
		Collection items = order.getPSLineItems();
		Iterator itr = items.iterator();			

		while (itr.hasNext()) {
			ProductServiceLineItem psItem = (ProductServiceLineItem) itr.next();
			CatalogItem cataItem = psItem.getCatalogItem();				
			String bundleId = psItem.getBundleParentId().trim();

			if (!"-1".equals(bundleId)) {
				logger.debug(new StringBuffer("this catalog item belogs to a bundle: ").append(cataItem).toString());
				logger.debug(new StringBuffer("bundle id is: >").append(bundleId).append("<").toString());
				result = bundleId;
				break;
			}
		} 
		
		logger.debug(new StringBuffer("return result (Bundle marketProductId): ").append(result).toString());
		return result;		
	}	
	
	/**
	* @param service the service(product) name
	* @return comment return the comment needed for CRIS batch
	*/
	public String getComment (String service) {
		Category logger = null;
		logger = getLogger();
		
		IPropertyManager propertiesMgr = OLCCommentPropertyManager.getInstance();
		// The service name becomes a property key by trimming it and replacing each space with an
		// underscore. For example, "Visual Call Waiting" becomes "Visual_Call_Waiting".
		service = service.trim();
		service = service.replace(' ', '_');
		logger.debug(new StringBuffer("search for service key: ").append(service).toString());
		String comment = propertiesMgr.getProperty(service); 
		// When the key has no entry, "default_comment" is used only if "use_default" equals "true"
		// in any letter case. Otherwise null is returned, and logCrisComment turns that into an
		// exception.
		if (comment == null) {
			if ("true".equalsIgnoreCase(propertiesMgr.getProperty("use_default"))) {
				logger.debug("can't get the value for the key, use default");
				comment = propertiesMgr.getProperty("default_comment");
			}
		}
		return comment;
	}


	/**
	 * This creates a com.valmetro.ivr.ritoc.RoutingInfoImpl object and requests it 
	 * to populate itself from core billing.
	 * 
	 * @param AccessKey accessKey 
	 * @param String systemId
	 * @return CreditRiskCode populated CreditRiskCode Object to be sent back to IVR
	 * @throws ValmetroSystemException
	 * @throws ValmetroApplicationException
	 */
	public CreditRiskCode getCreditRiskCode(AccessKey accessKey, String systemId) 
	    throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
		
		Category logger = null;
		logger = getLogger();
		logger.info("in getCreditRiskCode \n");
		// This delegates to a new RoutingInfoImpl on each call, so no state is shared between
		// lookups.
		RoutingInfoImpl routingInfoImpl = new RoutingInfoImpl();
		CreditRiskCode creditRiskCode = routingInfoImpl.getCreditRiskCode(accessKey, systemId); 
		return creditRiskCode; 
	}


	/**
	 * This creates a com.valmetro.ivr.ritoc.RoutingInfoImpl object and requests
	 * that it populate itself from core billing.
	 * 
	 * @param AccessKey accessKey 
	 * @param String systemId 
	 * @return CustomerSegmentation populated CustomerSegmentation object 
	 * @throws ValmetroSystemException
	 * @throws ValmetroApplicationException
	 */
	public CustomerSegmentation getCustomerSegmentation(AccessKey accessKey, String systemId) 
	    throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
		
		Category logger = null;
		logger = getLogger();
		logger.info("in getCreditRiskCode \n");
		// This delegates to a new RoutingInfoImpl on each call. Only the logged text differs from
		// getCreditRiskCode.
		RoutingInfoImpl routingInfoImpl = new RoutingInfoImpl();
		CustomerSegmentation customerSegmentation = routingInfoImpl.getCustomerSegmentation(accessKey, systemId); 
		return customerSegmentation; 
	}


	private String getEmailAddress (String emailType) {
		IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
		String emailEnvironment = propertyMgr.getProperty("EmailEnvironment");
		String emailAddress = null;
		// The key is the EmailEnvironment value, "IVR.", the type and ".emailAddress". For
		// example, environment E and type PapSuccess give "EIVR.PapSuccess.emailAddress". A
		// missing environment gives the prefix "null".
		emailAddress = propertyMgr.getProperty(new StringBuffer(String.valueOf(emailEnvironment)).append("IVR").append(".").append(emailType).append(".emailAddress").toString());
		return emailAddress;
	}



	private FrontEndCP getFrontEndCPEjb() throws ValmetroSystemException {
		// The CustomerProfileEnvironment value prefixes the factory, provider URL and JNDI name
		// keys. The home is looked up, create() gives the remote reference, and the context is
		// closed.
		if (frontEndCP == null) {
			try {
				IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
				String anEnvironment = propertyMgr.getProperty("CustomerProfileEnvironment");
				String initialContextFactory = propertyMgr.getProperty(new StringBuffer(String.valueOf(anEnvironment)).append("OFM.CustomerProfileManager.contextFactoryName").toString());
				String providerName = propertyMgr.getProperty(new StringBuffer(String.valueOf(anEnvironment)).append("OFM.CustomerProfileManager.providerURL").toString());
				String jndiName = propertyMgr.getProperty(new StringBuffer(String.valueOf(anEnvironment)).append("OFM.CustomerProfileManager.jndiName").toString());
				Properties p = new Properties();
				p.put(Context.INITIAL_CONTEXT_FACTORY,initialContextFactory);
				p.put(Context.PROVIDER_URL,providerName);
				Context ctx = new InitialContext(p);
				FrontEndCPHome customerProfileHome = (FrontEndCPHome) ctx.lookup(jndiName);
				frontEndCP = customerProfileHome.create();
				ctx.close();
				if (frontEndCP == null) {
					throw new ValmetroSystemException("CP_INTERNAL_ERROR", new Exception("FrontEndCP is null."));
				}
			} catch(Exception ex) {
				throw new ValmetroSystemException("IvrManagerImpl::getFrontEndCPEjb()", "CP_INTERNAL_ERROR", ex);
			}
		}
		return frontEndCP;
	}




	
	
	private FrontEndPS getFrontEndPSEjb() throws ValmetroSystemException {
		// This follows the same steps as getFrontEndCPEjb, with ProductServicesEnvironment and the
		// ProductServicesManager keys. Its failures are also reported as CP_INTERNAL_ERROR.
		if (frontEndPS == null) {
			try {
				IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
				String anEnvironment = propertyMgr.getProperty("ProductServicesEnvironment");
				String initialContextFactory = propertyMgr.getProperty(new StringBuffer(String.valueOf(anEnvironment)).append("OFM.ProductServicesManager.contextFactoryName").toString());
				String providerName = propertyMgr.getProperty(new StringBuffer(String.valueOf(anEnvironment)).append("OFM.ProductServicesManager.providerURL").toString());
				String jndiName = propertyMgr.getProperty(new StringBuffer(String.valueOf(anEnvironment)).append("OFM.ProductServicesManager.jndiName").toString());
				Properties p = new Properties();
				p.put(Context.INITIAL_CONTEXT_FACTORY,initialContextFactory);
				p.put(Context.PROVIDER_URL,providerName);
				Context ctx = new InitialContext(p);
				FrontEndPSHome productServicesHome = (FrontEndPSHome) ctx.lookup(jndiName);
				frontEndPS = productServicesHome.create();
				ctx.close();
				if (frontEndPS == null) {
					throw new ValmetroSystemException("CP_INTERNAL_ERROR", new Exception("FrontEndPS is null."));
				}
			} catch(Exception ex) {
				throw new ValmetroSystemException("IvrManagerImpl::getFrontEndPSEjb()", "CP_INTERNAL_ERROR", ex);
			}
		}
		return frontEndPS;
	}
	
	/*
	* Get the logger.
	* Used by all methods of this class that need to log something.
	*/
	private Category getLogger() {
		// all methods share the same logger name
		return LogHelper.getInstance().getCategory("com.valmetro.ivr");
	}
	/**
	* Get the order flow manager, creating it on first use.
	*/
	private OrderFlowManagerImpl getOrderFlowManager() {
		// This creates the manager on first use, so order building and order submission share one
		// instance.
		if (orderFlowManager == null) {
			orderFlowManager = new OrderFlowManagerImpl();
		}
		return orderFlowManager;
	}
	
	/*************************************************************
	* Looks up the catalog price of the product for the given
	*  province and class of service.
	* If successful, the price is set on the DTO and statusCode
	*  is true.
	* Otherwise, statusCode is false and the price is null.
	**************************************************************/
	public ProductPriceDTO getProductPrice(ProductPriceDTO productPriceDTO) throws ValmetroSystemException, ValmetroApplicationException {
		Category logger = null;
		
		String service = null;
		// The DTO is reset to failure first, so every early return below reports status false with
		// a null price.
		productPriceDTO.setStatusCode(false);
		productPriceDTO.setPrice(null);
		
		service = productPriceDTO.getProduct();
		logger = getLogger();
		if (service == null) {
			logger.error("null service in getProductPrice");
			return productPriceDTO;
		}
		logger.info(new StringBuffer("in getProductPrice Product: ").append(service).toString());
        
		// In AB this product is priced "0.0" with status true, without calling the catalog.
		if ("Visual Call Waiting".equals(productPriceDTO.getProduct())
		   && "AB".equals(productPriceDTO.getProvince())) {
			productPriceDTO.setPrice("0.0");
			productPriceDTO.setStatusCode(true);
			return productPriceDTO;
		}
		
		double location;
		String province = productPriceDTO.getProvince();
		// The province selects the fixed location ID for the catalog: "BC" or "AB", matched
		// exactly. Any other value, including null, returns the failed DTO.
		if ("BC".equals(province))
			location = 327D;
		else if ("AB".equals(province)){
			location = 326D;
		} else {
			logger.error(new StringBuffer("invalid Province: ").append(productPriceDTO.getProvince()).toString());
			return productPriceDTO;
		}
		double marketSegID;
		String serviceClass = productPriceDTO.getClassOfService();
		// The class of service selects the market segment ID: only "Consumer" or "Business", with
		// exact case.
		if ("Consumer".equals(serviceClass))
			marketSegID = 23D;
		else if ("Business".equals(serviceClass))
			marketSegID = 22D;
		else {
			logger.error(new StringBuffer("invalid ClassOfService: ").append(productPriceDTO.getClassOfService()).toString());
			return productPriceDTO;
		}
		
		ProductServiceLineItem lineItem = null;
		FrontEndPS pcBean = null;
		logger.debug("calling ProductCatalog ejb ...");
		
		try {
			// An EJB lookup failure is logged and returned as a failed DTO instead of being
			// thrown, even though the method declares ValmetroSystemException.
			pcBean = getFrontEndPSEjb();
		} catch (ValmetroSystemException tse) {
			logger.error(new StringBuffer("in getProductPrice, Error in getFrontEndPSEjb: ").append(tse).toString());
			return productPriceDTO;
		}
		
		try {						
			// "web" is the sales channel
			lineItem = pcBean.getProductByName(service, location, marketSegID, "web"); 
		} catch (Exception e) {
			logger.error(new StringBuffer("in getProductPrice, Remote error from getProductByName: ").append(e.getMessage()).toString());
			return productPriceDTO;
		}
		if (lineItem.getCatalogItem().getListPrice() == null) {
			logger.error("ProductCatalog returned null for price");
			return productPriceDTO;
		}
		String price = lineItem.getCatalogItem().getListPrice().toString();
		productPriceDTO.setPrice(price);
		productPriceDTO.setStatusCode(true);
        logger.info(new StringBuffer("got the price from ProductCatalog: ").append(price).toString());
		
		return productPriceDTO;
	}
	
	/**
	 * The first item whose product ID equals id, and whose action matches actionWanted ignoring
	 * case when actionWanted is not null, gives the result. If that item's list price is null, the
	 * loop stops and returns null instead of searching further.
	 */
	private String getProductPriceByID(ProductServiceOrder order, String id, String actionWanted) {
		Collection items = order.getPSLineItems();
		Iterator itr = items.iterator();

		while (itr.hasNext()) {
			ProductServiceLineItem psItem = (ProductServiceLineItem) itr.next();
			CatalogItem cataItem = psItem.getCatalogItem();				

			boolean bAction = true;
			if (actionWanted != null) {
				bAction = actionWanted.equalsIgnoreCase(psItem.getAction());			
			}
		
			if (bAction) {
				if ((cataItem.getProductId() != null) && (cataItem.getProductId().equals(id))) {
					if (cataItem.getListPrice() != null) {
						return cataItem.getListPrice().toString();
					}
					break;
				}
			}
		} 
		return null;		
	}

	
	/**
	 * This creates a com.valmetro.ivr.ritoc.RoutingInfoImpl object and requests it 
	 * to populate itself from core billing.
	 * 
	 * @param AccessKey accessKey 
	 * @param String systemId
	 * @return RoutingInfo populated RoutingInfo Object to be sent back to IVR
	 * @throws ValmetroSystemException
	 * @throws ValmetroApplicationException
	 */
	public RoutingInfo getRoutingInfo(AccessKey accessKey, String systemId)
	    throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
		
		Category logger = null;      
		logger = getLogger();
		logger.info("in getRoutingInfo \n");
		// A new RoutingInfoImpl does the lookup on each call, and its exceptions reach the caller
		// unchanged.
		RoutingInfoImpl routingInfoImpl = new RoutingInfoImpl();
		RoutingInfo routingInfo = routingInfoImpl.getRoutingInfo(accessKey, systemId); 
		return routingInfo; 
	}

		
	private SocketURLConnection getSocketURLConnection() throws MalformedURLException, IOException {
		Context context = null;
		URL url = null;
		URL newUrl = null;
		SocketURLConnection socketURLConnection = null;	
					
		IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
		// The fallback server and port keys are built with the ccmEnv value as prefix, for example
		// "E.ccmServer" and "E.ccmPort". They are read even when the container lookup succeeds.
		String runtimeEnv = propertyMgr.getProperty("ccmEnv");
		String server = propertyMgr.getProperty(new StringBuffer(String.valueOf(runtimeEnv)).append(".ccmServer").toString());
		String ccmPortString = propertyMgr.getProperty(new StringBuffer(String.valueOf(runtimeEnv)).append(".ccmPort").toString());

		Category logger = null;
		try {
			logger = getLogger();
			context = new InitialContext();
			url = (URL) context.lookup(urlSourceName);
			logger.info("In getSocketURLConnection - Found url from container");
		} catch (NamingException e) {		
			// fall back to the configured server and port
			url = new URL(new StringBuffer("http://").append(server).append(":").append(ccmPortString).toString());
			logger.info("In getSocketURLConnection - Did not find url from container");
		} 
		
		// Wrapping the URL with SocketHandler and an empty spec keeps the same host and port, but
		// makes openConnection return the SocketURLConnection that this cast expects.
		newUrl = new URL(url, "", new SocketHandler());

		socketURLConnection = (SocketURLConnection) newUrl.openConnection();
		return socketURLConnection;		
	}	
	
	
	/**
	 * Returns true only when the order has at least one error condition and every one of them is a
	 * bundle code. For example, PC_14011 and PC_14021 together give true, PC_14011 with any other
	 * code gives false, and no conditions give false.
	 */
	private boolean hasBundled(ProductServiceOrder order) {
		boolean result = false;
		Category logger = null;
		logger = getLogger();
		
		logger.debug("loop the error conditions");
		Collection errorConditions = order.getErrorConditions();
		Iterator itr = errorConditions.iterator();				

		while (itr.hasNext()) {
			ErrorCondition error = (ErrorCondition) itr.next();
			String errorCode = error.getCode().trim();
			// result is cleared for each condition, and the loop stops at the first non-bundle
			// code. So a later bundle code cannot turn a false result into true.
			result = false;
			for (int i = 0; i < bundleErrorConditions.length; i++) {
				if (bundleErrorConditions[i].equalsIgnoreCase(errorCode)) {
					logger.debug(new StringBuffer("the error codition:").append(errorCode).append(" is indicating a bundle").toString());
					result = true;
					break;
				}
			}
			if (!result) { 
				break;
			}
		}
		
		logger.debug(new StringBuffer("return result: ").append(result).toString());
		return result;
	}		

	
	
	/**
	 * This calls com.valmetro.ivr.ritoc.RoutingInfoImpl.hasTeleTouch(accessKey, systemId).
	 * 
	 * @param TelephoneNumber phoneNumber
	 * @param CustomerAccountNumber theCan
	 * @return boolean True / False	
	 * @throws ValmetroSystemException
	 * @throws ValmetroApplicationException
	 * @throws RemoteException
	 */
	public boolean hasTeleTouch(TelephoneNumber phoneNumber, CustomerAccountNumber theCan) throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
		Category logger = null;
		logger = getLogger();

		logger.info(new StringBuffer("TeleTouch validation for TN: ").append(phoneNumber.toString()).append("\n").toString());
		logger.info(new StringBuffer("                        CAN: ").append(theCan.toString()).append("\n").toString());
        
        String systemId = null;

		// The system ID is "CORE BILLING " plus the number's province. Any exception while reading
		// the province returns false instead of being thrown.
		try {	
			systemId = new StringBuffer("CORE BILLING ").append(phoneNumber.getProvince()).toString();	
		} catch (Exception e) {
			return false;
		}

        // Both the telephone number, marked as available, and the CAN go into the key given to
        // RoutingInfoImpl.
        AccessKey accessKey = new AccessKey();
		accessKey.setTelephoneNumber(phoneNumber);
		accessKey.setTelephoneNumberAvailable(true);
        accessKey.setCustomerAccountNumber(theCan);

		RoutingInfoImpl routingInfoImpl = new RoutingInfoImpl();
		boolean hasTeleTouch = routingInfoImpl.hasTeleTouch(accessKey, systemId); 

		logger.info(new StringBuffer("TeleTouch returned is ").append(hasTeleTouch).append("\n").toString());
		return hasTeleTouch;

	}
 	
 	/**
	 * Writes a fulfillment request record for the payable account.
	 *  
	 * @param PapAccountRequest papRequest the information received from IVR
	 * @param String systemId
	 * @return PapAccountRequest the modified information to send to IVR
	 */
	private PapAccountRequest invokeFulfillmentProcess(PapAccountRequest papRequest, String systemId) 
	{
		Category logger = null;

		try {
			logger = getLogger();
			logger.info(new StringBuffer("in invokeFulfillmentProcess (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());

			BillingAccountNumber theBAN = new BillingAccountNumber(papRequest.getPayableCAN(),systemId);
			WirelineAccount wa = getAccountManager().getWirelineAccount(theBAN);
			StringBuffer fulfillmentRecord = new StringBuffer();
			String delimiter = "\t";
			// Class of service "B" gives record type 197, and all other values give 196, as in
			// doPapToFulfillment.
			if (papRequest.getClassOfService().equals("B")) {
				fulfillmentRecord.append(new StringBuffer("197").append(delimiter).toString());
			} else {
				fulfillmentRecord.append(new StringBuffer("196").append(delimiter).toString());
			}
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getCustomer().getFirstCustomerName())).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getCustomer().getSecondCustomerName())).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getCustomer().getThirdCustomerName())).append(delimiter).toString());
			// The payable level number needs at least ten characters for the 3, 3 and 4 character
			// split. A shorter value goes to the catch and returns FULFILLMENT_REQUEST_FAILED.
			fulfillmentRecord.append(new StringBuffer(String.valueOf(papRequest.getPayableLevelNumber().substring(0,3))).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(papRequest.getPayableLevelNumber().substring(3,6))).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(papRequest.getPayableLevelNumber().substring(6,10))).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getApartmentNumber())).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getHouseNumber())).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getDirectionVector())).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getStreetName())).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getCityAndProvince())).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer(String.valueOf(wa.getBillingAddress().getPostalCode())).append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer("Customer").append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer("EXAMPLECO").append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer("800-555-0199").append(delimiter).toString());
			// After the same fixed fields as doPapToFulfillment, this record adds a "PHONE" field
			// and two empty fields, each closed by a tab, before "\neof".
			fulfillmentRecord.append(new StringBuffer("PHONE").append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer("").append(delimiter).toString());
			fulfillmentRecord.append(new StringBuffer("").append(delimiter).toString());
			fulfillmentRecord.append("");
			fulfillmentRecord.append("\neof");

			// Set response field to inform ppm that no further retries are needed since request record has been written
			papRequest.setAdditionalAccountsFlag("Y");

			// write out fulfillment record.
			FulfillmentFileWriter fileWriter = FulfillmentFileWriter.getInstance();
			fileWriter.writeFile(fulfillmentRecord);

			logger.debug("Fulfillment Record Written: ");
			logger.debug(fulfillmentRecord);
			papRequest.setSuccessIndicator(FulfillmentResponse.FULFILLMENT_REQUEST_OK);
			logger.info(new StringBuffer("successIndicator returned = FULFILLMENT_REQUEST_OK (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());

		} catch (Exception ex) {
			logger.error("invokeFulfillmentProcess Exception: ");
			logger.error(ex);
			logger.error(new StringBuffer("successIndicator returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			papRequest.setSuccessIndicator(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
		}

		logger.info(new StringBuffer("leaving invokeFulfillmentProcess (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
		return papRequest;
	}

	 
 	private boolean isRespCodeApproved(String respCode) {
        int intValue;

        try {
            // The response code must parse as an int. Values below 50 count as approved, so "30"
            // passes and "50" does not.
            intValue = Integer.parseInt(respCode);
        } catch (NumberFormatException e) {
            intValue = 0;
        }

        if (intValue < 50) {
            return true;
        } else {
            return false;
        }
    }
	
	
	/**
	* store the error message to CRIS
	* @param account the account
	* @param service the service(product) name
	*/
	public void logCrisComment(Account account, String service) 
		throws ValmetroSystemException, ValmetroApplicationException {
			
		Category logger = null;
		logger = getLogger();

		AccessKey accessKey = new AccessKey();
		// The key is built from the account's payable account number and telephone number. The
		// account's own system ID picks the billing system at the end.
		accessKey.setCustomerAccountNumber(account.getPayableAccountNumber());  
		accessKey.setTelephoneNumber(account.getTelephoneNumber());
		
		String comment = getComment(service);
		// An unknown service with no usable default throws ValmetroApplicationException. The
		// callers in addService do not catch it.
		if (comment == null) {
			logger.error(new StringBuffer("Can't get the comment for service: ").append(service).toString());
			throw new ValmetroApplicationException(new StringBuffer("Can't get the comment for service: ").append(service).toString());
		}
		
		RitocImpl.logCrisComment(accessKey, account.getSystemId(), comment);				
	}
	
	
	/**
	 * Reports a payment together with a restoral request to core billing
	 * and sets the IVR action code reflecting the outcome.
	 * <li> this method modifies the given paymentReport.
	 * <li> this method logs the resulting ivrActionCode.     
	 * 
	 * @param paymentReport
	 * @param String systemId to distinguish between BC and AB
	 * @return updated paymentReport
	 */
	public PaymentReport logRestoralResponse(PaymentReport payReport, String systemId) 
		throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
			
		Category logger = null;
		logger = getLogger();

		logger.info(new StringBuffer("in logRestoralResponse (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
		logger.debug("PaymentReport Received from IVR: ");
		logger.debug(payReport.toString());

                
        IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
        String stubTest = propertyMgr.getProperty("stubTest");
        // With stubTest set to "yes", three listed CANs return fixed action codes without calling
        // core billing.
        if ("yes".equalsIgnoreCase(stubTest)) {
        	String can = payReport.getPayableCAN().toString();
        	if ("124484482".equals(can) || "228801772".equals(can)) {
				logger.info("stub testing\n");
				payReport.setIvrActionCode("RESTORATION_PROCESS_FAILED");
				return payReport;
			} else if ("225608170".equals(can)) {
				logger.info("stub testing\n");
				payReport.setIvrActionCode("RESTORATION_COMMENT_FAILED");
				return payReport;
			}
		}
                  
        boolean consolidatedAccount = false;
        boolean nonPayable = false;
        boolean xrefAccount = false;
        boolean highRisk = false;
		String reason = " ";
		final String reasonConsolidatedAccount = " RSTRL RQST, CONSOLIDATED ACCT";
		final String reasonXref = " RSTRL RQST, XREF TREATABLE";		
        final String reasonHighRisk = " RSTRL RQST, HI 1, 2 OR NO SCR";
        final String reasonExceedMaxAmt = " RSTRL RQST,PMT EXCEEDED $1500";                
		String reportedAmount = payReport.getPaymentAmount();		
		// The last two digits of the amount are treated as the decimal part, so "150050" becomes
		// 1500.50. The amount therefore needs at least two characters.
		String looksLikeBigDecimal = reportedAmount.substring(0, reportedAmount.length()- 2) + "." + reportedAmount.substring(reportedAmount.length()- 2, reportedAmount.length());
		BigDecimal bigPayAmount = new BigDecimal(looksLikeBigDecimal);
		BigDecimal maxAmount = new BigDecimal(1500.0);
                  
        // Payments are overpaid only above 1500.00. compareTo ignores scale, so "150000" is not
        // overpaid and "150001" is.
        boolean overpaid = bigPayAmount.compareTo(maxAmount) > 0;
        
        // Handle a NO_RES request - Just update the payment information in core billing   
        if (payReport.getRestoreServiceRequest().equals("N")) { 
			// For restore request "N", the payment is reported with a blank reason. A failed
			// report gives RESTORATION_COMMENT_FAILED instead of DOCUMENT_PAYMENT_OK.
			try {                   
                          	doPayRepToCore( payReport, reason, systemId);
                    		payReport.setIvrActionCode("DOCUMENT_PAYMENT_OK");
			} catch (Exception ex) {
				payReport.setIvrActionCode("RESTORATION_COMMENT_FAILED");
          		logger.error("reportPayment Exception: ");
         		logger.error(ex);
			}

        // Handle A RES or R RES request
       	} else {
         
         	// Get the client's credit risk code
			CreditRiskCode riskCode = new CreditRiskCode();

			// The credit risk lookup uses only the CAN. Any failure returns right away with
			// RESTORATION_PROCESS_FAILED, and nothing is reported to core billing.
			try {
	   			AccessKey accKey = new AccessKey();
				accKey.setCustomerAccountNumber(payReport.getPayableCAN());
            	riskCode = getCreditRiskCode(accKey, systemId);

			} catch (Exception ex) { // Caught if error occurs on getCreditRiskCode
				payReport.setIvrActionCode("RESTORATION_PROCESS_FAILED");
          		logger.error("reportPayment Exception: ");
         		logger.error(ex);
				logger.info(new StringBuffer("IvrActionCode returned = ").append(payReport.getIvrActionCode()).append(" (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
				return payReport;
			}
				
			// A high or missing risk code counts as high risk unless the code starts with "HIGH3"
			// in any letter case. A HIGH3 code goes on to the overpayment check.
			if ( ((riskCode.isHigh()) || (riskCode.isNone()))  && (!riskCode.getCreditRiskCode().toUpperCase().startsWith("HIGH3")) ) {
           		highRisk = true; 
       		} 

         	if(highRisk) { // high or no risk code, other than HIGH3
         		 
    			try {
            		reason = reasonHighRisk;
					// The restore request is changed to "A" on the caller's report before
					// reporting. A failed report replaces the agent action with
					// RESTORATION_PROCESS_FAILED.
					payReport.setRestoreServiceRequest("A");
					payReport.setIvrActionCode("ROUTE_TO_AGENT_HI_RISK");

                    doPayRepToCore(payReport, reason, systemId);
				} catch (Exception ex) {
					payReport.setIvrActionCode("RESTORATION_PROCESS_FAILED");
          			logger.error("reportPayment Exception: ");
          			logger.error(ex);
				}
         	} else { // not a high risk, check for overpayment

	         	try {

         			// The restore request is rewritten before reporting: "A" and an agent route
         			// when overpaid, otherwise "R" with a blank reason and RESTORATION_PROCESS_OK.
         			if (overpaid) {
					   	payReport.setIvrActionCode("ROUTE_TO_AGENT_EXCD_MAX_AMT");
                        reason = reasonExceedMaxAmt;
						payReport.setRestoreServiceRequest("A");
                    
				   	} else {
					   	payReport.setIvrActionCode("RESTORATION_PROCESS_OK");
        	 		    reason = " ";
						payReport.setRestoreServiceRequest("R");
					}

                	doPayRepToCore(payReport, reason, systemId);           	
		
			    } catch (ValmetroApplicationException tae) { 
         	    	// The error code is searched for substrings, so one code can set more than one
         	    	// flag. Consolidated takes precedence over non-payable, and non-payable over
         	    	// xref, when picking the action code. Only consolidated and xref change the
         	    	// reason.
         	    	if (tae.getCode().indexOf("BUI10719")>-1) { 
             	    	consolidatedAccount = true; 
			         	reason = reasonConsolidatedAccount;
			    	} 
         	    	if (tae.getCode().indexOf("BUI10720")>-1) 
             	   		nonPayable = true; 
         	    	if (tae.getCode().indexOf("BUI10722")>-1) { 
             	    	xrefAccount = true; 
			         	reason = reasonXref;
			    	} 

				    if (consolidatedAccount) {
				   		payReport.setIvrActionCode("ROUTE_TO_AGENT_CONSOLIDATED");
					} else if (nonPayable) {
				   		payReport.setIvrActionCode("ROUTE_TO_AGENT_NON_PAYABLE");
	            	} else if (xrefAccount) {
				   		payReport.setIvrActionCode("ROUTE_TO_AGENT_OWS");
                	} else {
				   		payReport.setIvrActionCode("RESTORATION_PROCESS_FAILED");
				   	}                       	  			

                	logger.error("reportPayment Exception: ");
               		logger.error(tae);
             
				} catch (Exception ex) {
					payReport.setIvrActionCode("RESTORATION_PROCESS_FAILED");
          			logger.error("reportPayment Exception: ");
          			logger.error(ex);
				}

				// For a consolidated or xref account, report again with a zero
				// amount so that the reason comment is entered.
	                            
				if (consolidatedAccount || xrefAccount) {
					try {
						payReport.setRestoreServiceRequest("A");
						payReport.setPaymentAmount("000");
						doPayRepToCore(payReport, reason, systemId);
					} catch (Exception ex) {
						payReport.setIvrActionCode("RESTORATION_PROCESS_FAILED");
          				logger.error("reportPayment Exception: ");
         				logger.error(ex);
					}
				}
         	 }
       	} 
		logger.info(new StringBuffer("IvrActionCode returned = ").append(payReport.getIvrActionCode()).append(" (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
        logger.info(new StringBuffer("leaving logRestoralResponse (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
        	    						
        return payReport;
	}	

 	 	
 	/**
	 * This method is called when the CCM requests the system
	 * to process payment received from IVR by reporting the payment to short
	 * pay component.
	 * 
	 * @param CCPayRequest request. from ccm
	 * @return CCPayResponse response. processed CCPayResponse to be sent back to ccm
	 */
	public CCPayResponse processCreditCardPayment(CCPayRequest request) throws RemoteException, ValmetroSystemException, ValmetroApplicationException {

       	CCPayResponse ccPay = null;
		Category logger = null;
		boolean paymentApproved = false;

 		FieldBuffer payMsg = null;
		String respMsg = null;

		try {
			logger = getLogger();		
			logger.info(new StringBuffer("processCreditCardPayment CAN = [").append(request.getCan()).append("]").toString());
        	logger.debug(new StringBuffer("Received: \n").append(request.toString()).toString());
			
 			// The message is a tagged block, a header then one field per request value, in this
 			// fixed order. CCM receives it as one println.
 			payMsg = new FieldBuffer();
 			payMsg.addString("<MESSAGE>\nCC_PAY_REQ\n<ACCOUNT>\n");
 			payMsg.addField("RESPONSETYPE", request.getResponseType());
 			payMsg.addField("BATCH", request.getBatch());
 			payMsg.addField("AREACODE", request.getAreaCode());
 			payMsg.addField("PHONE", request.getPhone());
 			payMsg.addField("CC_NUMBER", request.getCcNumber());
 			payMsg.addField("CC_EXP_DATE", request.getCcExpiryDate());
 			payMsg.addField("AMOUNT", request.getAmount());
 			payMsg.addField("TRXN_TYPE", request.getTrxnType());
			// A null host is sent as "IVR-AB" only in this message. The request object itself
			// keeps the null.
			if (request.getHost() == null) {
				payMsg.addField("HOST", "IVR-AB");	
			} else {
				payMsg.addField("HOST", request.getHost());	
			}	
 			payMsg.addField("USERID", request.getUserid());
 			payMsg.addField("SUBSIDIARY", request.getSubsidiary());
 			payMsg.addField("SRVC_ORD_NUM", request.getSrvcOrderNumber());
 			payMsg.addField("CUSTOMER_NAME", request.getCustomerName());
			payMsg.addField("CAN", request.getCan());
 			payMsg.addString("</ACCOUNT>\n</MESSAGE>\n");

			respMsg = sendMessageToCCM(payMsg);
			logger.debug(new StringBuffer("return from sendMessageToCCM:\n").append(respMsg).toString());
			// The whole response text is parsed into the returned CCPayResponse. It is checked
			// twice below before anything is reported.
			ccPay = new CCPayResponse(respMsg);
			
			// Any result other than "10001" throws "CCM_" plus that result; for example, "10005"
			// gives CCM_10005.
			if (! ccPay.getResult().equals("10001")) {
				logger.debug("return code 10001 going to throw ValmetroApplicationException");
				throw new ValmetroApplicationException("CCM_" + ccPay.getResult());
			}

			// An accepted result whose response code is 50 or higher throws CCM_10018, so the
			// payment is not reported to core.
			if (! isRespCodeApproved(ccPay.getRespCode())) {
				logger.debug("going to throw ValmetroApplicationException - CCM_10018"); 
				throw new ValmetroApplicationException("CCM_10018");
			}

		} catch (ValmetroApplicationException tae) {
			logger.error("ValmetroApplicationException", tae);
			throw tae;
		
        } catch (ValmetroSystemException tse) {
			logger.error("ValmetroSystemException", tse);
		    throw tse;
		
        }
        catch (Exception ex) {
			ValmetroSystemException systemException = 
                new ValmetroSystemException("Unexpected error",ex.getClass().toString());
			logger.error("Exception", ex);
			throw systemException;
		}
		paymentApproved = true;

		// Only a positive amount is reported to core billing. That report's errors are only
		// logged, so the approved CCM response is still returned.
		if ( paymentApproved & checkAmount(request.getAmount()) ) {
		  	doCreditCardPayRepToCore(request, ccPay);
		}
		
		logger.debug(new StringBuffer("In processCreditCardPayment, returning: \n").append(ccPay.toString()).toString());	
		return ccPay;
	}		
	
	/**
	 * This method is called when the collection ppm requests the system
	 * to report payment received from IVR by reporting the payment to core
	 * billing and setting a restoration flag.
	 * <li> this method could override the params.
	 * <li> this method check for partial payment or paid in full
	 * <li> it also checks if the account is already closed or restricted.
	 * 
	 * @param PaymentReport payReport
	 * @param String systemId identifies which core billing system to access
	 * @return PaymentReport updated PaymentReport
	 */
	public PaymentReport reportPayment(PaymentReport payReport, String systemId) 
		throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
			
		String reason = " ";
		boolean paidInFull = false;
		Category logger = null;
		
		logger = getLogger();
		logger.info(new StringBuffer("in reportPayment (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
		logger.debug("PaymentReport Received from IVR: ");
		logger.debug(payReport.toString());
            
        IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
		String stubTest = propertyMgr.getProperty("stubTest");
		// With stubTest set to "yes", two listed CANs return a fixed action code before any
		// balance check or core report.
		if ("yes".equalsIgnoreCase(stubTest)) {
        	String can = payReport.getPayableCAN().toString();
        	if ("229354042".equals(can)) {
				logger.info("stub testing\n");
				payReport.setIvrActionCode("DOCUMENT_PAYMENT_FAILED");
				return payReport;
			} else if ("124484482".equals(can)) {
				logger.info("stub testing\n");
				payReport.setIvrActionCode("OFFER_RESTORE");
			
				return payReport;
			}                   
      	}    
      
        // The last two digits are the decimal part, as in logRestoralResponse, so "10000" is
        // 100.00.
        String reportedAmount = payReport.getPaymentAmount();
		String looksLikeBigDecimal = reportedAmount.substring(0, reportedAmount.length()- 2) + "." + 
                reportedAmount.substring(reportedAmount.length()- 2, reportedAmount.length());
		BigDecimal bigPayAmount = new BigDecimal(looksLikeBigDecimal);
		String paymentDate = payReport.getPaymentDate();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
		String paymentDueDate = formatter.format(payReport.getAccountBalances().getPaymentDueDate());
		String accountStatus = payReport.getAccountBalances().getAccountStatus();
           
        // For statuses "S" and "D", the payment is compared with the arrangement amount. For all
        // others it is compared with the overdue amount. Meeting the amount exactly counts as paid
        // in full, for example 100.00 against 100.00.
        if (("S".equals(accountStatus)) || ("D".equals(accountStatus))) { 
        	paidInFull = bigPayAmount.compareTo(payReport.getAccountBalances().getArrangementAmount()) >= 0;
		} else {
			paidInFull = bigPayAmount.compareTo(payReport.getAccountBalances().getOverdueAmountOwing()) >= 0;
		}
		
 		// Only an open account, closed status exactly "N", reaches the status checks. Any other
 		// value goes to the closed-account branch at the end.
 		if (payReport.getAccountBalances().getClosedAccountStatus().equals("N")) {

			// For statuses "T" or "R", a full payment only returns OFFER_RESTORE, and nothing is
			// reported here. A partial payment is reported with a blank restore request and gives
			// PARTIAL_PAYMENT.
			if (payReport.getAccountBalances().getAccountStatus().equals("T") || 
				payReport.getAccountBalances().getAccountStatus().equals("R")) {
				if (paidInFull) {
					payReport.setIvrActionCode("OFFER_RESTORE");
					logger.info(new StringBuffer("IvrActionCode returned = OFFER_RESTORE (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
				} else {
					try {
						payReport.setRestoreServiceRequest(" ");
				  		doPayRepToCore(payReport, reason, systemId);
				  		payReport.setIvrActionCode("PARTIAL_PAYMENT");
						logger.info(new StringBuffer("IvrActionCode returned = PARTIAL_PAYMENT (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
									
					} catch (Exception ex) {
				  		payReport.setIvrActionCode("DOCUMENT_PAYMENT_FAILED");
          				logger.error("reportPayment Exception: ");
         				logger.error(ex);
				  		logger.info(new StringBuffer("IvrActionCode returned = DOCUMENT_PAYMENT_FAILED (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
					}
        		}
         
			} else {

				try {
					// Other open accounts are always reported first. The action then depends on
					// status and full payment: D and S each have an OK code when paid in full, a
					// partial S or D payment gives PARTIAL_PAYMENT, and everything else gives
					// DOCUMENT_PAYMENT_OK.
					payReport.setRestoreServiceRequest(" ");
				  	doPayRepToCore(payReport, reason, systemId);
                  	if (paidInFull && payReport.getAccountBalances().getAccountStatus().equals("D")) {
                   		payReport.setIvrActionCode("DOCUMENT_PAYMENT_OK_DN");
						logger.info(new StringBuffer("IvrActionCode returned = DOCUMENT_PAYMENT_OK_DN (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
				    } else if (paidInFull && payReport.getAccountBalances().getAccountStatus().equals("S")) {
                   		payReport.setIvrActionCode("DOCUMENT_PAYMENT_OK_SN");
                   		logger.info(new StringBuffer("IvrActionCode returned = DOCUMENT_PAYMENT_OK_SN (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
 				  	} else if (payReport.getAccountBalances().getAccountStatus().equals("S") ||
 				  			   payReport.getAccountBalances().getAccountStatus().equals("D")) {
 				  		payReport.setIvrActionCode("PARTIAL_PAYMENT");
                   		logger.info(new StringBuffer("IvrActionCode returned = PARTIAL_PAYMENT (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
 				  	} else {
                   		payReport.setIvrActionCode("DOCUMENT_PAYMENT_OK");
                   		logger.info(new StringBuffer("IvrActionCode returned = DOCUMENT_PAYMENT_OK (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
				  	}
				  	logger.info(new StringBuffer("IvrActionCode returned = DOCUMENT_PAYMENT_OK (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
				    
				} catch (Exception ex) {
			   		payReport.setIvrActionCode("DOCUMENT_PAYMENT_FAILED");
          			logger.error("reportPayment Exception: ");
         			logger.error(ex);
					logger.info(new StringBuffer("IvrActionCode returned = DOCUMENT_PAYMENT_FAILED (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
				}
			}	
       	} else {
        
			// Closed accounts are reported too. A full payment gives DOCUMENT_PAYMENT_OK,
			// otherwise the collection-agent flag picks between AT_COLLECTION_AGENCY and
			// NOT_AT_COLLECTION_AGENCY. A failed report gives DOCUMENT_PAYMENT_FAILED.
			try {
				payReport.setRestoreServiceRequest(" ");
				doPayRepToCore(payReport, reason, systemId);	
				// set the appropriate return message depending on the current account status.
                if (paidInFull) {
               		payReport.setIvrActionCode("DOCUMENT_PAYMENT_OK");
                	logger.info(new StringBuffer("IvrActionCode returned = DOCUMENT_PAYMENT_OK (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
       			} else if (payReport.getAccountBalances().isSentToCollectionAgent()) {
                    payReport.setIvrActionCode("AT_COLLECTION_AGENCY");
                	logger.info(new StringBuffer("IvrActionCode returned = AT_COLLECTION_AGENCY (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
       			} else {
                    payReport.setIvrActionCode("NOT_AT_COLLECTION_AGENCY");
                	logger.info(new StringBuffer("IvrActionCode returned = NOT_AT_COLLECTION_AGENCY (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
				}
                	
			} catch (Exception ex) {
				payReport.setIvrActionCode("DOCUMENT_PAYMENT_FAILED");
          		logger.error("reportPayment Exception: ");
         		logger.error(ex);
				logger.info(new StringBuffer("IvrActionCode returned = DOCUMENT_PAYMENT_FAILED (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
            }
       }
        	     	
   		logger.info(new StringBuffer("leaving reportPayment (CAN: ").append(payReport.getPayableCAN()).append(", payable number: ").append(payReport.getPayableLevelNumber()).append(")").toString());
		return payReport;

	}
	
	/**
	 * This method is called when the IVR payment application detects or is advised by the customer that
	 * he cannot pay the account in full.  This method requests a Payment Arrangement from core
	 * billing and returns an IVR Action Code based upon the results of the Payment Arrangement.
	 * 
	 * @param accountBalance
	 * @param account
	 * 
	 * @return PaymentArrangementDTO paymentArrangementDTO
	 */
	public PaymentArrangementDTO requestPaymentArrangement(AccountBalances accountBalance, PayableAccount account) throws ValmetroSystemException, ValmetroApplicationException {
		Category logger = getLogger();
		logger.info(new StringBuffer("in requestPaymentArrangement CAN: ").append(account.getCustomerAccountNumber().toString()).toString());
		
		IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
		String stubTest = propertyMgr.getProperty("stubTest");
		// With stubTest set to "yes", the listed CAN throws ValmetroApplicationException before
		// core billing is asked for an arrangement.
		if ("yes".equalsIgnoreCase(stubTest)) {
			String can = account.getCustomerAccountNumber().toString();
			if ("228348993".equals(can)) {
				logger.debug(new StringBuffer("stub testing CAN: ").append(can).toString());
				logger.debug("returning ValmetroApplicationException(stub test returning failure)");
				throw new ValmetroApplicationException("stub test returning failure");
			}
		}
		
		// A new PaymentArrangementImpl builds the DTO. Its IVR action code is logged, and the DTO
		// is returned as is.
		PaymentArrangementImpl paymentArrangementImpl = new PaymentArrangementImpl();
		PaymentArrangementDTO paymentArrangementDTO = paymentArrangementImpl.requestPaymentArrangement(accountBalance, account); 
		logger.debug(new StringBuffer("from requestPaymentArrangement IVRAction: ").append(paymentArrangementDTO.getIVRAction()).toString());
		return paymentArrangementDTO;
	}
	
	
	/**
	 * this method is called when new password is needed for ain and vm.
	 * @param keys access key
	 * @param systemId systemId
	 * @param service password service
	 * @return PasswordResetResponse the response for the action.
		 */
	public PasswordResetResponse resetPassword(AccessKey keys, String systemId, PasswordService service)
		throws ValmetroSystemException, ValmetroApplicationException {

		PasswordResetResponse response = new PasswordResetResponse();
        IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
        String stubTest = propertyMgr.getProperty("stubTest");
        Category logger = getLogger();
        // With stubTest set to "yes", two listed CANs get RETURN_FAIL before the telephone number
        // check and the reset.
        if ("yes".equalsIgnoreCase(stubTest)) {
           	String can = keys.getCustomerAccountNumber().toString();
       		if ("215102762".equals(can) || "224299702".equals(can)) {
				logger.info("stub testing\n");
				logger.debug(new StringBuffer("can: ").append(can).toString());
				
				response.setReturnCode(PasswordResetResponse.RETURN_FAIL);
				return response;
			}
		}
   
		ReportPaymentImpl reportPaymentImpl = new ReportPaymentImpl();
		ASAPService asap = ASAPService.getInstance();
		
		// The reset is keyed on the telephone number, so a key without one throws before anything
		// is reset or commented.
		if (!keys.isTelephoneNumberAvailable())
			throw new ValmetroApplicationException("AccessKey MUST have a TN");
		
		try {
			asap.resetPassword(keys.getTelephoneNumber(), service);
			response.setReturnCode(PasswordResetResponse.RETURN_PASS);
			// Service "ain" writes AIN comments, and any other service writes VM comments. The
			// comment is inserted after the reset, whether it passed or failed; a reset that passed
			// stays passed when its comment cannot be inserted.
			if (PasswordService.SERVICE_AIN.equals(service.getService()))
				reportPaymentImpl.insertComment(keys, systemId, " AIN PW RESET SUCCESSFUL");
			else
				reportPaymentImpl.insertComment(keys, systemId, " VM PW RESET SUCCESSFUL");
		} catch (Exception e) {
			if (PasswordResetResponse.RETURN_PASS.equals(response.getReturnCode()))
				return response;
			// The failure comment is written outside any try, so an exception from insertComment
			// here leaves the method instead of returning RETURN_FAIL.
			response.setReturnCode(PasswordResetResponse.RETURN_FAIL);
			if (PasswordService.SERVICE_AIN.equals(service.getService()))
				reportPaymentImpl.insertComment(keys, systemId, " AIN PW RESET FAILED");
			else
				reportPaymentImpl.insertComment(keys, systemId, " VM PW RESET FAILED");
		}
		
		return response;
	}
	
	
 	/**
 	 * Sends a message to the CCPAY component through the CCPAY gateway.
 	 * 
 	 * @param FieldBuffer payMsg. 
 	 * @return String CCM response message 
 	 */
	private String sendMessageToCCM(FieldBuffer payMsg) throws Exception, ValmetroSystemException, ValmetroApplicationException {

		SocketURLConnection socketURLConnection = null;
		String payResp = null;
		PrintWriter ccmOut = null;
		BufferedReader ccmIn = null;
		StringBuffer response = new StringBuffer();
		Category logger = null;

		try {
			logger = getLogger();
			logger.info("sendMessageToCCM ");
			
			socketURLConnection = getSocketURLConnection();
			// Auto-flush is on, so println sends the message at once, before the read loop waits
			// for the reply.
			ccmOut = new PrintWriter(socketURLConnection.getOutputStream(), true); 
			ccmIn = new BufferedReader(new InputStreamReader(socketURLConnection.getInputStream()));

			ccmOut.println(payMsg.toString());
			// Lines are read until the server closes the stream. readLine strips line endings, so
			// the returned text is the lines joined with no separators.
			while ((payResp = ccmIn.readLine()) != null) {
				response.append(payResp);
			}

		} catch (SocketException e) {
			ValmetroSystemException socketException = 
				new ValmetroSystemException("Socket Exception (Timeout)",e.getClass().toString());
			logger.error("SocketException", e);
			throw socketException;
		} catch (Exception ex) {
			ValmetroSystemException systemException = 
				new ValmetroSystemException("Unexpected error",ex.getClass().toString());
			logger.error("Exception", ex);
			throw systemException;
		}
 		finally {
			try {
				if (ccmOut != null) {
					ccmOut.close();
				} 
				if (ccmIn != null) {
					ccmIn.close();
				}
			} catch (IOException e) {
				ValmetroSystemException ioException = 
					new ValmetroSystemException("sendMessageToCCM IO Exception Error",e.getClass().toString());
				logger.error("IOException", e);
				throw ioException;
			}
 		}
 		return response.toString();
	}

	
	/**
	 * Sends a notification email to inform collections of a new or
	 * modified Pap Application.
	 * 
	 * @param PapAccountRequest the PapAccountRequest containing the information to send in the email
	 */
	private void sendPapEmail (PapAccountRequest papRequest) throws ValmetroSystemException, ValmetroApplicationException {
		Category logger = null;

		logger = getLogger();
		logger.info(new StringBuffer("in sendPapEmail (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());

		try {
			// look up the recipient address from the properties
 			String to = null;
			// Any of the three OK indicators selects the success address. A failure goes to the
			// business address when class of service is "B" and to the residential address
			// otherwise, including when it is null.
			if (papRequest.getSuccessIndicator().equals("PAP_ENTRY_OK") |
                papRequest.getSuccessIndicator().equals("PAP_UPDATE_OK") |
                papRequest.getSuccessIndicator().equals("PAP_REACTIVATE_OK")){
 				to = getEmailAddress("PapSuccess");
			} else {
			    if (papRequest.getClassOfService()!= null && papRequest.getClassOfService().equals("B")){
 					to = getEmailAddress("PapBusFail");
			    } else {
 					to = getEmailAddress("PapResFail");
			    }
			}
			String from =  "ivr-user@mail.example";
			String subject = "IVR Pre-Authorized Payment Request";
			StringBuffer body = new StringBuffer();
            
			// The opening line comes from the success indicator. An indicator outside these six
			// values, such as one from fulfillment, gets no opening line, and the detail lines
			// follow directly.
			if (papRequest.getSuccessIndicator().equals("PAP_ENTRY_OK")){
				body.append("\nThis customer's application for PAP was successfully processed.\n");
			} else if (papRequest.getSuccessIndicator().equals("PAP_UPDATE_OK")) {
				body.append("\nThis customer's request to UPDATE their PAP was successfully processed.\n");
			} else if (papRequest.getSuccessIndicator().equals("PAP_REACTIVATE_OK")) {
				body.append("\nThis customer's request to RE-ACTIVATE their PAP was successfully processed.\n");
			} else if (papRequest.getSuccessIndicator().equals("PAP_ENTRY_FAILED")) {
				body.append("\nThis customer's application for PAP failed.\n");
			} else if (papRequest.getSuccessIndicator().equals("PAP_UPDATE_FAILED")) {
				body.append("\nThis customer's request to UPDATE their PAP failed.\n");
			} else if (papRequest.getSuccessIndicator().equals("PAP_REACTIVATE_FAILED")) {
				body.append("\nThis customer's request to RE-ACTIVATE their PAP failed.\n");
			}

			body.append(new StringBuffer("Date and Time of Order  : ").append(DateFormat.getDateTimeInstance().format(new Date())).append("\n\n").toString());
			body.append(new StringBuffer("Payable Level Number    : ").append(papRequest.getPayableLevelNumber()).append("\n").toString());
			body.append(new StringBuffer("Payable CAN             : ").append(papRequest.getPayableCAN().toString()).append("\n").toString());
			// The credit card must be present, since its fields are read directly. Null parts are
			// shown as a single space so each line keeps its label.
			body.append(new StringBuffer("Credit Card Type        : ").append(papRequest.getCreditCard().getType() != null ? papRequest.getCreditCard().getType() : " ").append("\n").toString());
			// The expiry is shown year then month, the reverse of the month-then-year value sent
			// to core billing.
			body.append(new StringBuffer("Credit Card Expiry Date : ").append(papRequest.getCreditCard().getExpireYear() != null ? papRequest.getCreditCard().getExpireYear() : " ").append(papRequest.getCreditCard().getExpireMonth() != null ? papRequest.getCreditCard().getExpireMonth() : " ").append("\n").toString());
			body.append(new StringBuffer("Maximum Debit Amount    : ").append(papRequest.getMaxDebitAmount() != null ? papRequest.getMaxDebitAmount()  : " ").append("\n").toString());
			body.append(new StringBuffer("Billing Name            : ").append(papRequest.getBillingName() != null ? papRequest.getBillingName() : " ").append("\n").toString());

			// The address block is added only when the request has a billing address. Otherwise
			// those lines are left out entirely.
			if (papRequest.getBillingAddress() != null ) {
				body.append("Billing Address\n");
				body.append(new StringBuffer("\tApt            : ").append(papRequest.getBillingAddress().getApartmentNumber() != null ? papRequest.getBillingAddress().getApartmentNumber() : " ").append("\n").toString());
				body.append(new StringBuffer("\tHouse          : ").append(papRequest.getBillingAddress().getHouseNumber() != null ? papRequest.getBillingAddress().getHouseNumber() : " ").append("\n").toString());
				body.append(new StringBuffer("\tDirection      : ").append(papRequest.getBillingAddress().getDirectionVector() != null ? papRequest.getBillingAddress().getDirectionVector() : " ").append("\n").toString());
				body.append(new StringBuffer("\tStreet         : ").append(papRequest.getBillingAddress().getStreetName() != null ? papRequest.getBillingAddress().getStreetName() : " ").append("\n").toString());
				body.append(new StringBuffer("\tCity/Province  : ").append(papRequest.getBillingAddress().getCityAndProvince() != null ? papRequest.getBillingAddress().getCityAndProvince() : " ").append("\n").toString());
				body.append(new StringBuffer("\tPostal Code    : ").append(papRequest.getBillingAddress().getPostalCode() != null ? papRequest.getBillingAddress().getPostalCode() : " ").append("\n").toString());
			}

			body.append(new StringBuffer("Payer Identity          : ").append(papRequest.getPayerIdentity() != null ? papRequest.getPayerIdentity() : " ").append("\n").toString());
			body.append(new StringBuffer("Success Indicator       : ").append(papRequest.getSuccessIndicator()).append("\n").toString());

            MailManagerImpl mailManager = new MailManagerImpl();
	 		mailManager.sendEmail(to, from, subject, body.toString());

			logger.info(new StringBuffer("leaving sendPapEmail (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
        } catch ( ValmetroApplicationException tae) {
			logger.error("sendPapEmail ValmetroApplicationException: ");
			logger.error(tae);			
        } catch (ValmetroSystemException tse) {
			logger.error("sendPapEmail ValmetroSystemException: ");
			logger.error(tse);			
		} catch (Exception ex) {
			logger.error("sendPapEmail Exception: ");
			logger.error(ex);
		}
	}
    
    	
    /**
	 * This method is called when the collections ppm requests the ritoc system
	 * to enter or update pap plan information in the customers core billing 
	 * system.
	 * this method may override the params.
	 * 
	 * @param PapAccountRequest papRequest the information received from IVR
	 * @param String systemId
	 * @return PapAccountRequest the modified information to send to IVR
	 */
	public PapAccountRequest submitPapPlanInput(PapAccountRequest papRequest, String systemId) 
		throws RemoteException, ValmetroSystemException, ValmetroApplicationException {	
        Category logger = null;
       	PapAccountRequest updatedPapRequest = null;

    	logger = getLogger();
		logger.info(new StringBuffer("in submitPapPlanInput (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
        logger.debug("papRequest Received from IVR: ");
		logger.debug(papRequest.toString());
		
		// Without a credit card, the request goes to a fulfillment record through
		// doPapToFulfillment, which has no "PHONE" field, and no email is sent.
		if (papRequest.getCreditCard() == null) {
        	// no credit card: send to fulfillment
			
			IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
        	String stubTest = propertyMgr.getProperty("stubTest");
			// With stubTest set to "yes", the listed CAN returns FULFILLMENT_REQUEST_FAILED before
			// any record is written.
			if ("yes".equalsIgnoreCase(stubTest)) {
        		String can = papRequest.getPayableCAN().toString();
        		if ("201220501".equals(can)) {
					logger.info("stub testing\n");
					logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(can).append(" )").toString());
					papRequest.setSuccessIndicator(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
					return papRequest;
				}
			}
					
			updatedPapRequest = doPapToFulfillment(papRequest, systemId);
		} else {

			IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
        	String stubTest = propertyMgr.getProperty("stubTest");
			// With stubTest set to "yes", three listed CANs return FULFILLMENT_REQUEST_FAILED,
			// even on this credit-card path, before core billing is called.
			if ("yes".equalsIgnoreCase(stubTest)) {
        		String can = papRequest.getPayableCAN().toString();
        		if ("227051311".equals(can) || "224782517".equals(can) || 
					"229527667".equals(can)) {

					logger.info("stub testing\n");
					logger.error(new StringBuffer("returned = FULFILLMENT_REQUEST_FAILED (CAN: ").append(can).append(" )").toString());
					papRequest.setSuccessIndicator(FulfillmentResponse.FULFILLMENT_REQUEST_FAILED);
					return papRequest;
				}
			}

			// Unlike changePap, this path inserts, reactivates or updates by PAP flag instead of
			// switching. The result is emailed whether it succeeded or failed.
			updatedPapRequest = doPapToCore(papRequest, systemId);
			// only notify Collection when there is a credit card number

			sendPapEmail(updatedPapRequest);
        }
        		
		logger.info(new StringBuffer("leaving submitPapPlanInput (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());

		return updatedPapRequest;
	}



	/**
	 * This method is called when the IVR payment application detects or is advised by the customer that
	 * he cannot pay the account in full.  This method will be called to formalize the Payment Arrangement with core
	 * billing and return an IVR Action Code based upon the results of the Payment Arrangement.
	 * 
	 * @param pyArrgmntDTO
	 * @param account
	 * 
	 * @return PaymentArrangementDTO pyArrgmntDTO
	 */
	public PaymentArrangementDTO submitPaymentArrangement(PaymentArrangementDTO pyArrgmntDTO, PayableAccount account) throws ValmetroSystemException, ValmetroApplicationException {
		Category logger = getLogger();
		logger.info(new StringBuffer("in submitPaymentArrangement CAN: ").append(account.getCustomerAccountNumber().toString()).toString());
		
		IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
		String stubTest = propertyMgr.getProperty("stubTest");
		// With stubTest set to "yes", the listed CAN gets IVR_ACTION_ARRANGEMENTS_FAILED on the
		// caller's DTO without contacting core billing.
		if ("yes".equalsIgnoreCase(stubTest)) {
			String can = account.getCustomerAccountNumber().toString();
			if ("224404891".equals(can)) {
				logger.info("stub testing\n");
				logger.debug(new StringBuffer("can: ").append(can).toString());
				pyArrgmntDTO.setIVRAction(PaymentArrangementDTO.IVR_ACTION_ARRANGEMENTS_FAILED);
				logger.info(new StringBuffer("returning ").append(pyArrgmntDTO.getIVRAction()).toString());
				return pyArrgmntDTO;
			}
		}

		// The arrangement is submitted through a new PaymentArrangementImpl. Its DTO is returned,
		// not necessarily the one passed in.
		PaymentArrangementImpl paymentArrangementImpl = new PaymentArrangementImpl();
		PaymentArrangementDTO paymentArrangementDTO = paymentArrangementImpl.submitPaymentArrangement(pyArrgmntDTO,account); 
		logger.debug(new StringBuffer("from submitPaymentArrangement IVRAction: ").append(paymentArrangementDTO.getIVRAction()).toString());
		return paymentArrangementDTO;
	}
	

	/**
	 * Switches the PAP plan information in the core billing system.
	 * 
	 * @param PapAccountRequest papRequest the information received from IVR
	 * @param String systemId identifies which core billing system to access
	 * @return PapAccountRequest processed PapAccountRequest to be sent back to IVR
	 */
	private PapAccountRequest updatePapToCore(PapAccountRequest papRequest, String systemId) {
		Category logger = null;
		
		PapInput papInput = new PapInput();
		PapData papData = new PapData();
		PapData papDataReturned = new PapData();
		PapPaymentImpl papPaymentImpl = new PapPaymentImpl();

		try {
			logger = getLogger();

			logger.info(new StringBuffer("in updatePapToCore (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
		
			papInput.setPayableBTN(papRequest.getPayableLevelNumber().toString());
			papInput.setBtnPastServiceCode(papRequest.getPastServiceCode());
            // The CAN must be numeric for the Integer conversion. Otherwise the catch sets a
            // FAILED indicator chosen by the PAP flag.
            papInput.setPayableCAN(new Integer(papRequest.getPayableCAN().toString()));

			PapOutputPayerData papOutPutPayerData = new PapOutputPayerData();
			papOutPutPayerData.setPapStatus(papRequest.getPapFlag());
			papOutPutPayerData.setMaxDebitAmount(papRequest.getMaxDebitAmount());
			papOutPutPayerData.setCcType(papRequest.getCreditCard().getType());
			papOutPutPayerData.setCcNumber(papRequest.getCreditCard().getNumber());
			papOutPutPayerData.setCcExpDate(new StringBuffer(String.valueOf(papRequest.getCreditCard().getExpireMonth())).append(papRequest.getCreditCard().getExpireYear()).toString());
			// As in doPapToCore, only the first of the 15 payer slots is filled.
			PapOutputPayerData [] dataArray = new PapOutputPayerData[15];
			dataArray[0] = papOutPutPayerData;
			papData.setPapOutputPayerData(dataArray);

			// The PAPS-SWITCH update is used whatever the PAP flag is, and success always sets
			// PAP_ENTRY_OK. The flag matters only for choosing the FAILED indicator in the catch.
			papDataReturned = papPaymentImpl.submitPapUpdate(papInput, papData,systemId,"PAPS-SWITCH", "UPDATE");
			papRequest.setSuccessIndicator("PAP_ENTRY_OK");
			logger.info(new StringBuffer("successIndicator returned = PAP_ENTRY_OK (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			papRequest.setAdditionalAccountsFlag("Y");
			papRequest.setPayerIdentity(papDataReturned.getPayerId().toString());

		} catch (Exception ex) {
			logger.error("updatePapToCore Exception: ");
			logger.error(ex);
			if (papRequest.getPapFlag().equals("N") ) {
				papRequest.setSuccessIndicator("PAP_ENTRY_FAILED");
				logger.info(new StringBuffer("successIndicator returned = PAP_ENTRY_FAILED (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			}else if (papRequest.getPapFlag().equals("S") | papRequest.getPapFlag().equals("T") ) {
				papRequest.setSuccessIndicator("PAP_REACTIVATE_FAILED");
				logger.info(new StringBuffer("successIndicator returned = PAP_REACTIVATE_FAILED (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			}else {
				papRequest.setSuccessIndicator("PAP_UPDATE_FAILED");
				logger.info(new StringBuffer("successIndicator returned = PAP_UPDATE_FAILED (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
			}
		}

		logger.info(new StringBuffer("leaving updatePapToCore (CAN: ").append(papRequest.getPayableCAN()).append(", payable number: ").append(papRequest.getPayableLevelNumber()).append(")").toString());
		return papRequest;
	}

		
    /**
	 * This calls the com.valmetro.ivr.ritoc.PayableAccountImpl.verifyTelephoneNumbers for the valid tel numbers.
	 * 
	 * @param Collection telephoneNumbers
	 * @return Collection validNumbers
	 * @throws ValmetroSystemException
	 * @throws ValmetroApplicationException
	 * @throws RemoteException
	 */
	public Collection verifyTelephoneNumbers(Collection telephoneNumbers) 
		throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
            
		Category logger = null;
        logger = getLogger();
		logger.info("in verifyTelephoneNumbers \n");
        IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
        String stubTest = propertyMgr.getProperty("stubTest");
        // With stubTest set to "yes", the whole request fails if any number in the collection
        // matches one of the two listed numbers.
        if ("yes".equalsIgnoreCase(stubTest)) {
           	Iterator iter = telephoneNumbers.iterator();
           	while (iter.hasNext() ) {
				TelephoneNumber number = (TelephoneNumber)iter.next();
				if ("2505550194".equals(number.toString()) || "2505550145".equals(number.toString())) {
					logger.info("stub testing\n");
					logger.debug(new StringBuffer("tel number: ").append(number.toString()).toString());
				
					throw new ValmetroApplicationException("stub test returning failure");
				}
			}
		}

		// A new PayableAccountImpl does the verification, and its collection is returned
		// unchanged.
		PayableAccountImpl payableAccountImpl = new PayableAccountImpl();
		Collection payableAccountQueries = payableAccountImpl.verifyTelephoneNumbers(telephoneNumbers); 
		return payableAccountQueries;
	}
	
	private void writeMailFaxFulfillmentRecord(CustomerAccountNumber can,
											   TelephoneNumber teln,
											   TelephoneNumber faxn,
											   TelephoneNumber complainn,
											   String fulfillType,
											   String documentDescriptor) throws IOException, TcaApplicationException, TcaSystemException {
		Category logger = getLogger();

		WirelineAccount wa = null;
		// A CAN triggers an account lookup on the billing system given by the telephone number's
		// system ID. A missing account throws TcaApplicationException before anything is written.
		if (can != null) {
			BillingAccountNumber theBAN = new BillingAccountNumber(can, teln.getSystemId());
			wa = getAccountManager().getWirelineAccount(theBAN);

			if (wa == null) {
				throw new TcaApplicationException(new StringBuffer("Can't locate wireline account for CAN: ").append(can).toString());
			}
		}
		
		StringBuffer fulfillmentRecord = new StringBuffer();
		IPropertyManager propertiesMgr = FulfillmentPropertyManager.getInstance();
		// The document descriptor, uppercased, is the key in the fulfillment properties, so
		// "faxdoc" and "FAXDOC" find the same object ID. A missing key throws TcaSystemException.
		String objectId = propertiesMgr.getProperty(documentDescriptor.toUpperCase());
		if (objectId == null) {
			throw new TcaSystemException(new StringBuffer("missing key in fulfill.properties. Key:").append(documentDescriptor.toUpperCase()).toString());
		}
		fulfillmentRecord.append(objectId);
		
		// Without an account, three empty tab fields stand in for the names, so later fields keep
		// their positions.
		if (wa != null) {
			WirelineCustomer cust = wa.getCustomer();
			fulfillmentRecord.append(new StringBuffer("\t").append(cust.getFirstCustomerName()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(cust.getSecondCustomerName()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(cust.getThirdCustomerName()).toString());
		} else {
			fulfillmentRecord.append("\t\t\t");
		}
		
		// The telephone number fills three fields: NPA, NXX and line. Without a number, the fixed
		// values "IVR", "IVR" and "UNKN" are written instead.
		if (teln != null) {
			fulfillmentRecord.append(new StringBuffer("\t").append(teln.getNpa()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(teln.getNxx()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(teln.getLine()).toString());
		} else {
			fulfillmentRecord.append("\tIVR\tIVR\tUNKN");
		}
		
		// Without an account, six empty tab fields stand in for the address.
		if (wa != null) {
			CivicAddress addr = wa.getBillingAddress();
			fulfillmentRecord.append(new StringBuffer("\t").append(addr.getApartmentNumber()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(addr.getHouseNumber()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(addr.getDirectionVector()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(addr.getStreetName()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(addr.getCityAndProvince()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(addr.getPostalCode()).toString());
		} else {
			fulfillmentRecord.append("\t\t\t\t\t\t");
		}
		
		// Fixed fields follow, then the fulfillment type, for example "FAX" or "MAIL".
		fulfillmentRecord.append("\tValued Customer\t\t");
		fulfillmentRecord.append(new StringBuffer("\t").append(fulfillType).toString());
		
		// Fax fields are added only when a fax number is given, so a mail record ends with three
		// fewer fields than a fax record.
		if (faxn != null) {
			fulfillmentRecord.append(new StringBuffer("\t").append(faxn.getNpa()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(faxn.getNxx()).toString());
			fulfillmentRecord.append(new StringBuffer("\t").append(faxn.getLine()).toString());
		} 
	 	
		// The complainant number is written as "complainantnumber=" plus its text form. Without
		// one, an empty field keeps the record ending the same.
		if (complainn != null) {
			fulfillmentRecord.append(new StringBuffer("\tcomplainantnumber=").append(complainn).toString());
		} else {
			fulfillmentRecord.append("\t");
		}
		fulfillmentRecord.append("\neof");
		
		// The shared writer instance receives the record, and its IOException is passed up to the
		// public fulfillment methods, which turn it into FAILED.
		FulfillmentFileWriter fileWriter = FulfillmentFileWriter.getInstance();
		fileWriter.writeFile(fulfillmentRecord);
		logger.debug("Fulfillment Record Written: ");
		logger.debug(fulfillmentRecord);
	}

	
}
