package com.valmetro.ivr;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.cppc.bv.bo.AccountProfile;
import com.valmetro.cppc.productService.bo.CatalogItem;
import com.valmetro.cppc.productService.bo.ProductServiceLineItem;
import com.valmetro.cppc.productService.bo.ProductServiceOrder;
import com.valmetro.cppc.productService.bo.SetupItem;
import com.valmetro.cppc.productService.ejb.FrontEndPS;
import com.valmetro.cppc.productService.ejb.FrontEndPSHome;
import com.valmetro.legacyAccountManager.Account;
import com.valmetro.legacyAccountManager.Subscription;
import com.valmetro.legacyOrderManager.Order;
import com.valmetro.legacyOrderManager.OrderManagerImpl;
import com.valmetro.orderFlowManager.LineItem;
import com.valmetro.orderFlowManager.ShoppingCart;
import com.valmetro.tca.businessObjects.ServiceOrderId;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Category;

/**
 * This class is used to submit orders based on a ShoppingCart
 * object from the front end
 *  
 */
public class OrderFlowManagerImpl {

  public OrderFlowManagerImpl() {
  }

  /**
   * Result codes returned by submitSubscriptionOrder, 0 through 4. Callers compare against these
   * values, so renumbering them changes what callers see.
   */
  public final static int ORDER_CREATED_SUCCESS = 0;
  public final static int ORDER_CREATED_AND_CANCELLED = 1;
  public final static int ORDER_CREATED_NOT_CANCELLED = 2;
  public final static int ORDER_NOT_CREATED = 3;
  public final static int ORDER_FAILED = 4;

  
  /**
   * Creates a subscription order in CRIS.
   * 
   * @param subscriptionLineItems contains LineItem objects
   * @param anAccount - Account related to the order.  Used to get the telephone number to create an order
   * @param dueDate - due date of the order, or null if none is set
   * @throws ValmetroSystemException
   * @throws ValmetroApplicationException
   * @throws RemoteException
   * @return ServiceOrderId object referencing the order ID in the CRIS system
   */
  private ServiceOrderId createCRISOrder(Collection subscriptionLineItems, Account anAccount, Date dueDate) throws RemoteException, ValmetroSystemException, ValmetroApplicationException {

    Category logger = null;
    logger = getLogger();
    // A null account fails here, before the try block, so the exception leaves this method
    // unwrapped.
    String loggerTn = "Order TN: " + anAccount.getTelephoneNumber() + " - ";  

    logger.debug(loggerTn + "In createCrisOrder");
    logger.debug(loggerTn + "About to get an OrderManager reference");
    OrderManagerImpl orderMgr = new OrderManagerImpl();

    // Try to create an order and add line items to the order.  If there is a problem
    // Throw an exception
    try {
      Order order = null;
      
      order = orderMgr.createOrder(anAccount.getTelephoneNumber());
      logger.debug(loggerTn + "About to call orderMgr.createOrder withe the following Telephone number => " + anAccount.getTelephoneNumber());
      logger.debug(loggerTn + "A reference to an order was created");
      
      // If a due date was given, add a dueDate entry here
      if(dueDate != null) {
        order.setDueDate(dueDate);
        logger.debug(loggerTn + "Order DueDate is " + dueDate);
      }

      Iterator subIterator;

      Hashtable hashTable;

      // Stays true unless an added line item is not records-only. A cart whose items are all
      // "HAS", or all records-only, therefore becomes a "D" order.
      boolean isDOrder = true;

      // Iterate through all of the line items in the ShoppingCart to populate
      // The hashtable with the information required for each line item in the
      // order
      LineItem aLineItem;
      SetupItem setupItem;

      logger.debug(loggerTn + "about to iterate through the subscriptionLineItems");
      subIterator = subscriptionLineItems.iterator();

      while (subIterator.hasNext()) {
      	
        // This empty Vector is replaced by the line item's own setup items before it is read.
        Collection setupItems = new Vector();

        aLineItem = (LineItem) subIterator.next();

        // Line items with the action "HAS" are not added to the order
        if (!aLineItem.getAction().equals("HAS")) {

          int     quantity = aLineItem.getQuantity();
          String  action   = aLineItem.getAction();
          String  sneCode  = aLineItem.getCatalogItem().getServiceAndEquipmentCode();

          if(!aLineItem.getCatalogItem().isRecordsOnly())
            isDOrder = false;

          setupItems = aLineItem.getSetupItems();

          Iterator setupIterator = setupItems.iterator();

          // A fresh table for each line item, so setup values never carry over from one line to
          // the next. If two setup items share a name, the later value wins. Hashtable rejects
          // null names and values, and that exception surfaces as OFM_INTERNAL_ERROR.
          hashTable = new Hashtable();

          logger.info(loggerTn + "about to add a line to the CRIS order");
          logger.info(" ");
          logger.info(loggerTn + "Marketable Product Id  => " + aLineItem.getCatalogItem().getProductId());
          logger.info(loggerTn + "sneCode                => " + sneCode);
          logger.info(loggerTn + "action                 => " + action);
          logger.info(loggerTn + "quantity               => " + quantity);
          logger.info(loggerTn + "isRecordsOnly		   => " + aLineItem.getCatalogItem().isRecordsOnly());
          while (setupIterator.hasNext()) {
            setupItem = (SetupItem) setupIterator.next();
            hashTable.put(setupItem.getItemName(), setupItem.getItemValue());
            logger.info(loggerTn + "Hash table itemName  => "  + setupItem.getItemName());
            logger.info(loggerTn + "Hash table itemValue => "  + setupItem.getItemValue());
          }

          logger.info(" ");

          order.addLineItem(sneCode, action, quantity, hashTable);
        }
      } //while(subIterator.hasNext())

      // once all features have been added to the order set the order type.
      // If every added feature is records only (or none were added), the
      // order is a "D" order
      if (isDOrder) {
        // Both type fields are set only for "D" orders. Otherwise the values set by createOrder
        // are left as they are.
        order.setUserOrderType("D");
        order.setInstallType(" ");
      }

      ServiceOrderId serviceOrderId = null;
      try {
        logger.info(loggerTn + "About to call orderMgr.submitOrder(order)");
        serviceOrderId = orderMgr.submitOrder(order);
      } catch (ValmetroSystemException tse) {
        logger.error(loggerTn + "orderMgr.submitOrder(order) threw a ValmetroSystemException.  Rethrowing it");
        throw tse;
      } catch (ValmetroApplicationException tae) {
        logger.error(loggerTn + "orderMgr.submitOrder(order) threw a ValmetroApplicationException.  Rethrowing it");
        // Valmetro exceptions are rethrown as they are. Only other exceptions from submitOrder are
        // wrapped, with the cause kept.
        throw tae;
      } catch (Exception e) {
        ValmetroSystemException tse = new ValmetroSystemException("OFM: Exception thrown while creating an order in createCRISOrder process", "OFM_INTERNAL_ERROR", e);
        logger.error(loggerTn + "Caught an exception thrown from orderMgr.submitOrder(order). Throwing a ValmetroSystemException with error code => " + "OFM_INTERNAL_ERROR", e);
        throw tse;
      }
            
      logger.info(loggerTn + "about to return from createCRISOrder.  The serviceOrderId is => " + serviceOrderId);      
      return serviceOrderId;
      
    } 
    //end of try block
    catch (ValmetroSystemException tse) {
      // These catches come before the generic one, so the Valmetro exceptions thrown by the inner
      // block are not wrapped a second time.
      throw tse;
    } catch (ValmetroApplicationException tae) {
      throw tae;
    } catch (Exception e) {
      // If an exception was thrown create a ValmetroSystemException and throw it back to the caller
      ValmetroSystemException tse = new ValmetroSystemException("OFM: Exception thrown from the createCRISOrder", "OFM_INTERNAL_ERROR", e);
      // This also covers failures from createOrder, setDueDate and addLineItem, not just
      // submitOrder. Every non-Valmetro exception leaves as OFM_INTERNAL_ERROR.
      logger.error(loggerTn + "Caught an exception thrown from orderMgr.submitOrder(order). Throwing a ValmetroSystemException with error code => " + "OFM_INTERNAL_ERROR", e);
      throw tse;
    }
  }

