/*
 * Holds heartbeat state saved between runs: the last recorded clock in milliseconds, the licence
 * expiry, and whether the last heartbeat was offline. Because it is Externalizable, writeExternal
 * and readExternal fix the byte layout as long, LocalDateTime object, boolean, and the two methods
 * must keep the same order for existing files to read back; deserialization builds it through the
 * implicit public no-argument constructor.
 */
package com.zenrorel.abot.license;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.time.LocalDateTime;

public class License  implements Externalizable{


	/**
	 * Epoch milliseconds: set from System.currentTimeMillis on renewal, or advanced by the
	 * interval while offline.
	 */
	private long currentTime;
	private LocalDateTime expiryDateTime;
	private boolean isOffline;
	
	
	
	public boolean isOffline() {
		return isOffline;
	}
	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}
	public long getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	public LocalDateTime getExpiryDateTime() {
		return expiryDateTime;
	}
	public void setExpiryDateTime(LocalDateTime expiryDateTime) {
		this.expiryDateTime = expiryDateTime;
	}
	@Override
	public String toString() {
		return "License [currentTime=" + currentTime + ", expiryDateTime=" + expiryDateTime
				+ ", isOffline=" + isOffline + "]";
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(currentTime);
		out.writeObject(expiryDateTime);
		out.writeBoolean(isOffline);
		
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.currentTime = in.readLong();
		this.expiryDateTime = (LocalDateTime)in.readObject();
		this.isOffline = in.readBoolean();
		
		
		
	}
	
}
