/*
 * Stand-in for the order flow manager library (outside code that cannot be had): one line of a
 * shopping cart: a catalog item with its action, quantity and setup items.
 */
package com.valmetro.orderFlowManager;

import com.valmetro.cppc.productService.bo.CatalogItem;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class LineItem implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String action;
	private int quantity;
	private CatalogItem catalogItem;
	private Collection setupItems = new Vector();

	/**
	 * Returns the action of the line (HAS, ADD).
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Sets the action of the line.
	 */
	public void setAction(String newAction) {
		action = newAction;
	}

	/**
	 * Returns the quantity.
	 */
	public int getQuantity() {
		return quantity;
	}

	/**
	 * Sets the quantity.
	 */
	public void setQuantity(int newQuantity) {
		quantity = newQuantity;
	}

	/**
	 * Returns the catalog item of the line.
	 */
	public CatalogItem getCatalogItem() {
		return catalogItem;
	}

	/**
	 * Sets the catalog item of the line.
	 */
	public void setCatalogItem(CatalogItem newCatalogItem) {
		catalogItem = newCatalogItem;
	}

	/**
	 * Returns the SetupItem objects of the line.
	 */
	public Collection getSetupItems() {
		return setupItems;
	}

	/**
	 * Sets the SetupItem objects of the line.
	 */
	public void setSetupItems(Collection newSetupItems) {
		setupItems = newSetupItems;
	}

	/**
	 * Returns a copy of the line with its own setup item list, so that replacing the copy's catalog
	 * item or setup items leaves this line as it is.
	 */
	public Object clone() {
		try {
			LineItem copy = (LineItem) super.clone();
			copy.setupItems = new Vector(setupItems);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public String toString() {
		return new StringBuffer("[").append(action).append(" x").append(quantity).append(" ").append(catalogItem)
			.append(" setup=").append(setupItems).append("]").toString();
	}
}