	/**
	 * Creates a ProductServiceOrder for an account that has a line item for each catalog item
	 * matching the SECodes of the account's subscriptions.
	 * 
	 */
	public ProductServiceOrder createProductServiceOrder(AccountProfile accountProfile, FrontEndPS frontEndPs)
		throws RemoteException, ValmetroSystemException, ValmetroApplicationException {
			
		Category logger = this.getLogger();
		logger.debug("in createProductServiceOrder...");
			
		// This is the set of SECodes to convert to catalog items
		Vector seCodeVector = new Vector();
		
		// This gets the SECodes from the all the account Subscription.
		Iterator subscriptionIterator = accountProfile.getSubscription().iterator();
		while(subscriptionIterator.hasNext()) {
			Subscription subscription = (Subscription) subscriptionIterator.next();
			// Codes are uppercased before conversion. A subscription with a null SE code throws
			// here.
			seCodeVector.add(subscription.getSeCode().toUpperCase());
		}
		
		// Get CatalogItems from the SECode is from the AccountProfile
		Collection catalogItems = frontEndPs.convertSECode(
			accountProfile.getLocationID(),
			accountProfile.getMarketSegmentID(),
			"WEB",
			seCodeVector);
		logger.debug("done convertSECode and got catalogItems");

		// This is the Order
		ProductServiceOrder order = new ProductServiceOrder();
		order.setAccount(accountProfile.getAccount());
		
		// This generates a date. If it is now afternoon (PM), then the dueDate is set to tomorrow
		GregorianCalendar gcal = new GregorianCalendar();		
		// This uses the default time zone. A call at 12:00 or later moves the due date to the next
		// day with the same clock time: 13:30 on the 4th becomes 13:30 on the 5th. A call at 11:59
		// keeps today.
		if(gcal.get(GregorianCalendar.AM_PM) ==GregorianCalendar.PM) {
			gcal.add(GregorianCalendar.DATE, 1);
		} 		
		Date date = gcal.getTime();
		
		// This sets the dueDate
		order.setDueDate(date);		
		
		order.setOrderProcessStatus("PASS");
		
		// The ProductServiceOrder needs a PIC. Get it from the account
		order.setPicCode(accountProfile.getAccount().getPic());

		// For each CatalogItem, make a line item with the action "HAS" and add it to the order.
		Iterator catalogItemIter = catalogItems.iterator();
		while(catalogItemIter.hasNext()){
			CatalogItem catalogItem = (CatalogItem) catalogItemIter.next();
			
			// For every single catalog item set the listPrice to zero
			catalogItem.setListPrice(new Double(0));
			
			// If there is service code set the TypeCode to be SERVICE
			if(catalogItem.getServiceAndEquipmentCode() !=null && !catalogItem.getServiceAndEquipmentCode().equals("")){
				// When both codes are present, the RENTAL check below runs second and its value is
				// the one kept.
				catalogItem.setTypeCode("SERVICE");
			}	
			
			// If there is a materialCode set the TypeCode to be RENTAL
			if(catalogItem.getSapMaterialCode() != null && !catalogItem.getSapMaterialCode().equals("")){
				catalogItem.setTypeCode("RENTAL");
			}
					
			// Set up the line item and add the catalogItem to it
			ProductServiceLineItem lineItem = new ProductServiceLineItem();
			// Every converted item becomes an existing-service line that is not shown in the cart.
			lineItem.setAction("HAS");
			lineItem.setAutomationFlag("AUTO");
			lineItem.setBundleParentId("-1");
			lineItem.setCatalogItem(catalogItem);
			lineItem.setQuantity("1");
			lineItem.setShowInCart(false);
			order.addPSLineItem(lineItem);
		}
		
		return order;
	}

  
  /** 
   * getLogger.
   * This method will return to the caller a reference to a Category object
   * e.g. Category logger = getLogger();
   */         
  private Category getLogger() {
    // All messages from this class go to the "com.valmetro.ivr" category.
    return LogHelper.getInstance().getCategory("com.valmetro.ivr");
  }
  
