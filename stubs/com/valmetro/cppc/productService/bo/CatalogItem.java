/*
 * Stand-in for the CPPC product-service business objects (outside code that cannot be had): one
 * entry of the product catalog as offered in a location and market segment.
 */
package com.valmetro.cppc.productService.bo;

import java.io.Serializable;

public class CatalogItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	private String name;
	private Double listPrice;
	private String serviceAndEquipmentCode;
	private String sapMaterialCode;
	private boolean recordsOnly;
	private String typeCode;
	private String locationId;
	private double marketSegmentId;

	/**
	 * Returns the marketable product id.
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * Sets the marketable product id.
	 */
	public void setProductId(String newProductId) {
		productId = newProductId;
	}

	/**
	 * Returns the product name, e.g. "Call Waiting".
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the product name.
	 */
	public void setName(String newName) {
		name = newName;
	}

	/**
	 * Returns the monthly list price.
	 */
	public Double getListPrice() {
		return listPrice;
	}

	/**
	 * Sets the monthly list price.
	 */
	public void setListPrice(Double newListPrice) {
		listPrice = newListPrice;
	}

	/**
	 * Returns the CRIS service and equipment (SE) code.
	 */
	public String getServiceAndEquipmentCode() {
		return serviceAndEquipmentCode;
	}

	/**
	 * Sets the CRIS service and equipment (SE) code.
	 */
	public void setServiceAndEquipmentCode(String newServiceAndEquipmentCode) {
		serviceAndEquipmentCode = newServiceAndEquipmentCode;
	}

	/**
	 * Returns the SAP material code of rented equipment.
	 */
	public String getSapMaterialCode() {
		return sapMaterialCode;
	}

	/**
	 * Sets the SAP material code of rented equipment.
	 */
	public void setSapMaterialCode(String newSapMaterialCode) {
		sapMaterialCode = newSapMaterialCode;
	}

	/**
	 * Returns true when the product is kept on records only (nothing to provision).
	 */
	public boolean isRecordsOnly() {
		return recordsOnly;
	}

	/**
	 * Sets whether the product is kept on records only.
	 */
	public void setRecordsOnly(boolean newRecordsOnly) {
		recordsOnly = newRecordsOnly;
	}

	/**
	 * Returns the type code: SERVICE, RENTAL or BUNDLE.
	 */
	public String getTypeCode() {
		return typeCode;
	}

	/**
	 * Sets the type code.
	 */
	public void setTypeCode(String newTypeCode) {
		typeCode = newTypeCode;
	}

	/**
	 * Returns the catalog location id the entry is offered in.
	 */
	public String getLocationId() {
		return locationId;
	}

	/**
	 * Sets the catalog location id.
	 */
	public void setLocationId(String newLocationId) {
		locationId = newLocationId;
	}

	/**
	 * Returns the market segment id the entry is offered in.
	 */
	public double getMarketSegmentId() {
		return marketSegmentId;
	}

	/**
	 * Sets the market segment id.
	 */
	public void setMarketSegmentId(double newMarketSegmentId) {
		marketSegmentId = newMarketSegmentId;
	}

	public String toString() {
		return new StringBuffer("CatalogItem[").append(productId).append(" ").append(name).append(", se=").append(serviceAndEquipmentCode)
			.append(", sap=").append(sapMaterialCode).append(", price=").append(listPrice).append(", type=").append(typeCode)
			.append(", recordsOnly=").append(recordsOnly).append(", location=").append(locationId)
			.append(", segment=").append(marketSegmentId).append("]").toString();
	}
}
