package com.zenrorel.adapters.mobile.util.state.inhome;

public class StatusContext {
	private InHomeStatus currentState;
	
	/**
	 * Constructor 
	 * @param currentState current of the user
	 */
	public StatusContext(InHomeStatus currentState) {
		this.currentState = currentState;		
		if(currentState == null){
			this.currentState = Unknown.getInstance();
		}
	}

	/**
	 * get current user status
	 * @return cureent user status 
	 */
	public InHomeStatus getCurrentState() {
		return currentState;
	}

	/**
	 * set the current user status
	 * @param currentState user current status
	 */
	public void setCurrentState(InHomeStatus currentState) {
		this.currentState = currentState;
	}
	
	/**
	 * Used to update the current status value 
	 */
	public void update(){
		currentState.setInHomeStatus(this);
	}	
	/**
	 * @return currentStateName user's current status
	 */
	public String getCurrentStateName() {
		String className = currentState.getClass().getName();
	    className = className.substring(className.lastIndexOf(".") + 1);
		return className;
	}
}
