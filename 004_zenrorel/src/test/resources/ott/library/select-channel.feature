@WEB_LIBRARY
Feature: Select the channel

  Scenario: Select the channel
    Given I use the message-id M2
