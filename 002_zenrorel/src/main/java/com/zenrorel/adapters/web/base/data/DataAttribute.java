package com.zenrorel.adapters.web.base.data;

/**
 * One row of a step's data table with the header | parameter | value |: the OTT part's
 * row, under the name the web part's code uses.
 */
public class DataAttribute extends com.zenrorel.adapters.ott.base.data.DataAttribute {
}
