/*
 * Carries the return code of a password reset, with pass and fail constants offered for it;
 * toString returns the stored code itself, null until set.
 */
package com.valmetro.ivr;

import java.io.Serializable;

public class PasswordResetResponse
implements Serializable
{
    public static final String RETURN_PASS    = "pass";
    public static final String RETURN_FAIL    = "fail";
    
    private String returnCode;
    
    public String getReturnCode()
    {
        return returnCode;
    }
    public void setReturnCode(String newReturnCode)
    {
        returnCode = newReturnCode;
    }
    public String toString() 
    {
        return returnCode;
    }
    

}
