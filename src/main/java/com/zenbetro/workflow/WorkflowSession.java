/*
 * Keeps one client-side session with the workflow server and offers the dialogs that load, save,
 * rename and delete workflows and time schedules through it. login shows the login dialog and
 * wraps the server it returns in a ClientProxy held in clientUI. The workflow, organization,
 * schedule and logo calls all fetch that proxy through getClientUI, which probes it, renews its
 * lease and reopens login when the probe fails. An AWT event listener and a background thread
 * share the userActive flag, so the lease is renewed only while the user is pressing keys or mouse
 * buttons. The select methods return a NameId whose id tells the save methods whether to overwrite
 * an entry or store a new one.
 */
package com.zenbetro.workflow;

import com.zenbetro.dlib.DigiLibPanel_TAW;
import com.zenbetro.dlib.extfunctionality.DLEnterprise;
import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.scheduling.serializers.BaseTimeScheduleSerializer;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.security.ui.CheckInitial;
import com.zenbetro.security.ui.LogDialog;
import com.zenbetro.workflow.gui.NameListDialog;
import com.zenbetro.workflow.gui.ScheduleListDialog;
import com.zenbetro.workflow.gui.WorkflowGraphBuilder;
import com.zenbetro.workflow.baseobjects.AppContext;
import com.zenbetro.workflow.manager.ui.ClientInterface;
import com.zenbetro.workflow.manager.ui.ClientProxy;
import com.zenbetro.workflow.manager.ui.ClientUI;
import com.zenbetro.workflow.manager.ui.TAWUI_RMI;
import com.zenbetro.workflow.manager.ui.exceptions.ServerProcessingException;
import com.zenbetro.workflow.manager.ui.hessian.TAW_Hessian_UI;
import com.zenbetro.workflow.templates.OrgHolder;
import com.zenbetro.cad.NameId;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.security.AccessControlException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.security.auth.login.LoginException;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class WorkflowSession  implements CheckInitial {

	static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
	
    /**
     * JNDI name looked up by getLoginServer; it is also handed to the login dialog and to the
     * Hessian logout.
     */
    protected final static String loginLookupName = "CadLogin";

	protected Log log;

	private boolean loggedIn = false;

	/** Set when the user chose in the login dialog to work without a server. */
	private boolean workOffLine = false;


    private TAW_Hessian_UI hessianUi;

    private String username = "";
    /**
     * Written by login and read by the keep-alive thread, so it is volatile and each thread sees
     * the latest proxy.
     */
    private volatile ClientUI clientUI = null;

    /**
     * Set to true by the AWT listener on the event thread and cleared by the keep-alive thread
     * after each renewal; volatile so each thread sees the other's writes.
     */
    private volatile boolean userActive = true;
	/**
	 * 20 * 60 * 1000 = 1,200,000 ms. It is the lease length passed to reget and the timeout given
	 * to the login dialog.
	 */
	public static final long timeoutMillis = 20 * 60 * 1000L;

    private Frame parentFrame = null;
    
    /**
     * Created on first use by getInstance; the constructor registers a global AWT listener and
     * starts a thread, so each new instance would add another of each.
     */
    private static WorkflowSession instance = null;
    
    public static WorkflowSession getInstance() {
    	if (instance == null) {
    		instance = new WorkflowSession();
    	}
    	return instance;
    }
    
    public void setParentFrame(Frame parentFrame) {
    	this.parentFrame = parentFrame;
    }

    /**
     * Registers the activity listener before starting the keep-alive thread, so key or mouse
     * presses are recorded from the moment the session exists.
     */
    private WorkflowSession() {
    	log = LogFactory.getLog(getClass());
        Toolkit.getDefaultToolkit().addAWTEventListener(
              new AWTEventListener() {
                 public void eventDispatched(AWTEvent event) {
                    // Only presses count as activity; the mask also lets through releases, clicks
                    // and mouse enter/exit events, which do not set the flag.
                    if (event.getID() == KeyEvent.KEY_PRESSED || event.getID() == MouseEvent.MOUSE_PRESSED) {
                       userActive = true;
                    }
                 }
              },
              AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);

        // keeps the server session alive as long as the user is working
        new Thread() {
              public void run() {
                  while (true) {
                      // The lease is renewed at most once per wake-up, and only when a press
                      // happened since the last renewal; a failed reget is logged and the flag is
                      // still cleared.
                      if (userActive) {
                          if (clientUI != null) {
                              try {
                                  clientUI.reget(timeoutMillis);
                              } catch (RemoteException e) {
                                  log.error("Remote Exception while reget cadUI", e);
                              }
                          }
                          userActive = false;
                      }
                      try {
                          // 1,200,000 / 3 - 1000 = 399,000 ms, about 6.6 minutes, so an active
                          // user's lease is renewed about three times within each 20-minute
                          // timeout.
                          Thread.sleep(timeoutMillis / 3 - 1000);
                      } catch (InterruptedException e) {
                      }
                  }
              }
        }.start();

    }

	/**
	 * The login dialog calls this with the server it connected to; a RemoteException or
	 * SecurityException from the permission check counts as not permitted.
	 */
	public boolean checkInitialPermissions (Object tawui) {

		TAWUI_RMI theServer = (TAWUI_RMI) tawui;
		try {
			// The permission check uses a new proxy of its own; clientUI is not set until login
			// reads the dialog's result.
			ClientProxy proxy = new ClientProxy(theServer);
			return (proxy.isAllowed( new String[]{
				"cad.wf.load",
                "wf.employee.getorganization"
	            }));
		} catch (RemoteException e) {
			log.error(e);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

    /**
     * Shows the login dialog, then copies the user name, the offline choice and the connected
     * server out of it. clientUI is replaced by a new ClientProxy on every call, and the return
     * value is the dialog's OK state. Any exception is logged and gives false.
     */
    public boolean login() {
    	try {
    		LogDialog logDialog = new LogDialog(parentFrame);
            	
    		logDialog.setCheckInitialPermissions( this);
			InterfaceManager.centerFrameOnScreen( logDialog);
			logDialog.setSaveOnLog(true);
			logDialog.setHttpClass (TAW_Hessian_UI.class);
			logDialog.setLookupName( loginLookupName);
            logDialog.setTimeout(timeoutMillis);
			logDialog.setAllowHTTP( true);
			logDialog.setAllowRMI ( true);
			logDialog.show();
			
			username = logDialog.getUsername();
			workOffLine = logDialog.isWorkOffline();
			TAWUI_RMI tawServer = (TAWUI_RMI) logDialog.getLoggedServer();
            clientUI = new ClientProxy(tawServer);
			// hessianUi is kept only for an HTTP (Hessian) connection. logout uses it to choose
			// between Hessian logout and the JNDI LoginServer.
			if (tawServer instanceof TAW_Hessian_UI){
				hessianUi = (TAW_Hessian_UI) tawServer;
			} else {
				hessianUi = null;
			}
			System.out.println("connect    clientUI = " + clientUI);
            System.out.println("connect    tawUI\t= " + hessianUi);
			// The fields above are updated whatever the dialog result, so a cancelled login still
			// replaces clientUI.
			return logDialog.isOK();
		     
		} catch (Exception ex) {
        	log.error("Error connecting to ",  ex);
        	return false;
		}
    }
    
    /**
     * Ends the server-side login with the same transport login chose: Hessian when hessianUi is
     * set, otherwise the JNDI LoginServer. Exceptions are printed and not rethrown.
     */
    public void logout() {
        try {
	        if (!isLoggedIn()){
	 			if (hessianUi != null)
					hessianUi.logOut( loginLookupName, getUsername());
	         	else
	         		getLoginServer().logout( getUsername());
	        }
	    } catch (Exception ee) {
	            ee.printStackTrace();
	   }
    }
    
	/**
	 * getCompanyName probes the connection, then reget renews the lease. A server-busy error shows
	 * a dialog and gives null with no retry. Any other non-ServerException failure reopens login
	 * and tries again for as long as login returns true. Offline work gives null with no dialog.
	 */
	public ClientUI getClientUI() {
		boolean again = false;
		boolean connected = false;

        if (isLoggedIn() || workOffLine) {
            return null;
        }

        // again is reset on each pass, so only a successful new login in the catch below starts
        // another probe.
        do {
			again = false;
			try {
				clientUI.getCompanyName();
				clientUI.reget(timeoutMillis);
				connected = true;
			} catch (ServerException e1) {
				RemoteException re = (RemoteException) e1.detail;
				if (re.detail instanceof ServerProcessingException) {
					ResourceBundle rb = WorkflowGraphBuilder.resources;
					JOptionPane.showOptionDialog(parentFrame, 
							rb.getString("ERR_ServerBusy"), 
							rb.getString("ERR_Access"), 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.ERROR_MESSAGE, null, 
							new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));
					log.warn("Server busy", re);
				} else {
					log.error(e1);
				}
			} catch (Exception e) {
				log.error(e);
				// login replaces clientUI, so the next pass probes the new proxy; a cancelled or
				// failed login ends the loop with connected still false.
				again = login();
			}
		} while (again);

        if (!connected) {
            return null;
        }

        return clientUI;
	}
    

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isWorkOffLine() {
        return workOffLine;
    }

	public String getUsername() {
		return username;
	}
	
	
	/**
	 * Reads jndi.properties first through the thread's context class loader, then from the
	 * classpath root of this class's loader. Any failure at either step, including a missing
	 * resource, leaves null.
	 */
	public Hashtable loadJndiProperties(){
		Hashtable jndiProperties = null;
		InputStream is = null;
		try {			
			
			is = Thread.currentThread().getContextClassLoader().getResourceAsStream("jndi.properties");
			Properties props = new Properties();
			props.load(is);
			// The Hashtable is built from the loaded Properties, so InitialContext gets a plain
			// Hashtable.
			jndiProperties = new Hashtable(props);
		} catch (Exception e) {
			jndiProperties = null;
		} finally {
	    	try { is.close(); } catch (Exception ex) {}
		}
    	
		if (jndiProperties == null) {
			try {
				is = this.getClass().getResourceAsStream("/jndi.properties");
				Properties props = new Properties();
				props.load(is);
				jndiProperties = new Hashtable(props);
			} catch (Exception e) {
				jndiProperties = null;
			} finally {
		    	try { is.close(); } catch (Exception ex) {}
			}
		}
		
		return jndiProperties;
	}


	public LoginServer getLoginServer() throws LoginException, RemoteException, ServiceUnavailableException, NamingException {
	    Hashtable hashTable = loadJndiProperties();
	    // With no properties found, InitialContext falls back to its default environment.
	    InitialContext ctx = hashTable==null ? new InitialContext() : new InitialContext(hashTable);
	    return (LoginServer) ctx.lookup(com.zenbetro.workflow.WorkflowSession.loginLookupName);
 	}
	
    /**
     * Merges the given NameIds with the server's workflows into a map of id to name, then drops
     * each key listed in ignoreList. Example: nameIds holds (3,"A") and the server gives {1:"X",
     * 3:"Y"}; the result is {1:"X", 3:"Y"}, and an ignoreList of {1} leaves {3:"Y"}.
     */
    public Map getWorkflowMap(NameId[] nameIds, Object[] ignoreList) {
		Map datatmp;
		if (nameIds != null) {
			// A TreeMap keeps the entries in key order, and the rename and delete dialogs find an
			// entry by its position in that order.
			datatmp = new TreeMap();
            for (int i = 0; i < nameIds.length; i++) {
                NameId nameId = nameIds[i];
                if (nameId != null)
    				datatmp.put(nameId.getId(), nameId.getName());
			}
			// When the fetch fails, the loop below adds nothing, so the result still holds the
			// entries from nameIds instead of becoming null.
			Map wfMap = fetchWorkflows();
			Object [] keys = wfMap == null ? new Object[0] : wfMap.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				// Server entries are written after the given ones, so the server's name wins for
				// an id found in both.
				datatmp.put(keys[i], wfMap.get(keys[i]));
			}
		} else {
			// Without nameIds the server's map is returned as it is, and it is null when the fetch
			// failed.
			datatmp = fetchWorkflows();
		}
		
		if (ignoreList != null && datatmp != null) {
	        for (int i = 0; i < ignoreList.length; i++)
	            datatmp.remove(ignoreList[i]);
	    }
        return datatmp;
    }

    /**
     * Gives null with no connection, and after either an access-denied or a no-connection dialog,
     * so callers only have to test for null.
     */
    public Map fetchWorkflows() {
        Map wfMap = null;
		ClientInterface cadUI = getClientUI();
        if (cadUI == null) {
            return null;
        }
        ResourceBundle rb = WorkflowGraphBuilder.resources;
        try {
            wfMap = cadUI.getAllWFs();
        } catch (AccessControlException ace) {
        	JOptionPane.showOptionDialog(parentFrame, 
        			rb.getString("ERR_AccessDenied"), 
					rb.getString("ERR_Access"), 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.ERROR_MESSAGE, null, 
					new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));

        	return null;
        } catch (Exception e) {
            JOptionPane.showOptionDialog(parentFrame, 
            		rb.getString("ERR_NoConnectionServer"), 
            		rb.getString("ERR_Access"), 
            		JOptionPane.YES_NO_OPTION, 
            		JOptionPane.ERROR_MESSAGE, null, 
            		new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));
            log.warn("No connection to server", e);
            return null;
        }

        return wfMap;
    }

    /**
     * wfIndx is a position in wfMap's iteration order, matched to an id through keySet and to a
     * name through values; an index out of range does nothing.
     */
    public void renameWorkflow( Map wfMap, int wfIndx) {
		ClientInterface cadUI = getInstance().getClientUI();
        if (cadUI == null || wfMap == null) {
            return;
        }

        ResourceBundle rb = WorkflowGraphBuilder.resources;
        try {
            Object [] wfIds = wfMap.keySet().toArray();
            if (wfIndx >= 0 && wfIndx < wfIds.length) {
        		String wfName = (String) wfMap.values().toArray()[wfIndx];
        		String message = rb.getString("WF_NewWorkflowName");
        		String title = rb.getString("WF_RanameWorkflowCaption");
        		// The current name is the dialog's initial value; a cancelled dialog gives null
        		// and an empty entry is ignored, so in both cases nothing is renamed.
        		Object newName = JOptionPane.showInputDialog(parentFrame, message, title, JOptionPane.PLAIN_MESSAGE, null, null, wfName);
        		if (newName != null && newName.toString().length() > 0) {
                    cadUI.renameWF( ((Integer) wfIds[wfIndx]), newName.toString());
                    // Employee parameters are synchronized only after a rename has been sent.
                    StaffManager.getInstance().syncEmployeeParams();
        		}
            }
        } catch (RemoteException e) {
            log.error("Remote Exception while deleting WFs", e);
        } catch (AccessControlException ace) {
				JOptionPane.showMessageDialog( parentFrame, 
						rb.getString("ERR_AccessDenied"), 
						rb.getString("ERR_Access"), 
						JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
            log.error("Exception while deleting WFs", ex);
        }
    }

    /**
     * Works like renameWorkflow, but asks for confirmation instead of a new name.
     */
    public void deleteWorkflow( Map wfMap, int wfIndx) {
		ClientInterface cadUI = getInstance().getClientUI();
        if (cadUI == null || wfMap == null) {
            return;
        }

        ResourceBundle rb = WorkflowGraphBuilder.resources;
        try {
            Object [] wfIds = wfMap.keySet().toArray();
            if (wfIndx >= 0 && wfIndx < wfIds.length) {
        		String message = rb.getString("WF_Delete1Object")
        			+ " \"" 
        			+ wfMap.values().toArray()[wfIndx]
        			+ "\" ?";
        		String title = rb.getString("WF_DeleteCaption");
        		// With custom options the dialog returns the index of the chosen button, so "Yes"
        		// at index 0 equals YES_OPTION; "No" is the default and closing the dialog returns
        		// -1, and neither deletes.
        		int ret = JOptionPane.showOptionDialog(parentFrame, message, title, JOptionPane.YES_NO_OPTION,
        			JOptionPane.QUESTION_MESSAGE, null, 
        			new Object[] { rb.getString("Button_Yes_Label"), rb.getString("Button_No_Label") }, rb.getString("Button_No_Label"));
        		if (ret == JOptionPane.YES_OPTION) {
                   cadUI.deleteWF( ((Integer) wfIds[wfIndx]));
                   StaffManager.getInstance().syncEmployeeParams();
        		}
            }
        } catch (RemoteException e) {
            log.error("Remote Exception while deleting WFs", e);
        } catch (AccessControlException ace) {
				JOptionPane.showMessageDialog( parentFrame, 
						rb.getString("ERR_AccessDenied"), 
						rb.getString("ERR_Access"), 
						JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
            log.error("Exception while deleting WFs", ex);
        }
    }
    
    /**
     * The diagram of a stored workflow as XML text, "" when the workflow has none yet. Gives null
     * with no connection, and after an access-denied or no-connection dialog.
     */
    public String loadWorkflow(int wfId) {
        ClientInterface cadUI = getClientUI();
        if (cadUI == null)
            return null;
        try {
            String data = cadUI.getWFData(wfId);
            // Mapping null to "" keeps null as the sign of a failure only.
            return data == null ? "" : data;
        } catch (Exception e) {
            showServerError(e, "Failed to load workflow " + wfId);
            return null;
        }
    }

    /**
     * Stores the diagram under the id selectWorkflow gave in save mode (-1: as a new workflow)
     * and returns the id the server keeps it under. Gives -1 with no connection, for a null id
     * (an empty name) and when the call fails.
     */
    public int saveWorkflow(String data, NameId nameId) {
        ClientInterface cadUI = getClientUI();
        if (cadUI == null || nameId.getId() == null || data == null)
            return -1;
        try {
            // Math.max turns the new-entry id -1 into 0, so a new workflow is sent with id 0. An
            // existing id such as 7 is passed on unchanged.
            return cadUI.saveWFData(data, Math.max(nameId.getIdValue(), 0), nameId.getName());
        } catch (Exception e) {
            showServerError(e, "Failed to store workflow " + nameId);
            return -1;
        }
    }

    /**
     * The company's organization with its saved diagram. Gives null with no connection, and after
     * an access-denied or no-connection dialog.
     */
    public OrgHolder loadOrganization() {
        ClientInterface cadUI = getClientUI();
        if (cadUI == null)
            return null;
        try {
            return cadUI.LoadOrg();
        } catch (Exception e) {
            showServerError(e, "Failed to load the organization");
            return null;
        }
    }

    /** Stores the organization diagram; false with no connection and when the call fails. */
    public boolean saveOrganization(String data) {
        ClientInterface cadUI = getClientUI();
        if (cadUI == null || data == null)
            return false;
        try {
            cadUI.saveOrgGeometry(data);
            return true;
        } catch (Exception e) {
            showServerError(e, "Failed to store the organization");
            return false;
        }
    }

    /** Tells the user that the server refused the call or could not be reached. */
    private void showServerError(Exception e, String message) {
        ResourceBundle rb = WorkflowGraphBuilder.resources;
        JOptionPane.showOptionDialog(parentFrame,
                rb.getString(e instanceof AccessControlException ? "ERR_AccessDenied" : "ERR_NoConnectionServer"),
                rb.getString("ERR_Access"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, null,
                new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));
        log.error(message, e);
    }

    /**
     * Shows a name list of workflows for loading (toLoad) or saving and returns the chosen name
     * with its id. Returns null when the list cannot be fetched or a load dialog is cancelled. In
     * save mode an OK with a new name gives id -1, and an empty name or a cancel gives id null.
     */
    public NameId selectWorkflow(String wfText, final NameId[] nameIds, final Object[] ignoreList, boolean toLoad, boolean popUp) {
    	String dialogCaptionKey = toLoad ? "CmdLoadWorkflow" : "CmdSaveWorkflow";
		ResourceBundle rb = WorkflowGraphBuilder.resources;
		String caption = rb.getString(dialogCaptionKey);
		final NameListDialog dialog = new NameListDialog(parentFrame, caption, null);
		
    	InterfaceManager.centerFrameOnScreen(dialog);
    	
		// Rename is always offered in the popup; delete is added only when popUp is true.
		JMenuItem renameItem = new JMenuItem(rb.getString("SGOMenu_rename"));
		renameItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				int indx = dialog.getSelectedIndex();
				// The popup actions build the list again both before and after the change, so the
				// index and the displayed names match the dialog's list.
				renameWorkflow(getWorkflowMap(nameIds, ignoreList), indx);
				Map workflows = getWorkflowMap(nameIds, ignoreList);
				if (workflows == null)
					return;
				dialog.initNameList(workflows.values());
			}
		});
		JMenuItem deleteItem = new JMenuItem(rb.getString("SGOMenu_delete"));
		deleteItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				int indx = dialog.getSelectedIndex();
				deleteWorkflow(getWorkflowMap(nameIds, ignoreList), indx);
				Map workflows = getWorkflowMap(nameIds, ignoreList);
				if (workflows == null)
					return;
				dialog.initNameList(workflows.values());
			}
		});
		
		// The list is fetched before the dialog is shown; when the fetch fails, no dialog appears
		// and null is returned.
		Map wfMap = getWorkflowMap(nameIds, ignoreList);
		if (wfMap == null) {
			return null;
		}

		dialog.addPopupMenuItem(renameItem);
		if (popUp) {
			dialog.addPopupMenuItem(deleteItem);	
		}
		
		dialog.initNameList(wfMap.values());
		
		String wfName = "";
		Integer wfId = null;
		// The starting text is set in both modes, unlike selectSchedule, which sets it only for
		// saving.
		dialog.initUserText(wfText);
		if (toLoad) {
			while (true) {
				dialog.show();
				// The list is fetched again after the dialog closes, because the popup may have
				// renamed or deleted entries while it was open.
				Map workflows = getWorkflowMap(nameIds, ignoreList); 
				if (workflows != null) {
					wfName = dialog.getUserText();
					wfId = findKeyByValue(workflows, wfName);
					// An OK with a name that is not in the list shows the dialog again. When the
					// fetch fails the lookup is skipped, so OK ends the loop with the name left at
					// its last value.
					if (dialog.isOK() && wfId == null)
						continue;
				}
				if (!dialog.isOK()) {
					dialog.dispose();
					return null;
				}
				break;
			}
		} else {
			dialog.show();
			if (dialog.isOK()) {
				wfName = dialog.getUserText();
				// Example: typing an existing name such as "Order" gives that workflow's id, and a
				// name not in the list gives -1, which saveWorkflow turns into a new entry.
				if (!wfName.equals("")) {
					wfId = findKeyByValue(getWorkflowMap(nameIds, ignoreList), wfName);
					if (wfId == null) {
						wfId = new Integer(-1);
					}
				}
			}
		}
		dialog.dispose();
		NameId nameId = new NameId();
		nameId.setName(wfName);
		nameId.setId(wfId);
    	return nameId;
    }
    
    /**
     * Scans the keys in iteration order and returns the first one whose name equals value, or null
     * when none matches or the map is null. Keys are cast to Integer.
     */
    protected Integer findKeyByValue(Map wfMap, String value) {
    	if (wfMap == null)
    		return null;
		Integer wfId = null;
		Object [] keys = wfMap.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			if (wfMap.get(keys[i]).equals(value)) {
				wfId = (Integer) keys[i];
				break;
			}
		}
		return wfId;
    }

    /**
     * Same pattern as fetchWorkflows, for the server's time schedules: null on no connection or
     * after an error dialog.
     */
    public Map fetchTimeSchedules() {
        Map calMap = null;
		ClientInterface cadUI = getClientUI();
        if (cadUI == null) {
            return null;
        }
        ResourceBundle rb = WorkflowGraphBuilder.resources;
        try {
            calMap = cadUI.getAllTimeSchedules();
        } catch (AccessControlException ace) {
        	JOptionPane.showOptionDialog(parentFrame, 
        			rb.getString("ERR_AccessDenied"), 
					rb.getString("ERR_Access"), 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.ERROR_MESSAGE, null, 
					new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));

        	return null;
        } catch (Exception e) {
            JOptionPane.showOptionDialog(parentFrame, 
            		rb.getString("ERR_NoConnectionServer"), 
            		rb.getString("ERR_Access"), 
            		JOptionPane.YES_NO_OPTION, 
            		JOptionPane.ERROR_MESSAGE, null, 
            		new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));
            log.warn("No connection to server", e);
            return null;
        }

        return calMap;
    }

    /**
     * Index-based deletion like deleteWorkflow, with the same Yes/No confirmation; no employee
     * synchronization follows.
     */
    public void deleteTimeSchedule(Map calMap, int calIndx) {
		ClientInterface cadUI = getInstance().getClientUI();
        if (cadUI == null || calMap == null) {
            return;
        }

        ResourceBundle rb = WorkflowGraphBuilder.resources;
        try {
            Object [] wfIds = calMap.keySet().toArray();
            if (calIndx >= 0 && calIndx < wfIds.length) {
        		String message = rb.getString("WF_Delete1Object")
        			+ " \"" 
        			+ calMap.values().toArray()[calIndx]
        			+ "\" ?";
        		String title = rb.getString("WF_DeleteCaption");
        		int ret = JOptionPane.showOptionDialog(parentFrame, message, title, JOptionPane.YES_NO_OPTION,
        			JOptionPane.QUESTION_MESSAGE, null, 
        			new Object[] { rb.getString("Button_Yes_Label"), rb.getString("Button_No_Label") }, rb.getString("Button_No_Label"));
        		if (ret == JOptionPane.YES_OPTION) {
                   cadUI.removeTimeSchedule( ((Integer) wfIds[calIndx]));
        		}
            }
        } catch (RemoteException e) {
            log.error("Remote Exception while deleting WFs", e);
        } catch (AccessControlException ace) {
				JOptionPane.showMessageDialog( parentFrame, 
						rb.getString("ERR_AccessDenied"), 
						rb.getString("ERR_Access"), 
						JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
            log.error("Exception while deleting WFs", ex);
        }
    }
    
    /**
     * Gives null with no connection, and after an access-denied or no-connection dialog; those
     * errors are logged and printed as well.
     */
    public TimeSchedule loadTimeSchedule(int calendarId) {
        TimeSchedule timeSchedule = null;
	 	
        ClientInterface cadUI = getClientUI();
        if (cadUI == null) {
            log.error("loadTimeSchedule   id = " + calendarId + "   cadUI = null");
            return null;
        }
        ResourceBundle rb = WorkflowGraphBuilder.resources;
        try {
            timeSchedule = cadUI.getTimeSchedule(calendarId);
        } catch (AccessControlException ace) {
        	JOptionPane.showOptionDialog(parentFrame, 
        			rb.getString("ERR_AccessDenied"), 
					rb.getString("ERR_Access"), 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.ERROR_MESSAGE, null, 
					new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));
	        log.error("Faild load TimeSchedule",    ace);
	        ace.printStackTrace();
        	return null;
        } catch (Exception e) {
            JOptionPane.showOptionDialog(parentFrame, 
            		rb.getString("ERR_NoConnectionServer"), 
            		rb.getString("ERR_Access"), 
            		JOptionPane.YES_NO_OPTION, 
            		JOptionPane.ERROR_MESSAGE, null, 
            		new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));
            log.error("No connection to server",   e);
	        e.printStackTrace();
            return null;
        }
	
	    return timeSchedule;
    }

    /**
     * Serializes the schedule to text and stores it under the name and id from selectSchedule.
     * Returns false with no connection, for a null id and after an error dialog; true only once
     * the call returns.
     */
    public boolean saveTimeSchedule(TimeSchedule timeSchedule, NameId nameId) {
        ClientInterface cadUI = getClientUI();
        if (cadUI == null) {
            return false;
        }
        ResourceBundle rb = WorkflowGraphBuilder.resources;
        try {
        	if (nameId.getId() == null)
        		return false;
    		int id = nameId.getIdValue();
    		// Like saveWorkflow, the new-entry id -1 is sent as 0.
    		if (id == -1)
    			id = 0;
    		String calendarName = nameId.getName();
            String data = new BaseTimeScheduleSerializer().serialize(timeSchedule);
            cadUI.saveTimeSchedule(data, id, calendarName);
        } catch (AccessControlException ace) {
        	JOptionPane.showOptionDialog(parentFrame, 
        			rb.getString("ERR_AccessDenied"), 
					rb.getString("ERR_Access"), 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.ERROR_MESSAGE, null, 
					new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));
	        log.error("Faild store TimeSchedule",  ace);
	        ace.printStackTrace();
        	return false;
        } catch (Exception e) {
            JOptionPane.showOptionDialog(parentFrame, 
            		rb.getString("ERR_NoConnectionServer"), 
            		rb.getString("ERR_Access"), 
            		JOptionPane.YES_NO_OPTION, 
            		JOptionPane.ERROR_MESSAGE, null, 
            		new Object[] { rb.getString("Button_OK_Label") }, rb.getString("Button_OK_Label"));
            log.error("No connection to server", e);
	        e.printStackTrace();
            return false;
        }
	
	    return true;
    }
    
    /**
     * Schedule version of selectWorkflow with a few differences: there is no rename item, no
     * NameIds are merged, no ignore list is applied, and wfText is used only in save mode. The
     * return values follow the same rules.
     */
    public NameId selectSchedule(String wfText, boolean toLoad, boolean popUp) {
    	String dialogCaptionKey = toLoad ? "CmdLoadSchedule" : "CmdSaveSchedule";
		ResourceBundle rb = WorkflowGraphBuilder.resources;
		String caption = rb.getString(dialogCaptionKey);
		final ScheduleListDialog dialog = new ScheduleListDialog(parentFrame, caption, null);
		
    	InterfaceManager.centerFrameOnScreen(dialog);
    	
		JMenuItem deleteItem = new JMenuItem(rb.getString("SGOMenu_delete"));
		deleteItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				int indx = dialog.getSelectedIndex();
				// The popup fetches the schedules again before and after the deletion, so the
				// index and the names shown match what the server currently holds.
				deleteTimeSchedule(fetchTimeSchedules(), indx);
				Map schedules = fetchTimeSchedules();
				if (schedules == null)
					return;
				dialog.initNameList(schedules.values());
			}
		});
		
		Map wfMap = fetchTimeSchedules();
		if (wfMap == null) {
			return null;
		}

		if (popUp) {
			dialog.addPopupMenuItem(deleteItem);	
		}
		
		dialog.initNameList(wfMap.values());
		
		String wfName = "";
		Integer wfId = null;
		if (toLoad) {
			while (true) {
				dialog.show();
				Map schedules = fetchTimeSchedules();
				if (schedules != null) {
					wfName = dialog.getUserText();
					wfId = findKeyByValue(schedules, wfName);
					// As with workflows, an OK with an unknown name shows the dialog again.
					if (dialog.isOK() && wfId == null)
						continue;
				}
				if (!dialog.isOK()) {
					dialog.dispose();
					return null;
				}
				break;
			}
		} else {
			dialog.initUserText(wfText);
			dialog.show();
			if (dialog.isOK()) {
				wfName = dialog.getUserText();
				if (!wfName.equals("")) {
					wfId = findKeyByValue(fetchTimeSchedules(), wfName);
					if (wfId == null) {
						wfId = new Integer(-1);
					}
				}
			}
		}
		dialog.dispose();
		NameId nameId = new NameId();
		nameId.setName(wfName);
		nameId.setId(wfId);
    	return nameId;
    }

    /**
     * Looks up a report logo in the digital library's system category and returns the value
     * getFile gives for it. Returns "" when no logo file is found, and null with no connection,
     * without the "digitallib.use" permission, or on any exception.
     */
    public String getLogoPath(){
	    try {
	        ClientUI cadUI = getClientUI();
		    if (cadUI == null)
	        	return null;
	        String localFileName = "";
		    AppContext appContext = new AppContext();
	        appContext.setApplication("TAW_Reports");
	        appContext.setEmployeeID(((ClientInterface)cadUI).getEmployeeID());
	        appContext.setAppPosition("Reports_PrjMode_Overview");
	
	        if (!((ClientInterface)cadUI).isAllowed( new String[]{"digitallib.use"}))
	          return null;
	    	// The library panel is built only to get the operator that the DLEnterprise calls
	    	// need.
	    	DigiLibPanel_TAW digiLibPanel = new DigiLibPanel_TAW( cadUI, "", appContext);
	        
	    	long categId = ((ClientInterface)cadUI).getSystemCatID();
	    	// findFile returns -1 when the name is missing. The png, jpg and gif names are checked
	    	// in turn, and each hit overwrites the last, so the gif wins when it exists; for
	    	// example, with a png and a gif, the gif's file is returned.
	    	long docId = DLEnterprise.findFile( digiLibPanel.getOperator(), categId, "reports-logo.png", false);
	        if (docId != -1)
	        	localFileName = DLEnterprise.getFile( digiLibPanel.getOperator(), docId, "", false);
	
	    	docId = DLEnterprise.findFile( digiLibPanel.getOperator(), categId, "reports-logo.jpg", false);
	        if (docId != -1)
	        	localFileName = DLEnterprise.getFile( digiLibPanel.getOperator(), docId, "", false);
	
	    	docId = DLEnterprise.findFile( digiLibPanel.getOperator(), categId, "reports-logo.gif", false);
	        if (docId != -1)
	        	localFileName = DLEnterprise.getFile( digiLibPanel.getOperator(), docId, "", false);
	        
	    	// Is "" when none of the three names was found.
	    	return localFileName;
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
	    return null;
    }

}
