/*
 * Holds the values of a request tied to one payable customer account number and level. The public
 * constructor is the only way to create one, and setters fill the remaining fields afterwards.
 * Every field other than the account, level and past service code starts as null, while the
 * maximum debit amount starts as the string "9999999". toString writes each field on its own
 * tab-indented line. It prints null for unset values and uses the billing address, credit card and
 * account number objects' own toString when they are present.
 */
package com.valmetro.ivr;

import com.valmetro.businessObjects.CreditCard;
import com.valmetro.tca.businessObjects.CivicAddress;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;

import java.io.Serializable;

public class PapAccountRequest 
implements Serializable
{
	
	private String papFlag;
	private String pastServiceCode;
	private String payableLevelNumber;
	private CustomerAccountNumber payableCAN;
	private CreditCard creditCard;
	private String maxDebitAmount;
	private CivicAddress billingAddress;
	private String successIndicator;
	private String billingName;
	private String additionalAccountsFlag; 
	private String payerIdentity;
	private String classOfService;

	/**
	 * hide the default constructor
	 */
	private PapAccountRequest() {}

	/**
	 * Because the no-argument constructor is private, outside code must supply the account, level
	 * and past service code here; all three are stored as given, with no null check.
	 */
	public PapAccountRequest(CustomerAccountNumber CAN,
							 String payableLevelNumber,
							 String pastServiceCode)	{	
		
		// Runs the empty private constructor, which adds nothing to the state set below.
		this();
		this.payableCAN = CAN;
		this.payableLevelNumber= payableLevelNumber;
		this.pastServiceCode = pastServiceCode;
		
		// These assignments equal the defaults Java already gives reference fields; maxDebitAmount
		// below is the one field that starts non-null.
		this.additionalAccountsFlag = null; 
		this.billingAddress = null;
		this.billingName = null;
		this.classOfService = null;
		this.creditCard = null;
		// The amount is held as a String, so any code comparing it with a payment must parse it
		// first.
		this.maxDebitAmount = "9999999"; // default value is "no max"
		this.papFlag = null;
		this.payerIdentity = null;
		this.successIndicator = null;
		
	}
	// getter methods
	public String getAdditionalAccountsFlag()
	{
		return additionalAccountsFlag;
	}
	public CivicAddress getBillingAddress()
	{
		return billingAddress;
	}
	public String getBillingName()
	{
		return billingName;
	}
	public String getClassOfService()
	{
		return classOfService;
	}
	public CreditCard getCreditCard()
	{
		return creditCard;
	}
	public String getMaxDebitAmount()
	{
		return maxDebitAmount;
	}
	public String getPapFlag()
	{
		return papFlag;
	}
	public String getPastServiceCode()
	{
		return pastServiceCode;
	}
	public CustomerAccountNumber getPayableCAN()
	{
		return payableCAN;
	}
	public String getPayableLevelNumber()
	{
		return payableLevelNumber;
	}
	public String getPayerIdentity()
	{
		return payerIdentity;
	}
	public String getSuccessIndicator()
	{
		return successIndicator;
	}
	// setter methods
	public void setAdditionalAccountsFlag( String newAdditionalAccountsFlag )
	{
		this.additionalAccountsFlag = newAdditionalAccountsFlag;
	}
	public void setBillingAddress( CivicAddress newBillingAddress )
	{
		this.billingAddress = newBillingAddress;
	}
	public void setBillingName( String newBillingName )
	{
		this.billingName = newBillingName;
	}
	public void setClassOfService( String newClassOfService )
	{
		this.classOfService = newClassOfService;
	}
	public void setCreditCard( CreditCard newCreditCard )
	{
		this.creditCard = newCreditCard;
	}
	public void setMaxDebitAmount( String newMaxDebitAmount )
	{
		this.maxDebitAmount = newMaxDebitAmount;
	}
	public void setPapFlag( String newPapFlag )
	{
		this.papFlag = newPapFlag;
	}
	public void setPastServiceCode( String newPastServiceCode )
	{
		this.pastServiceCode = newPastServiceCode;
	}
	public void setPayableCAN( CustomerAccountNumber newPayableCAN )
	{
		this.payableCAN = newPayableCAN;
	}
	public void setPayableLevelNumber( String newPayableLevelNumber )
	{
		this.payableLevelNumber = newPayableLevelNumber;
	}
	public void setPayerIdentity( String newPayerIdentity )
	{
		this.payerIdentity = newPayerIdentity;
	}
	public void setSuccessIndicator( String newSuccessIndicator )
	{
		this.successIndicator = newSuccessIndicator;
	}

	/**
	 * Builds a multi-line dump headed by the class name; plain String fields that are unset print
	 * as the text null through StringBuffer.append.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n PapAccountRequest\n");
		sb.append("-----------------\n" ); 		
		sb.append(new StringBuffer(
				"\t additionalAccountsFlag = ").
			append(this.additionalAccountsFlag).
			append("\n").toString());
		sb.append(new StringBuffer(
				"\t billingName = ").
			append(this.billingName).
			append("\n").toString());
		// billingAddress, creditCard and payableCAN are null-checked because toString is called on
		// them directly, while the plain string fields need no check.
		if(this.billingAddress != null) 
		{
			sb.append(new StringBuffer(
					"\t billingAddress = ").
					append(this.billingAddress.toString()).
					append("\n").toString());
		}
		else {
			sb.append("\t billingAddress = null \n");
		}
		sb.append(new StringBuffer(
				"\t classOfService = ").
			append(this.classOfService).
			append("\n").toString());
		// Unlike the other fields, the credit card line has no label or tab: the card's own
		// toString text is written as is, followed by a newline.
		if(this.creditCard !=null) {
			sb.append(new StringBuffer(
					this.creditCard.toString()). 
					append("\n").toString());
		}
		else
		{
			sb.append("\t creditCard = null \n");
		}

		sb.append(new StringBuffer(
				"\t maxDebitAmount = ").
			append(this.maxDebitAmount).
			append("\n").toString());
		sb.append(new StringBuffer(
				"\t papFlag = ").
			append(this.papFlag).
			append("\n").toString());
		sb.append(new StringBuffer(
				"\t pastServiceCode = ").
			append(this.pastServiceCode).
			append("\n").toString());
		if(this.payableCAN !=null) {
			sb.append(new StringBuffer(
					"\t payableCAN = ").append(
					this.payableCAN.toString()).
					append("\n").toString());
		}
		else
		{
			sb.append("\t payableCAN = null \n");
		}
		sb.append(new StringBuffer(
				"\t payableLevelNumber = ").
			append(this.payableLevelNumber).
			append("\n").toString());
		
		sb.append(new StringBuffer(
				"\t payerIdentity = ").
			append(this.payerIdentity).
			append("\n").toString());
		sb.append(new StringBuffer(
				"\t successIndicator = ").
			append(this.successIndicator).
			append("\n").toString());
		return sb.toString();
	}
	
	
	
	

}
