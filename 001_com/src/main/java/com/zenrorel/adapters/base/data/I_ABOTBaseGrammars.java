/*
 * Holds step-text patterns as interface constants, most written as regular expressions anchored
 * with ^ and $, whose (.*) groups capture the variable part of a step, such as an adapter name, a
 * wait time, a file or a command.
 */
package com.zenrorel.adapters.base.data;

/**
 * All the ABot base grammars are listed here.
 *
 */
public interface I_ABOTBaseGrammars {
    String GRAMMAR_FOR_ALL_ADAPTER_INITIALIZATION = "^connection to all configured endpoints are established successfully$";
    String GRAMMAR_FOR_SPECIFIC_ADAPTER_INITIALIZATION = "^all configured endpoints for (.*) are connected successfully$";
    String GRAMMAR_FOR_PRINT_ANYTHING = "^I am printing:(.*)$";
    String GRAMMAR_FOR_WAITING_FEW_SECONDS_DURING_EXECUTION ="^I wait for (.*) seconds$";
    String GRAMMAR_FOR_TEST_DATA_PROCESS = "^the test data is in file (.*)$";
    String GRAMMAR_FOR_STARTING_CUSTOMIZED_RESOURCE_CLEANING ="^the steps below will be executed at the end$";
    String GRAMMAR_FOR_ENDING_CUSTOMIZED_RESOURCE_CLEANING ="^the ending steps are complete$";
    String GRAMMAR_FOR_NEGETIVE_TEST ="I expect that the next step will fail";
    String GRAMMAR_FOR_EXECUTING_COMMAND_AT_ABOT ="^in this system I execute the command (.*)";
    String GRAMMAR_FOR_EXECUTING_COMMAND_AND_VALIDATING_RESPONSE_AT_ABOT ="^I execute the command (.*) in this system and check the presence of following strings in the response:";
    String GRAMMAR_FOR_EXECUTING_INCLUDED_FEATURE_FILE ="^I include and execute the (.*) file$";

}
