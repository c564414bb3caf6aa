@ssh
Feature: SSH local commands

  Scenario: Run commands in this system
    When in this system I execute the command echo Hello from this system
    And I execute the command uname -s in this system and check the presence of following strings in the response:
      | responseResult | existence        |
      | Linux          | {string:present} |
