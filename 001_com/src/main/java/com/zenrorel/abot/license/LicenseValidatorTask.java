/*
 * Timer task that rereads the serialized License on each run and exits the JVM when two minutes
 * have passed since the task was built, or when the saved clock is ahead of the system clock.
 * Reads go through a stream limited to License and the java.time classes, and return null on any
 * read failure.
 */
package com.zenrorel.abot.license;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.time.LocalDateTime;
import java.util.TimerTask;

class LicenseValidatorTask extends TimerTask{
	/**
	 * Deadline in epoch milliseconds, fixed once at construction as creation time plus 120000,
	 * which is two minutes.
	 */
	long expiryTime;
	
	LicenseValidatorTask(){
		expiryTime = System.currentTimeMillis()+120000;
	}
	public void run(){
		
		System.out.println("Reading Heartbeat");
		License l = readHeartBeat("E:\\License\\License.ser");
		
		// For example, a task built at time t that runs at t + 120001 prints the notice and exits
		// with status 0.
		if(System.currentTimeMillis() >expiryTime || l.getCurrentTime()>System.currentTimeMillis()){
			System.out.println("Please renew license");
			System.exit(0);
		}
	}
	
	public License readHeartBeat(String fileName){
		try {
			FileInputStream fis = new FileInputStream(fileName);
			ObjectInputStream ois = openLicenseStream(fis);
			License l = (License)ois.readObject();
			ois.close();
			System.out.println("license Object Read="+l);
			return l;
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	private static ObjectInputStream openLicenseStream(FileInputStream fis) throws IOException {
		return new ObjectInputStream(fis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Same whitelist as the heartbeat reader: java.time.Ser is the proxy that
				// LocalDateTime is serialized as.
				if (!License.class.getName().equals(name) && !"java.time.Ser".equals(name)
						&& !LocalDateTime.class.getName().equals(name)) {
					throw new InvalidClassException(name, "Unexpected class in license file");
				}
				return super.resolveClass(desc);
			}
		};
	}
	
}
