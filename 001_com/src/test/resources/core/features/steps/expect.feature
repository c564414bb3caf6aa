Feature: Core expected failure

  Scenario: A failing step is expected
    Given I expect that the next step will fail
    And all configured endpoints for BASE are connected successfully
    Given I expect that the next step will fail
    Then I wait for abc seconds
    Given I expect that the next step will fail
    Then I say hello
