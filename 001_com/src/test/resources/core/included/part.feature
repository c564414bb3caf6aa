Feature: Included part

  Scenario: Steps of the included file
    Given I am printing:from the included file
    And I say hello
