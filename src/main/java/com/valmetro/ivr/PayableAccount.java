/*
 * Describes one account found for a telephone number: its billing type code, customer account
 * number, out dates, service codes and four access keys. Two different codes drive classification.
 * isConsolidatedAccount and getPayableType read the billing type of the payable access key, while
 * isNonPayableTn reads the account's own billingTypeCode. toString combines both tests with every
 * field into a multi-line dump, which PayableAccountQuery concatenates for each account it holds.
 */
package com.valmetro.ivr;

import com.valmetro.tca.businessObjects.CustomerAccountNumber;

import java.io.Serializable;
import java.util.Date;

public class PayableAccount
implements Serializable
{
	
	/**
	 * The account's own billing type, read by isNonPayableTn, toString and its getter; it is
	 * separate from the code carried by payableAccessKey.
	 */
	private String billingTypeCode;
	private CustomerAccountNumber customerAccountNumber;
	private Date telephoneOutDate;
	private String pastServiceCode;
	private String classOfService;
	private Date canOutDate;
	/**
	 * Of the four keys, only payableAccessKey feeds the classification methods; the other three
	 * are only stored, returned and printed.
	 */
	private AccessKey newAccessKey;
	private AccessKey upRelatedAccessKey;
	private AccessKey payableAccessKey;
	private AccessKey pilotAccessKey;

	private String systemId;
	
	
	// ************************************** Constructors *********************************

	public PayableAccount()	{
	}
	
	// ************************************** Public Methods *******************************
	public boolean isConsolidatedAccount()
	{
		// consolidated only when the payable access key has billing type 06 or 14
		if (payableAccessKey ==null) return false;
		
		else if (payableAccessKey.getBillingTypeCode().equals("06") || payableAccessKey.getBillingTypeCode().equals("14"))
			return true;
		else 
			return false;
			
	}	
	// getter methods
	public AccessKey getNewAccessKey()
	{
		return newAccessKey;
	}
	
	public AccessKey getPayableAccessKey()
	{
		return payableAccessKey;
	}
	
	/**
	* @return String "S" when the payable access key has billing type 01, "O" for 06,
	* "P" for 14, otherwise null.
	*/
	public String getPayableType()
	{
		// A missing payable key yields null rather than a type, matching isConsolidatedAccount,
		// which returns false in the same case.
		if(payableAccessKey ==null) return null;
		
		
		// The key's billing type code must be non-null, because equals is invoked on it. Example:
		// a key with code 06 returns "O", and a key with code 02 matches no branch and falls
		// through to null.
		if(payableAccessKey.getBillingTypeCode().equals("01"))
			return "S";
		else if(payableAccessKey.getBillingTypeCode().equals("06"))
			return "O";
		else if(payableAccessKey.getBillingTypeCode().equals("14"))
			return "P";
		
		// Reached for any code outside 01, 06 and 14, such as 02, even though isNonPayableTn still
		// counts an account code of 02 as payable.
		return null;
		
	}

	public Date getTelephoneOutDate() 
	{
		return telephoneOutDate;
	}
	
	
	public String getClassOfService() {
		return classOfService;
	}

	public String getBillingTypeCode() {
		return billingTypeCode;
	}

	public CustomerAccountNumber getCustomerAccountNumber() {
		return customerAccountNumber;
	}

	public String getPastServiceCode() {
		return pastServiceCode;
	}
	// setter methods
	public void setBillingTypeCode( String newBillingTypeCode )
	{
		this.billingTypeCode = newBillingTypeCode;
	}

	public void setClassOfService( String newClassOfService )
	{
		this.classOfService = newClassOfService;
	}

	public void setCustomerAccountNumber( CustomerAccountNumber newCustomerAccountNumber )
	{
		this.customerAccountNumber = newCustomerAccountNumber;
	}	

	
	public void setTelephoneOutDate( Date newOutDate )
	{
		this.telephoneOutDate = newOutDate;
	}
	public void setPastServiceCode( String newPastServiceCode )
	{
		this.pastServiceCode = newPastServiceCode;
	}
	public void setPayableAccessKey(AccessKey newPayableAccessKey)
	{
		this.payableAccessKey =newPayableAccessKey;
	}
	public void setNewAccessKey(AccessKey newNewAccessKey)
	{
		this.newAccessKey = newNewAccessKey;
	}
	public void setUpRelatedAccessKey(AccessKey newUpRelatedAccessKey)
	{
		this.upRelatedAccessKey = newUpRelatedAccessKey;
	}
	public void setPilotAccessKey(AccessKey newPilotAccessKey)
	{
		this.pilotAccessKey =newPilotAccessKey;
	}
	public void setSystemId( String newSystemId )
	{
		this.systemId = newSystemId;
	}
	public String getSystemId( )
	{
		return this.systemId;
	}
	public void setCanOutDate(Date newCanOutDate)
	{
		this.canOutDate = newCanOutDate;
	}
	public Date getCanOutDate()
	{
		return canOutDate;
	}
	
	
	
	public AccessKey getPilotAccessKey()
	{
		return pilotAccessKey;
	}
	public AccessKey getUpRelatedAccessKey()
	{
		return upRelatedAccessKey;
	}
	

	
	/**
	 * This test uses the account's own billingTypeCode, not the payable key's. Codes 01, 02, 06
	 * and 14 count as payable and everything else, an unset code too, as non-payable. toString
	 * calls this method.
	 */
	public boolean isNonPayableTn(){
		// The literals sit on the left of equals, so a null billingTypeCode compares false on
		// every test instead of throwing. Example: code 02 returns false and code 03 returns true.
		if ( "01".equals(this.billingTypeCode) ||
			 "02".equals(this.billingTypeCode) ||
			 "06".equals(this.billingTypeCode) ||
			 "14".equals(this.billingTypeCode))		 
			return false;		
		else
			return true;
		}
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("PayableAccount\n" );
		sb.append("--------------\n" ); 		
		sb.append(new StringBuffer("\t systemId = ").
			append(this.systemId).append("\n").toString());
		
		// This line follows the account's own code, while the consolidated line below follows the
		// payable key's code. An account with code 03 whose key has code 06 therefore prints both
		// NonPayable and Consolidated Account.
		if(this.isNonPayableTn())													
			sb.append("\t NonPayable\n"); 
		else
			sb.append("\t Payable\n");
		
		if(this.isConsolidatedAccount())													
			sb.append("\t Consolidated Account\n"); 
		else
			sb.append("\t Non Concolidated Account\n");		
		
		sb.append(new StringBuffer("\t billingTypeCode = ").
			append(this.billingTypeCode).append("\n").toString());
		sb.append(new StringBuffer("\t customerAccountNumber = ").
			append(this.customerAccountNumber).append("\n").toString());
		// The two dates are null-checked because toString is called on them directly;
		// customerAccountNumber above is appended as an object, so StringBuffer prints null for it
		// without a check.
		if(this.telephoneOutDate==null)
			sb.append("\t telephoneOutDate = null\n");
		else
			sb.append(new StringBuffer("\t telephoneOutDate = ").
			append(this.telephoneOutDate.toString()).append("\n").toString());
		sb.append(new StringBuffer("\t pastServiceCode = ").
			append(this.pastServiceCode).append("\n").toString());
		
		sb.append(new StringBuffer("\t classOfService = ").
			append(this.classOfService).append("\n").toString());
		if(canOutDate==null)
			sb.append("\t canOutDate = null\n");
		else
			sb.append(new StringBuffer("\t canOutDate = ").
			append(this.canOutDate.toString()).append("\n").toString());
		
		// Each key label ends in a newline, so the key's own toString text starts on the next
		// line; a missing key prints null.
		sb.append(new StringBuffer("\t NewAccessKey = \n").
			append(newAccessKey).append("\n").toString());				
		
		sb.append(new StringBuffer("\t PayableAccessKey = \n").
			append(payableAccessKey).append("\n").toString());
	
		sb.append(new StringBuffer("\t PilotAccessKey = \n").
			append(pilotAccessKey).append("\n").toString());
		
		sb.append(new StringBuffer("\t UpRelatedAccessKey = \n").
			append(upRelatedAccessKey).append("\n").toString());

		
		// The trailing blank lines keep consecutive accounts apart when PayableAccountQuery
		// appends several dumps one after another.
		sb.append("\n\n" );

		return sb.toString();
	}
	

	
	
	
	
	


}
