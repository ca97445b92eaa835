package com.valmetro.ivr.ritoc;

import java.io.Serializable;

/**
 * The plan part of a PAP (pre-authorized payment) request to core billing: its payers, and the
 * payer id core billing gives the plan.
 */
public class PapData implements Serializable {

	private static final long serialVersionUID = 1L;

	private PapOutputPayerData[] papOutputPayerData;
	private Integer payerId;

	/**
	 * Returns the payers; unused slots are null.
	 * @return PapOutputPayerData[]
	 */
	public PapOutputPayerData[] getPapOutputPayerData() {
		return papOutputPayerData;
	}

	/**
	 * Returns the payer id given by core billing, or null before a posting.
	 * @return Integer
	 */
	public Integer getPayerId() {
		return payerId;
	}

	/**
	 * Sets the payers.
	 * @param newPapOutputPayerData the payers
	 */
	public void setPapOutputPayerData(PapOutputPayerData[] newPapOutputPayerData) {
		papOutputPayerData = newPapOutputPayerData;
	}

	/**
	 * Sets the payer id.
	 * @param newPayerId the payer id
	 */
	public void setPayerId(Integer newPayerId) {
		payerId = newPayerId;
	}
}
