package com.valmetro.ivr;

import com.valmetro.businessObjects.CCPayRequest;
import com.valmetro.businessObjects.CCPayResponse;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * This is a remote EJB interface, so arguments and results are serialized. A caller sees changes
 * the server makes only through the returned object. This is why changePap, submitPapPlanInput,
 * reportPayment and logRestoralResponse return their input type.
 */
public interface IvrManagerEjb extends EJBObject {
 public OrderStatus addService(TelephoneNumber instAdd, String actions) throws ValmetroSystemException, RemoteException,ValmetroApplicationException;  
 
 public PapAccountRequest changePap(PapAccountRequest parm,String systemId)
                    throws ValmetroSystemException, ValmetroApplicationException ,java.rmi.RemoteException;

/**
 * The fulfillment methods declare no ValmetroApplicationException. Their outcome comes back in the
 * response's return code or as a system exception.
 */
public com.valmetro.ivr.FulfillmentResponse fulfillmentFaxback(CustomerAccountNumber userAccountNumber, com.valmetro.tca.businessObjects.TelephoneNumber telephoneNumber, com.valmetro.tca.businessObjects.TelephoneNumber customerFax, String procuctId)
		throws ValmetroSystemException, RemoteException;

public com.valmetro.ivr.FulfillmentResponse fulfillmentMailback(CustomerAccountNumber userAccountNumber, com.valmetro.tca.businessObjects.TelephoneNumber telephoneNumber, String productId)
		throws ValmetroSystemException, RemoteException;
public com.valmetro.ivr.FulfillmentResponse fulfillmentNuisanceFaxback(com.valmetro.tca.businessObjects.TelephoneNumber myTelephoneNumber, com.valmetro.tca.businessObjects.TelephoneNumber telephoneNumber, TelephoneNumber customerFax, String productId)
		throws ValmetroSystemException, RemoteException;

public AccountBalances getAccountBalances(AccessKey access, String systemId) throws ValmetroSystemException  
, RemoteException ,ValmetroApplicationException;

/**
 * Takes the same three values as the GetCustomerProfile constructor.
 */
public CustomerProfile getCustomerProfile(PayableAccount payableAccount,TelephoneNumber telNo,String systemId) throws ValmetroSystemException, ValmetroApplicationException ,java.rmi.RemoteException;
    
public ProductPriceDTO getProductPrice(ProductPriceDTO productPriceDTO)
                         throws ValmetroSystemException, ValmetroApplicationException, java.rmi.RemoteException;

public PaymentReport logRestoralResponse(PaymentReport myVar,String systemId)
		 throws ValmetroSystemException, java.rmi.RemoteException,ValmetroApplicationException;

public CCPayResponse processCreditCardPayment(CCPayRequest request)
		throws ValmetroSystemException, RemoteException,ValmetroApplicationException;

public PaymentReport reportPayment(PaymentReport myVar,String systemId)
		 throws ValmetroSystemException, java.rmi.RemoteException,ValmetroApplicationException;

public PaymentArrangementDTO requestPaymentArrangement(AccountBalances balances, com.valmetro.ivr.PayableAccount account)
throws ValmetroSystemException, ValmetroApplicationException, java.rmi.RemoteException;


/**
 * Resets a Customer's password.
 */
public com.valmetro.ivr.PasswordResetResponse resetPassword (AccessKey myVar, String telephoneNumber, PasswordService passwordService) 

	throws ValmetroSystemException, ValmetroApplicationException, java.rmi.RemoteException;

public PapAccountRequest submitPapPlanInput(PapAccountRequest myVar,String systemId)
		 throws ValmetroSystemException, java.rmi.RemoteException,ValmetroApplicationException;

public PaymentArrangementDTO submitPaymentArrangement(PaymentArrangementDTO paymentArrangementDTO, com.valmetro.ivr.PayableAccount account)
	throws ValmetroSystemException, ValmetroApplicationException, java.rmi.RemoteException;

/**
 * The element type is not declared. Caller and server must agree on it, and each element must be
 * serializable.
 */
public Collection verifyTelephoneNumbers(Collection myVar)
	throws ValmetroSystemException, java.rmi.RemoteException,ValmetroApplicationException;

public CreditRiskCode getCreditRiskCode(AccessKey accessKey, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

public CustomerSegmentation getCustomerSegmentation(AccessKey accessKey, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

public boolean hasTeleTouch(TelephoneNumber telephoneNumber, CustomerAccountNumber customerAccountNumber) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

}