  /**
   * This method will perform the JNDI tree lookup for the productServices object
   * 
   * @return Reference to ProductServices object
   * @throws NamingException
   * @throws CreateException
   * @throws RemoteException
   */
  private FrontEndPS getProductServices() throws NamingException, CreateException, RemoteException {

    /*
     * Get the environment prefix
     */
    IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
	// This value is prepended with no separator. For example, a prefix "X" gives the key
	// "XOFM.ProductServicesManager.jndiName". A missing prefix produces keys that begin with
	// "null".
	String anEnvironment = propertyMgr.getProperty("ProductServicesEnvironment");

    // Get the initial context factory name to use to look up the remote
    // object
    String initialContextFactory = propertyMgr.getProperty(anEnvironment + "OFM.ProductServicesManager.contextFactoryName");
    
    // Get the URL prefix to attach to the remote object being looked up
    String providerName = propertyMgr.getProperty(anEnvironment + "OFM.ProductServicesManager.providerURL");

    // Get the name of the remote object
    String jndiName = propertyMgr.getProperty(anEnvironment + "OFM.ProductServicesManager.jndiName");

    // Create a Named Context Object
    Properties p = new Properties();
    // These are the standard JNDI keys for the initial context factory and the provider URL.
    // Properties rejects null values, so a missing property fails here.
    p.put("java.naming.factory.initial", initialContextFactory);
    p.put("java.naming.provider.url", providerName);
    Context ctx = new InitialContext(p);

    // create a home reference to the remote object
    FrontEndPSHome productServicesHome = (FrontEndPSHome) ctx.lookup(jndiName);
    // create a pointer to a remote object reference
    FrontEndPS productServices = productServicesHome.create();
    ctx.close();

    return productServices;
  }

