/*
 * Compares two numeric strings under one operator chosen at construction from the nested enum,
 * returning an ABOTResponse that reports a match or a fault. Both strings are parsed as double, so
 * "1.50" and "1.5" are equal under eq. Parse failures and other exceptions become fault details
 * rather than propagating. The response is a single field reused by every evalValues call on the
 * instance.
 */
package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The concrete implementation used to evaluate the values based on the type of comparison required.
 * There will be separate concrete class for different kind of datatypes defined.
 */
class ABotFloatCompareValidator implements I_ABotResultValidator {
	
	private final static Logger abotLogger = LogManager.getLogger(ABotFloatCompareValidator.class);
	
	/**
	 * Starts out successful; each evalValues call updates and returns this same object.
	 */
	ABOTResponse abotResponse = new ABOTBaseResponse(true);
	CompareTypes compareTypes;
	
	
	public ABotFloatCompareValidator(String compareTypeName) throws Exception {
		try{
			// Lowercasing makes "GE" and "ge" both select ge; an unknown or null name fails here
			// and is rethrown with its message plus context.
			compareTypes=CompareTypes.valueOf(compareTypeName.toLowerCase());
		}
		catch(Exception ex){
			throw new Exception(ex.getMessage()+",  error occurred while getting compare type for Float validation.");
		}
	}


	@Override
	public ABOTResponse evalValues(String lhs, String rhs) {

		try{
			abotLogger.debug("For Float validation compare type: "+compareTypes+"  ,lhs: "+lhs+"  and rhs: "+rhs);
			
			// Example with lt: lhs "2.5" and rhs "3" give 2.5 < 3, which is true, so the response
			// is marked successful.
			if(compareTypes.compare(Double.parseDouble(lhs), Double.parseDouble(rhs))){
				abotResponse.setSuccess(true);
				abotLogger.debug("'"+compareTypes+"' comparison(Float) is successful between '"+lhs+"' and '"+rhs+"'");
			}
			else{
				abotResponse.setFaultDetails("VALUE_NOT_MATCHED", "'"+lhs+"' is not '"+compareTypes+"' to '"+rhs+"' , during Float compare.");
			}
		}catch(NumberFormatException nex){
			// The parser's message begins with "For input string:", which is stripped so that only
			// the quoted bad value, such as "abc", remains.
			abotResponse.setFaultDetails(" INVALID_NUMBER", "'"+lhs+"' is not '"+compareTypes+"' to '"+rhs+"' because "+nex.getMessage().replaceAll("For input string:", "")+" is not a Float value.");
		}catch(Exception ex){
			abotResponse.setFaultDetails("ERROR_DURING_VALUE_MATCHING", ex.getMessage()+",  error occurred during Float compare, '"+lhs+"' is not '"+compareTypes+"' to '"+rhs+"'");
		}
		
		return abotResponse;
	}
	
	
	/**
	 * Enumerated type to be used for comparison of operations used for Float type.
	 * <br> eq-equal,ne-not equal, lt-less than,le-less than equal, gt-greater than, ge-greater than equal.
	 */
	enum CompareTypes{
		eq {
			@Override boolean compare( Double a, Double b) { 
				if(a==null && b==null)
					return true;
				if(a==null || b==null)
					return false;
				// Primitive == means NaN never equals NaN, while 0.0 equals -0.0.
				return a.doubleValue() == b.doubleValue(); 
			} 
		},
		
		ne {
			@Override boolean compare( Double a, Double b) { 
				if(a==null && b==null)
					return false;
				if(a==null || b==null)
					return true;
				return a.doubleValue() != b.doubleValue(); 
			} 
		},
		
		lt {
			@Override boolean compare( Double a, Double b) { 
				// For the ordering operators, a null on either side makes the comparison false.
				if(a==null || b==null)
					return false;
				return a<b; 
			} 
		},
		
		le {
			@Override boolean compare( Double a, Double b) { 
				if(a==null || b==null)
					return false;
				return a<=b; 
			} 
		},
		
		gt {
			@Override boolean compare( Double a, Double b) { 
				if(a==null || b==null)
					return false;
				return a>b; 
			} 
		},
		
		ge {
			@Override boolean compare( Double a, Double b) { 
				if(a==null || b==null)
					return false;
				return a>=b; 
			} 
		};
		
		abstract boolean compare(Double a,Double b);
	}
}
