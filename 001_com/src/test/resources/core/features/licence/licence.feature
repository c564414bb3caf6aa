Feature: Licence refusal

  Scenario: All configured endpoints
    Given connection to all configured endpoints are established successfully
    And all configured endpoints for BASE are connected successfully

  Scenario: Named endpoints
    Given all configured endpoints for BASE are connected successfully