  /**
   * This method will take in a set of line items and return the refreshed
   * products that were originally submitted.
   * 
   * @param lineItems Original Line Items put in the Shopping Cart - (old prod
   *            cat)
   * @returns A Collection of LineItem Objects that have a new prod cat version,
   *            or the original line items if any lookup fails
   */
  private Collection newRefreshProductCatalog(Collection lineItems, FrontEndPS ps) {

    Iterator iterator = lineItems.iterator();
    Category logger = getLogger();

    // if the collection is empty nothing can be refreshed so just return
    // back the empty collection
    if(lineItems.isEmpty())
      return lineItems;

    // Collection object that will hold the line items with the new
    // product catalog versions
    Collection newLineItemsCollection = new Vector();

    LineItem aLineItem;

    // for each lineItem in the collection use the product service to
    // refresh the catalog item and put it back in the list.
    while (iterator.hasNext()) {
      // Get the lines Items cloned so when the call to productServices changes
      // an item the modified item is not applied to the line items in the
      // shopping cart
      aLineItem = (LineItem) iterator.next();
      aLineItem = (LineItem) aLineItem.clone();

      try {
        CatalogItem aCatalogItem = aLineItem.getCatalogItem();

        CatalogItem newCatalogItem = ps.findCatalogItem(aCatalogItem);

        aLineItem.setCatalogItem(newCatalogItem);
        newLineItemsCollection.add(aLineItem);

      } catch (ValmetroSystemException tse) {
        logger.error("caught a ValmetroSystemException exception from refreshProductCatalog()" + tse);
        // A single failed lookup discards all items refreshed so far.
        return lineItems;
      } catch (ValmetroApplicationException tae) {
        logger.error("caught a ValmetroApplicationException exception from refreshProductCatalog()" + tae);
        return lineItems;
      } catch (Exception e) {
        // any other problems in creating a line item should just return the
        // original line items
        logger.error("caught a Exception from refreshProductCatalog()" + e);
        return lineItems;
      }
    } //while(iterator.hasNext())

    return newLineItemsCollection;
  }

