/*
 * Carries the result of an SSH action on top of the ABOTResponse success state: the raw command
 * output, the command that was run, collected call-detail lines and SIP load statistics text.
 * Callers fill it through setters after choosing a constructor for success, failure message or
 * exception.
 */
package com.zenrorel.adapters.ssh.service;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ssh.exception.ABotSshException;

import java.util.ArrayList;

public class ABotSshConnectionResponse extends ABOTResponse{

	/**
	 * Strings start empty rather than null, so output can be concatenated at once;
	 * commandToBeExecuted alone starts null.
	 */
	private String sshConnectionResponse = "";
	private ArrayList<String> finalCallDetails = new ArrayList<String>();
	private String commandToBeExecuted;
	private String sipLoadStatisticsDetails = "";

	public String getCommandToBeExecuted() {
		return commandToBeExecuted;
	}

	public void setCommandToBeExecuted(String commandToBeExecuted) {
		this.commandToBeExecuted = commandToBeExecuted;
	}

	public ABotSshConnectionResponse(boolean isSuccess) {
		super(isSuccess);
	}

	public ABotSshConnectionResponse(ABotSshException ase) {
		super(ase);
	}

	public ABotSshConnectionResponse(boolean isSuccess, String responseMsg) {
		super(isSuccess, responseMsg);
	}

	/**
	 * Passes Boolean.FALSE to the base, so a bare response begins unsuccessful.
	 */
	public ABotSshConnectionResponse() {
		super(Boolean.FALSE);
	}

	/**
	 * Returns the held list itself, so callers may append lines directly.
	 */
	public ArrayList<String> getFinalCallDetails() {
		return finalCallDetails;
	}

	/**
	 * Stores the given reference; passing null makes the getter return null.
	 */
	public void setFinalCallDetails(ArrayList<String> finalCallDetails) {
		this.finalCallDetails = finalCallDetails;
	}

	public String getSshConnectionResponse() {
		return sshConnectionResponse;
	}

	public void setSshConnectionResponse(String sshConnectionResponse) {
		this.sshConnectionResponse = sshConnectionResponse;
	}

	public String getSipLoadStatisticsDetails() {
		return sipLoadStatisticsDetails;
	}

	public void setSipLoadStatisticsDetails(String sipLoadStatisticsDetails) {
		this.sipLoadStatisticsDetails = sipLoadStatisticsDetails;
	}

	/**
	 * An unset commandToBeExecuted prints as "null" here.
	 */
	@Override
	public String toString() {
		return "ABotSshConnectionResponse [sshConnectionResponse=" + sshConnectionResponse + ", finalCallDetails="
				+ finalCallDetails + ", commandToBeExecuted=" + commandToBeExecuted + ", sipLoadStatisticsDetails="
				+ sipLoadStatisticsDetails + "]";
	}

}
