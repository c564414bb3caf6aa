@adapters
Feature: Adapter start-up

  Scenario: Connect to all endpoints
    Given connection to all configured endpoints are established successfully
    Then I am printing:connected
