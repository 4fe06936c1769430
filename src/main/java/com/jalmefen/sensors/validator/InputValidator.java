package com.jalmefen.sensors.validator;

import com.jalmefen.exceptions.BadDataInputRuntimeException;

public class InputValidator {
	
	
	/**
	 * validates that the string to validate is not null and not empty
	 * 
	 * @param tovalidate
	 * @return true if it is valid, else not valid
	 */
	public static boolean validateInputStringBasic(String tovalidate , String parameterName, boolean isThrowException){
		
		boolean isValid = true;
		// With isThrowException false, null and empty inputs both just return false.
		if (tovalidate == null){
			isValid = false;
			if (isThrowException == true){
				throw new BadDataInputRuntimeException("ERROR: THE PARAMETER ["+parameterName+"] IS NULL ");
			}
		}
		if (isValid == true){
			if (tovalidate.isEmpty()){
				isValid = false;
				if (isThrowException == true){
					throw new BadDataInputRuntimeException("ERROR: THE PARAMETER ["+parameterName+"] IS EMPTY ");
				}
			}
		}
			return isValid;
	}

}
