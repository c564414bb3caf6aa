@WEB_LIBRARY
Feature: No scenarios yet
