Feature: Local commands

  Scenario: Run commands in this system
    When in this system I execute the command echo local-run
    And I execute the command uname -s in this system and check the presence of following strings in the response:
      | responseResult | existence        |
      | Linux          | {string:present} |
      | Windows        | {string:absent}  |
