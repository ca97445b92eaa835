/*
 * Remote EJB business interface for the IVR manager, declaring the operations a client calls on
 * the bean: adding services, PAP requests, fulfillment requests, balances, customer profile,
 * product pricing, payment reports, credit card payment, payment arrangements, password reset,
 * telephone number checks and customer routing data. Every method declares RemoteException and
 * ValmetroSystemException, and each except the three fulfillment methods also declares
 * ValmetroApplicationException.
 */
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

public interface IvrManagerEjb extends EJBObject {
 public OrderStatus addService(TelephoneNumber instAdd, String actions) throws ValmetroSystemException, RemoteException,ValmetroApplicationException;  
 
 /**
  * Returns a PapAccountRequest of the same type it takes, as submitPapPlanInput does.
  */
 public PapAccountRequest changePap(PapAccountRequest papAccountRequest,String systemId)
                    throws ValmetroSystemException, ValmetroApplicationException ,RemoteException;

/**
 * The fulfillment methods declare no ValmetroApplicationException. Their outcome comes back in the
 * response's return code or as a system exception.
 */
public FulfillmentResponse fulfillmentFaxback(CustomerAccountNumber userAccountNumber, TelephoneNumber telephoneNumber, TelephoneNumber customerFax, String productId)
		throws ValmetroSystemException, RemoteException;

public FulfillmentResponse fulfillmentMailback(CustomerAccountNumber userAccountNumber, TelephoneNumber telephoneNumber, String productId)
		throws ValmetroSystemException, RemoteException;
/**
 * Unlike the other faxback, this one takes no customer account number but a complainant number
 * besides the caller's and fax numbers.
 */
public FulfillmentResponse fulfillmentNuisanceFaxback(TelephoneNumber telephoneNumber, TelephoneNumber customerFax, TelephoneNumber complainantNumber, String productId)
		throws ValmetroSystemException, RemoteException;

/**
 * Takes the same access key and system id that GetAccountBalances passes to IvrManagerImpl.
 */
public AccountBalances getAccountBalances(AccessKey access, String systemId) throws ValmetroSystemException  
, RemoteException ,ValmetroApplicationException;

/**
 * Takes the same three arguments as the GetCustomerProfile runnable, which builds the profile on
 * its own thread.
 */
public CustomerProfile getCustomerProfile(PayableAccount payableAccount,TelephoneNumber telNo,String systemId) throws ValmetroSystemException, ValmetroApplicationException ,RemoteException;
    
public ProductPriceDTO getProductPrice(ProductPriceDTO productPriceDTO)
                         throws ValmetroSystemException, ValmetroApplicationException, RemoteException;

/**
 * Like reportPayment below, takes and returns a PaymentReport together with a system id.
 */
public PaymentReport logRestoralResponse(PaymentReport restoralLog,String systemId)
		 throws ValmetroSystemException, RemoteException,ValmetroApplicationException;

public CCPayResponse processCreditCardPayment(CCPayRequest request)
		throws ValmetroSystemException, RemoteException,ValmetroApplicationException;

public PaymentReport reportPayment(PaymentReport payReport,String systemId)
		 throws ValmetroSystemException, RemoteException,ValmetroApplicationException;

/**
 * Returns a PaymentArrangementDTO, the type submitPaymentArrangement takes along with a
 * PayableAccount.
 */
public PaymentArrangementDTO requestPaymentArrangement(AccountBalances balances, PayableAccount account)
throws ValmetroSystemException, ValmetroApplicationException, RemoteException;


/**
 * Resets a Customer's password.
 */
public PasswordResetResponse resetPassword (AccessKey accessKey, String systemName, PasswordService passwordService) 

	throws ValmetroSystemException, ValmetroApplicationException, RemoteException;

public PapAccountRequest submitPapPlanInput(PapAccountRequest papRequest,String systemId)
		 throws ValmetroSystemException, RemoteException,ValmetroApplicationException;

public PaymentArrangementDTO submitPaymentArrangement(PaymentArrangementDTO paymentArrangementDTO, PayableAccount account)
	throws ValmetroSystemException, ValmetroApplicationException, RemoteException;

/**
 * Raw Collection in and out; the element type is not declared in this signature.
 */
public Collection verifyTelephoneNumbers(Collection telephoneNumbers)
	throws ValmetroSystemException, RemoteException,ValmetroApplicationException;

/**
 * This and the next method fetch single items that the routing info used for the customer profile
 * also carries: credit risk code and segmentation.
 */
public CreditRiskCode getCreditRiskCode(AccessKey accessKey, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

public CustomerSegmentation getCustomerSegmentation(AccessKey accessKey, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

/**
 * Keyed by telephone number and customer account number rather than by access key and system name
 * like the two methods above.
 */
public boolean hasTeleTouch(TelephoneNumber telephoneNumber, CustomerAccountNumber customerAccountNumber) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

}
