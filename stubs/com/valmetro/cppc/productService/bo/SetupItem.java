/*
 * Stand-in for the CPPC product-service business objects (outside code that cannot be had): a
 * name/value setting that goes with a line item onto the CRIS order.
 */
package com.valmetro.cppc.productService.bo;

import java.io.Serializable;

public class SetupItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemName;
	private String itemValue;

	/**
	 * Returns the name of the setting.
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * Sets the name of the setting.
	 */
	public void setItemName(String newItemName) {
		itemName = newItemName;
	}

	/**
	 * Returns the value of the setting.
	 */
	public String getItemValue() {
		return itemValue;
	}

	/**
	 * Sets the value of the setting.
	 */
	public void setItemValue(String newItemValue) {
		itemValue = newItemValue;
	}

	public String toString() {
		return new StringBuffer(itemName).append("=").append(itemValue).toString();
	}
}
