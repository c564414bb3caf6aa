@core
Feature: Core steps

  Scenario: Common steps behind the licence refusal
    # The licence refuses the adapter start-up; that failure is expected here, so the steps below run.
    Given I expect that the next step will fail
    And all configured endpoints for BASE are connected successfully
    Given the steps below will be executed at the end
    And I am printing:printed by the teardown block at the end of the feature
    Then the ending steps are complete
    And I am printing:Hello from the core steps
    And I say hello
    And I wait for 1 seconds
