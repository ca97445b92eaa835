/*
 * Stand-in for the CPPC product-service business objects (outside code that cannot be had): a
 * condition the checkout of an order raised, with its code (e.g. PC_14011, a bundle was formed).
 */
package com.valmetro.cppc.productService.bo;

import java.io.Serializable;

public class ErrorCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

	/**
	 * Builds a condition from its code and description.
	 */
	public ErrorCondition(String code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Returns the condition code.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Returns the description of the condition.
	 */
	public String getDescription() {
		return description;
	}

	public String toString() {
		return new StringBuffer(code).append(": ").append(description).toString();
	}
}
