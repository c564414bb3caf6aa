package com.zenrorel.adapters.base.exception;

/**
 * Super class for all the Exceptions in this framework
 */
public abstract class ABOTException extends Throwable {

	private static final long serialVersionUID = -6938306957752827345L;

	private String faultCode;

	private String faultCodeString = "NA";

	/**
	 * Constructor for ABOTException
	 * 
	 * @param faultCodeMsg
	 *            : Fault Code
	 * @param faultMessage
	 *            : Detailed message of the exception
	 */
	public ABOTException(String faultCodeMsg, String faultMessage) {
		super(faultMessage);
		faultCode = ABOTBaseFaultCodeHandler.getPropertyValue(faultCodeMsg);
		faultCodeString = faultCodeMsg;
	}

	public ABOTException(String faultCodeMsg) {
		faultCode = ABOTBaseFaultCodeHandler.getPropertyValue(faultCodeMsg);
		faultCodeString = faultCodeMsg;
	}

	/**
	 * Gets the fault code
	 * 
	 * @return Fault code
	 */
	public String getfaultCode() {
		return faultCode;
	}

	/**
	 * Sets the fault code
	 * 
	 * @param faultCode
	 *            : Fault code
	 */
	public void setfaultCode(String faultCode) {
		this.faultCode = faultCode;
	}

	/**
	 * Gets the fault code string
	 * 
	 * @return Fault code string
	 */
	public String getFaultCodeString() {
		return faultCodeString;
	}

	/**
	 * Sets the fault code string
	 * 
	 * @param faultCodeString
	 *            : Fault code string
	 */
	public void setFaultCodeString(String faultCodeString) {
		this.faultCodeString = faultCodeString;
	}

	/**
	 * Returns the complete error message which consists of the Fault Code and
	 * Detailed Message
	 * 
	 * @return Error message
	 */
	public final String getErrorDetails() {
		if (null == faultCode || faultCode.isEmpty()) {
			faultCode = "NA";
		}
		if(null== faultCodeString || faultCodeString.isEmpty()){
			faultCodeString = "NA";			
		}
		return (faultCodeString +"("+faultCode + "): " + this.getMessage());
	}

}
