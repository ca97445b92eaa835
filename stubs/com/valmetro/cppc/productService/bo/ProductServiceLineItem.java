/*
 * Stand-in for the CPPC product-service business objects (outside code that cannot be had): one
 * line of a product-service order: a catalog item with its action (HAS, ADD), quantity and the
 * bundle it belongs to ("-1" for none).
 */
package com.valmetro.cppc.productService.bo;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class ProductServiceLineItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String action;
	private String automationFlag;
	private String bundleParentId = "-1";
	private CatalogItem catalogItem;
	private String quantity = "1";
	private boolean showInCart;
	private Collection setupItems = new Vector();

	/**
	 * Returns the action of the line: HAS (already on the line) or ADD.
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
	 * Returns the automation flag (e.g. AUTO).
	 */
	public String getAutomationFlag() {
		return automationFlag;
	}

	/**
	 * Sets the automation flag.
	 */
	public void setAutomationFlag(String newAutomationFlag) {
		automationFlag = newAutomationFlag;
	}

	/**
	 * Returns the product id of the bundle the line belongs to, "-1" for none.
	 */
	public String getBundleParentId() {
		return bundleParentId;
	}

	/**
	 * Sets the product id of the bundle the line belongs to.
	 */
	public void setBundleParentId(String newBundleParentId) {
		bundleParentId = newBundleParentId;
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
	 * Returns the quantity as a numeric string.
	 */
	public String getQuantity() {
		return quantity;
	}

	/**
	 * Sets the quantity as a numeric string.
	 */
	public void setQuantity(String newQuantity) {
		quantity = newQuantity;
	}

	/**
	 * Returns true when the line is shown in the customer's cart.
	 */
	public boolean isShowInCart() {
		return showInCart;
	}

	/**
	 * Sets whether the line is shown in the customer's cart.
	 */
	public void setShowInCart(boolean newShowInCart) {
		showInCart = newShowInCart;
	}

	/**
	 * Returns the SetupItem objects of the line.
	 */
	public Collection getSetupItems() {
		return setupItems;
	}

	public String toString() {
		return new StringBuffer("[").append(action).append(" x").append(quantity).append(" bundle=").append(bundleParentId)
			.append(" ").append(catalogItem).append("]").toString();
	}
}
