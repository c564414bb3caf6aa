@core
Feature: Runner core only

  Scenario: Selected by one tag
    Given I say hello
