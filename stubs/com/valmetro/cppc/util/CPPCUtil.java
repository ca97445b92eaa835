/*
 * Stand-in for the CPPC utility library (outside code that cannot be had): turns a checked-out
 * product-service order into the shopping cart the order flow manager submits.
 */
package com.valmetro.cppc.util;

import com.valmetro.cppc.productService.bo.ProductServiceLineItem;
import com.valmetro.cppc.productService.bo.ProductServiceOrder;
import com.valmetro.orderFlowManager.LineItem;
import com.valmetro.orderFlowManager.OrderStatus;
import com.valmetro.orderFlowManager.ShoppingCart;

import java.util.Iterator;
import java.util.Vector;

public class CPPCUtil {

	private CPPCUtil() {
	}

	/**
	 * Returns a cart with the order's account, due date, process status and a LineItem for each of
	 * the order's line items (same action, quantity, catalog item and setup items).
	 */
	public static ShoppingCart convertOrderToShoppingCart(ProductServiceOrder order) {
		ShoppingCart cart = new ShoppingCart();
		cart.setAccount(order.getAccount());
		cart.setDueDateNewSubscription(order.getDueDate());
		OrderStatus status = new OrderStatus();
		status.setSubscriptionOrderProcessStatus(order.getOrderProcessStatus());
		cart.setOrderStatus(status);
		Vector lineItems = new Vector();
		Iterator itr = order.getPSLineItems().iterator();
		while (itr.hasNext()) {
			ProductServiceLineItem psItem = (ProductServiceLineItem) itr.next();
			LineItem lineItem = new LineItem();
			lineItem.setAction(psItem.getAction());
			lineItem.setQuantity(Integer.parseInt(psItem.getQuantity().trim()));
			lineItem.setCatalogItem(psItem.getCatalogItem());
			lineItem.setSetupItems(new Vector(psItem.getSetupItems()));
			lineItems.add(lineItem);
		}
		cart.setLineItems(lineItems);
		return cart;
	}
}
