@common
Feature: Common steps

  Scenario: Print and wait
    Given I am printing:Hello from the example suite
    And I say hello
    And I wait for 1 seconds
