@other
Feature: Runner other

  Scenario: Selected by the other tag
    Given I say hello
