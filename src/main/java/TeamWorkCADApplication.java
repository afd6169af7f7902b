/*
 * Starts the workflow designer desktop program: main picks a look and feel, then the constructor
 * sets the default locale, logs in through the shared WorkflowSession, makes sure a "resourceType"
 * object type exists for transitions, and opens the main frame behind a splash screen. The steps
 * run in this order because the bundle lookup and frame come after the locale and session are set
 * up.
 */
import com.zenbetro.interfaces.SplashManager;
import com.zenbetro.prefs.PreferencesManager;
import com.zenbetro.utils.language.LanguageManager;
import com.zenbetro.workflow.ObjectTypesHolder;
import com.zenbetro.workflow.WFTransition;
import com.zenbetro.workflow.WorkflowDesignerFrame;
import com.zenbetro.workflow.WorkflowSession;
import com.zenbetro.workflow.baseobjects.BaseObjectType;
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.UIManager;

public class TeamWorkCADApplication {
  boolean packFrame = false;
 
  public TeamWorkCADApplication(String[] args) {
    Locale locale = LanguageManager.getInstance().getSelectedLocale(
        "com.zenbetro.res.WorkflowRes", getClass().getClassLoader(), null, false);
    // The default is set before any bundle is loaded, so the getBundle call below picks up the
    // chosen locale.
    Locale.setDefault(locale);

    WorkflowSession serverManager = WorkflowSession.getInstance();
    // The program quits with status 1 only when login fails and the session is not in offline
    // mode; offline work goes on without a successful login.
    if (!serverManager.login()&&!serverManager.isWorkOffLine()) {
      System.exit(1);
    }
    
    ObjectTypesHolder objTypeHolder=ObjectTypesHolder.getInstance();
    objTypeHolder.loadObjectTypes();
    int linkResourceTypeID=objTypeHolder.getObjectTypeID("resourceType",WFTransition.TYPE_NAME);
    // A zero ID is taken to mean the type does not exist yet, so it is created and saved; on later
    // runs the lookup finds it and nothing is saved.
    if(linkResourceTypeID==0){
    	BaseObjectType resourceType=new BaseObjectType();
    	resourceType.setName("resourceType");
    	resourceType.setObjectType(WFTransition.TYPE_NAME);
    	Vector<BaseObjectType> newObjTypes=new Vector<BaseObjectType>();
		newObjTypes.add(resourceType);
		objTypeHolder.saveObjectTypes(newObjTypes);
	}
    
    ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    SplashManager splash = new SplashManager(res
        .getString("MainFrame_AppTitle"));
    splash.showSplash();

    WorkflowDesignerFrame frame = WorkflowDesignerFrame.getInstance();
    serverManager.setParentFrame(frame);
    frame.validate();

    // Saved state stored under this key is applied before the frame is shown.
    PreferencesManager.restoreFrameState("TeamAtWork.Designer.MainFrame",frame);
    frame.show();
    // The splash stays up until the frame has been shown.
    splash.closeSplash();
  }
  
  //Main method
  public static void main(String[] args) {
    try {
      // Kunststoff is tried first; if it cannot be set, the cross-platform look and feel is used,
      // and a failure there too is ignored so startup goes on.
      String kunststoff = (new KunststoffLookAndFeel()).getClass().getName();
      UIManager.setLookAndFeel(kunststoff);
    }
    catch(Exception e) {
      try {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      } 
      catch(Exception ex) {}
    }

    new TeamWorkCADApplication(args);
  }
}
