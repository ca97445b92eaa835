/*
 * Pairs a requested telephone number with a raw Collection of PayableAccount objects found for it.
 * toString prints the number, then appends each account's own dump in the collection's iteration
 * order. It prints a null line instead when no collection has been set.
 */
package com.valmetro.ivr;

import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class PayableAccountQuery
implements Serializable
{
	/**
	 * Raw Collection: every element must be a PayableAccount, since toString casts each one and
	 * would throw ClassCastException on anything else.
	 */
	private Collection payableAccountQueries; // a collection of PayableAccount
	private TelephoneNumber requestedTelephoneNumber;

    public PayableAccountQuery()
    {
		this.payableAccountQueries = null;
		this.requestedTelephoneNumber = null;
    } 
	// getter methods
	public Collection getPayableAccountQueries()
	{
		return payableAccountQueries;
	}
	
	
	public TelephoneNumber getRequestedTelephoneNumber()
	{
		return requestedTelephoneNumber;
	}
	// setter methods
	public void setPayableAccountQueries( Collection newPayableAccountQueries )
	{
		this.payableAccountQueries = newPayableAccountQueries;
	}
	
	public void setRequestedTelephoneNumber( TelephoneNumber newRequestedTelephoneNumber )
	{
		this.requestedTelephoneNumber = newRequestedTelephoneNumber;
	}
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		Iterator i = null;
		PayableAccount pa = null;
		sb.append("PayableAccountQuery\n" );
		sb.append("-------------------\n" ); 		
		
		if(this.requestedTelephoneNumber != null)
		{
			sb.append(new StringBuffer("\t requestedTelephoneNumber = ").
			     append(this.requestedTelephoneNumber).append("\n").toString());
		}
		else
		{
			sb.append("\t requestedTelephoneNumber = null\n");
		}
		if(this.payableAccountQueries != null)
		{
				// An empty collection prints nothing between the number line and the trailing
				// blank lines; a null element would throw when its toString is called.
				i = this.payableAccountQueries.iterator();
				while (i.hasNext()) 
				{
					pa = (PayableAccount) i.next();
					sb.append(pa.toString());
				}   

		}
		else
		{
			sb.append("\t payableAccountQueries = null\n");
		}
		sb.append("\n\n" );

		return sb.toString();
	}
}
