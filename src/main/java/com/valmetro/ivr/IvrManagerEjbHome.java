package com.valmetro.ivr;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/*
    The EJBHome interface that serves as a home for creating a
    IvrManagerEjb instance.
*/
public interface IvrManagerEjbHome extends EJBHome
{
    /**
     * Returns the remote interface of a new session bean instance. Creation failures surface as
     * CreateException.
     */
    IvrManagerEjb create() throws CreateException, RemoteException;
}
