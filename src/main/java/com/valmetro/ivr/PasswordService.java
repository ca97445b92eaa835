/*
 * Names the service a password applies to, with voicemail and ain constants offered; setService
 * accepts any string and toString returns it unchanged, null until set.
 */
package com.valmetro.ivr;

import java.io.Serializable;

public class PasswordService
implements Serializable
{    
    public static final String SERVICE_VOICEMAIL = "voicemail";
    public static final String SERVICE_AIN = "ain";
    
    private String service;
    
    public String getService()
    {
        return service;
    }
    public void setService(String newService)
    {
        service = newService;
    }
    public String toString() 
    {
        return service;
    }
    

}
