/*
 * Stand-in for the TCA business-objects library (outside code that cannot be had): a street
 * address.
 */
package com.valmetro.tca.businessObjects;

import java.io.Serializable;

/**
 * Holds one street address as six separate string fields, each stored and returned exactly as
 * given by its own setter and getter.
 */
public class CivicAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String apartmentNumber;
	private String houseNumber;
	private String directionVector;
	private String streetName;
	private String cityAndProvince;
	private String postalCode;

	public String getApartmentNumber() {
		return apartmentNumber;
	}

	public void setApartmentNumber(String apartmentNumber) {
		this.apartmentNumber = apartmentNumber;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public String getDirectionVector() {
		return directionVector;
	}

	public void setDirectionVector(String directionVector) {
		this.directionVector = directionVector;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getCityAndProvince() {
		return cityAndProvince;
	}

	public void setCityAndProvince(String cityAndProvince) {
		this.cityAndProvince = cityAndProvince;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
}
