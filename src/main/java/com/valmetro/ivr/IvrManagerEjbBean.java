/*
 * Serves the interactive voice response operations for accounts, payments, payment plans,
 * fulfillment requests and customer profiles by passing each call to a new IvrManagerImpl. Many
 * operations wrap that call in the same handling: application exceptions pass straight through,
 * system exceptions are logged and rethrown, and any other exception is logged and replaced. Four
 * lookups instead run a worker Runnable on a new thread and wait a bounded time for it. After the
 * wait they check the worker for a stored exception, then for completion, and throw a timeout
 * ValmetroSystemException if it has not finished. The only instance state is the session context
 * supplied by the container.
 */
package com.valmetro.ivr;

import com.valmetro.businessObjects.CCPayRequest;
import com.valmetro.businessObjects.CCPayResponse;
import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/*
    Session Bean.  Implements the IvrManager operations by
    delegating to IvrManagerImpl.  Some lookups run in a separate
    thread and fail with a ValmetroSystemException on timeout.
*/
public class IvrManagerEjbBean implements SessionBean
{
    /**
     * The initializer reads this same field through getSessionContext while the field is still
     * unset, so the context stays null until the container calls setSessionContext.
     */
    private SessionContext mySessionCtx = getSessionContext();
    private static final long serialVersionUID = 3206093459760846163L;

    /**
     * Pass-through pattern used by most methods below. Application exceptions go back to the
     * caller without logging. System exceptions are logged and rethrown unchanged. Any other
     * exception is logged and replaced with a new ValmetroSystemException.
     */
    public OrderStatus addService(TelephoneNumber telephoneNumber, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        try
        {

            // getManager builds a new IvrManagerImpl on each call, so no manager state carries
            // over from one call to the next.
            return getManager().addService(telephoneNumber, systemName);
        }
        catch (ValmetroApplicationException tae)
        {

            throw tae;
        }
        catch (ValmetroSystemException tse)
        {

            log(tse.getMessage(), tse);
            throw tse;
        }
        catch (Exception ex)
        {

            // The replacement carries only the original exception's class name. The original
            // exception, with its message and stack trace, appears only in the log entry written
            // next.
            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }

    /**
     * The container lifecycle callbacks do nothing. The bean holds no resources to open or
     * release, because each operation creates its own manager.
     */
    public void ejbActivate() throws RemoteException
    {
    }

    public void ejbCreate() throws CreateException, RemoteException
    {
    }

    public void ejbPassivate() throws RemoteException
    {
    }

    public void ejbRemove() throws RemoteException
    {
    }

    public AccountBalances getAccountBalances(AccessKey accessKey, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        // The wait is in milliseconds, so 5000 means the caller waits at most five seconds for the
        // worker.
        long timeout = 5000;

        GetAccountBalances getAccountBalances = new GetAccountBalances(accessKey, systemName);
        // The lookup runs on a plain new thread, so the request thread can stop waiting while the
        // worker's own call is still running.
        Thread thread = new Thread(getAccountBalances);

        thread.start();
        try
        {
            // join returns either when the worker finishes or when the timeout runs out. It does
            // not stop a worker that is still running.
            thread.join(timeout);
        }
        catch (InterruptedException e)
        {
            // If the waiting thread is interrupted, the interrupt is passed on to the worker.
            // Execution then falls through to the checks below, so a worker that has not finished
            // still ends in the timeout exception.
            thread.interrupt();
        }

        // The exception check runs before the completion check. A worker that failed within the
        // wait therefore reports its own failure through throwException rather than a timeout.
        if (getAccountBalances.exceptionFound())
        {
            getAccountBalances.throwException();
        }

        // For example, a worker still running after 5000 ms leads to the message "Timeout of 5000
        // milliseconds", and the debug log records the customer account number.
        if (!getAccountBalances.completed())
        {
            logDebug(new StringBuffer("Timeout in getAccountBalances CAN = ").append(accessKey.getCustomerAccountNumber()).toString());
            ValmetroSystemException tse = new ValmetroSystemException(new StringBuffer("Timeout of ").append(timeout).append(" milliseconds").toString());
            throw tse;
        }

        // The result is read only after both checks have passed.
        return getAccountBalances.getAccountBalances();
    }

    public CreditRiskCode getCreditRiskCode(AccessKey accessKey, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        // This call has no catch blocks, so any exception from the manager reaches the caller
        // unlogged and unchanged.
        CreditRiskCode creditRiskCode = null;
        IvrManagerImpl ivrManagerImpl = new IvrManagerImpl();
        creditRiskCode = ivrManagerImpl.getCreditRiskCode(accessKey, systemName);
        return creditRiskCode;
    }

    public CustomerSegmentation getCustomerSegmentation(AccessKey accessKey, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        // Like getCreditRiskCode, this has no exception handling; manager exceptions propagate as
        // thrown.
        CustomerSegmentation customerSegmentation = null;
        IvrManagerImpl ivrManagerImpl = new IvrManagerImpl();
        customerSegmentation = ivrManagerImpl.getCustomerSegmentation(accessKey, systemName);
        return customerSegmentation;
    }

    /**
     * Returns a fresh instance every time, with no caching or pooling.
     */
    private IvrManagerImpl getManager()
    {
        return new IvrManagerImpl();
    }

    public SessionContext getSessionContext()
    {
        return mySessionCtx;
    }

    public boolean hasTeleTouch(TelephoneNumber telephoneNumber, CustomerAccountNumber customerAccountNumber) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        // This uses the same five second bounded wait as getAccountBalances. On timeout the debug
        // line records both the telephone number and the account number.
        long timeout = 5000;

        TeleTouch teletouch = new TeleTouch(telephoneNumber, customerAccountNumber);
        Thread thread = new Thread(teletouch);

        thread.start();
        try
        {
            thread.join(timeout);
        }
        catch (InterruptedException e)
        {
            thread.interrupt();
        }

        if (teletouch.exceptionFound())
        {
            teletouch.throwException();
        }

        if (!teletouch.completed())
        {
            logDebug(new StringBuffer("Timeout in hasTeleTouch telephone = ").append(telephoneNumber).append(" CAN = ").append(customerAccountNumber).toString());
            ValmetroSystemException tse = new ValmetroSystemException(new StringBuffer("Timeout of ").append(timeout).append(" milliseconds").toString());
            throw tse;
        }

        // The flag is read only once the worker has completed without a stored exception.
        return teletouch.hasTeleTouch();
    }

