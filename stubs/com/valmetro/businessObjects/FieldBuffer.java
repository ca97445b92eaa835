/*
 * Stand-in for the company's shared business-objects library (outside code that cannot be had):
 * builds the text of a message to the CCM credit-card gateway. Each field is written as
 * <NAME>value</NAME> on its own line, so a field can still be found when the line breaks are
 * lost (the IVR joins CCM's reply lines without separators).
 */
package com.valmetro.businessObjects;

public class FieldBuffer {

	private StringBuffer text = new StringBuffer();

	/**
	 * Appends the text as it is.
	 */
	public void addString(String value) {
		text.append(value);
	}

	/**
	 * Appends one field; a null value is written empty. The characters &amp;, &lt; and &gt; of the
	 * value are escaped.
	 */
	public void addField(String name, String value) {
		text.append("<").append(name).append(">").append(escape(value)).append("</").append(name).append(">\n");
	}

	/**
	 * Returns the value of the first field of that name in a message text, unescaped, or null
	 * when the text has no such field.
	 */
	public static String getField(String message, String name) {
		if (message == null) {
			return null;
		}
		String open = new StringBuffer("<").append(name).append(">").toString();
		String close = new StringBuffer("</").append(name).append(">").toString();
		int start = message.indexOf(open);
		if (start < 0) {
			return null;
		}
		start += open.length();
		int end = message.indexOf(close, start);
		if (end < 0) {
			return null;
		}
		return message.substring(start, end).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	private static String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Returns the message text built so far.
	 */
	public String toString() {
		return text.toString();
	}
}
