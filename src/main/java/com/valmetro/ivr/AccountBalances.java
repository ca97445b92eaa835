package com.valmetro.ivr;

import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * AccountBalances contains information about an account's balances.
 */
public class AccountBalances implements Serializable {
	/**
	 * Fields are stored through writeObject and readObject below, not by default serialization. A
	 * new field must be added to both, at the same position.
	 */
	private String accountStatus;
	private String closedAccountStatus;
	private TelephoneNumber collectionAgentPhoneNumber;
	private boolean sentToCollectionAgent;

	/**
	 * papStatus is read by getPapType, which expects it to be non-null.
	 */
	private String papStatus;
	private boolean papsExtracted;
	private Date papExtractDate;

	// The date of the last statement
	private Date lastStatementDate;
	// The total amount owed on the last statement
	private BigDecimal amountOwedOnLastStatement;
	// Payments received since the last statement
	private BigDecimal paymentSinceLastStatement;
	// The date of the payment
	private Date paymentDate;
	// Payments returned since the last statement
	private BigDecimal paymentReturnedSinceLastStatement;
	// The date of the returned payment
	private Date paymentReturnDate;
	// Account balance
	private BigDecimal accountBalance;
	// Payment due date
	private Date paymentDueDate;
	// Overdue Balance
	private BigDecimal overdueBalance;
	// Due date of the overdue balance
	private Date overdueDueDate;
	//Debt Arrangement Amount
	private BigDecimal arrangementAmount;
	//Overdue amount owing
	private BigDecimal overdueAmountOwing;
	//PAP payment pending
	private String papPaymentPending;
	
