package com.zenrorel.adapters.ott.session.log;

/**
 * A client log instance kept by the CommonLogManager.
 */
public class LogInstance {
}
