package com.zenrorel.adapters.interceptor;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.base.ws.ABotLicenseIdentity;
import com.zenrorel.adapters.base.ws.LicenseService;

import java.time.LocalDateTime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Validates the ABot license against the license service before the adapters are loaded.
 */
public class ABotLocalLicenseValidator {

	private static final Logger abotLogger = LogManager.getLogger(ABotLocalLicenseValidator.class);

	private ABotLocalLicenseValidator() {
	}

	/**
	 * The license is valid only when the license service answers with a success
	 * carrying a license identity that has not expired.
	 * 
	 * @return ABOTResponse: success for a valid license, otherwise the refusal
	 */
	public static ABOTResponse validateLocalLicense() {
		ABOTResponse licenseResponse = LicenseService.getLicenseFromServer();
		if (null == licenseResponse || !licenseResponse.isSuccess()) {
			ABOTResponse refusal = new ABOTBaseResponse();
			refusal.setFaultDetails(null == licenseResponse ? "LICENSE_NOT_AVAILABLE" : licenseResponse.getFaultCodeString(),
					null == licenseResponse ? "No answer from the license service." : licenseResponse.getMessage());
			abotLogger.error("ABot license validation failed: {}", refusal.getMessage());
			return refusal;
		}
		if (!(licenseResponse.getResult() instanceof ABotLicenseIdentity)
				|| null == ((ABotLicenseIdentity) licenseResponse.getResult()).getExpiryDateTime()
				|| LocalDateTime.now().isAfter(((ABotLicenseIdentity) licenseResponse.getResult()).getExpiryDateTime())) {
			ABOTResponse expired = new ABOTBaseResponse();
			expired.setFaultDetails("LICENSE_EXPIRED", "ABot license is not valid or has expired.");
			abotLogger.error(expired.getMessage());
			return expired;
		}
		return new ABOTBaseResponse(true);
	}
}
