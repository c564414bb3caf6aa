/*
 * Runs a HeartBeatTask on a new thread with this object as its observer, and prints the message of
 * any notified response that reports failure.
 */
package com.zenrorel.abot.license;

import com.zenrorel.adapters.base.response.ABOTResponse;

import java.util.Observable;
import java.util.Observer;

public class HeartBeat implements Observer {
	public void scheduleHeartBeat(){
		HeartBeatTask beatTask = new HeartBeatTask();
		// Registering before the thread starts means no notification sent by the task can be
		// missed.
		beatTask.addObserver(this);
		new Thread(beatTask).start();
	}
	@Override
	public void update(Observable sender, Object object) {
		// Any notification argument other than an ABOTResponse throws ClassCastException here.
		ABOTResponse abotResponse = (ABOTResponse) object;
		if(!abotResponse.isSuccess()){
    		System.out.println(abotResponse.getMessage());
    	}

	}

}