    /**
     * The category is fetched on every call. All three log helpers write to "com.valmetro.ivr".
     */
    private void log(String reason, Throwable e)
    {
        Category category = LogHelper.getInstance().getCategory("com.valmetro.ivr");
        category.error(reason, e);
    }

    private void logDebug(String info)
    {
        Category category = LogHelper.getInstance().getCategory("com.valmetro.ivr");
        category.debug(info);
    }

    private void logInfo(String info)
    {
        Category category = LogHelper.getInstance().getCategory("com.valmetro.ivr");
        category.info(info);
    }

    /**
     * This follows the same three-way handling as addService: application exceptions pass
     * unlogged, system exceptions are logged and rethrown, and others are logged and replaced.
     */
    public PaymentReport logRestoralResponse(PaymentReport restoralLog, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        try
        {

            return getManager().logRestoralResponse(restoralLog, systemName);
        }
        catch (ValmetroApplicationException tae)
        {

            throw tae;
        }
        catch (ValmetroSystemException tse)
        {

            log(tse.getMessage(), tse);
            throw tse;
        }
        catch (Exception ex)
        {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }

    /**
     * This takes only the pay request, with no system name, but uses the same three-way exception
     * handling.
     */
    public CCPayResponse processCreditCardPayment(CCPayRequest payRequest) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        try
        {
            return getManager().processCreditCardPayment(payRequest);
        }
        catch (ValmetroApplicationException tae)
        {

            throw tae;
        }
        catch (ValmetroSystemException tse)
        {

            log(tse.getMessage(), tse);
            throw tse;
        }
        catch (Exception ex)
        {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }

    /**
     * This has the same handling as logRestoralResponse and returns the manager's PaymentReport.
     */
    public PaymentReport reportPayment(PaymentReport payReport, String systemName) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        try
        {

            return getManager().reportPayment(payReport, systemName);
        }
        catch (ValmetroApplicationException tae)
        {

            throw tae;
        }
        catch (ValmetroSystemException tse)
        {

            log(tse.getMessage(), tse);
            throw tse;
        }
        catch (Exception ex)
        {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }

    /**
     * The container calls this to replace the null context left by the field initializer.
     */
    public void setSessionContext(SessionContext ctx) throws RemoteException
    {
        mySessionCtx = ctx;
    }

    /**
     * The systemId is passed unchanged to the manager; the catch order matches addService.
     */
    public PapAccountRequest submitPapPlanInput(
            PapAccountRequest papRequest,
            String systemId) throws RemoteException, ValmetroSystemException, ValmetroApplicationException {

        try
        {

            return getManager().submitPapPlanInput(papRequest, systemId);
        }
        catch (ValmetroApplicationException tae)
        {

            throw tae;
        }
        catch (ValmetroSystemException tse)
        {

            log(tse.getMessage(), tse);
            throw tse;
        }
        catch (Exception ex)
        {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }

    public Collection verifyTelephoneNumbers(Collection telephones) throws RemoteException, ValmetroSystemException, ValmetroApplicationException
    {
        // This uses the same five second wait; the whole collection goes to one worker, not one
        // thread per number.
        long timeout = 5000;

        TelephoneNumber telephone = null;
        VerifyTelephoneNumbers verifyTelephoneNumbers = new VerifyTelephoneNumbers(telephones);
        Thread thread = new Thread(verifyTelephoneNumbers);

        thread.start();
        try
        {
            thread.join(timeout);
        }
        catch (InterruptedException e)
        {
            thread.interrupt();
        }

        if (verifyTelephoneNumbers.exceptionFound())
        {
            verifyTelephoneNumbers.throwException();
        }

        // The input collection is walked only on timeout, and one debug line is written per
        // telephone number before the exception is thrown.
        if (!verifyTelephoneNumbers.completed())
        {
            logDebug("Timeout in verifyTelephoneNumbers");
            for (Iterator iterator = telephones.iterator(); iterator.hasNext(); )
            {
                // Each element is cast to TelephoneNumber. An element of any other type throws
                // ClassCastException here instead of the timeout exception.
                telephone = (TelephoneNumber) iterator.next();
                logDebug(new StringBuffer("Telephone = ").append(telephone).toString());
            }
            ValmetroSystemException tse = new ValmetroSystemException(new StringBuffer("Timeout of ").append(timeout).append(" milliseconds").toString());
            throw tse;
        }

        // Returns the worker's collection, not the input collection passed in.
        return verifyTelephoneNumbers.getReturnCollection();
    }

    /**
     * Unlike the earlier operations, this declares no RemoteException; it keeps the same three-way
     * handling.
     */
    public PapAccountRequest changePap(
            final PapAccountRequest papAccountRequest,
            final String systemId) throws ValmetroSystemException, ValmetroApplicationException {

        try {

            return getManager().changePap(papAccountRequest, systemId);
        }
        catch (ValmetroApplicationException tae) {

            throw tae;
        }
        catch (ValmetroSystemException tse) {

            log(tse.getMessage(), tse);
            throw tse;
        }
        catch (Exception ex) {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }

    /**
     * There is no separate catch for application or system exceptions here. Any Exception from the
     * manager reaches the caller as a new "Unexpected error" ValmetroSystemException, which is the
     * only exception declared.
     */
    public FulfillmentResponse fulfillmentMailback(final CustomerAccountNumber ban,
                                                   final TelephoneNumber telephoneNumber,
                                                   final String docDescriptor) throws ValmetroSystemException
    {

        // The debug line is written before the call, so it appears whether the fulfillment
        // succeeds or fails.
        logDebug("bean: fulfillmentMailback");

        try {

            return getManager().fulfillmentMailback(ban,telephoneNumber, docDescriptor);
        }
        catch (Exception ex) {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }

    /**
     * Same handling as fulfillmentMailback: every Exception is logged and replaced with an
     * "Unexpected error" ValmetroSystemException.
     */
    public FulfillmentResponse fulfillmentFaxback(final CustomerAccountNumber ban,
                                                  final TelephoneNumber telephoneNumber,
                                                  final TelephoneNumber faxTelephone,
                                                  final String docDescriptor) throws ValmetroSystemException
    {

        // This is logged before the call, just as in fulfillmentMailback.
        logDebug("bean: fulfillmentFaxback");

        try {

            return getManager().fulfillmentFaxback(ban, telephoneNumber, faxTelephone, docDescriptor);
        }
        catch (Exception ex) {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }

    /**
     * This takes no account number, only three telephone numbers and a document descriptor. Any
     * Exception is logged and replaced with an "Unexpected error" ValmetroSystemException.
     */
    public FulfillmentResponse fulfillmentNuisanceFaxback(final TelephoneNumber telephoneNumber,
                                                          final TelephoneNumber faxTelephone,
                                                          final TelephoneNumber complaintTelephone,
                                                          final String docDescriptor) throws ValmetroSystemException
    {

        logDebug("bean: fulfillmentNuisanceFaxback");

        try {

            return getManager().fulfillmentNuisanceFaxback(telephoneNumber, faxTelephone, complaintTelephone, docDescriptor);
        }
        catch (Exception ex) {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }

    }

    /**
     * The debug line comes first, then the same three-way handling as addService around the
     * manager call.
     */
    public PaymentArrangementDTO requestPaymentArrangement(AccountBalances accountBalances, PayableAccount payableAccount)
                     throws ValmetroSystemException, ValmetroApplicationException{

            logDebug("bean: requestPaymentArragement");
            try {

                return getManager().requestPaymentArrangement(accountBalances, payableAccount);
            }
            catch (ValmetroApplicationException tae) {

                throw tae;
            }
            catch (ValmetroSystemException tse) {

                log(tse.getMessage(), tse);
                throw tse;
            }
            catch (Exception ex) {

                ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
                log(ex.getMessage(), ex);
                throw systemException;
            }
    }


    /**
     * This has the same handling as requestPaymentArrangement and returns the manager's
     * PaymentArrangementDTO.
     */
    public PaymentArrangementDTO submitPaymentArrangement(PaymentArrangementDTO pytArrgmntDTO, PayableAccount account)
                 throws ValmetroSystemException, ValmetroApplicationException{

        logDebug("bean: submitPaymentArrangement");
        try {

            return getManager().submitPaymentArrangement(pytArrgmntDTO, account);
        }
        catch (ValmetroApplicationException tae) {

            throw tae;
        }
        catch (ValmetroSystemException tse) {

            log(tse.getMessage(), tse);
            throw tse;
        }
        catch (Exception ex) {

            ValmetroSystemException systemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
            log(ex.getMessage(), ex);
            throw systemException;
        }
    }        
    public CustomerProfile getCustomerProfile(
            final PayableAccount payableAccount,
            final TelephoneNumber reqTelephoneNumber,
            final String systemId
            ) throws ValmetroSystemException, ValmetroApplicationException, RemoteException{

        logDebug("begin getCustomerProfile");

        // This wait is 60000 ms, twelve times the five second limit of the other threaded lookups.
        long timeout = 60000; //get customer profile 1 min

        GetCustomerProfile getCustomerProfile = new GetCustomerProfile(payableAccount, reqTelephoneNumber, systemId);

        Thread thread = new Thread(getCustomerProfile);

        thread.start();
        try
        {
            thread.join(timeout);
        }
        catch (InterruptedException e)
        {
            thread.interrupt();
        }

        // The exception is logged at debug level before it is surfaced, so a failed profile lookup
        // leaves a trace even when the caller does not log it.
        if (getCustomerProfile.exceptionFound())
        {
            logDebug("getCustomerProfile found exception");
            getCustomerProfile.throwException();
        }

        // Reaching this point with no stored exception and an unfinished worker means the full
        // minute passed.
        if (!getCustomerProfile.completed())
        {
            logDebug("Timeout in GetCustomerProfile");
            ValmetroSystemException tse = new ValmetroSystemException(new StringBuffer("Timeout of ").append(timeout).append(" milliseconds").toString());
            throw tse;
        }

        // The profile is returned only after both checks have passed.
        return getCustomerProfile.getCustomerProfile();
   }

   /**
    * There is no try or catch here; manager exceptions reach the caller directly after the debug
    * line.
    */
   public ProductPriceDTO getProductPrice( ProductPriceDTO productPriceDTO ) throws ValmetroSystemException, ValmetroApplicationException{
       logDebug("begin bean.getProductPrice");
       return getManager().getProductPrice( productPriceDTO );
   }

   public PasswordResetResponse resetPassword(AccessKey accessKey, String systemName, PasswordService passwordService)
                throws ValmetroSystemException, ValmetroApplicationException, RemoteException{

        // Builds the manager directly, just as getManager would, and adds no logging or exception
        // handling.
        IvrManagerImpl ivrManagerImpl = new IvrManagerImpl();

        return ivrManagerImpl.resetPassword(accessKey, systemName, passwordService);
    }
}
