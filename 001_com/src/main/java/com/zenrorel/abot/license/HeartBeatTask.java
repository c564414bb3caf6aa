/*
 * Runs a heartbeat loop that, every interval milliseconds, refreshes a serialized License file and
 * notifies observers with the outcome as an ABOTResponse. Each pass reads the saved License and
 * probes connectivity. Online, it renews from LicenseService; offline, it checks the cached expiry
 * plus a grace of one interval. Failures that clear the static alive flag end the loop after the
 * current pass. The License is written back with Java serialization, and reads go through a stream
 * that accepts only License and the two java.time class names.
 */
package com.zenrorel.abot.license;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.base.ws.ABotLicenseIdentity;
import com.zenrorel.adapters.base.ws.LicenseService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Observable;

class HeartBeatTask extends Observable implements Runnable {

	/**
	 * Static, so it is shared by every instance; once a pass sets it false the loop exits after
	 * that pass's sleep, and nothing here sets it back to true.
	 */
	private static boolean alive = true;
	/**
	 * Milliseconds between passes; it is also used as a 10-second grace (10000 / 1000) on the
	 * expiry and as the step added to the stored clock while offline.
	 */
	private static long interval = 10000;

	public void run() {
		while (alive) {

			String fileName = "E:\\License\\License.ser";
			ABOTResponse abotResponse = writeHeartBeat(fileName);

			// Without setChanged, notifyObservers would not call any observer.
			setChanged();
			notifyObservers(abotResponse);

			try {
				// sleep is static; an interruption is only printed and the loop carries on.
				Thread.currentThread().sleep(interval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Returns success unless a branch sets failure; the file is rewritten only when control
	 * reaches the end, not on any early return.
	 */
	public ABOTResponse writeHeartBeat(String fileName) {

		ABOTResponse abotResponse = new ABOTBaseResponse(true);

		License license = readHeartBeat("E:\\License\\License.ser");

		if (!checkInternetConnectivity()) {

			// An earlier offline pass leaves isOffline true in the file, so a second offline pass
			// in a row fails here and stops the loop.
			if (license == null || license.isOffline()) {

				abotResponse.setSuccess(false);
				abotResponse.setMessage(
						"Please restore your internet connection to continue");
				alive = false;
				return abotResponse;
			}

			// A system clock behind the last stored time means the clock was set back; this fails
			// the pass without clearing alive, so the next pass retries.
			if (System.currentTimeMillis() < license.getCurrentTime()) {
				abotResponse.setSuccess(false);
				abotResponse.setMessage(
						"Please check your system time and date settings. Contact Acme support if problem persists.");
				return abotResponse;
			}

			LocalDateTime expTimeMillis = license.getExpiryDateTime();
			// For example, an expiry of 12:00:00 becomes 12:00:10, and a check at 12:00:11 is
			// after it and stops the loop.
			expTimeMillis = expTimeMillis.plusSeconds(interval / 1000);

			LocalDateTime currentTimeMillis = LocalDateTime.now();

			if (currentTimeMillis.isAfter(expTimeMillis)) {

				abotResponse.setSuccess(false);
				alive = false;
				abotResponse.setMessage(
						"There is a new version available. Please contact Acme Support and Upgrade your application.");
				return abotResponse;

			}
			System.out.println(
					"Internet connection is not available. Please check your connectivity");
			// Advances the stored clock by one interval rather than taking the system time, so the
			// check at 202 keeps working across offline passes.
			license.setCurrentTime(license.getCurrentTime() + interval);
			license.setOffline(true);
		}

		else {
			abotResponse = LicenseService.getLicenseFromServer();

			if (!abotResponse.isSuccess()) {
				// Any fault other than LICENSE_EXPIRED stops the loop; an expired licence is
				// tolerated only while a cached license is still inside its expiry plus grace.
				if (!"LICENSE_EXPIRED".equals(abotResponse.getFaultCodeString())) {
					alive = false;
					return abotResponse;
				} else {
					if (null == license) {
						alive = false;
						return abotResponse;
					}

					LocalDateTime expTimeMillis = license.getExpiryDateTime();
					expTimeMillis = expTimeMillis.plusSeconds(interval / 1000);

					LocalDateTime currentTimeMillis = LocalDateTime.now();

					if (currentTimeMillis.isAfter(expTimeMillis)) {

						alive = false;
						return abotResponse;
					}
					System.out.println(
							"A newer version of this application is available");
				}
			}
			if (null == license) {
				license = new License();
			}

			// A success with no result returns without updating or writing the file.
			if (null == abotResponse.getResult()) {
				abotResponse.setSuccess(true);
				return abotResponse;

			}
			ABotLicenseIdentity identity = (ABotLicenseIdentity) abotResponse
					.getResult();

			// Stores the system time of this renewal, which the offline clock check compares
			// against on later passes.
			license.setExpiryDateTime(identity.getExpiryDateTime());
			license.setCurrentTime(System.currentTimeMillis());
			license.setOffline(false);
		}
		try {
			System.out.println("You are working with the latest version available");
			FileOutputStream fos = new FileOutputStream(fileName);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(license);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return abotResponse;

	}

	private ZonedDateTime getCurrentZonedDateTime() {

		Instant timeStamp = Instant.now();

		return timeStamp.atZone(ZoneId.of("GMT+05:30"));
	}

	/**
	 * Returns null when the file is missing, unreadable or holds a rejected class; the message
	 * prints for any IOException, and InvalidClassException is one.
	 */
	public License readHeartBeat(String fileName) {
		try {
			FileInputStream fis = new FileInputStream(fileName);
			ObjectInputStream ois = openLicenseStream(fis);
			License l = (License) ois.readObject();
			ois.close();
			return l;
		} catch (IOException | ClassNotFoundException e) {
			if (e instanceof IOException) {
				System.out.println("Serialized file is not present");
			}
			return null;
		}

	}

	private static ObjectInputStream openLicenseStream(FileInputStream fis) throws IOException {
		return new ObjectInputStream(fis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// LocalDateTime serializes through the JDK proxy java.time.Ser, so that name must
				// be allowed alongside LocalDateTime and License.
				String name = desc.getName();
				if (!License.class.getName().equals(name) && !"java.time.Ser".equals(name)
						&& !LocalDateTime.class.getName().equals(name)) {
					throw new InvalidClassException(name, "Unexpected class in license file");
				}
				return super.resolveClass(desc);
			}
		};
	}

	public boolean checkInternetConnectivity() {
		try {
			// The URL comes from the ABOT.Connectivity.Url property when set; any exception,
			// including a malformed URL or a failed connect, counts as offline.
			URL url = new URL(System.getProperty("ABOT.Connectivity.Url", "http://www.google.com/"));
			URLConnection connection = url.openConnection();
			connection.connect();
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
