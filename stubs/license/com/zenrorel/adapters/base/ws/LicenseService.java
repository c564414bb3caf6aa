package com.zenrorel.adapters.base.ws;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

/**
 * STAND-IN for the client of the maker's licence server, which can't be had here.
 * It always refuses: no licence is ever granted by it.
 */
public class LicenseService {

	private LicenseService() {
	}

	/**
	 * Asks the licence server for this installation's licence.
	 * 
	 * @return always a failure: the licence server is not reachable from this build
	 */
	public static ABOTResponse getLicenseFromServer() {
		ABOTResponse response = new ABOTBaseResponse();
		response.setFaultDetails("LICENSE_NOT_AVAILABLE",
				"ABot license could not be obtained: the license server refused the request.");
		return response;
	}
}
