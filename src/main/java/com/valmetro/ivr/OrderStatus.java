/*
 * Holds the outcome of ordering one product: its name, price and status code as strings, plus two
 * bundle flags, all set and read through plain getters and setters. Being Serializable, it can be
 * stored or sent as is, and toString renders every field for logging.
 */
package com.valmetro.ivr;

import java.io.Serializable;

public class OrderStatus implements Serializable{

	/**
	 * These labels are not tied to statusCode by the code here; setStatusCode stores any string it
	 * is given.
	 */
	public final static String ORDER_SUCCESSFUL = "Successful";
	public final static String CHECKOUT_ERROR = "Exception - checkout error";	
	public final static String ORDER_CREATED_AND_CANCELLED = "Exception - order cancelled";
	public final static String ORDER_CREATED_WITH_ERROR = "Exception - order created with error";
	public final static String NO_ORDER_CREATED = "Exception - no order created";
	
	private String product;
	private String statusCode;
	/**
	 * The price is kept as text, so nothing here parses, checks or formats it.
	 */
	private String productPrice;
	private boolean orderBundleFlag;
	private boolean bundleFlag;
	
	
	public String getProduct() {
		return product;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public boolean isBundleFlag() {
		return bundleFlag;
	}

	public boolean isOrderBundleFlag() {
		return orderBundleFlag;
	}

	public void setBundleFlag(boolean newBundleFlag) {
		bundleFlag = newBundleFlag;
	}

	public void setOrderBundleFlag(boolean newOrderBundleFlag) {
		orderBundleFlag = newOrderBundleFlag;
	}
	
	public void setProduct(String newProduct) {
		product = newProduct;
	}

	public void setProductPrice(String newProductPrice) {
		productPrice = newProductPrice;
	}

	public void setStatusCode(String newStatusCode) {
		statusCode = newStatusCode;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Each field goes on its own line after a header; unset strings print as null and flags as
		// true or false.
		StringBuffer buff =  new StringBuffer();
		buff.append("Order Status:\n");
		buff.append("product: " + product + "\n");
		buff.append("status code: " + statusCode + "\n");
		buff.append("product price: " + productPrice + "\n");
		buff.append("order bundle flag: " + orderBundleFlag + "\n");
		buff.append("bundle flag: " + bundleFlag + "\n");
		
		return buff.toString();
	}

}
