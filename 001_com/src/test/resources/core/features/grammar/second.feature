Feature: Grammar second

  Scenario: One unknown step
    Given I do an unknown core step two
