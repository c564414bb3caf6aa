Feature: Grammar first

  Scenario: One known and one unknown step
    Given I say hello
    And I do an unknown core step one
