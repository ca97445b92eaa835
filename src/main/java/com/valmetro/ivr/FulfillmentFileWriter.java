package com.valmetro.ivr;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is a singleton and is used to write the
 * Fulfillment records to a file.
 */
public class FulfillmentFileWriter {

	private static FulfillmentFileWriter instance = null;
	private long lastFileTime = 0;

private FulfillmentFileWriter() {}

/**
 * Return a FulfillmentFileWriter singleton.
 * @return FulfillmentFileWriter
 */
public static synchronized FulfillmentFileWriter getInstance() {
	if (FulfillmentFileWriter.instance == null ) {
		FulfillmentFileWriter.instance = new FulfillmentFileWriter();
	}
	return FulfillmentFileWriter.instance;
}

/**
 * Write the Fulfillment record to a file.
 * @param theFulfillmentRecord java.lang.StringBuffer
 */
public synchronized void writeFile(StringBuffer theFulfillmentRecord) throws IOException {

	try {
		// File names are unique only to the second, so a record within a second of the last one
		// is named after the next second and no file is reused.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		lastFileTime = Math.max(System.currentTimeMillis(), lastFileTime + 1000);
        String dateString = formatter.format(new Date(lastFileTime));

		IPropertyManager propertyMgr = IvrPropertyManager.getInstance();
		String thisServer = propertyMgr.getProperty("Server");
		// The path is relative to the working directory. If the FulFill directory does not exist,
		// FileWriter throws IOException.
		String dataFile = new StringBuffer("FulFill/IVR_")
			.append(thisServer)
			.append("_")
			.append(dateString)
			.append(".txt")
			.toString();
		
		FileWriter output = new FileWriter(dataFile);
		BufferedWriter bufOutput = new BufferedWriter(output,256);
		bufOutput.write(theFulfillmentRecord.toString(), 0, theFulfillmentRecord.toString().length());
		bufOutput.newLine();
		bufOutput.close();
	} catch (IOException ioe) {
		throw ioe;
	}

}
}
