@core @sel
Feature: Runner selected

  Scenario: Selected by both tags
    Given I say hello
