@mobile
Feature: Mobile device (003)

  Scenario: Play and pause the media in the THEOplayer app on Phone1
    Given I initialize the mobile-device Phone1 and launch the application
    When I play the media for 2 seconds
    Then I validate that the media is in playing state
    When I play-pause the media
    Then I validate that the media is in paused state
    And I validate licence of the source has expired text to be present on pop-up alert
    And I click on the element ErrorMsgAccept button
    And I stop the player on device Phone1
    And I terminate the driver
