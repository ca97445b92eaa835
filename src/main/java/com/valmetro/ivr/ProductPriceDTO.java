/*
 * Holds a product's price for a province and class of service, with a boolean status flag, and
 * keeps the price as a string.
 */
package com.valmetro.ivr;

import java.io.Serializable;

public class ProductPriceDTO implements Serializable{

	private String product;
	private String province;
	private String classOfService;
	private boolean statusCode;
	private String price;
	public String getClassOfService() {
		return classOfService;
	}
	public String getPrice() {
		return price;
	}
	public String getProduct() {
		return product;
	}
	public String getProvince() {
		return province;
	}
	public boolean isStatusCode() {
		return statusCode;
	}
	public void setClassOfService(String newClassOfService) {
		classOfService = newClassOfService;
	}
	public void setPrice(String newPrice) {
		price = newPrice;
	}
	public void setProduct(String newProduct) {
		product = newProduct;
	}
	public void setProvince(String newProvince) {
		province = newProvince;
	}
	public void setStatusCode(boolean newStatusCode) {
		statusCode = newStatusCode;
	}
	
    /**
     * Nothing separates the product from the Price label, so product "X" priced "5" renders as
     * "Product: XPrice: 5" and a newline; province, class of service and status are left out.
     */
    public String toString()
    {
        return new StringBuffer("Product: ").
        append(product). 
        append("Price: ").append(price). 
        append("\n").toString();
    }
}