	// serialization number of this object
	private static final long serialVersionUID = 1L;
	
/**
 * All amounts, dates and strings start as null and both flags false until set.
 */
public AccountBalances() {
	super();
}
/**
 * Returns the accountBalance.
 * @return BigDecimal
 */
public BigDecimal getAccountBalance() {
	return accountBalance;
}
/**
 * Returns the accountStatus.
 * @return String
 */
public String getAccountStatus() {
	return accountStatus;
}
/**
 * Returns the amountOwedOnLastStatement.
 * @return BigDecimal
 */
public BigDecimal getAmountOwedOnLastStatement() {
	return amountOwedOnLastStatement;
}
/**
 * Returns the arrangementAmount.
 * @return BigDecimal
 */
public BigDecimal getArrangementAmount() {
	return arrangementAmount;
}
/**
 * Returns the closedAccountStatus.
 * @return String
 */
public String getClosedAccountStatus() {
	return closedAccountStatus;
}
/**
 * Returns the collectionAgentPhoneNumber.
 * @return TelephoneNumber
 */
public TelephoneNumber getCollectionAgentPhoneNumber() {
	return collectionAgentPhoneNumber;
}
/**
 * Returns the lastStatementDate.
 * @return Date
 */
public Date getLastStatementDate() {
	return lastStatementDate;
}
/**
 * Returns the overdueAmountOwing.
 * @return BigDecimal
 */
public BigDecimal getOverdueAmountOwing() {
	return overdueAmountOwing;
}
/**
 * Returns the overdueBalance.
 * @return BigDecimal
 */
public BigDecimal getOverdueBalance() {
	return overdueBalance;
}
/**
 * Returns the overdueDueDate.
 * @return Date
 */
public Date getOverdueDueDate() {
	return overdueDueDate;
}
/**
 * Returns the papExtractDate.
 * @return Date
 */
public Date getPapExtractDate() {
	return papExtractDate;
}
/**
 * Returns the papPaymentPending.
 * @return String
 */
public String getPapPaymentPending() {
	return papPaymentPending;
}
/**
 * Returns the papStatus.
 * @return String
 */
public String getPapStatus() {
	return papStatus;
}
/*
 * Returns the PAP status when it is "C" or "D", otherwise "N".
 */
public String getPapType() {
	String papType = "N";

	// The match is exact and case-sensitive: "c" or "A" give "N". papStatus must be set first,
	// because a null status throws NullPointerException.
	if (papStatus.equals("C") || papStatus.equals("D"))
		papType = papStatus;

	return papType;
}
/**
 * Returns the paymentDate.
 * @return Date
 */
public Date getPaymentDate() {
	return paymentDate;
}
/**
 * Returns the paymentDueDate.
 * @return Date
 */
public Date getPaymentDueDate() {
	return paymentDueDate;
}
/**
 * Returns the paymentReturnDate.
 * @return Date
 */
public Date getPaymentReturnDate() {
	return paymentReturnDate;
}
/**
 * Returns the paymentReturnedSinceLastStatement.
 * @return BigDecimal
 */
public BigDecimal getPaymentReturnedSinceLastStatement() {
	return paymentReturnedSinceLastStatement;
}
/**
 * Returns the paymentSinceLastStatement.
 * @return BigDecimal
 */
public BigDecimal getPaymentSinceLastStatement() {
	return paymentSinceLastStatement;
}
/**
 * Returns the papsExtracted.
 * @return boolean
 */
public boolean isPapsExtracted() {
	return papsExtracted;
}
/**
 * Returns the sentToCollectionAgent.
 * @return boolean
 */
public boolean isSentToCollectionAgent() {
	return sentToCollectionAgent;
}
/**
 * Sets the accountBalance.
 * @param newAccountBalance The accountBalance to set
 */
public void setAccountBalance(BigDecimal newAccountBalance) {	accountBalance = newAccountBalance;
}
/**
 * Sets the accountStatus.
 * @param newAccountStatus The accountStatus to set
 */
public void setAccountStatus(String newAccountStatus) {	accountStatus = newAccountStatus;
}
/**
 * Sets the amountOwedOnLastStatement.
 * @param newAmountOwedOnLastStatement The amountOwedOnLastStatement to set
 */
public void setAmountOwedOnLastStatement(BigDecimal newAmountOwedOnLastStatement) {	amountOwedOnLastStatement = newAmountOwedOnLastStatement;
}
/**
 * Sets the arrangementAmount.
 * @param newArrangementAmount The arrangementAmount to set
 */
public void setArrangementAmount(BigDecimal newArrangementAmount) {	arrangementAmount = newArrangementAmount;
}
/**
 * Sets the closedAccountStatus.
 * @param newClosedAccountStatus The closedAccountStatus to set
 */
public void setClosedAccountStatus(String newClosedAccountStatus) {	closedAccountStatus = newClosedAccountStatus;
}
/**
 * Sets the collectionAgentPhoneNumber.
 * @param newCollectionAgentPhoneNumber The collectionAgentPhoneNumber to set
 */
public void setCollectionAgentPhoneNumber(TelephoneNumber newCollectionAgentPhoneNumber) {	collectionAgentPhoneNumber = newCollectionAgentPhoneNumber;
}
/**
 * Sets the lastStatementDate.
 * @param newLastStatementDate The lastStatementDate to set
 */
public void setLastStatementDate(Date newLastStatementDate) {	lastStatementDate = newLastStatementDate;
}
/**
 * Sets the overdueAmountOwing.
 * @param newOverdueAmountOwing The overdueAmountOwing to set
 */
public void setOverdueAmountOwing(BigDecimal newOverdueAmountOwing) {	overdueAmountOwing = newOverdueAmountOwing;
}
/**
 * Sets the overdueBalance.
 * @param newOverdueBalance The overdueBalance to set
 */
public void setOverdueBalance(BigDecimal newOverdueBalance) {	overdueBalance = newOverdueBalance;
}
/**
 * Sets the overdueDueDate.
 * @param newOverdueDueDate The overdueDueDate to set
 */
public void setOverdueDueDate(Date newOverdueDueDate) {	overdueDueDate = newOverdueDueDate;
}
/**
 * Sets the papExtractDate.
 * @param newPapExtractDate The papExtractDate to set
 */
public void setPapExtractDate(Date newPapExtractDate) {	papExtractDate = newPapExtractDate;
}
/**
 * Set the papPaymentPending.
 * @param newPapPaymentPending The papPaymentPending to set
 */
public void setPapPaymentPending(String newPapPaymentPending) {	papPaymentPending = newPapPaymentPending;
}
/**
 * Sets the papsExtracted.
 * @param newPapsExtracted The papsExtracted to set
 */
public void setPapsExtracted(boolean newPapsExtracted) {	papsExtracted = newPapsExtracted;
}
/**
 * Sets the papStatus.
 * @param newPapStatus The papStatus to set
 */
public void setPapStatus(String newPapStatus) {	papStatus = newPapStatus;
}
/**
 * Sets the paymentDate.
 * @param newPaymentDate The paymentDate to set
 */
public void setPaymentDate(Date newPaymentDate) {	paymentDate = newPaymentDate;
}
/**
 * Sets the paymentDueDate.
 * @param newPaymentDueDate The paymentDueDate to set
 */
public void setPaymentDueDate(Date newPaymentDueDate) {	paymentDueDate = newPaymentDueDate;
}
/**
 * Sets the paymentReturnDate.
 * @param newPaymentReturnDate The paymentReturnDate to set
 */
public void setPaymentReturnDate(Date newPaymentReturnDate) {	paymentReturnDate = newPaymentReturnDate;
}
/**
 * Sets the paymentReturnedSinceLastStatement.
 * @param newPaymentReturnedSinceLastStatement The paymentReturnedSinceLastStatement to set
 */
public void setPaymentReturnedSinceLastStatement(BigDecimal newPaymentReturnedSinceLastStatement) {	paymentReturnedSinceLastStatement = newPaymentReturnedSinceLastStatement;
}
/**
 * Sets the paymentSinceLastStatement.
 * @param newPaymentSinceLastStatement The paymentSinceLastStatement to set
 */
public void setPaymentSinceLastStatement(BigDecimal newPaymentSinceLastStatement) {	paymentSinceLastStatement = newPaymentSinceLastStatement;
}
/**
 * Sets the sentToCollectionAgent.
 * @param newSentToCollectionAgent The sentToCollectionAgent to set
 */
public void setSentToCollectionAgent(boolean newSentToCollectionAgent) {	sentToCollectionAgent = newSentToCollectionAgent;
}
@Override
public String toString() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("AccountBalances\n");
	buffer.append("---------------\n");
	// serialVersionUID is printed too, though it is a constant shared by all instances.
	buffer.append(new StringBuilder("\t serialVersionUID = ").append(serialVersionUID).append("\n").toString());
	buffer.append(new StringBuilder("\t accountBalance = ").append(accountBalance).append("\n").toString());
	buffer.append(new StringBuilder("\t accountStatus = ").append(accountStatus).append("\n").toString());
	buffer.append(new StringBuilder("\t amountOwedOnLastStatement = ").append(amountOwedOnLastStatement).append("\n").toString());
	buffer.append(new StringBuilder("\t closedAccountStatus = ").append(closedAccountStatus).append("\n").toString());

