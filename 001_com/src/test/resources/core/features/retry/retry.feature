Feature: Retried feature

  Scenario: Fails every time
    Given I expect that the next step will fail
    And all configured endpoints for BASE are connected successfully
    Then I wait for abc seconds
