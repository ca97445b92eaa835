/*
 * Bundles routing inputs for one customer: an int account number, a credit risk code, a
 * segmentation object and two flags. It has only getters and setters, and the flags are read
 * through methods prefixed with has. Unset fields keep Java defaults of zero, null and false.
 */
package com.valmetro.ivr;

import java.io.Serializable;

public class RoutingInfo
implements Serializable
{

	/**
	 * The account number is a plain int here, unlike the CustomerAccountNumber objects the other
	 * classes in this package use.
	 */
	private int can;
	private CreditRiskCode creditRiskCode;
	private CustomerSegmentation customerSegmentation;
	private boolean teletouchFlag;
	private boolean valmetroTVFlag;

    public RoutingInfo() 
    {
    
    }
	// getter methods
	public int getCan()
	{
		return can;
	}
	public CreditRiskCode getCreditRiskCode()
	{
		return creditRiskCode;
	}
	public CustomerSegmentation getCustomerSegmentation()
	{
		return customerSegmentation;
	}
	public boolean hasTeletouchFlag()
	{
		return teletouchFlag;
	}
	public boolean hasValmetroTVFlag()
	{
		return valmetroTVFlag;
	}
	// setter methods
	public void setCan( int newCan )
	{
		this.can = newCan;
	}
	public void setCreditRiskCode( CreditRiskCode newCreditRiskCode )
	{
		this.creditRiskCode = newCreditRiskCode;
	}
	public void setCustomerSegmentation( CustomerSegmentation newCustomerSegmentation )
	{
		this.customerSegmentation = newCustomerSegmentation;
	}
	public void setTeletouchFlag( boolean newTeletouchFlag )
	{
		this.teletouchFlag = newTeletouchFlag;
	}
	public void setValmetroTVFlag( boolean newValmetroTVFlag )
	{
		this.valmetroTVFlag = newValmetroTVFlag;
	}
	

}
