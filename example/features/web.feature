@web
Feature: Web application (002)

  Scenario: Drive the DemoPlayer page in the browser
    Given the DemoPlayer app is loaded successfully
    When I open the Player page
    And I input hello in Search textbox
    And I select HD option from Quality dropdown
    And I validate Title text to be present on page
    And I click on the element Play button
    Then I validate that the media is in playing state
    And I validate the following from console logs
      | parameter     | value |
      | player status | 200   |
    And I scroll the page by 300 pixels
    And I terminate the web driver
