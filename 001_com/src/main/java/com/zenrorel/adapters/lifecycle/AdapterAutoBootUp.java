package com.zenrorel.adapters.lifecycle;

/**
 * Marker interface.
 */
public interface AdapterAutoBootUp {

}
