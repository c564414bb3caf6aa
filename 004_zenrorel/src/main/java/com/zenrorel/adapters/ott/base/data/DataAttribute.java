package com.zenrorel.adapters.ott.base.data;

import com.zenrorel.adapters.base.data.ABOTBaseParameterValues;

/**
 * One row of a step's data table with the header | parameter | value |: the core's row,
 * under the name the OTT part's code uses.
 */
public class DataAttribute extends ABOTBaseParameterValues {
}
