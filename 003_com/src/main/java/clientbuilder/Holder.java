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

	public LoginServerObject_Stub A1;
	public AdmSecurityProxy_Stub A2;
	public CadSecurityProxy_Stub A3;
	public WFSecurityProxy_Stub A4;
	
	public TransportEmployee A5;
	public BasePermission A6;
	
	public BasePrincipal A7;
	public ID A8;
	/**
	 * These exception fields are plain references; holding one throws nothing.
	 */
	public BadLoginConfigurationException A11;
	public InvalidUserNameException A12;
	public LoginMalfunctionException A13;
	public UserIsDisabledException A14;
	public ServerProxyMalfunctionException A15;
	public IDNotAvailableException A16;
	public SessionAlreadyExpiredException A17;
	
	public ProjectNSD A20;
}