  /**
   * Submit order creates a CRIS order for a new subscription
   * 
   * @param aShoppingCart Shopping cart object contains all the line items for the order
   * @return a status code indicating if the order succeeded, was cancelled, was not created or failed 
   * @throws ValmetroSystemException
   * @throws RemoteException
   * @throws ValmetroApplicationException
   */
  public int submitSubscriptionOrder(ShoppingCart aShoppingCart) throws ValmetroSystemException, RemoteException, ValmetroApplicationException {
  
    FrontEndPS ps = null;
    Category logger = null;
    logger = getLogger();
    
    logger.info( "**********In Submit Order********" );
    
    //************************************Main try/catch block*******************
    try {
      /*
       * Initialize any object to be used
       */
      Account account = aShoppingCart.getAccount();

      // if the account object was null, log an error and throw an exception
      if(account == null) {
        logger.error("account is null");
        ValmetroSystemException tse = new ValmetroSystemException("OFM: Exception thrown from process Subscriptions.  Account object is missing", "OFM_INTERNAL_ERROR");
        throw tse;
      }

      // Initialize a flag that will be used by all of the methods when printing
      // out debugging statements to the log files
      String loggerTn = null;
      loggerTn = "Order TN: " + account.getTelephoneNumber() + " - ";  
      logger.info("Processing " + loggerTn);    
      
      Collection lineItems = null;
      lineItems = aShoppingCart.getLineItems();
      
      // if there are no line item then no need to attempt to create an order
      if(lineItems.isEmpty()) {
        logger.info(loggerTn + "Input Shopping Cart is empty.... Returning ");
        // create and throw an exception
        ValmetroSystemException tse = new  ValmetroSystemException("OFM: Exception thrown from process Subscriptions.  input Shopping Cart is empty", "OFM_INTERNAL_ERROR");
        throw tse;
      }

      // A null order status throws here and reaches the caller as OFM_INTERNAL_ERROR.
      ServiceOrderId preServiceOrderId = aShoppingCart.getOrderStatus().getServiceOrderId();

      // A date time string is formatted here but the result is not used
      Date d = new Date();

      DateFormat.getDateTimeInstance().format(d);

      // Log the shoppingcart so it may be replicated from logs
      logger.debug(aShoppingCart.toString() + "\n\n");

      // if the order has failed indicate it has failed
      if(!aShoppingCart.getOrderStatus().getSubscriptionOrderProcessStatus().equals("PASS")) {
        logger.debug("SubscriptionOrderProcessStatus was 'PASS'");
        return OrderFlowManagerImpl.ORDER_NOT_CREATED;
      }
      
      
      logger.debug(loggerTn + "About to get the ProductServices Reference");
      // Try to get a reference to the productServices object
      try {
        // Any failure while getting the reference, including a bad configuration, leaves as
        // PS_UNAVAILABLE. The outer catch rethrows it unchanged.
        ps = this.getProductServices();
        logger.debug(loggerTn + "Have reference to productServices");
        
      } catch (Exception e) {
        ValmetroSystemException tse = new ValmetroSystemException("OFM - Exception in getProductServices()", "PS_UNAVAILABLE", e);

        logger.error(loggerTn + "**********************************************************************");
        logger.error(loggerTn + "Caught an exception while getting the ProductServices reference.     *");
        logger.error(loggerTn + "Throwing a ValmetroSystemException with error code => " + "PS_UNAVAILABLE", e);
        logger.error(loggerTn + "**********************************************************************");
        throw tse;
      }
      
      // refresh the product catalog so that the current catalog item
      // is used when creating the CRIS order
      logger.debug(loggerTn + "About to go to call refreshProductCatalog before creating CRIS order");
      
      // The refresh runs before the eligibility check, so ineligible accounts still cost a
      // ProductServices lookup for every line item.
      lineItems = newRefreshProductCatalog(lineItems, ps);
      
      // if the account has no pending orders, is current, isn't being treated
      // and its rating code isn't 9 it is ok to continue processing
      if(!account.isPendingOrder() && account.isCurrent() && !account.getCurrentTreatment().equals("T") && !account.getRatingCode().equals("9")) {

        logger.debug(loggerTn + "account has no pending orders");
        logger.debug(loggerTn + "account is current");
        logger.debug(loggerTn + "account treatment code is => " + account.getCurrentTreatment());
        logger.debug(loggerTn + "account rating code is => " + account.getRatingCode());

        try {
          ServiceOrderId serviceOrderId = null;

          logger.info(loggerTn + "Calling CRIS to create an order. The preserviceOrderId is : " + preServiceOrderId);
          serviceOrderId = createCRISOrder(lineItems, account, aShoppingCart.getDueDateNewSubscription());
          logger.info(loggerTn + "Created an order in CRIS.  The serviceOrderId is : " + serviceOrderId);          
        } 
        catch (ValmetroSystemException tse) {
          logger.error(loggerTn + "**********************************************************************");
          logger.error(loggerTn + "caught a tse exception from ");
          logger.error(loggerTn + "createCRISOrder()");
          logger.error(loggerTn + "-exception:\n", tse);
          logger.error(loggerTn + "**********************************************************************");
        
          // This is decided by the exception message, not its code.
          if("TCA_MANUAL_INTERVENTION_REQUIRED".equals(tse.getMessage())) {
            return OrderFlowManagerImpl.ORDER_CREATED_NOT_CANCELLED;
          } else
            return OrderFlowManagerImpl.ORDER_NOT_CREATED;
        } catch (ValmetroApplicationException tae) {
          logger.debug(loggerTn + "**********************************************************************");
          logger.debug(loggerTn + "caught a tae exception from ");
          logger.debug(loggerTn + "createCRISOrder()");
          logger.debug(loggerTn + "-exception:\n", tae);
          logger.debug(loggerTn + "**********************************************************************");
          
          // Both must hold: code "TCA_0004", and a message that contains the exact, case-sensitive
          // text "Order WAS cancelled".
          if("TCA_0004".equals(tae.getCode()) &&
          tae.getMessage() != null && tae.getMessage().indexOf("Order WAS cancelled") != -1) {
            return OrderFlowManagerImpl.ORDER_CREATED_AND_CANCELLED;
          } else 
            return  OrderFlowManagerImpl.ORDER_NOT_CREATED;
        } catch (Exception e) {
          logger.error(loggerTn + "**********************************************************************");
          logger.error(loggerTn + "caught an exception from ");
          logger.error(loggerTn + "createCRISOrder()");
          logger.error(loggerTn + "-exception:\n", e);
          logger.error(loggerTn + "**********************************************************************");
          
          // createCRISOrder turns its own exceptions into Valmetro types. This branch catches what
          // escapes that, such as failures before its try block.
          return  OrderFlowManagerImpl.ORDER_FAILED;
        }
        logger.info(loggerTn + "Finished submitting Order.  Returning to caller");              
        // Success only means no exception was thrown. The returned serviceOrderId is not checked.
        return OrderFlowManagerImpl.ORDER_CREATED_SUCCESS;
      } 
      else {
        // Account either has pending orders, isn't current or is being treated.
        // log all of the possible states and data 
        logger.debug(loggerTn + "account either has pending orders, is not current or is being treated");
        logger.debug(loggerTn + "account hasPendingOrders? => " + account.isPendingOrder());
        logger.debug(loggerTn + "account is current?       => " + account.isCurrent());
        logger.debug(loggerTn + "account treatment code is => " + account.getCurrentTreatment());
        logger.debug(loggerTn + "account rating code is    => " + account.getRatingCode());
        
        return  OrderFlowManagerImpl.ORDER_NOT_CREATED;
      }
    }
    //****************************************End of Try block in submit order************

    // If a ValmetroSystem Exception is thrown, just rethrow it to the caller
    catch (ValmetroSystemException tse) {
      logger.error("Caught ValmetroSystemException at the end of the main try/catch block", tse);
      throw tse;
    } 
    // Any other exception in Submit order should create a ValmetroSystemException and be thrown to caller
    catch (Exception e) {
      //  send the caller a proper exception and log it for debugging
      ValmetroSystemException tse = new ValmetroSystemException("OFM: Exception thrown from the submitOrder Method", "OFM_INTERNAL_ERROR", e);

      logger.error("Caught exception at the end of the main try/catch block.  Throwing an OFM_INTERNAL_ERROR to caller", e);
      throw tse;
    }
  }
}
