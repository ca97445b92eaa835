/*
 * Stand-in for the legacy order manager library and the CRIS order system behind it (outside code
 * and a host that cannot be had): an in-process CRIS that logs and keeps every submitted order
 * with its lines. An order without lines is refused (TCA_0001, no order created); a line CRIS
 * cannot take (no SE code, an unknown action, a quantity below one) cancels the order it was
 * created in (TCA_0004, "Order WAS cancelled").
 */
package com.valmetro.legacyOrderManager;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.tca.businessObjects.ServiceOrderId;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

public class OrderManagerImpl {

	private static final String ACTIONS = " ADD CHANGE DELETE ";

	private static Vector orders = new Vector();
	private static int lastOrderNumber = 0;

	/**
	 * Starts a change order ("C", install type "I") on the telephone number.
	 */
	public Order createOrder(TelephoneNumber telephoneNumber) throws ValmetroSystemException, ValmetroApplicationException {
		if (telephoneNumber == null) {
			throw new ValmetroApplicationException("TCA_0002", "No telephone number for the order.");
		}
		Order order = new Order(telephoneNumber);
		order.setUserOrderType("C");
		order.setInstallType("I");
		return order;
	}

	/**
	 * Submits the order to CRIS and keeps it.
	 * @return the id CRIS gave the order
	 * @throws ValmetroApplicationException TCA_0001 when the order has no lines (nothing is
	 *             created), TCA_0004 when a line cannot be taken (the order is created and cancelled)
	 */
	public ServiceOrderId submitOrder(Order order) throws ValmetroSystemException, ValmetroApplicationException {
		Category logger = LogHelper.getInstance().getCategory("com.valmetro.legacyOrderManager");
		if (order.getLineItems().isEmpty()) {
			logger.error(new StringBuffer("CRIS: order on ").append(order.getTelephoneNumber()).append(" has no lines, not created").toString());
			throw new ValmetroApplicationException("TCA_0001", "Order has no line items. No order created.");
		}
		ServiceOrderId serviceOrderId;
		synchronized (OrderManagerImpl.class) {
			lastOrderNumber++;
			String number = String.valueOf(1000000 + lastOrderNumber).substring(1);
			serviceOrderId = new ServiceOrderId(new StringBuffer("C").append(number).toString());
			order.setServiceOrderId(serviceOrderId);
			order.setState("SUBMITTED");
			orders.add(order);
		}
		Iterator itr = order.getLineItems().iterator();
		while (itr.hasNext()) {
			Order.Line line = (Order.Line) itr.next();
			String seCode = line.getSeCode();
			String action = line.getAction();
			if (seCode == null || seCode.trim().length() == 0 || action == null || ACTIONS.indexOf(" " + action + " ") == -1 || line.getQuantity() < 1) {
				order.setState("CANCELLED");
				logger.error(new StringBuffer("CRIS: cannot take line ").append(line).append(", cancelled ").append(order).toString());
				throw new ValmetroApplicationException("TCA_0004", new StringBuffer("Order WAS cancelled: CRIS cannot take the line ").append(line).toString());
			}
		}
		logger.info(new StringBuffer("CRIS: order submitted ").append(order).toString());
		return serviceOrderId;
	}

	/**
	 * Returns the orders CRIS has kept so far (submitted and cancelled), oldest first.
	 */
	public static Vector getOrders() {
		synchronized (OrderManagerImpl.class) {
			return new Vector(orders);
		}
	}
}
