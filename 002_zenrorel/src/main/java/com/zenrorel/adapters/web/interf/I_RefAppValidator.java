package com.zenrorel.adapters.web.interf;

/**
 * The Interface I_RefAppValidator.
 *
 * Validator interface that has the web specific validations for reference web application
 */
public interface I_RefAppValidator extends I_WebValidator {

}
