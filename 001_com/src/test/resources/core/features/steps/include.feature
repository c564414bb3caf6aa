Feature: Core include

  Scenario: Include a feature file
    Given I expect that the next step will fail
    And all configured endpoints for BASE are connected successfully
    Then I include and execute the src/test/resources/core/included/part.feature file
