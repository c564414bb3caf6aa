Feature: Core print

  Scenario: Print and hello
    Given I expect that the next step will fail
    And all configured endpoints for BASE are connected successfully
    Then I am printing:core print check
    And I say hello