	// A null agent number prints "null", the same text the other fields get from append.
	if (collectionAgentPhoneNumber != null)
		buffer.append(new StringBuilder("\t collectionAgentPhoneNumber = ").append(collectionAgentPhoneNumber.toString()).append("\n").toString());
	else
		buffer.append("\t collectionAgentPhoneNumber = null\n");

	buffer.append(new StringBuilder("\t lastStatementDate = ").append(lastStatementDate).append("\n").toString());
	buffer.append(new StringBuilder("\t overdueBalance = ").append(overdueBalance).append("\n").toString());
	buffer.append(new StringBuilder("\t overdueDueDate = ").append(overdueDueDate).append("\n").toString());
	buffer.append(new StringBuilder("\t papExtractDate = ").append(papExtractDate).append("\n").toString());
	buffer.append(new StringBuilder("\t papsExtracted = ").append(papsExtracted).append("\n").toString());
	buffer.append(new StringBuilder("\t papStatus = ").append(papStatus).append("\n").toString());
	buffer.append(new StringBuilder("\t paymentDate = ").append(paymentDate).append("\n").toString());
	buffer.append(new StringBuilder("\t paymentDueDate = ").append(paymentDueDate).append("\n").toString());
	buffer.append(new StringBuilder("\t paymentReturnDate = ").append(paymentReturnDate).append("\n").toString());
	buffer.append(new StringBuilder("\t paymentReturnedSinceLastStatement = ").append(paymentReturnedSinceLastStatement).append("\n").toString());
	buffer.append(new StringBuilder("\t paymentSinceLastStatement = ").append(paymentSinceLastStatement).append("\n").toString());
	buffer.append(new StringBuilder("\t sentToCollectionAgent = ").append(sentToCollectionAgent).append("\n").toString());
	buffer.append(new StringBuilder("\t arrangementAmount = ").append(arrangementAmount).append("\n").toString());
	buffer.append(new StringBuilder("\t overdueAmountOwing = ").append(overdueAmountOwing).append("\n").toString());

	// papPaymentPending is not printed. The output ends with two blank lines so consecutive dumps
	// stay apart.
	buffer.append("\n\n");
	return buffer.toString();
}
/**
 * Writes every field in a fixed order that readObject reads back one for one. Reordering, adding
 * or removing a write without the same change in readObject corrupts every later field and breaks
 * streams already written. The two booleans are written boxed, so readObject reads them as Boolean
 * objects.
 */
