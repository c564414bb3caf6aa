/*
 * Adds no members of its own and only extends I_WebValidator.
 */
package com.zenrorel.adapters.mobile.interf;

public interface I_RefAppValidator extends I_WebValidator {
}
