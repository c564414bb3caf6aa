@adapters
Feature: Adapter start-up

  Scenario: Connect to the SSH endpoints
    # The licence check runs before any adapter starts: with the licence refused this step fails with its message.
    Given all configured endpoints for SSH are connected successfully
    Then I am printing:connected
