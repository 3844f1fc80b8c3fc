package com.yahoo.bouncer.sso;

import java.io.UnsupportedEncodingException;
import java.security.SignatureException;

import org.apache.log4j.Logger;

import java.util.Base64;

public class PwCrumbValidator extends CookieValidator {

	private static final Logger log = Logger.getLogger(PwCrumbValidator.class);

	public boolean isPwCrumbValid(String ybyCookieValue, String crumbValue,
			String hostName) {
		boolean result = false;
		// check the crumb value, if it doesn't exist, reject
		if ((crumbValue == null) || (crumbValue.length() == 0)) {

			log.error("pwcrumb size zero");
			return result;
		}

		// The crumb is only checked against a cookie that authSig marks valid.
		CookieInfo bouncerCookie = authSig(ybyCookieValue);

		if (!bouncerCookie.isValid()) {
			log.error("Invalid Cookie");
			return result;
		}

		// check the age of the pwcrumb (cookie issue time), and if older than 15 minutes, do not accept
		long currentTimestamp = System.currentTimeMillis();
		// Issue time is in seconds, so it is scaled to milliseconds. The limit of 900000 ms is 15
		// minutes. For example, issue time 1000 s is 1,000,000 ms, so a current time of 1,900,001
		// ms is rejected.
		long ybyCookieIssueTime = bouncerCookie.getIssueTime() * 1000;
		if ( (currentTimestamp - ybyCookieIssueTime) > 900000 ) {
			log.error("pwcrumb more than 15 minutes old!");
			return result;
		}

		// convert data to bytes
		String crumbData = bouncerCookie.getUserId() + bouncerCookie.getIssueTime() + hostName;
		byte[] crumbDataBytes;
	
		try {
			// Signed data is userId, issueTime and hostName joined with no separator. For example,
			// "u1", 42 and "h" give "u142h". Host must match the one used at issue.
			crumbDataBytes = crumbData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException use) {
			// UTF-8 is a charset every Java platform must support.
			if (log.isDebugEnabled()) {
				log.error(use.getMessage());
			}
			// swallow, should never happen
			return result;
		}

		// convert the crumb from yahoo64 to standard base64
		String signatureBase64 = doYahoo64ToBase64(crumbValue);

		// A crumb that is not valid base64 and a signature failure both yield false, not an
		// exception.
		try {

			// Convert base64-string back to byte[]
			byte[] signatureBytes = Base64.getDecoder()
					.decode(signatureBase64);

			// Feed the data to the signature for verification
			sign.update(crumbDataBytes);

			// Verify signature
			result = sign.verify(signatureBytes);

		} catch (IllegalArgumentException e) {
			log.error("Failed to decode pwcrumb", e);
			return result;
		} catch (SignatureException e) {
			log.error("Failed to validate pwcrumb signature", e);
			return result;
		}

		log.debug("pwcrumb valid = "+result);
		
		return result;

	}

	/**
	 * used for local testing
	 * @param args
	 */
	public static void main(String[] args) {

		PwCrumbValidator pwValidator = new PwCrumbValidator();

		String ybyCookie = "";
		String pwcrumb = "SJAE5MpdPJwj802XS067PXZAqqhnewafrgCXed2FCGAMBuEDWKeBXVTnueWjWRdJsyu7oxs5kYvsf61dGwHheiZf._.CBOjvjqhUAvj5M4V25pcAbniAqKaCvAebc44f4pKrcTQJMXRgA78GpbhDms5w8zHWAFXL1hZIqhF_HaQ-";

		try {
			pwValidator.initialize();
			pwValidator.isPwCrumbValid(ybyCookie, pwcrumb,
					"testhost.example");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