private void writeObject(ObjectOutputStream stream) throws IOException {
	stream.writeObject(accountStatus);
	stream.writeObject(closedAccountStatus);
	stream.writeObject(collectionAgentPhoneNumber);
	stream.writeObject(Boolean.valueOf(sentToCollectionAgent));
	stream.writeObject(papStatus);
	stream.writeObject(Boolean.valueOf(papsExtracted));
	stream.writeObject(papExtractDate);
	stream.writeObject(lastStatementDate);
	// BigDecimal amounts are sent as the String of their double value, and null stays null. 12.50
	// is written as "12.5", so the scale is not kept across serialization.
	stream.writeObject((amountOwedOnLastStatement == null) ? amountOwedOnLastStatement : String.valueOf(amountOwedOnLastStatement.doubleValue()));
	stream.writeObject((paymentSinceLastStatement == null) ? paymentSinceLastStatement : String.valueOf(paymentSinceLastStatement.doubleValue()));
	// Each serialization prints the payment date to standard output.
	System.out.println(new StringBuilder("write payment date : ").append(paymentDate).toString());
	stream.writeObject(paymentDate);
	stream.writeObject((paymentReturnedSinceLastStatement == null) ? paymentReturnedSinceLastStatement : String.valueOf(paymentReturnedSinceLastStatement.doubleValue()));
	stream.writeObject(paymentReturnDate);
	stream.writeObject((accountBalance == null) ? accountBalance : String.valueOf(accountBalance.doubleValue()));
	stream.writeObject(paymentDueDate);
	stream.writeObject((overdueBalance == null) ? overdueBalance : String.valueOf(overdueBalance.doubleValue()));
	stream.writeObject(overdueDueDate);
	stream.writeObject((arrangementAmount == null) ? arrangementAmount : String.valueOf(arrangementAmount.doubleValue()));
	stream.writeObject((overdueAmountOwing == null) ? overdueAmountOwing : String.valueOf(overdueAmountOwing.doubleValue()));
	stream.writeObject(papPaymentPending);
}
/**
 * Must mirror writeObject exactly, in the same order and with the same types, so that each cast
 * below matches what was written at that position.
 */
private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
	accountStatus = (String) stream.readObject();
	closedAccountStatus = (String) stream.readObject();
	collectionAgentPhoneNumber = (TelephoneNumber) stream.readObject();
	// Booleans were written boxed and never null, so unboxing here cannot meet null in a stream
	// made by writeObject.
	sentToCollectionAgent = ((Boolean) stream.readObject()).booleanValue();
	papStatus = (String) stream.readObject();
	papsExtracted = ((Boolean) stream.readObject()).booleanValue();
	papExtractDate = (Date) stream.readObject();
	lastStatementDate = (Date) stream.readObject();
	// value is reused for each amount. Null stays null; otherwise the stored string is parsed to a
	// double and converted back, so "12.5" becomes BigDecimal 12.5.
	Object value = stream.readObject();
	amountOwedOnLastStatement = (value == null) ? null : BigDecimal.valueOf(Double.parseDouble((String) value));
	value = stream.readObject();
	paymentSinceLastStatement = (value == null) ? null : BigDecimal.valueOf(Double.parseDouble((String) value));
	paymentDate = (Date) stream.readObject();
	value = stream.readObject();
	paymentReturnedSinceLastStatement = (value == null) ? null : BigDecimal.valueOf(Double.parseDouble((String) value));
	paymentReturnDate = (Date) stream.readObject();
	value = stream.readObject();
	accountBalance = (value == null) ? null : BigDecimal.valueOf(Double.parseDouble((String) value));
	paymentDueDate = (Date) stream.readObject();
	value = stream.readObject();
	overdueBalance = (value == null) ? null : BigDecimal.valueOf(Double.parseDouble((String) value));
	overdueDueDate = (Date) stream.readObject();
	value = stream.readObject();
	arrangementAmount = (value == null) ? null : BigDecimal.valueOf(Double.parseDouble((String) value));
	value = stream.readObject();
	overdueAmountOwing = (value == null) ? null : BigDecimal.valueOf(Double.parseDouble((String) value));
	// papPaymentPending is the last value written, so it is read last.
	papPaymentPending = (String) stream.readObject();
}
}
