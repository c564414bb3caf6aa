/*
 * Keeps one process-wide stack of Session objects, and the top of that stack is the current
 * session. addSession pushes, getCurrentSession peeks, and purge or removeCurrentSession pop the
 * top entry while logging. The stack is created on the first add, or replaced as a whole through
 * setCurrentSessions. A boolean bookmark flag is stored alongside for callers to set and read.
 */
package com.zenrorel.adapters.ott.session.manager;

import com.zenrorel.adapters.ott.interf.I_SessionManager;
import com.zenrorel.adapters.ott.session.Session;

import java.util.Stack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SessionManager implements I_SessionManager {

	private static final Logger LOGGER = LogManager.getLogger(SessionManager.class);

	private static SessionManager INSTANCE;

	/**
	 * Only stored and returned here; no method in this class acts on it.
	 */
	private boolean bookMark;

	/**
	 * Null until the first addSession or setCurrentSessions call. addSession, getCurrentSession,
	 * purge and removeCurrentSession check for null first, but getSessions can return null.
	 */
	private Stack<Session> sessions;

	public static SessionManager getInstance() {
		if (INSTANCE == null) {
			synchronized (SessionManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new SessionManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Returns the manager's own stack, so pushing or popping on it changes the current session.
	 */
	public Stack<Session> getSessions() {
		return sessions;
	}

	public void setCurrentSessions(Stack<Session> sessions) {
		this.sessions = sessions;
	}

	@Override
	public void addSession(Session session) {
		if (null == sessions) {
			sessions = new Stack<Session>();
		}

		// Stack.add appends at the top, the same position push uses, so the new session becomes
		// current.
		sessions.add(session);
	}

	@Override
	public Session getCurrentSession() {
		// Returns null when there are no sessions, so an empty stack never reaches peek's
		// EmptyStackException.
		if (null == sessions || sessions.isEmpty()) {
			return null;
		}

		return sessions.peek();
	}

	@Override
	public void purge() {
		if (null == sessions || sessions.isEmpty()) {
			return;
		}
		LOGGER.info("No of available sessions is {}", sessions.size());
		LOGGER.info("Purging all sessions session");
		// Pops only the top session; any sessions below it stay on the stack.
		Session session = sessions.pop();
		LOGGER.info("No session object currently available. Session list size is {} ", sessions.size());
		// Needs the popped session to have a non-null driver, or this throws NullPointerException
		// after the pop has already happened.
		LOGGER.info("Last session details : Session ID :-[{}] : Driver Instance :-[{}]", session.getSessionID(),
				session.getDriver().getWindowHandle());
	}

	@Override
	public void setBookMark(boolean flag) {
		this.bookMark = flag;
	}

	@Override
	public boolean isBookMark() {
		return bookMark;
	}

	@Override
	public void removeCurrentSession() {
		// Unlike purge, this logs the count even when the stack is empty. It logs the Session
		// through its toString before popping.
		if (null == sessions) {
			return;
		}
		int sessionCount = sessions.size();
		LOGGER.info("Current sessions in session manager is [{}]", sessionCount);
		if (sessionCount > 0) {
			LOGGER.info("Removing session :- [{}]", sessions.peek());
			sessions.pop();
			LOGGER.info("Successfully removed from sessions; current size :- [{}]", sessions.size());
		}
	}
}
