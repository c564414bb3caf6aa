Feature: Core wait

  Scenario: Wait plain and from the configuration
    Given I expect that the next step will fail
    And all configured endpoints for BASE are connected successfully
    Then I wait for 1 seconds
    And I wait for {ABOTPROP.Core.Wait.Seconds} seconds
    And I wait for abc seconds
