package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.ott.session.Session;

/**
 * Session manager interface declaration -
 * All the session specific data and related methods are defined here.
 */
public interface I_SessionManager {

    void addSession(Session session);

    Session getCurrentSession();

    void purge();

    void setBookMark(boolean bookMarkState);

    boolean isBookMark();

    void removeCurrentSession();
}
