/*
 * Sends a PIN or password reset request to an ASAP server over a plain TCP socket and checks the
 * reply code. resetPassword reads the region and that region's host, port, username and password
 * from IvrPropertyManager. It builds a semicolon-delimited request whose SERVICE and NE_ID depend
 * on the PasswordService type and, for non-AIN services, on the number's province. It then
 * prefixes a 16-character header, writes the request, reads a 16-byte response header and reads a
 * body of the length that header gives. A non-zero code is thrown as ValmetroApplicationException,
 * and I/O failures as ValmetroSystemException.
 */
package com.valmetro.ivr;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.tca.businessObjects.TelephoneNumber;
import com.valmetro.tca.util.TcaApplicationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Connects to ASAP over a raw socket to reset a PIN/password.
 */
public class ASAPService {
	
	/**
	 * Created lazily by getInstance; the class keeps no other state, so one shared object serves
	 * every caller.
	 */
	private static ASAPService instance;
	
	private ASAPService() { 		
	}
	
	/**
	 * Synchronized so that two threads making the first call at once still end up with a single
	 * instance.
	 */
	public static synchronized ASAPService getInstance(){
		if(instance == null){
			instance = new ASAPService();
		}
		return instance;
	}
	/**
	 * Runs one AIN reset for a fixed number against whatever region the properties select,
	 * printing the stack trace on any failure.
	 */
	public static void main(String[] args){
		try {
			ASAPService asap = getInstance();
			PasswordService service = new PasswordService();
			service.setService(PasswordService.SERVICE_AIN);
			TelephoneNumber t = new TelephoneNumber("6045551234");
			
			asap.resetPassword(t, service);
			
			System.out.println("fini!");
		}
		catch (Exception e){ e.printStackTrace(); }
	}
	public void resetPassword(TelephoneNumber telNo, PasswordService service) 
		throws ValmetroSystemException, ValmetroApplicationException {

		IPropertyManager propertyMgr = IvrPropertyManager.getInstance();

		String host = "";
		String port = "";
		String username = "";
		String password = "";

		// The region value R picks the key set, so host comes from "asap.R.host", port from
		// "asap.R.port" and so on.
		String region = propertyMgr.getProperty("asap.region");
		host = propertyMgr.getProperty("asap." + region + ".host");
		port = propertyMgr.getProperty("asap." + region + ".port");
		username = propertyMgr.getProperty("asap." + region + ".username");
		password = propertyMgr.getProperty("asap." + region + ".password");
		
		String request = "";
		String response = "";
		String responseCode = "";
		
		StringBuffer hourglassName = new StringBuffer();
		Socket s = null;
		
		try {  
			// connect to socket			
			s = new Socket(host, Integer.parseInt(port));
			// DataInputStream is used for readFully, which keeps reading until the whole header or
			// body has arrived.
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			
			// build & write request 		
			if(PasswordService.SERVICE_AIN.equals(service.getService())) {
				// Every service logs in with the configured ASAP credentials. Services other than
				// AIN pick the NE_ID by the number's province.
				request = (new StringBuffer()) 
					.append("START_MESSAGE=;USERID=")
					.append(username)
					.append(";PASSWORD=")
					.append(password)
				    .append(";SERVICE=C-CHG_AIN_PASSWORD;SERVICE_ACTION=C;NE_ID=SPACESII01;TDN=")
				    .append(telNo)
					.append(";USERID=SOTS AIN PSWD;ORG_UNIT=AIN PSWD;ASDL_TIMEOUT=0;END_MESSAGE=;")
					.toString();
			}
			else {
				// Alberta numbers go to NE_ID OCTELEXAMAB; every other province goes to OCTELEXAM,
				// with the rest of the request the same.
				if ("AB".equals(telNo.getProvince())) {
					request = (new StringBuffer()) 
						.append("START_MESSAGE=;USERID=")
						.append(username)
						.append(";PASSWORD=")
						.append(password)
						.append(";SERVICE=C-CHG_DN;SERVICE_ACTION=C;TDN=")
						.append(telNo)
						.append(";NE_ID=OCTELEXAMAB;ACTIVATION_TYPE=OCTEL_ORDER;ASDL_TIMEOUT=0;END_MESSAGE=;")
						.toString();
				} else {
					request = (new StringBuffer()) 
						.append("START_MESSAGE=;USERID=")
						.append(username)
						.append(";PASSWORD=")
						.append(password)
						.append(";SERVICE=C-CHG_DN;SERVICE_ACTION=C;TDN=")
						.append(telNo)
						.append(";NE_ID=OCTELEXAM;ACTIVATION_TYPE=OCTEL_ORDER;ASDL_TIMEOUT=0;END_MESSAGE=;")
						.toString();			
				}
			}

			// append length header
			String msgLengthStr = ""+request.length();
			// The length field is eight characters, left-justified and space-padded; a
			// 183-character request gives "183     ".
			StringBuffer msgLengthStrBuff = new StringBuffer("        ");
			msgLengthStrBuff.replace(0, msgLengthStr.length(), msgLengthStr);
			// The final frame is the fixed "   11   " followed by the length field and then the
			// body, so the header is 16 characters.
			request = new StringBuffer()
				.append("   11   ")
				.append(msgLengthStrBuff)
				.append(request)
				.toString();
			
			// the password is masked before the request is logged
			System.out.println("request = "+((password == null || password.length() == 0) ? request : request.replace(password, "********")));
			// getBytes uses the platform default charset.
			out.write(request.getBytes());			

	        // read response header
			byte[] msgHdr = new byte[16];
			// Blocks until exactly 16 bytes arrive; a stream that ends early throws EOFException,
			// which is wrapped below as ValmetroSystemException.
			in.readFully(msgHdr);
	        System.out.println("response hdr = "+new String(msgHdr));			
			// Bytes 8 to 15 of the header hold the body length, e.g. "42      " trims to 42. A
			// non-numeric value throws NumberFormatException, which neither catch handles.
			String responseMsgLength = (new String(msgHdr, 8, 8)).trim();
			int msgSize = Integer.parseInt(responseMsgLength);
			
	        // read response message
			response = "";
			// A zero length leaves response empty, so a failure code is then thrown with no body
			// text.
			if (msgSize > 0) {
				byte[] responseMsg = new byte[msgSize];
				in.readFully(responseMsg);
				response = new String(responseMsg);
		        System.out.println("response msg = "+response);
			} 
			// The socket is closed before the code is evaluated, so a rejected request still
			// releases the connection. Any code other than "0" after trimming is thrown as
			// ValmetroApplicationException, with the body appended to the code.
			s.close();		
			
			// pull out response code
			responseCode = new String(msgHdr, 4, 4);
						
			// evaluate response
			if (!responseCode.trim().equals("0"))
				throw new ValmetroApplicationException(responseCode+response);
			
		}
		catch(IOException e) {
			// The stack trace is printed and the cause is kept only as text in the new exception.
			e.printStackTrace();
			throw new ValmetroSystemException(e.toString());
		}
		catch (TcaApplicationException e){
			e.printStackTrace();
			throw new ValmetroSystemException(e.toString());
		}
		finally {
			// Closes the socket on paths where an exception skipped the close above; closing an
			// already closed socket has no effect.
			if (s != null)
				try { s.close(); } catch (IOException e) {}
		}
	}
}
