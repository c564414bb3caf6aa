Feature: Core teardown

  Scenario: Steps run at the end
    Given I expect that the next step will fail
    And all configured endpoints for BASE are connected successfully
    Given the steps below will be executed at the end
    And I wait for 1 seconds
    And I am printing:teardown step
    Then the ending steps are complete
    And I say hello
