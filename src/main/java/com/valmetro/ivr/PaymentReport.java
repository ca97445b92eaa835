/*
 * Gathers the figures reported after a payment on a payable account: the account number and level,
 * the amount and date as strings, the balances, an action code, a restore service request and a
 * risk indicator. All fields start null and change only through setters. toString writes each
 * field on a tab-indented line. It uses the AccountBalances and CustomerAccountNumber objects' own
 * toString when they are present and prints null otherwise.
 */
package com.valmetro.ivr;

import com.valmetro.tca.businessObjects.CustomerAccountNumber;

import java.io.Serializable;

public class PaymentReport
implements Serializable
{

	private AccountBalances accountBalances;
	private String ivrActionCode;
	private CustomerAccountNumber payableCAN;
	private String payableLevelNumber;
	/**
	 * Amount and date are plain strings; no parsing or format check happens in this class.
	 */
	private String paymentAmount;
	private String paymentDate;
	private String restoreServiceRequest;
	private String riskIndicator;

    /**
     * Assigns null to every field, the same values Java gives by default, so a new report prints
     * null on every line.
     */
    public PaymentReport()
    {
		this.accountBalances = null;
		this.ivrActionCode = null;
		this.payableCAN = null;
		this.payableLevelNumber = null;
		this.paymentAmount = null;
		this.paymentDate = null;
		this.restoreServiceRequest = null;
		this.riskIndicator =null;

    } 
	// getter methods
	public AccountBalances getAccountBalances()
	{
		return accountBalances;
	}
	public String getIvrActionCode()
	{
		return ivrActionCode;
	}
	public CustomerAccountNumber getPayableCAN()
	{
		return payableCAN;
	}
	public String getPayableLevelNumber()
	{
		return payableLevelNumber;
	}
	public String getPaymentAmount()
	{
		return paymentAmount;
	}
	public String getPaymentDate()
	{
		return paymentDate;
	}
	public String getRestoreServiceRequest()
	{
		return restoreServiceRequest;
	}
	public String getRiskIndicator()
	{
		return riskIndicator;
	}
	// setter methods
	public void setAccountBalances( AccountBalances newAccountBalances )
	{
		this.accountBalances = newAccountBalances;
	}
	public void setIvrActionCode( String newIvrActionCode )
	{
		this.ivrActionCode = newIvrActionCode;
	}
	public void setPayableCAN( CustomerAccountNumber newPayableCAN )
	{
		this.payableCAN = newPayableCAN;
	}
	public void setPayableLevelNumber( String newPayableLevelNumber )
	{
		this.payableLevelNumber = newPayableLevelNumber;
	}
	public void setPaymentAmount( String newPaymentAmount )
	{
		this.paymentAmount = newPaymentAmount;
	}
	public void setPaymentDate( String newPaymentDate )
	{
		this.paymentDate = newPaymentDate;
	}
	public void setRestoreServiceRequest( String newRestoreServiceRequest )
	{
		this.restoreServiceRequest = newRestoreServiceRequest;
	}
	public void setRiskIndicator( String newRiskIndicator )
	{
		this.riskIndicator = newRiskIndicator;
	}
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\n PaymentReport\n");
		sb.append("----------------\n" ); 		
		// The balances' text is appended with no label and no newline of its own, so it must end
		// with a newline for the ivrActionCode line to start fresh.
		if(this.accountBalances != null) {
			sb.append(this.accountBalances.toString());
		}
		else {
			sb.append("\t accountBalances = null \n");
		}
		sb.append(new StringBuffer("\t ivrActionCode = ").
			append(this.ivrActionCode).append("\n").toString());
		// payableCAN is null-checked because toString is called on it directly; the string fields
		// below print null through StringBuffer without a check.
		if(this.payableCAN != null) {
			sb.append(new StringBuffer(
					"\t payableCAN = ").
					append(this.payableCAN.toString()).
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
				"\t paymentAmount = ").
			append(this.paymentAmount).
			append("\n").toString());
		sb.append(new StringBuffer(
				"\t paymentDate = ").
			append(this.paymentDate).
			append("\n").toString());
		sb.append(new StringBuffer(
				"\t restoreServiceRequest = ").
			append(this.restoreServiceRequest).
			append("\n").toString());
		sb.append(new StringBuffer(
				"\t riskIndicator = ").
			append(this.riskIndicator).
			append("\n").toString());

		return sb.toString();
	}
	
	
	

}
