/*
 * Entry point that creates a HeartBeat and calls its scheduleHeartBeat.
 */
package com.zenrorel.abot.license;

public class CheckLicense {

	public static void main(String[] args) {
		HeartBeat heartBeat = new HeartBeat();
		heartBeat.scheduleHeartBeat();
	}

}
