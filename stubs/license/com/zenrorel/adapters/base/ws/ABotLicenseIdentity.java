package com.zenrorel.adapters.base.ws;

import java.time.LocalDateTime;

/**
 * STAND-IN for the licence identity the maker's licence server answers with.
 * Only the member the callers read is kept.
 */
public class ABotLicenseIdentity {

	private LocalDateTime expiryDateTime;

	public ABotLicenseIdentity(LocalDateTime expiryDateTime) {
		this.expiryDateTime = expiryDateTime;
	}

	public LocalDateTime getExpiryDateTime() {
		return expiryDateTime;
	}
}
