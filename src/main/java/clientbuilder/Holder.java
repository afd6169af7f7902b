/*
 * Groups references in one mutable object: a login server stub, three security proxy stubs,
 * employee, permission, principal and session ID values, one slot for each of seven login and
 * proxy exception types, and a project object. The class has no constructor logic, validation or
 * methods, so it keeps no invariants and needs no call order, and the code that assigns a field
 * decides its value.
 */
package clientbuilder;

import com.zenbetro.organization.transport.TransportEmployee;
import com.zenbetro.security.BasePermission;
import com.zenbetro.security.BasePrincipal;
import com.zenbetro.security.ID;
import com.zenbetro.security.login.BadLoginConfigurationException;
import com.zenbetro.security.login.InvalidUserNameException;
import com.zenbetro.security.login.LoginMalfunctionException;
import com.zenbetro.security.login.UserIsDisabledException;
import com.zenbetro.security.rmi.IDNotAvailableException;
import com.zenbetro.security.rmi.LoginServerObject_Stub;
import com.zenbetro.security.rmi.ServerProxyMalfunctionException;
import com.zenbetro.security.rmi.SessionAlreadyExpiredException;
import com.zenbetro.workflow.baseobjects.ProjectNSD;
import com.zenbetro.workflow.manager.AdmSecurityProxy_Stub;
import com.zenbetro.workflow.manager.CadSecurityProxy_Stub;
import com.zenbetro.workflow.manager.WFSecurityProxy_Stub;

/**
 * Holds only public fields with no initializers, so each is null until assigned. No method here
 * reads or writes them.
 */
public class Holder
{

	/**
	 * Each stub field is set separately, so filling one leaves the others null.
	 */
	public LoginServerObject_Stub loginServerStub;
	public AdmSecurityProxy_Stub admProxyStub;
	public CadSecurityProxy_Stub cadProxyStub;
	public WFSecurityProxy_Stub wfProxyStub;
	
	public TransportEmployee transportEmployee;
	public BasePermission basePermission;
	
	public BasePrincipal basePrincipal;
	/**
	 * Nothing links sessionId to basePrincipal, so the two can disagree.
	 */
	public ID sessionId;
	/**
	 * These exception fields are plain references; holding one throws nothing.
	 */
	public BadLoginConfigurationException badLoginConfiguration;
	public InvalidUserNameException invalidUserName;
	public LoginMalfunctionException loginMalfunction;
	public UserIsDisabledException userIsDisabled;
	public ServerProxyMalfunctionException serverProxyMalfunction;
	public IDNotAvailableException idNotAvailable;
	public SessionAlreadyExpiredException sessionAlreadyExpired;
	
	/**
	 * Like every other field here, this one is public and not final, so it can be replaced at any
	 * time.
	 */
	public ProjectNSD projectNSD;
}
