/*
 * Builds the single main window of the designer, which hosts four modes (workflow, organization,
 * schedule, automation) and swaps the matching view into the centre of the content pane.
 * initWorkspace registers model and graph factories with CadEnvironment, creates the views,
 * restores stored settings, and builds one index-aligned pair of action and filter arrays per view
 * for each of two ToolbarManagers. Mode switches and tab changes pass the newly current view
 * object to both managers, so the toolbar contents follow whatever is on screen. Side panels are
 * DockFrames that each view's DockManager stores under string keys, and they are created only when
 * absent. Save prompts, the exit sequence and PreferencesManager-backed settings tie the views'
 * unsaved state to the window's lifecycle.
 */
package com.zenbetro.workflow;

import static com.zenbetro.workflow.designer.DesignerFactory.messages;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.ModelObject;
import com.zenbetro.cad.NameId;
import com.zenbetro.container.ActionMenu;
import com.zenbetro.container.BrowserView;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.container.Highlightable;
import com.zenbetro.container.ImageExporter;
import com.zenbetro.container.ModelXmlStore;
import com.zenbetro.container.PrintableLogoTarget;
import com.zenbetro.container.SelectionModel;
import com.zenbetro.container.ViewHelper;
import com.zenbetro.container.WorkflowValidator;
import com.zenbetro.cad.tree.task.TaskTreePanel;
import com.zenbetro.dlib.DigiLibPanel_TAW;
import com.zenbetro.dock.DockFrame;
import com.zenbetro.dock.DockHost;
import com.zenbetro.dock.DockManager;
import com.zenbetro.dock.DockWindow;
import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.ModelChangeEvent;
import com.zenbetro.mvc.ModelChangeListener;
import com.zenbetro.mvc.swing.CustomizableEditPanel;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.ParamsWrapper;
import com.zenbetro.params.WrapAdaptorProperty;
import com.zenbetro.params.WrapIntrospectProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.prefs.PreferencesException;
import com.zenbetro.prefs.PreferencesManager;
import com.zenbetro.projects.ui.subworkflow.SubWorkflowDialog;
import com.zenbetro.projects.ui.subworkflow.SubWorkflowPanel;
import com.zenbetro.ui.ObjectFilter;
import com.zenbetro.ui.ToolbarManager;
import com.zenbetro.workflow.actions.ContextAction;
import com.zenbetro.workflow.analyser.WorkTimeCalculatorImplementation;
import com.zenbetro.workflow.baseobjects.AppContext;
import com.zenbetro.workflow.ui.GroupViews;
import com.zenbetro.workflow.designer.DesignerFactory;
import com.zenbetro.workflow.gui.AutomationView;
import com.zenbetro.workflow.gui.EventType;
import com.zenbetro.workflow.gui.ExitWarningDialog;
import com.zenbetro.workflow.gui.JTableGraphBuilder;
import com.zenbetro.workflow.gui.MspImporter;
import com.zenbetro.workflow.gui.OrgBrowserView;
import com.zenbetro.workflow.organization.OrganiztFactory;
import com.zenbetro.workflow.organization.OrgNode;
import com.zenbetro.workflow.gui.ScheduleView;
import com.zenbetro.workflow.gui.StaffTableView;
import com.zenbetro.workflow.gui.WorkflowCheckerImpl;
import com.zenbetro.workflow.gui.WorkflowDataModel;
import com.zenbetro.workflow.gui.WorkflowGraphBuilder;
import com.zenbetro.workflow.gui.WorkflowTableView;
import com.zenbetro.workflow.gui.staff.pool.EmplPoolView;
import com.zenbetro.workflow.manager.ui.ClientUI;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WorkflowDesignerFrame
    extends JFrame
    implements DockHost
{
    /**
     * Logger named after the runtime class; the static settings and print code use LogFactory
     * directly instead.
     */
    protected Log log = LogFactory.getLog(getClass());

    /**
     *  Prefferences keys
     */
    public static final String APP_KEY = "TeamAtWork.Designer";
    /**
     * exitApplication stores the frame's state under this key, and PROPERTIES_PREFS_KEY extends
     * APP_KEY the same way for the saved path settings.
     */
    public static final String MAIN_FRAME_PREFS_KEY = APP_KEY+".MainFrame";

    /**
     *  Top Tollbar manager
     */
     ToolbarManager topToolbarManager = null;
     /**
      * Both managers stay null until near the end of initWorkspace. ViewTabs.selectView and
      * switchMode call update on them, so a tab change or mode switch must not reach them before
      * they are built; the guard in selectView covers the tab events fired while tabs are still
      * being added.
      */
     ToolbarManager bottomToolbarManager = null;

    /**
     *  Status bar label
     */
    JLabel statusLabel = new JLabel();

    /**
     * Panel with both toolbars
     */
    JPanel toolbarPanel = new JPanel();

    /**
     * Top toolbar
     */
    JToolBar topToolBar = new JToolBar();

    /**
     * Bottom toolbar
     */
    JToolBar bottomToolBar = new JToolBar();

    /*
     *  Shared menues
     */
    ViewHelper viewHelper;
    ViewHelper orgViewHelper;
    /**
     * Created lazily by whichever bottom-action builder runs first. The null checks in the diagram
     * and table builders make both toolbars hold the same two menu instances.
     */
    ActionMenu exportMenu;
    ActionMenu importMenu;
    ActionMenu spareMenu;
    ActionMenu emptyMenu;

    /**
     * These start as message-resource texts in the constructor. initWorkspace replaces them from
     * ClientUI, or from the session user name with an empty company, and they then appear in the
     * logo panel and in the print header.
     */
    String companyName;
    String userName;
    String appTitle;

    /*
     *  Main Area
     */
    int mode = MODE_WORKFLOW;
    /**
     * The field starts at MODE_WORKFLOW, so the final switchMode(MODE_ORGANIZATION) in
     * initWorkspace passes the same-mode guard and actually installs the organization tabs. The
     * four constants also drive the switches in getCurrentView, getCurrentPanel, switchMode,
     * PrintAction and getSettingsInfo.
     */
    final static int MODE_WORKFLOW = 0;
    final static int MODE_ORGANIZATION = 1;
    final static int MODE_SCHEDULE = 2;
    final static int MODE_AUTOMATION = 3;

    /**
     * Several places cast this object to WorkflowDataModel: getWorkflowModel, the import and
     * export actions, the validator and the external-project importer. Whatever
     * DesignerFactory.createWorkflowView returns must therefore implement that type as well.
     */
    GraphicsManager workflowView;
    WorkflowValidator workflowValidator;
    WorkflowTableView workflowTableView;

    /**
     * Tab 0 holds the diagram (the dock manager's component wrapping workflowView), and tab 1
     * holds the workflow table.
     */
    ViewTabs diagramTabs = new ViewTabs();
		
    /**
     * The organization view is also cast to EventType for staff import, staff export and setting
     * the staff table. Its tabs hold the organization diagram at index 0 and the staff table at
     * index 1.
     */
    GraphicsManager orgView;
    StaffTableView staffTable;
    ViewTabs orgTabs = new ViewTabs();

    /**
     * These two views are created only when no session is logged in during initWorkspace;
     * otherwise they stay null. Code outside their own toolbar actions therefore tests them for
     * null first.
     */
    ScheduleView scheduleView;
    AutomationView automationView;

    /**
     * Composite factory keys: the workflow diagram and the workflow table share one model factory
     * but use different graph builders, and the two organization keys share both parts.
     */
    public static final String WORKFLOW_FACTORY = "WorkflowFactory";
    public static final String WFL_TABLE_FACTORY = "WflJTableFactory";

    public static final String ORGANIZT_FACTORY = "OrganiztFactory";
    public static final String ORG_STAFF_FACTORY = "OrgStaffFactory";

    /**
     * Names of the individual model and graph factories that the public composite keys refer to
     * when initWorkspace registers them.
     */
    private static final String WORKFLOW_MODEL_FACTORY = "WorkflowModelFactory";
    private static final String WORKFLOW_GRAPH_FACTORY = "WorkflowGraphFactory";

    private static final String JTABLE_WFL_GRAPH_FACTORY = "JTableWflGraphFactory";
    private static final String ORGANIZT_MODEL_FACTORY = "OrganiztModelFactory";
    private static final String ORGANIZT_GRAPH_FACTORY = "OrganiztGraphFactory";

    /**
     * Assigned only after the constructor returns, so code running inside the constructor cannot
     * reach the frame through this field. Several actions later call instance.setCursor for busy
     * feedback.
     */
    private static WorkflowDesignerFrame instance = null;

    /**
     *  Currently shown popup menu of a view
     */
    private JPopupMenu popupMenu = null;

    /**
     *  Gantt chart window
     */
    GanttFrame ganttWindow = null;

    /**
     * The first call builds the whole window, including initWorkspace. No locking is used: the
     * null check and the assignment are plain accesses to the static field.
     */
    public static WorkflowDesignerFrame getInstance()
    {
        if( instance == null )
            instance = new WorkflowDesignerFrame();
        return instance;
    }
    /**
     * Construct the frame
     */
    private WorkflowDesignerFrame()
    {
        // WINDOW_EVENT_MASK makes WINDOW_CLOSING reach the overridden processWindowEvent, which is
        // where the exit prompt runs. The key and focus masks enable those event types for the
        // frame's own processing.
        enableEvents(AWTEvent.KEY_EVENT_MASK |  AWTEvent.WINDOW_EVENT_MASK |  AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        // When the window regains focus, keyboard focus goes back to the active mode's graphics
        // view. In schedule and automation modes getCurrentView is null, so focus is left where it
        // is.
        addWindowFocusListener(new WindowFocusListener()
        {
            public void windowGainedFocus(WindowEvent e)
            {
                if( getCurrentView() != null )
                    getCurrentView().requestFocus();
            }

            public void windowLostFocus(WindowEvent e)
            {
            }
        });

        // Any exception from the resource lookups or from initWorkspace is only logged. The frame
        // is still returned, with only those fields that initWorkspace had set before the failure.
        try
        {
            companyName=messages.getString("MainFrame_Company");
            userName = messages.getString("MainFrame_Username");
            appTitle = messages.getString("MainFrame_AppTitle");
            initWorkspace();
        }
        catch (Exception e)
        {
            log.error("Error initalizing MainFrame!", e);
        }
    }

    /**
     * Gives the graphics view of the active mode, not of the selected tab: in workflow mode this
     * is workflowView even while the table tab is showing. Schedule and automation give null,
     * which is why the undo, redo and focus code check for null.
     */
    GraphicsManager getCurrentView(){
        switch( mode ){
            case MODE_WORKFLOW: return workflowView;
            case MODE_ORGANIZATION: return orgView;
            case MODE_SCHEDULE: return null;
            case MODE_AUTOMATION: return null;
        }
        return null;
    }

    /**
     * Unlike getCurrentView, this follows the selected tab. In workflow mode it returns
     * workflowView or workflowTableView, and in organization mode orgView or staffTable.
     */
    ModelObject getCurrentPanel()
    {
        switch( mode )
        {
            case MODE_WORKFLOW: return diagramTabs.getCurrentView();
            case MODE_ORGANIZATION: return orgTabs.getCurrentView();
            case MODE_SCHEDULE: return null;
            case MODE_AUTOMATION: return null;
        }
        return null;
    }

    /**
     * A plain cast of the workflow view; it throws ClassCastException if that view does not
     * implement WorkflowDataModel.
     */
    public WorkflowDataModel getWorkflowModel()
    {
        return((WorkflowDataModel)workflowView);
    }

    /**
     *  Highlight rectangle painted over the frame
     */
    private Rectangle highlightRect = null;

    /**
     * paint reads this rectangle, but the setter does not repaint. A caller must trigger a repaint
     * for a change to show or to disappear.
     */
    public void setHighlightRect(Rectangle highlightRect){
        this.highlightRect = highlightRect;
    }

    public Rectangle getHighlightRect(){
        return( highlightRect );
    }


    /*
     * Docking support
     */
    public DockManager getCurrentDocks()
    {
        // Valid only in workflow or organization mode. In the other modes getCurrentView returns
        // null and this dereferences it.
        return getCurrentView().getDockManager();
    }

    /**
     *  DockHost interface implementation
     */

    public java.awt.Component asComponent(){
        // The frame is the host component for every DockManager created in initWorkspace, each of
        // which is constructed with the view and this frame.
        return (Component)this;
    }

    /**
     * The outline is drawn after super.paint so it lies over all child components. Its coordinates
     * are in frame space, so they include the title bar and border insets.
     */
    public void paint( Graphics g )
    {
        super.paint(g);
        if( highlightRect != null )
        {
            Graphics2D g2  = (Graphics2D)g;
            Float linewidth= new Float(3);
            // A stroke 3 pixels wide with butt caps and miter joins (miter limit 10), dashed as 10
            // pixels drawn then 5 pixels skipped, starting at phase 0.
            BasicStroke bs =new BasicStroke(linewidth.floatValue(),BasicStroke.CAP_BUTT,
  				    BasicStroke.JOIN_MITER,10.0f,new float[]{10.0f,5.0f},0.0f);
            g2.setStroke(bs);
            g.setColor(Color.green.darker());
            g.drawRect(highlightRect.x,highlightRect.y,highlightRect.width,highlightRect.height);
        }
    }

    /**
     *  Asks whether to save the changed workflow
     */
    boolean  confirmWorkflowSave(){

        // Only hasChanges is consulted here, not isModified. Yes saves and returns true; No
        // returns true without saving; Cancel, or closing the dialog (which yields CLOSED_OPTION,
        // -1), falls through to false, so callers abandon their load, new or import.
        if( !workflowView.hasChanges() &&
            !workflowTableView.hasChanges() ){
            return( true );
        }

        switch( JOptionPane.showOptionDialog(
            this,
            messages.getString("MSG_QuerySaveWorkflow"),
            messages.getString("MSG_CAP_Warning"),
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            new Object[]{messages.getString("Button_Yes_Label"), messages.getString("Button_No_Label"), messages.getString("Button_Cancel_Label")},
            messages.getString("Button_Yes_Label") ) ){
        case JOptionPane.YES_OPTION:
            // The organization prompt comes first and its result is ignored: the workflow is saved
            // whatever the user answered about the organization.
            confirmOrgSave( 1 );
            workflowView.saveXmlData(null);
            return(true);
        case JOptionPane.NO_OPTION:
            return(true);
        }
        return(false);
    }

    /**
     *  Asks whether to save the modified organization; prompt 1 adds the
     *  workflow notice. Returns false whenever the organization was modified.
     */
    boolean  confirmOrgSave( int prompt )
    {
        // Only Yes and No buttons are offered even though the option type is YES_NO_CANCEL, so
        // closing the dialog is the only remaining outcome. Every path inside this branch,
        // including a save, gives false.
        if( orgView.isModified() ){
            String title = messages.getString("MSG_WarnSavePromptOrganizt1");
            // Prompt 0 gives Organizt1 + Organizt2. Prompt 1 gives Organizt1 + the workflow notice
            // + Organizt2. Any other value leaves only the Organizt1 text.
            switch( prompt ){
            case 0:
                title += messages.getString("MSG_WarnSavePromptOrganizt2");
                break;
            case 1:
                title += messages.getString("MSG_WarnSaveWFPromptOrganizt");
                title += messages.getString("MSG_WarnSavePromptOrganizt2");
            }
            switch( JOptionPane.showOptionDialog(
                this,
                title,
                messages.getString("MSG_CAP_Warning"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                new Object[]{messages.getString("Button_Yes_Label"), messages.getString("Button_No_Label")},
                messages.getString("Button_Yes_Label") ) )
            {
            case JOptionPane.YES_OPTION:
                orgView.saveXmlData(null);
                return(false);
            case JOptionPane.NO_OPTION:
                return(false);
            }
            return(false);
        }
        return(true);
    }

    /**
     * Unlike the other confirmations, a missing schedule view gives false, so LoadScheduleAction
     * then does nothing. An unmodified schedule gives true with no dialog.
     */
    boolean  confirmScheduleSave()
    {
        if( scheduleView == null ){
            return( false );
        }
        if( !scheduleView.isModified() ){
            return( true );
        }
        switch( JOptionPane.showOptionDialog(
            this,
            messages.getString("MSG_QuerySaveSchedule"),
            messages.getString("MSG_CAP_Warning"),
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            new Object[]{messages.getString("Button_Yes_Label"), messages.getString("Button_No_Label"), messages.getString("Button_Cancel_Label")},
            messages.getString("Button_Yes_Label") ) ){
        case JOptionPane.YES_OPTION:
            scheduleView.save(null);
            return(true);
        case JOptionPane.NO_OPTION:
            return(true);
        }
        return(false);
    }

    /**
     * Dereferences automationView without a null check. It is called only from
     * LoadAutomationAction, whose toolbar is built under the same login condition that creates the
     * view.
     */
    boolean  confirmAutomationSave(){
        if( !automationView.isModified() ){
            return( true );
        }
        switch( JOptionPane.showOptionDialog(
            this,
            messages.getString("MSG_QuerySaveAutomation"),
            messages.getString("MSG_CAP_Warning"),
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            new Object[]{messages.getString("Button_Yes_Label"), messages.getString("Button_No_Label"), messages.getString("Button_Cancel_Label")},
            messages.getString("Button_Yes_Label") ) ){
        case JOptionPane.YES_OPTION:
            automationView.save(null);
            return(true);
        case JOptionPane.NO_OPTION:
            return(true);
        }
        return(false);
    }

    /**
     * Creates Export Menu
     * @return exportMenu
     */
    private ActionMenu createExportMenu()
    {
        // Each export entry first runs a CheckWorkflowAction(false, true), which shows error and
        // warning dialogs but no success dialog. The export itself runs after the check whatever
        // the result was.
        ImageIcon mIcon = new ImageIcon(getClass().getResource("/images/Export16.gif"));
        AbstractAction aActs[] = {
                new ExportXmlAction( new CheckWorkflowAction( false, true ) ),
                new ExportXlsAction( new CheckWorkflowAction( false, true ) ),
            };
        return(new ActionMenu("", messages.getString("MainFrameMenu_Export"), mIcon, aActs ));
    }

    /**
     * Creates Import Menu
     * @return importMenu
     */
    private ActionMenu createImportMenu()
    {
        // The import actions confirm saving the current workflow, import it, and then run the same
        // quiet check. Errors found after import therefore open the task tree.
        ImageIcon mIcon = new ImageIcon(getClass().getResource("/images/Import16.gif"));
        AbstractAction aActs[] = {
                new ImportXmlAction( new CheckWorkflowAction( false, true ) ),
                new ImportXlsAction( new CheckWorkflowAction( false, true ) ),
        };
        return(new ActionMenu("", messages.getString("MainFrameMenu_Import"), mIcon, aActs ));
    }

    /**
     * Every build method returns {objs, filters}. The two arrays are index-aligned: filter i
     * belongs to entry i, and null entries are separators with a null filter. An edit to one array
     * needs the matching edit to the other. always (AcceptFilter(true)) accepts everything, never
     * (AcceptFilter(false)) nothing, and notLoggedIn accepts only while no session is logged in.
     */
    private Object[] buildDiagramTopActions()
    {
        // The diagram tab shows the mode switches with its own mode (workflow) filtered out. The
        // organization switch is built as the default, which gives it the F2 accelerator.
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);

        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o )
            { 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };
        
        SwitchModeAction toWorkflow = new SwitchModeAction(MODE_WORKFLOW, false);
        SwitchModeAction toOrganization = new SwitchModeAction(MODE_ORGANIZATION, true);
        SwitchModeAction toSchedule = new SwitchModeAction(MODE_SCHEDULE, false);
        SwitchModeAction toAutomation = new SwitchModeAction(MODE_AUTOMATION, false);

        SaveImageAction saveImage = new SaveImageAction();

        PrintAction print = new PrintAction();
        
        OpenWorkflowDigLibAction openDigLib = new OpenWorkflowDigLibAction();
        
        Object objs[] = {toOrganization, toWorkflow, toSchedule, toAutomation, null, saveImage, print, null, openDigLib};
        // Nine slots matching objs: the two nulls are the separators, and the digital library
        // button is filtered by login state.
        ObjectFilter filters[] = {always, never, always, always, null, always, always, null, notLoggedIn};
        return(new Object[]{objs, filters});
    }

    /**
     * Same entries as the diagram top bar, but saving an image and opening the digital library are
     * filtered out; SaveImageAction would ignore a non-graphics panel anyway.
     */
    private Object[] buildTableTopActions(){
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);

        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o )
            { 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };
        
        SwitchModeAction toWorkflow = new SwitchModeAction(MODE_WORKFLOW, false);
        SwitchModeAction toOrganization = new SwitchModeAction(MODE_ORGANIZATION, true);
        SwitchModeAction toSchedule = new SwitchModeAction(MODE_SCHEDULE, false);
        SwitchModeAction toAutomation = new SwitchModeAction(MODE_AUTOMATION, false);

        SaveImageAction saveImage = new SaveImageAction();

        PrintAction print = new PrintAction();
        
        OpenWorkflowDigLibAction openDigLib = new OpenWorkflowDigLibAction();
        
        Object objs[] = {toOrganization, toWorkflow, toSchedule, toAutomation, null, saveImage, print, null, openDigLib};
        ObjectFilter filters[] = {always, never, always, always, null, never, always, null, never};
        return(new Object[]{objs, filters});
    }

    /**
     * Four object types, each with a tooltip, a keystroke and an icon at the same index: 0 state
     * F5, 1 link F6, 2 label F7, 3 meet point F9. The toolbar order later differs, putting the
     * meet point before the link.
     */
    private Object[] buildDiagramBottomActions()
    {
        String labels[] = {
            "Container.WFState",   "Link.WFTransition",   "CADLabel",       "Component.WF.MeetPoint" };
        String labels_se[] = {
            messages.getString("MainFrameMenu_Get_new_state"),
            messages.getString("MainFrameMenu_Get_new_link"),
            messages.getString("MainFrameMenu_Get_new_label"),
            messages.getString("MainFrameMenu_Get_new_meetpoint")
        };

        // These F-key accelerators are given to the add actions; F5 to F7 are reused by the table
        // view's own row actions built separately.
        KeyStroke ksAdd[] = {
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),
                KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0),
                KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0)
            };
        ImageIcon mIconsAdd[] = {
                new ImageIcon( getClass().getResource("/images/state.gif")),
                new ImageIcon( getClass().getResource("/images/link.gif")),
                new ImageIcon( getClass().getResource("/images/label16.gif")),
                new ImageIcon( getClass().getResource("/images/meeting_point.gif"))
            };

        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);
        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };

        NewWorkflowAction newWorkflow = new NewWorkflowAction();
        LoadWorkflowAction loadWorkflow = new LoadWorkflowAction( new CheckWorkflowAction( false, true ) );
        SaveWorkflowAction saveWorkflow = new SaveWorkflowAction( new CheckWorkflowAction( false, true ) );
        CheckWorkflowAction check = new CheckWorkflowAction( true, true );
        OpenGanttAction openGantt = new OpenGanttAction( new CheckWorkflowAction( false, false ) );
        StartWorkflowProjectAction startProject = new StartWorkflowProjectAction( new CheckWorkflowAction( false, false ) );

        CadObjectAddAction addState = new CadObjectAddAction( labels[0], mIconsAdd[0], labels_se[0], ksAdd[0] );
        CadObjectAddAction addLink = new CadObjectAddAction( labels[1], mIconsAdd[1], labels_se[1], ksAdd[1] );
        CadObjectAddAction addLabel = new CadObjectAddAction( labels[2], mIconsAdd[2], labels_se[2], ksAdd[2] );

        CadObjectAddAction addMeetPoint = new CadObjectAddAction( labels[3], mIconsAdd[3], labels_se[3], ksAdd[3] );

        // Each call creates a new helper around workflowView and stores it in the field, which the
        // new, load and import actions then reset. It appears in the toolbar as an entry in its
        // own right.
        viewHelper = new ViewHelper( workflowView );

        // Whichever of the diagram and table builders runs first creates the menus; the second
        // reuses them.
        if(exportMenu==null)
            exportMenu = createExportMenu();
        if(importMenu==null)
            importMenu = createImportMenu();

        PreferencesAction preferences = new PreferencesAction( messages.getString("MainFrameMenu_OpenWflPrefs"));

        Object objs[] = {newWorkflow, loadWorkflow, saveWorkflow, null, startProject, 
                         null, importMenu, exportMenu, null, preferences,
                         null, check, openGantt, null, 
                         viewHelper, 
                         null, addState, addMeetPoint, addLink, addLabel};
        // Loading, saving and starting a project are filtered by login state; the creation tools
        // and checks are always offered.
        ObjectFilter filters[] = {always, notLoggedIn, notLoggedIn, null, notLoggedIn, 
                                  null, always, always, null, always,
                                  null, always, always, null, 
                                  always, 
                                  null, always, always, always, always};
        return(new Object[]{objs, filters});
    }

    /**
     * Table counterpart of the diagram bottom bar: the creation tools are replaced by row append,
     * insert, delete and interlink actions.
     */
    private Object[] buildTableBottomActions()
    {
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);

        // oneRowSelected accepts exactly one selected row (insert). rowsSelected accepts one or
        // more (delete).
        ObjectFilter oneRowSelected = new ObjectFilter() {
              public boolean accept(Object o) {
                WorkflowTableView view = (WorkflowTableView)o;
                return( view.getSelection().size() == 1 );
              }
            };
        ObjectFilter rowsSelected = new ObjectFilter() {
              public boolean accept(Object o) {
                WorkflowTableView view = (WorkflowTableView)o;
                return( view.getSelection().size() > 0 );
              }
            };

        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };
        
        CheckWorkflowAction check = new CheckWorkflowAction( true, true );
        OpenGanttAction openGantt = new OpenGanttAction( new CheckWorkflowAction( false, false ) );
        NewWorkflowAction newWorkflow = new NewWorkflowAction();
        LoadWorkflowAction loadWorkflow = new LoadWorkflowAction( new CheckWorkflowAction( false, true ) );
        SaveWorkflowAction saveWorkflow = new SaveWorkflowAction( new CheckWorkflowAction( false, true ) );
        // This start action has no follow-up check, so it decides on the result of whatever
        // validation ran last.
        StartWorkflowProjectAction startProject = new StartWorkflowProjectAction( null );

        WfTableAppendAction appendRow = new WfTableAppendAction();
        WfTableLinkAction linkRows = new WfTableLinkAction();
        WfTableInsertAction insertRow = new WfTableInsertAction();
        WfTableDeleteAction deleteRows = new WfTableDeleteAction();

        // The selection model reports its new size as an Integer. Delete is enabled for one or
        // more rows and insert only for exactly one, matching the rowsSelected and oneRowSelected
        // filters; for example a size of 3 enables delete and disables insert.
        workflowTableView.getSelection().addListener( 
          new PropertyChangeListener(){
              public void propertyChange(PropertyChangeEvent e) 
              {
                int size = ((Integer)e.getNewValue()).intValue();
                deleteRows.setEnabled(size>0);
                insertRow.setEnabled(size == 1);
              }
            });

        if(exportMenu==null)
            exportMenu = createExportMenu();
        if(importMenu==null)
            importMenu = createImportMenu();

        PreferencesAction preferences = new PreferencesAction( messages.getString("MainFrameMenu_OpenWflPrefs"));

        Object objs[] = { newWorkflow, loadWorkflow, saveWorkflow, null, startProject, 
                          null, importMenu, exportMenu, null, preferences,
                          null, check, openGantt, null,
                          appendRow, insertRow, deleteRows, null, linkRows };
        ObjectFilter filters[] = { always, notLoggedIn, notLoggedIn, null, notLoggedIn, 
                                   null, always, always, null, always,
                                   null, always, always, null,
                                   always, oneRowSelected, rowsSelected, null, always };
        return(new Object[]{objs, filters});
    }

    /**
     * In the organization diagram its own mode is filtered out, and the schedule switch carries
     * F2.
     */
    private Object[] buildOrgTopActions()
    {
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);

        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };

        SwitchModeAction toWorkflow = new SwitchModeAction(MODE_WORKFLOW, false);
        SwitchModeAction toOrganization = new SwitchModeAction(MODE_ORGANIZATION, false);
        SwitchModeAction toSchedule = new SwitchModeAction(MODE_SCHEDULE, true);
        SwitchModeAction toAutomation = new SwitchModeAction(MODE_AUTOMATION, false);

        SaveImageAction saveImage = new SaveImageAction();

        PrintAction print = new PrintAction();

        OpenOrgDigLibAction openDigLib = new OpenOrgDigLibAction();

        Object objs[] = {toOrganization, toWorkflow, toSchedule, toAutomation, null, saveImage, print, null, openDigLib};
        ObjectFilter filters[] = {never, always, always, always, null, always, always, null, notLoggedIn};
        return(new Object[]{objs, filters});
    }

    /**
     * Like the organization diagram bar, but image saving and the digital library are filtered out
     * while the staff table tab is shown.
     */
    private Object[] buildStaffTopActions()
    {
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);

        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };

        SwitchModeAction toWorkflow = new SwitchModeAction(MODE_WORKFLOW, false);
        SwitchModeAction toOrganization = new SwitchModeAction(MODE_ORGANIZATION, false);
        SwitchModeAction toSchedule = new SwitchModeAction(MODE_SCHEDULE, true);
        SwitchModeAction toAutomation = new SwitchModeAction(MODE_AUTOMATION, false);

        SaveImageAction saveImage = new SaveImageAction();

        PrintAction print = new PrintAction();

        OpenOrgDigLibAction openDigLib = new OpenOrgDigLibAction();

        Object objs[] = {toOrganization, toWorkflow, toSchedule, toAutomation, null, saveImage, print, null, openDigLib};
        ObjectFilter filters[] = {never, always, always, always, null, never, always, null, never};
        return(new Object[]{objs, filters});
    }

    /**
     * Seven entries with no digital library. Its own mode, image saving and printing are all
     * filtered out, and F2 leads on to automation.
     */
    private Object[] buildScheduleTopActions()
    {
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);
        
        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };

        SwitchModeAction toOrganization = new SwitchModeAction(MODE_ORGANIZATION, false );
        SwitchModeAction toWorkflow = new SwitchModeAction(MODE_WORKFLOW, false );
        SwitchModeAction toSchedule = new SwitchModeAction(MODE_SCHEDULE, false );
        SwitchModeAction toAutomation = new SwitchModeAction(MODE_AUTOMATION, true );

        SaveImageAction saveImage = new SaveImageAction();

        PrintAction print = new PrintAction();

        Object objs[] = {toOrganization, toWorkflow, toSchedule, toAutomation, null, saveImage, print };
        ObjectFilter filters[] = {always, always, never, always, null, never, never };
        return(new Object[]{objs, filters});
    }

    /**
     * F2 here leads back to workflow, completing the F2 chain workflow → organization → schedule →
     * automation → workflow. The trailing null pairs with a null filter so both arrays have 8
     * slots.
     */
    private Object[] buildAutomationTopActions()
    {
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);
        
        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };

        SwitchModeAction toOrganization = new SwitchModeAction(MODE_ORGANIZATION, false );
        SwitchModeAction toWorkflow = new SwitchModeAction(MODE_WORKFLOW, true );
        SwitchModeAction toSchedule = new SwitchModeAction(MODE_SCHEDULE, false );
        SwitchModeAction toAutomation = new SwitchModeAction(MODE_AUTOMATION, false );

        SaveImageAction saveImage = new SaveImageAction();

        PrintAction print = new PrintAction();

        Object objs[] = {toOrganization, toWorkflow, toSchedule, toAutomation, null, saveImage, print, null };
        ObjectFilter filters[] = {always, always, always, never, null, never, never, null };
        return(new Object[]{objs, filters});
    }

    /**
     * New, load and save all share the one login filter; no schedule-specific enabling is done.
     */
    private Object[] buildScheduleBottomActions()
    {
        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };
        
        NewScheduleAction newSchedule = new NewScheduleAction();
        LoadScheduleAction loadSchedule = new LoadScheduleAction();
        SaveScheduleAction saveSchedule = new SaveScheduleAction();

        Object objs[] = {newSchedule, loadSchedule, saveSchedule };
        ObjectFilter filters[] = {notLoggedIn, notLoggedIn, notLoggedIn };
        return(new Object[]{objs, filters});
    }

    private Object[] buildAutomationBottomActions()
    {
        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };
        
        NewAutomationAction newAutomation = new NewAutomationAction();
        LoadAutomationAction loadAutomation = new LoadAutomationAction();
        SaveAutomationAction saveAutomation = new SaveAutomationAction();

        Object objs[] = {newAutomation, loadAutomation, saveAutomation };
        ObjectFilter filters[] = {notLoggedIn, notLoggedIn, notLoggedIn };
        return(new Object[]{objs, filters});
    }

    /**
     * Department, employee and label types, with matching tooltips, keys (F5, F7, F8) and icons at
     * the same index.
     */
    private Object[] buildOrgBottomActions()
    {
        String labels[] = {
            "Container.Org.Department", "Component.Org.Employee",   "CADLabel"  };
        String labels_se[] = {
            messages.getString("MainFrameMenu_Add_subdepartment"),
            messages.getString("MainFrameMenu_Add_new_Empl"),
            messages.getString("MainFrameMenu_Get_new_label")
        };

        KeyStroke ksAdd[] = {
            KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0)
        };
        ImageIcon mIconsAdd[] = {
            new ImageIcon( getClass().getResource("/images/home.gif")),
            new ImageIcon( getClass().getResource("/images/employee.gif")),
            new ImageIcon( getClass().getResource("/images/label16.gif"))
        };

        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);

        // Requires both exactly one selected object and that it is an OrgNode; a single selected
        // object of any other type is rejected.
        ObjectFilter oneOrgNodeSelected = new ObjectFilter(){
                public boolean accept(Object o)
                {
                    GraphicsManager v = (GraphicsManager)o;
                    SelectionModel sel = v.getSelection();
                    boolean ret;
                    ret = sel.size() == 1;
                    if(ret)
                        ret = (sel.get(0) instanceof OrgNode);
                    return(ret);
                }
            };
        
        ObjectFilter notLoggedIn = new ObjectFilter(){
                public boolean accept( Object o ){ 
                    return(!WorkflowSession.getInstance().isLoggedIn()); 
                }
            };

        
        NewOrgAction newOrg = new NewOrgAction();
        LoadOrgAction loadOrg = new LoadOrgAction();
        SaveOrgAction saveOrg = new SaveOrgAction();

        PreferencesAction preferences = new PreferencesAction( messages.getString("MainFrameMenu_OpenOrgPrefs"));

        ImportStaffXmlAction importStaffXml = new ImportStaffXmlAction();
        ExportStaffXmlAction exportStaffXml = new ExportStaffXmlAction();

        orgViewHelper = new ViewHelper( orgView );

        AddOrgObjectAction addDepartment = 
            new AddOrgObjectAction( labels[0], mIconsAdd[0], labels_se[0], ksAdd[0] );
        AddOrgObjectAction addEmployee = 
            new AddOrgObjectAction( labels[1], mIconsAdd[1], labels_se[1], ksAdd[1] );
        CadObjectAddAction addLabel = 
            new CadObjectAddAction( labels[2], mIconsAdd[2], labels_se[2], ksAdd[2] );

        // Final copies so the anonymous selection listener can enable and disable these two
        // actions.
        final AddOrgObjectAction addEmplAction = addEmployee;
        final AddOrgObjectAction addDeptAction = addDepartment;
        // Mirrors filter oneOrgNodeSelected for the two add actions, and points the organization
        // digital library at the single selected item, or at nothing otherwise.
        orgView.getSelection().addListener(new PropertyChangeListener(){

            public void propertyChange(PropertyChangeEvent e) 
            {
                int newSize = ((Integer)e.getNewValue()).intValue();
                SelectionModel selection = orgView.getSelection();
                boolean b = newSize == 1;
                if( b )
                    b = (selection.get(0) instanceof OrgNode);

                addEmplAction.setEnabled( b );
                addDeptAction.setEnabled( b );

                if( newSize == 1 )
                    refreshOrgDigLib(selection.get(0));
                else
                    refreshOrgDigLib( null );

            }
        });        

        Object objs[] = { newOrg, loadOrg, saveOrg, 
                          null, importStaffXml, exportStaffXml, 
                          null, preferences,
                          null, orgViewHelper, 
                          null, addLabel, 
                          null, addDepartment, addEmployee };
        // The line breaks differ from objs, but the slots still line up: slot 5 (exportStaffXml)
        // is the first always on the third line, and both arrays have 15 slots.
        ObjectFilter filters[] = { 
                                   never, never, notLoggedIn,
                                   null, always,
                                   always, null, always,
                                   null, always,
                                   null, always, 
                                   null, oneOrgNodeSelected, oneOrgNodeSelected };
        return(new Object[]{objs, filters});
    }

    /**
     * Staff table counterpart: deleting needs at least one selected row, counted through
     * getSelectionCount instead of a SelectionModel.
     */
    private Object[] buildStaffBottomActions()
    {
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);
        ObjectFilter rowsSelected = new ObjectFilter(){
                public boolean accept(Object o)
                {
                    return(((StaffTableView)o).getSelectionCount() > 0 );
                }
            };

        ObjectFilter notLoggedIn = new ObjectFilter(){
                public boolean accept( Object o ){ 
                    return(!WorkflowSession.getInstance().isLoggedIn()); 
                }
            };

        NewOrgAction newOrg = new NewOrgAction();
        LoadOrgAction loadOrg = new LoadOrgAction();
        SaveOrgAction saveOrg = new SaveOrgAction();

        AppendStaffAction appendStaff = new AppendStaffAction();
        DeleteStaffAction deleteStaff = new DeleteStaffAction();

        EditStaffRoleAction editStaffRoles = new EditStaffRoleAction();
        EditStaffPermAction editStaffPermissions = new EditStaffPermAction();
        ImportStaffXlsAction importStaffXls = new ImportStaffXlsAction();
        ExportStaffXlsAction exportStaffXls = new ExportStaffXlsAction();

        PreferencesAction preferences = new PreferencesAction( messages.getString("MainFrameMenu_OpenOrgPrefs"));

        // The staff table reports its selection count as the Integer new value of its "selection"
        // property. Only delete is tracked live, since the other entries do not depend on the
        // selection.
        staffTable.addPropertyChangeListener("selection",
            new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent e)
            {
                int size = ((Integer)e.getNewValue()).intValue();
                deleteStaff.setEnabled(size>0);
            }
            });

        AbstractAction objs[] = { newOrg, loadOrg, saveOrg, 
                          null, preferences, 
                          null, appendStaff, deleteStaff, null, editStaffRoles, editStaffPermissions, null, importStaffXls, exportStaffXls };
        // The trailing comma adds no element, so both arrays have 14 slots. The role and
        // permission template editors are filtered by login state.
        ObjectFilter filters[] = { never, never, notLoggedIn,
                                   null, always, 
                                   null, always, rowsSelected, null, notLoggedIn, notLoggedIn, null, always, always,  };
        return(new Object[]{objs, filters});
    }

    private Object[] buildNoActions()
    {
        ObjectFilter never = new AcceptFilter(false);
        ObjectFilter always = new AcceptFilter(true);
        
        ObjectFilter notLoggedIn = new ObjectFilter(){
            public boolean accept( Object o ){ 
                return(!WorkflowSession.getInstance().isLoggedIn()); 
            }
        };
        
        Object objs[] = {};
        ObjectFilter filters[] = { notLoggedIn };

        return(new Object[]{objs, filters});
    }

    /**
     * Initialize WorkSapce including call of Views buillders
     */
    private void initWorkspace()
        throws Exception
    {
        /**
         *  Get instance of base frame, just build it if need
         */
        CadEnvironment cadEnv = CadEnvironment.getInstance();
        /**
         * Registe Factory objects
         */

        cadEnv.register( WORKFLOW_MODEL_FACTORY, (new WFFactory( WORKFLOW_MODEL_FACTORY )));
        // Graph builders are registered under their own keys. The three-argument form then joins a
        // model key and a graph key under a composite name that the views are created from.
        cadEnv.register( WORKFLOW_GRAPH_FACTORY, (new WorkflowGraphBuilder()));
        cadEnv.register( JTABLE_WFL_GRAPH_FACTORY, (new JTableGraphBuilder()));
        cadEnv.register( WORKFLOW_FACTORY, WORKFLOW_MODEL_FACTORY, WORKFLOW_GRAPH_FACTORY );
        cadEnv.register( WFL_TABLE_FACTORY, WORKFLOW_MODEL_FACTORY, JTABLE_WFL_GRAPH_FACTORY );

        cadEnv.register( ORGANIZT_MODEL_FACTORY, (new OrgFactory( ORGANIZT_MODEL_FACTORY )));
        cadEnv.register( ORGANIZT_GRAPH_FACTORY, (new OrganiztFactory()));
        cadEnv.register( ORGANIZT_FACTORY, ORGANIZT_MODEL_FACTORY, ORGANIZT_GRAPH_FACTORY );
        cadEnv.register( ORG_STAFF_FACTORY, ORGANIZT_MODEL_FACTORY, ORGANIZT_GRAPH_FACTORY );
    
        /*
         * Set tooltips visible  long enough
         */
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        // ToolTipManager is shared by all Swing components, so the half-second show delay and
        // 15-second dismissal apply to every tooltip in the application.
        ttm.setInitialDelay( 500 );
        ttm.setDismissDelay( 15000 );

        /**
         *  Now create all view
         */
        staffTable = DesignerFactory.createStaffTable();
        // The staff table is created first so the organization view can be handed it through
        // EventType.setStaffTable.
        orgView = DesignerFactory.createOrgView();
        ((EventType)orgView).setStaffTable(staffTable);

        workflowView = DesignerFactory.createWorkflowView();
        workflowTableView = DesignerFactory.createWorkflowTable();

        // The schedule and automation views exist only in a session that is not logged in at
        // startup. The automation view is refreshed immediately after creation.
        if(!WorkflowSession.getInstance().isLoggedIn()){
            scheduleView = DesignerFactory.createScheduleView();
            automationView = AutomationView.create();
            automationView.refresh();
        }

        // Colour templates are read once here and written back in exitApplication.
        ModelXmlStore.loadColorTemplates();

        // The staff table's state and templates are restored here and stored again by
        // exitApplication.
        staffTable.restoreState();
        staffTable.loadTemplates();
        
        // Missing keys come back as null, which the staff table and the image exporter receive as
        // their starting import and save paths.
        Properties props = loadSettings();
        staffTable.xslImportPath = props.getProperty("xslImportPath", null);
        ImageExporter.savePath = props.getProperty("imageSavePath", null);

        JPanel contentPane = ((JPanel) this.getContentPane());
        contentPane.setLayout(new BorderLayout());

        this.setSize(new Dimension(800, 480));
        this.setTitle(messages.getString("MainFrame_AppTitle"));
        setIconImage( Toolkit.getDefaultToolkit().createImage(getClass().getResource("/images/designer.gif")));

        // There is no menu bar; every command is on the toolbars or reached through the shortcuts
        // bound by registerShortcuts.
        setJMenuBar(null);

        /**
         * Intitalize Model vimen
         */
        WorkflowSession session = WorkflowSession.getInstance();
        // showBrowserDock and the digital library code read this manager back through
        // getDockManager, so it must be set before the first dock is shown.
        orgView.setDockManager(new DockManager( orgView, this ));
        // A logged-in session fills the organization view by importing staff; otherwise
        // openXmlData is called with a null source.
        if( session.isLoggedIn() )
        {
            ((EventType)orgView).importStaff();
        }
        else
        {
            orgView.openXmlData((String)null);
        }

        // Runs after the organization view has its data, whichever way that data was obtained.
        StaffManager.getInstance().loadOrganization();
        
        // The browser dock is shown before the tab is added, because addView takes the dock
        // manager's component as the tab content.
        showBrowserDock( orgView, DesignerFactory.createOrgBrowser());
        // Tab order matters: PrintAction treats organization tab 0 as the diagram and any other
        // index as the employee table.
        orgTabs.addView(messages.getString("MainFrame_PrintLogo_OrganizationLabel"), orgView.getDockManager().getComponent(), orgView );
        orgTabs.addView(messages.getString("MainFrame_PrintLogo_EmployeeLabel"), staffTable, staffTable );

        // With no ClientUI (not logged in) the calculator receives null leisure days, holidays and
        // exceptions.
        ClientUI cadDlui = session.getClientUI();

        WorkTimeCalculatorImplementation calculator = null;
        HashMap exceptions = null;
        HashMap hollydays = null;
        Vector leisureDays = null;
        if( cadDlui != null ){
            exceptions = cadDlui.getExceptions();
            hollydays = cadDlui.getHollydays();
            leisureDays = cadDlui.getLeisureDays(); 
        }
        // The validator checks the workflow model using this work-time calculator, and
        // CheckWorkflowAction and the start and Gantt actions read its result field.
        calculator = new WorkTimeCalculatorImplementation( leisureDays, hollydays, exceptions);
        workflowValidator = new WorkflowCheckerImpl( (WorkflowDataModel)workflowView, calculator );
        // Set before showBrowserDock and the tab registration, both of which read the dock manager
        // back from the view.
        workflowView.setDockManager(new DockManager( workflowView, this ));

        showBrowserDock( workflowView, DesignerFactory.createWorkflowBrowser());

        // Diagram at index 0 and table at index 1; SwitchViewAction cycles between them.
        diagramTabs.addView(messages.getString("Diagram_ViewTitle"), workflowView.getDockManager().getComponent(), workflowView );
        diagramTabs.addView(messages.getString("Table_ViewTitle"), workflowTableView, workflowTableView );
    
        // Precedence for the header names: ClientUI names first, then the session user name with
        // an empty company, else the message-resource defaults from the constructor.
        if( cadDlui != null ) {
            companyName = cadDlui.getCompanyName();
            userName = cadDlui.getEmployeeName();
        }
        else if( session.isLoggedIn() ) {
            companyName = "";
            userName = session.getUsername();
        }

        //  register property change listener
        workflowView.addPropertyChangeListener(new PropertyChangeListener(){public void propertyChange(PropertyChangeEvent e)
            {
                // Both graphics views route property changes to handlePropertyChange, which tracks
                // the popup menu they show.
                handlePropertyChange( e, MODE_WORKFLOW);
            }
            });

        orgView.addPropertyChangeListener(new PropertyChangeListener(){public void propertyChange(PropertyChangeEvent e)
            {
                handlePropertyChange( e, MODE_ORGANIZATION);
            }
            });

        /**
        * BUILD MENUes
        */
        JLogoPanel LogoPnl = InterfaceManager.makeLogoPanel( companyName, userName, appTitle );
        // Clicking the logo panel opens the help page, like F1.
        LogoPnl.addActionListener( new ActionListener(){
                public void actionPerformed(ActionEvent e ){
                    openHelp();
                }
            } );

        // These ten actions are not placed on any toolbar; registerShortcuts binds only their
        // keystrokes, each under the action's NAME.
        Action actions[] = {
            new ExitAction(),
                new HelpAction(),
                new UndoAction(),
                new RedoAction(),
                new DeleteAction(),
                new SelectAllAction(),
                new HelpAboutAction(),
                new ShowBrowserAction(),
                new SwitchViewAction(),
                new ShowTaskAction(),
            };
        registerShortcuts( actions );

        /*
         *  Build top toolbar 
         */
        Object diagramAgts[] = buildDiagramTopActions();
        Object tableAgts[] = buildTableTopActions();
        Object orgAgts[] = buildOrgTopActions();
        Object orgStaffAgts[] = buildStaffTopActions();
        // Keyed by the view objects themselves. ToolbarManager.update later receives the selected
        // tab's ModelObject or the schedule or automation view, so each key must be that same
        // object.
        Map actions_map = new HashMap();
        Map filter_map = new HashMap();

        actions_map.put(workflowView, diagramAgts[0]);
        filter_map.put(workflowView, diagramAgts[1]);

        actions_map.put(workflowTableView, tableAgts[0]);
        filter_map.put(workflowTableView, tableAgts[1]);

        actions_map.put(orgView, orgAgts[0]);
        filter_map.put(orgView, orgAgts[1]);

        actions_map.put(staffTable, orgStaffAgts[0]);
        filter_map.put(staffTable, orgStaffAgts[1]);

        // Schedule and automation entries are added only under the same login condition that
        // created those views, so no null key enters the maps.
        if(!WorkflowSession.getInstance().isLoggedIn()){
            Object scheduleAgts[] = buildScheduleTopActions();
            Object automationAgts[] = buildAutomationTopActions();
            actions_map.put(scheduleView, scheduleAgts[0]);
            filter_map.put(scheduleView, scheduleAgts[1]);
            actions_map.put(automationView, automationAgts[0]);
            filter_map.put(automationView, automationAgts[1]);
        }

        topToolBar.setFloatable(false);
        topToolbarManager = new ToolbarManager( topToolBar, actions_map, filter_map );

        /*
         *  Build bottom tollbar
         */
        Object diagramAgtsBtm[] = buildDiagramBottomActions();
        // These bottom builders have side effects: they assign viewHelper and orgViewHelper,
        // create the shared import and export menus, and add selection listeners to the workflow
        // table, orgView and staffTable. They therefore run only after all views exist.
        Object tableAgtsBtm[] = buildTableBottomActions();
        Object orgAgtsBtm[] = buildOrgBottomActions();
        Object orgStaffAgtsBtm[] = buildStaffBottomActions();
        Map actions_map_btm = new HashMap();
        Map filter_map_btm = new HashMap();
        
        actions_map_btm.put(workflowView, diagramAgtsBtm[0]);
        filter_map_btm.put(workflowView, diagramAgtsBtm[1]);

        actions_map_btm.put(workflowTableView, tableAgtsBtm[0]);
        filter_map_btm.put(workflowTableView, tableAgtsBtm[1]);

        actions_map_btm.put(orgView, orgAgtsBtm[0]);
        filter_map_btm.put(orgView, orgAgtsBtm[1]);

        actions_map_btm.put(staffTable, orgStaffAgtsBtm[0]);
        filter_map_btm.put(staffTable, orgStaffAgtsBtm[1]);

        if(!WorkflowSession.getInstance().isLoggedIn()){
            Object scheduleAgtsBtm[] = buildScheduleBottomActions();
            actions_map_btm.put(scheduleView, scheduleAgtsBtm[0]);
            filter_map_btm.put(scheduleView, scheduleAgtsBtm[1]);
            Object automationAgtsBtm[] = buildAutomationBottomActions();
            actions_map_btm.put(automationView, automationAgtsBtm[0]);
            filter_map_btm.put(automationView, automationAgtsBtm[1]);
        }

        bottomToolBar.setFloatable(false);
        bottomToolbarManager = new ToolbarManager( bottomToolBar, actions_map_btm, filter_map_btm );

        // The logo sits above the top toolbar, with the bottom toolbar beneath it; the whole panel
        // goes to the north of the content pane and the status label to the south.
        toolbarPanel.setLayout(new BorderLayout());
        toolbarPanel.add(LogoPnl, BorderLayout.NORTH);
        toolbarPanel.add(topToolBar, BorderLayout.CENTER);
        toolbarPanel.add(bottomToolBar, BorderLayout.SOUTH);

        contentPane.add(toolbarPanel, BorderLayout.NORTH);
        contentPane.add(statusLabel, BorderLayout.SOUTH);

        // Last step: this installs orgTabs in the centre and primes both toolbars with the staff
        // or organization view, so the window opens in organization mode.
        switchMode(MODE_ORGANIZATION);
    }
    /**
     * Binds each action's accelerator to its NAME in both toolbars' WHEN_IN_FOCUSED_WINDOW input
     * maps, so the keys work wherever focus is inside the frame.
     */
    private void registerShortcuts( Action actions[] )
    {
        for( int jj=0; jj < actions.length; jj++ )
        {
            Object name = actions[jj].getValue(Action.NAME);
            Object accelerator = actions[jj].getValue(Action.ACCELERATOR_KEY);
        
            // Actions without a KeyStroke accelerator or without a name are skipped. Two actions
            // with the same name would overwrite each other in the action map.
            if( accelerator instanceof KeyStroke && name != null )
            {
                topToolBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke)accelerator,name);
                topToolBar.getActionMap().put(name, actions[jj] );
                
                bottomToolBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke)accelerator,name);
                bottomToolBar.getActionMap().put(name, actions[jj] );
            }
        }
    }

    /**
     * Builds the digital library context from the sub-workflow ID of the base panel's container
     * object. If ClientUI is null, getID throws, the trace is printed and null is returned, so
     * both callers skip the library.
     */
    AppContext createAppContext()
    {
        NameId wfid = ((WFState)workflowView.getBasePanel().getContainer().getCadObject()).getSubWFID();
        ClientUI cadDlui = WorkflowSession.getInstance().getClientUI();
        AppContext context = new AppContext();
        context.setApplication( "TAW_Designer" );
        try
        {
            context.setEmployeeID( cadDlui.getID() );
        }
        catch( Exception e )
        {
            e.printStackTrace(); 
            return( null );
        }

        // Example: a null ID, or an ID of -1, gives position Designer_WFMode with no workflow ID.
        // An ID value of 42 gives Designer_WFMode_LoadedWF with workflow ID 42.
        if( wfid == null || wfid.getIdValue() == -1 )
            context.setAppPosition( "Designer_WFMode" );
        else
        {
            int wf_dbid = wfid.getIdValue();
            context.setAppPosition( "Designer_WFMode_LoadedWF" );
            context.setWfID( wf_dbid );
        }
        return( context );
    }

    /**
     * Open means a dock is registered under "diglib_dock" and the workflow view is visible; while
     * the view is hidden this reports false even if the dock exists.
     */
    boolean isWorkflowDigLibOpen()
    {
        DockWindow dw = null;
        if( (dw = workflowView.getDockManager().getDock("diglib_dock")) != null &&
                workflowView.isVisible() )
        {
            return( true );
        }
        return( false );
    }
    
    /**
     * Reuses the docked panel: it swaps in a fresh context and employee UI and refreshes, with a
     * wait cursor set on the singleton frame around the refresh.
     */
    void refreshWorkflowDigLib()
    {
        if( !isWorkflowDigLibOpen() )
            return;

        DockWindow dw = null;
        dw = workflowView.getDockManager().getDock("diglib_dock");  
        AppContext context = createAppContext();
        if( context != null )
        {
            Cursor busy = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            instance.setCursor(busy);
            DigiLibPanel_TAW panel = (DigiLibPanel_TAW)dw.getContent();
            panel.setContext( context );
            ClientUI cadDlui = WorkflowSession.getInstance().getClientUI();
            if( cadDlui != null )
            {
                panel.setEmployeeUI( cadDlui );
            }
            panel.refresh();
            Cursor normal = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            instance.setCursor( normal );
        }
    }

    void openWorkflowDigLib()
    {
        DockWindow dw = null;

        DockManager dm = workflowView.getDockManager();

        // Only one library dock per view is created, and none while the view is hidden. A null
        // context (no ClientUI or a failing getID) also stops here.
        if( dm.getDock("diglib_dock") != null ||
                !workflowView.isVisible() )
            return;

        ClientUI cadDlui = WorkflowSession.getInstance().getClientUI();
        AppContext context = createAppContext();
        if( context == null )
            return;

        if( cadDlui != null )
        {
            Cursor busy = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            instance.setCursor(busy);

            DigiLibPanel_TAW panel = null;
            // A RemoteException while constructing the panel is printed; the panel stays null, so
            // no dock is added, but the cursor is still restored.
            try
            {
               panel = new DigiLibPanel_TAW( cadDlui, false,cadDlui.getEmployeeName(), context );
            }
            catch( RemoteException re )
            {
                re.printStackTrace();
            }

            dw = new DockFrame(new BorderLayout());
            if( panel != null )
            {
                dw.setTitle( messages.getString("Digital_Library"));
                dw.setContent((Component)panel);
                dw.setDockSize(new Dimension(400,200));
                dw.setDockLocation(new Point(200,200));
                dw.setDockSide(2);

                dw.getTitleBar().addPropertyChangeListener("X_PRESSED",
                    new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent e)
                    {
                    }
                });
          
                ((DockFrame)dw).setPreferredSize(new Dimension(250,200));
                dm.putDock("diglib_dock",dw);
                dm.showDock(dw);
            }
            Cursor normal = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            instance.setCursor( normal );
        }
    }

    boolean isOrgDigLibOpen(){
        DockWindow dw = null;
        if( (dw = orgView.getDockManager().getDock("diglib_dock")) != null &&
                orgView.isVisible() )
        {
            return( true );
        }
        return( false );
    }

     /**
      * Builds a new context on each call, defaulting to Designer_OrgMode. It then narrows the
      * context to the selected department or employee and retitles the dock.
      */
     void refreshOrgDigLib( Object obj )
     {
        if( !isOrgDigLibOpen() )
            return;

        DockWindow dw = null;
        dw = orgView.getDockManager().getDock("diglib_dock");  
        ClientUI cadDlui = WorkflowSession.getInstance().getClientUI();
        AppContext context = new AppContext();
        context.setApplication( "TAW_Designer" );
        context.setAppPosition( "Designer_OrgMode" );
        try
        {
            context.setEmployeeID( cadDlui.getID() );
        }
        catch( Exception e )
        {
            e.printStackTrace(); 
            return;
        }

        // A node's user object must be a Department. Example: a department named Sales with
        // database ID 17 gives position Designer_OrgMode_EditDepartment, edited department ID
        // "17", and title "<library> - Sales". An ID of 0 keeps the plain position and appends the
        // OrgObjectNotInServer text to the title.
        if( obj instanceof OrgNode )
        {
            Department dept = (Department)((OrgNode)obj).getUserObject();
            long db_id = dept.getDbId();
            // A null object or any other type matches neither branch, so the title set by an
            // earlier call stays as it was.
            if( db_id != 0 )
            {
                context.setAppPosition("Designer_OrgMode_EditDepartment");
                context.setEdittedDepartmentID(""+db_id); 
                log.trace("open Dlib for dep = " + dept.getName() +"  DBID = "+dept.getDbId());
                dw.setTitle(messages.getString("Digital_Library")+" - "+dept.getName());
            }
            else
                dw.setTitle(messages.getString("Digital_Library")+" - "+dept.getName()+messages.getString("Digital_Library_OrgObjectNotInServer"));
        }
        else if( obj instanceof Employee2 )
        {
            Employee2 empl = (Employee2)obj;
            long db_id = ((Employee2)obj).getDbId();
            if( db_id != 0 )
            {
                context.setAppPosition("Designer_OrgMode_EditPerson");
                context.setEdittedEmployeeID( ""+db_id );
                dw.setTitle(messages.getString("Digital_Library")+" - "+empl.getName());
            }
            else
                dw.setTitle(messages.getString("Digital_Library")+" - "+empl.getName()+messages.getString("Digital_Library_OrgObjectNotInServer"));
        }

        if( context != null )
        {
            Cursor busy = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            instance.setCursor(busy);
            DigiLibPanel_TAW panel = (DigiLibPanel_TAW)dw.getContent();
            panel.setContext( context );
            panel.setEmployeeUI( cadDlui );
            panel.refresh();
            Cursor normal = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            instance.setCursor( normal );
        }
    }

    /**
     * Organization counterpart of openWorkflowDigLib. Its context is fixed to organization mode
     * rather than derived from a loaded workflow.
     */
    void openOrgDigLib()
    {
        DockWindow dw = null;

        DockManager dm = orgView.getDockManager();

        if( dm.getDock("diglib_dock") != null ||
                !orgView.isVisible() )
            return;

        ClientUI cadDlui = WorkflowSession.getInstance().getClientUI();
        AppContext context = new AppContext();
        context.setApplication( "TAW_Designer" );
        context.setAppPosition( "Designer_OrgMode" );
        try
        {
            context.setEmployeeID( cadDlui.getID() );
            log.trace("open DLib cadDlui.getID() = "+cadDlui.getID());
        }
        catch( Exception e )
        {
            e.printStackTrace(); 
            return;
        }
        if( cadDlui == null )
            return;

        Cursor busy = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        instance.setCursor(busy);

        DigiLibPanel_TAW panel = null;
        try
        {
            panel = new DigiLibPanel_TAW( cadDlui, false, cadDlui.getEmployeeName(), context );
        }
        catch( RemoteException re )
        {
            re.printStackTrace();
        }

        // As in the workflow version, a failed construction leaves no dock but still runs the
        // selection refresh and restores the cursor.
        if(panel != null)
        {
            dw = new DockFrame(new BorderLayout());
            dw.setTitle( messages.getString("Digital_Library"));
            dw.setContent((Component)panel);
            dw.setDockSize(new Dimension(400,200));
            dw.setDockLocation(new Point(200,200));
            dw.setDockSide(2);

            dw.getTitleBar().addPropertyChangeListener("X_PRESSED",
                new PropertyChangeListener(){
                    public void propertyChange(PropertyChangeEvent e){
                    }
                });
          
            ((DockFrame)dw).setPreferredSize(new Dimension(250,200));
            dm.putDock("diglib_dock",dw);
            dm.showDock(dw);
        }

        /* refresh */ 
        SelectionModel selModel = orgView.getSelection();
        // Points the new library at the single selected object right away, since the selection
        // listener fires only on later selection changes.
        if( selModel.size() == 1 )
            refreshOrgDigLib( selModel.get(0) );

        Cursor normal = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        instance.setCursor( normal );
    }

    /**
     * One browser dock per view, stored under "browser_dock". A second call returns before
     * touching the new panel, so that panel is left unused.
     */
    void showBrowserDock( final GraphicsManager view, final BrowserView panel)
    {
        DockWindow dw = null;

        DockManager dm = view.getDockManager();

        if( dm.getDock("browser_dock") != null )
            return;

        panel.setView(view);
        panel.refresh();

        JScrollPane sp = new JScrollPane();
        // The scroll pane is made unfocusable so that keyboard focus stays with the view rather
        // than the dock.
        sp.setFocusable(false);
        sp.getViewport().add((Component)panel);

        dw = new DockFrame(new BorderLayout());
        dw.setTitle( messages.getString("Dock_Browser"));
        dw.setContent((Component)sp);
        dw.setDockSide(3);
        dw.setDockSize(new Dimension(250,400));
        dw.setDockLocation(new Point(0,0));
        // Closing the dock with its X detaches the browser from the view by setting a null view.
        dw.getTitleBar().addPropertyChangeListener("X_PRESSED",
            new PropertyChangeListener(){public void propertyChange(PropertyChangeEvent e){panel.setView((GraphicsManager)null);}
        });

        dm.putDock("browser_dock",dw);
        dm.showDock(dw);
    }

    /**
     * Closes an existing browser dock and does nothing when there is none.
     */
    void hideBrowserDock(final GraphicsManager view)
    {
        DockWindow dw = null;
    
        if( (dw = view.getDockManager().getDock("browser_dock")) == null )
            return;

        ((DockFrame)dw).closeDock();
    }

    /**
     * The browser and library keys hold the same text as the literals used in the browser and
     * library methods, so a change to either key must be made in both places.
     */
    final String DIGLIB_DOCK_KEY="diglib_dock";
    final String BROWSER_DOCK_KEY="browser_dock";
    final String EMPL_POOL_DOCK_KEY = "empl_pool_dock";
    final String ORG_STAFF_DOCK_KEY = "org_staff_dock";

    /**
     * Same construction as the browser dock, stored under EMPL_POOL_DOCK_KEY and titled with the
     * same Dock_Browser text.
     */
    void showEmplPoolDock(final GraphicsManager view, final BrowserView panel)
    {
        DockWindow dw = null;
        DockManager dm = view.getDockManager();

        if( dm.getDock(EMPL_POOL_DOCK_KEY) != null )
            return;

        panel.setView(view);
        panel.refresh();

        JScrollPane sp = new JScrollPane();
        sp.setFocusable(false);
        sp.getViewport().add((Component)panel);

        dw = new DockFrame(new BorderLayout());
        dw.setTitle( messages.getString("Dock_Browser"));
        dw.setContent((Component)sp);
        dw.setDockSide(3);
        dw.setDockSize(new Dimension(250,400));
        dw.setDockLocation(new Point(0,0));
        dw.getTitleBar().addPropertyChangeListener("X_PRESSED",
            new PropertyChangeListener(){public void propertyChange(PropertyChangeEvent e){panel.setView((GraphicsManager)null);}
        });

        dm.putDock(EMPL_POOL_DOCK_KEY,dw);
        dm.showDock(dw);
    }

    void hideEmplPoolDock(final GraphicsManager view)
    {
        DockWindow dw = null;
        if( (dw = view.getDockManager().getDock(EMPL_POOL_DOCK_KEY)) == null )
            return;
        ((DockFrame)dw).closeDock();
    }

    final static String TASK_TREE_KEY = "task_tree";

    /**
     * The tree is built from the validator's task model, which holds the last check's results. The
     * visibility test uses workflowView whatever view is passed in.
     */
    void showTaskTreeDock(final GraphicsManager view, WorkflowValidator validator)
    {
        final TaskTreePanel tree = new TaskTreePanel();
        DockWindow dw = null;
        DockManager dm = view.getDockManager();

        // The tree panel has already been constructed even when this returns early.
        if( dm.getDock(TASK_TREE_KEY) != null || !workflowView.isVisible() )
            return;

        tree.setModel( view, validator.getTaskModel() );
        tree.build();

        JScrollPane sp = new JScrollPane();
        sp.getViewport().add(tree);

        dw = new DockFrame(new BorderLayout());
        dw.setTitle( messages.getString("Task_Browser"));
        dw.setContent((Component)sp);
        dw.setDockSize(new Dimension(400,200));
        dw.setDockLocation(new Point(200,200));
        dw.setDockSide(2);

        dw.getTitleBar().addPropertyChangeListener("X_PRESSED",
            new PropertyChangeListener(){public void propertyChange(PropertyChangeEvent e){tree.setModel(null, null);}});

        ((DockFrame)dw).setPreferredSize(new Dimension(250,150));
        dm.putDock(TASK_TREE_KEY,dw);
        dm.showDock(dw);
    }

    /**
     * Also does nothing while the workflow view is hidden, even if a task dock is present.
     */
    void hideTaskTreeDock(final GraphicsManager view)
    {
        DockWindow dw = null;
        if( (dw = view.getDockManager().getDock(TASK_TREE_KEY)) == null || !workflowView.isVisible() )
            return;

        ((DockFrame)dw).closeDock();
    }

    /**
     *  Opens the help file in the browser
     */
    void openHelp()
    {
        String helpFilePath = "TeamAtWork.Designer.HelpFrame";
        // help_path uses '|' as its separator so one resource works on every platform: "doc|help|"
        // and help_file name doc/help/index.html, which ships on the class path. The browser is
        // given that page's URL, so it opens wherever the program was started from.
        String helpPath = messages.getString("help_path").replace('|', '/');
        String helpFile = messages.getString("help_file");

        try{
            // If the resource is missing, getResource returns null, and the exception raised by
            // toString is caught and only printed, so no browser opens.
            String url = getClass().getResource("/" + helpPath + helpFile).toString();
            BrowserLauncher.openURL(url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Remembers the popup a view announces with "menu.show" and hides it once that view leaves the
     * component hierarchy, as when switchMode removes its tabs.
     */
    void handlePropertyChange( PropertyChangeEvent event, int view )
    {
        if( event.getPropertyName().equals(  "menu.show" ))
        {
            popupMenu = (JPopupMenu)event.getNewValue();
        }
        // "ancestor" with a null new value means the view was removed from its parent.
        if( event.getPropertyName().equals(  "ancestor" ) &&
            event.getNewValue() == null && popupMenu != null )
        {
            popupMenu.setVisible(false);
        }

        if( popupMenu != null && !popupMenu.isVisible())
        {
            popupMenu = null;
        }
    }
    
    /**
     * Shut down application. Note:All Frames must be logged off on Server
     */
    boolean  exitApplication()
    {
        // The outer test covers hasChanges of the workflow, table and organization views and
        // isModified of schedule and automation. The bit mask below also counts isModified and
        // staff table changes, so it can report more areas than the test that opened the dialog.
        if( workflowView.hasChanges() || workflowTableView.hasChanges() || orgView.hasChanges() ||
                (scheduleView != null && scheduleView.isModified()) ||
                (automationView != null && automationView.isModified())
           )
        {
            // bits: 1 workflow, 2 organization, 4 schedule, 8 automation
            int areas = 0;
            // Example: only the organization changed, so areas is 2. A dialog result of -1 cancels
            // the exit; a result of 3 saves both workflow and organization.
            if( workflowView.hasChanges() || workflowTableView.hasChanges() || workflowView.isModified() || workflowTableView.isModified() ){
                areas |= 1;
            }
            if( orgView.hasChanges() || orgView.isModified() || staffTable.isModified() ){
                areas |= 2;
            }
            if( scheduleView != null && scheduleView.isModified() ){
                areas |= 4;
            }
            if( automationView != null && automationView.isModified() ){
                areas |= 8;
            }
            ExitWarningDialog dlg = 
                new ExitWarningDialog( 
                    this, messages.getString("MSG_CAP_ExitWarn"), areas );
            InterfaceManager.centerFrameOnScreen(dlg);
            dlg.show();
            // getResult is read after show returns, and -1 keeps the application running by
            // returning false to processWindowEvent.
            if( dlg.getResult() == -1 ){
                return( false );
            }
            if( (dlg.getResult() & 1) != 0 ){
                workflowView.saveXmlData(null);
            }
            if( (dlg.getResult() & 2) != 0 ){
                orgView.saveXmlData(null);
            }
            if( (dlg.getResult() & 4) != 0 ){
                scheduleView.save(null);
            }
            if( (dlg.getResult() & 8) != 0 ){
                automationView.save(null);
            }
        }

        staffTable.storeState();
        staffTable.saveTemplates();
        
        ModelXmlStore.saveColorTemplates();

        // A failed logout is ignored so the remaining shutdown steps still run.
        try
        {
            log.trace("start -> Loggin out ...");
            WorkflowSession  session = WorkflowSession.getInstance();
            session.logout();
            log.trace("end <- Loggin out ...");
        }
        catch( Exception e ){}
       
        log.trace("start -> Store Preference Manager ...");
        PreferencesManager.storeFrameState(MAIN_FRAME_PREFS_KEY, this);

        // Only non-null paths are written. A path that became null is not put into props, so its
        // earlier stored value stays in the preferences.
        Properties props = new Properties();
        
        if (staffTable.xslImportPath != null) {
            props.setProperty("xslImportPath", staffTable.xslImportPath);
        }
        if (ImageExporter.savePath != null) {
            props.setProperty("imageSavePath", ImageExporter.savePath);
        }
        saveSettings(props);
         
        log.trace("end <- Store Preference Manager ...");

        // Ends the JVM with status 0, so after a confirmed close the window is never handed back
        // to Swing's normal close handling.
        System.exit(0);
         
        return(true);
    }

    /**
     * Shows AboutDialog
     */
    void showAbout()
    {
        AboutDialog dlg = new AboutDialog(this);
      
        // Show the dialog centered on this frame.
        dlg.setLocationRelativeTo(this);

        dlg.setModal(true);
        dlg.show();
    }


  /**
   * Overridden so we can ask before the window is closed
   */
  protected void processWindowEvent(WindowEvent e)
  {
    // When exitApplication returns false the event is not passed on, so the frame's default close
    // operation is not applied and the window stays open.
    if( e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      if( !exitApplication() )
          return;
    }

    super.processWindowEvent(e);
  }

  /**
   * Docks an editable staff tree under "org_staff_dock" (the value of ORG_STAFF_DOCK_KEY). It is
   * built as a one-group, one-property ParamsList shown with the STAFF_TREE group view and edited
   * through CustomParamListController.
   */
  void showOrgStaffDock()
  {
      DockWindow dw = null;
      DockManager dm = orgView.getDockManager();
     
      if( dm.getDock("org_staff_dock") != null )
          return;

      StaffManager eStaff = StaffManager.getInstance();
      
      ParamsList plist = new ParamsList();
      plist.addGroup( "org", messages.getString("DlgOrganization_Staff"));
      // Reading the "data" property builds the organization tree from StaffManager; writing it
      // applies an edited tree back to StaffManager.
      plist.addProperty( new WrapAdaptorProperty("data",new ParamsWrapper(){public 
            Object get()
            { 
                return( StaffManager.getInstance().buildOrganizationTree() ); 
            }
            public void set( Object value )
            { 
                StaffManager.getInstance().applyTree( (TreePropData)value ); 
            }}, 
            messages.getString("TBL_OrgDeptStaffGroupName"), 
            "description" ), "org" );

      Group group = plist.getGroup("org");

      ListInfo listInfo = new ListInfo( plist );

      GroupInfo ginfo = new GroupInfo( group.getName() );
      // The group holds only the "data" property, so index 0 is that property.
      ginfo.addParamInfo( new ParamInfo( group.get(0).getName() ));
      ginfo.setGroupView( GroupViews.STAFF_TREE );
      listInfo.addGroupInfo( ginfo );

      final CustomParamListController controller = 
          new CustomParamListController( listInfo, eStaff );
      // Any model change from the staff editor calls close on the organization view.
      final ModelChangeListener changeListener = new ModelChangeListener(){
          public void modelChange(ModelChangeEvent e )
          {
              orgView.close();
          }
        };
      controller.addModelChangeListener(changeListener);

      CustomizableEditPanel panel = 
            new CustomizableEditPanel( 
                    controller, 
                    1, CustomizableEditPanel.DEF_SIZE );

      dw = new DockFrame(new BorderLayout());
      dw.setTitle( messages.getString("DlgOrganizationStructure"));
      dw.setContent((Component)panel);
      dw.setDockSide(3);
      dw.setDockSize(new Dimension(250,400));
      dw.setDockLocation(new Point(0,0));
      // Closing the dock unregisters the change listener so the controller stops closing the
      // organization view.
      dw.getTitleBar().addPropertyChangeListener("X_PRESSED",
              new PropertyChangeListener(){
                  public void propertyChange
                      (PropertyChangeEvent e)
                  {
                      controller.removeModelChangeListener(changeListener);
                  }
              }
          );

      dm.putDock("org_staff_dock",dw);
      dm.showDock(dw);
  }

    /**
     * Clears the reference so openGanttWindow and the workflow actions do not dispose a window
     * that is already closed.
     */
    void ganttWindowClosed()
    {
        ganttWindow = null;
    }

    /**
     * Opens a new Gantt chart window, closing the previous one
     */
    void openGanttWindow()
    {
        // Keeps at most one Gantt window: the old one is disposed first. A ClassCastException is
        // ignored; if construction throws, ganttWindow stays null because it was cleared
        // beforehand.
        try
        {
            if( ganttWindow != null )
            {
                ganttWindow.dispose();
                ganttWindow = null;
            }
            ganttWindow = new GanttFrame(this);
            ganttWindow.show();
        }
        catch( ClassCastException e ){}
    }

    /**
     * Switching to the current mode does nothing. Otherwise the old mode's tabs deactivate their
     * current view's docks and are removed, mode is updated, and the new view is added with both
     * toolbars updated before the pane is revalidated and repainted.
     */
    void switchMode(int newMode)
    {
        if( mode == newMode )
            return;

        JPanel contentPane = ((JPanel) this.getContentPane());

        // Removing a component that is not a child of the content pane has no effect in AWT, so a
        // view that was never shown is harmless here.
        switch (mode)
        {
        case MODE_WORKFLOW:
            diagramTabs.setCurrentViewActive( false );
            contentPane.remove(diagramTabs);
            break;

        case MODE_ORGANIZATION:
            orgTabs.setCurrentViewActive( false );
            contentPane.remove(orgTabs);
            break;

        case MODE_SCHEDULE:
            if(scheduleView != null)
                contentPane.remove(scheduleView);
            break;

        case MODE_AUTOMATION:
            if(scheduleView != null)
                contentPane.remove(automationView);
            break;
        }

        // mode must change before the new view is added, because focus, undo and print code reads
        // it to pick the current view.
        mode = newMode;

        switch (newMode)
        {
        case MODE_WORKFLOW:
            diagramTabs.setCurrentViewActive( true );
            topToolbarManager.update( diagramTabs.getCurrentView() );
            bottomToolbarManager.update( diagramTabs.getCurrentView() );
            contentPane.add(diagramTabs, BorderLayout.CENTER);
            break;

        case MODE_ORGANIZATION:
            orgTabs.setCurrentViewActive( true );
            topToolbarManager.update( orgTabs.getCurrentView() );
            bottomToolbarManager.update( orgTabs.getCurrentView() );
            contentPane.add(orgTabs, BorderLayout.CENTER);
            break;
      
        // With no schedule view, switching to this mode leaves the centre empty and the toolbars
        // showing the previous view's actions.
        case MODE_SCHEDULE:
            if(scheduleView != null)
            {
                topToolbarManager.update( scheduleView );
                bottomToolbarManager.update( scheduleView );
                contentPane.add(scheduleView, BorderLayout.CENTER);
            }
            break;
      
        case MODE_AUTOMATION:
            if(automationView != null)
            {
                topToolbarManager.update( automationView );
                bottomToolbarManager.update( automationView );
                contentPane.add(automationView, BorderLayout.CENTER);
            }
            break;
        }
        contentPane.revalidate();
        contentPane.repaint();
        contentPane.requestFocus();
    }
    
    /*
     * View Tabs Holder class
     */
    class ViewTabs extends JTabbedPane
    {
        /**
         * views is parallel to the tabs: index i holds the ModelObject of tab i. selectedIndex
         * remembers the last activated tab so its docks can be deactivated on the next change.
         */
        private Vector views = new Vector();
        private int selectedIndex = -1;

        public ViewTabs() 
        {
            // JTabbedPane fires a change whenever the selection moves, including when the first
            // tab is added and becomes selected.
            this.addChangeListener(new ChangeListener(){
                public void stateChanged(ChangeEvent e){
                    selectView(getSelectedIndex());
                }
            });
        }
        void selectView( int index )
        {
            // When a tab is added, add() runs before views.add, so the change fired for the first
            // tab sees index 0 with an empty views list and returns. This also keeps the toolbar
            // managers, still null during initWorkspace, from being called.
            if( index >= views.size() )
                return;

            // Only a previously activated tab different from the new one is deactivated, so
            // reselecting the same index does not turn its docks off.
            if( selectedIndex != -1 && selectedIndex != index )
            {
                setViewActive( selectedIndex, false );
            }

            setViewActive( index, true );
            topToolbarManager.update( getCurrentView() );
            bottomToolbarManager.update( getCurrentView() );
            selectedIndex = index;
        }
        /**
         * Views without a dock manager are skipped; only those with one have their docks activated
         * or deactivated.
         */
        private void setViewActive( int index, boolean active )
        {
            DockManager dockManager = ((ModelObject)views.get(index)).getDockManager();
            if( dockManager != null )
            {
                dockManager.setActive(active);
            }
        }
        public void setCurrentViewActive( boolean active )
        {
            setViewActive( getSelectedIndex(), active );
        }
        public ModelObject getCurrentView()
        {
            return((ModelObject)views.get( getSelectedIndex() ));
        }
        /**
         * Example: the first addView selects tab 0 and views then has one entry, so size-1 equals
         * 0 and selectedIndex becomes 0. The second addView leaves the selection at 0, and 1 does
         * not equal 0, so selectedIndex is unchanged.
         */
        public void addView( String viewName, JComponent component,  ModelObject modelObject )
        {
           add( viewName, component );
           views.add( modelObject );
           if( views.size()-1 == getSelectedIndex() )
            selectedIndex = getSelectedIndex();
        }
        /**
         * Wraps round: with two tabs the index goes 0, 1, 0. setSelectedIndex fires the change
         * listener, which activates the view and updates the toolbars.
         */
        public void selectNextView()
        {
            int next = getSelectedIndex()+1;
            if( next >= views.size() )
                next = 0;
            setSelectedIndex( next );
        }
    }

    /**
     * Base for the frame's actions: each setter ignores null so subclasses can pass null for parts
     * they lack, and actionPerformed delegates to performAction.
     */
    abstract class BaseAction
        extends AbstractAction
    {
        protected void setSmallIcon( String iconPath )
        {
            if( iconPath == null )
                return;

            putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(iconPath)));
        }

        protected void setActionName( String actionName)
        {
            if( actionName != null )
            putValue( Action.NAME, actionName );
        }

        protected void setShortDescription( String descr )
        {
            if( descr != null )
            putValue(Action.SHORT_DESCRIPTION, descr );
        }
      
        protected void setAcceleratorKey( Object stroke )
        {
            if( stroke != null )
            putValue(Action.ACCELERATOR_KEY, stroke );
        }
      
        /**
         * The name is both the Action.NAME and the key registerShortcuts uses in the toolbars'
         * action maps. The description becomes the tooltip.
         */
        public BaseAction(String name, String icon, String description, Object anAccelerator)
        {
            super( name );
            setSmallIcon( icon );
            setShortDescription( description );
            setAcceleratorKey( anAccelerator );
        }
      
        public void actionPerformed( ActionEvent e )
        {
            performAction( e );
        }
      
        protected abstract void performAction( ActionEvent e );
    }

    /**
     * Switches the frame to one fixed mode; the boolean marks the instance that carries F2 in a
     * given toolbar.
     */
    class SwitchModeAction
        extends BaseAction
    {
        private int mode;
        SwitchModeAction( int _mode, boolean isDefault )
        {
          super("SwitchTo"+_mode, null, null, null );
            mode = _mode;
            String icon = "";
            String actionName = "";
            String descr = "";
            // Example: SwitchModeAction(MODE_SCHEDULE, true) gets the mode-scheduler icon, the
            // name "schedule", the schedule tooltip and F2. The temporary "SwitchTo2" name passed
            // to super is replaced by setActionName.
            KeyStroke ks = ( isDefault  ? KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0) : null);

            switch( _mode )
            {
                case MODE_ORGANIZATION:
                    icon = "/images/mode-staff.gif";
                    actionName = "Staff";
                    descr += messages.getString("MainFrameMenu_Switch_to_Org");
                    break;
                case MODE_WORKFLOW:
                    icon = "/images/mode-workflows.gif";
                    actionName = "Workflow";
                    descr += messages.getString("MainFrameMenu_Switch_to_Workflow");
                    break;
                case MODE_SCHEDULE:
                    icon = "/images/mode-scheduler.gif";
                    actionName = "schedule";
                    descr += messages.getString("MainFrameMenu_Switch_to_Shedule");
                    break;
                case MODE_AUTOMATION:
                    icon = "/images/mode-automation.gif";
                    actionName = "automation";
                    descr += messages.getString("MainFrameMenu_Switch_to_Automation");
            }
            setSmallIcon(icon);
            setShortDescription( descr );
            setActionName( actionName );
            setAcceleratorKey( ks );
        }

        /**
         * Delegates to switchMode, which ignores a request for the mode already shown.
         */
        protected void performAction(ActionEvent e) 
        {
            switchMode( mode );
        }
    }

    /*
     * Print Action
     */
    class PrintAction extends ContextAction
    {
      public PrintAction()
      {
        // The print target is read from the "com.zenbetro.ui.BaseAction.target" value. It is swapped
        // for the printable target only around the super call, then restored.
        super( "print", null, null, WorkflowDesignerFrame.this, true, true);
            // "SmallIcon" and "ShortDescription" are the values of Action.SMALL_ICON and
            // Action.SHORT_DESCRIPTION, so this is the same as using the setters.
            putValue( "SmallIcon", new ImageIcon(getClass().getResource("/images/print.gif")));

            putValue( "ShortDescription", messages.getString("MainFrameMenu_Print") );
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK ));
        }
      
        /**
         * Prints only a Highlightable target that supplies a non-null print target; otherwise the
         * action does nothing.
         */
        protected void performAction( ActionEvent e )
        {
          Object obj = getValue("com.zenbetro.ui.BaseAction.target");

          if( !(obj instanceof Highlightable) )
            return;

          /*
           * Print with the cross-platform look and feel, restored afterwards
           */
          LookAndFeel oldLookAndFeel = UIManager.getLookAndFeel();
          JDialog dialog = null;
          try{
            PrintableLogoTarget printableObj = ((Highlightable)obj).getPrintTarget();
            if( printableObj != null ) 
            {
                // The look and feel is changed before the logo panel is built so its components
                // pick up the cross-platform UI; the finally block puts the old one back.
                UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );

                String input = WorkflowSession.getInstance().getLogoPath();
                PrintLogoPanel print_logo = new PrintLogoPanel(input);

                String title = "";
                String logoName = "";
                // The header text depends on mode and tab. Schedule and automation leave the title
                // and label empty; organization tab 0 uses the diagram title, and any other tab
                // leaves the title empty.
                switch(mode)
                {
                case MODE_WORKFLOW:
                    logoName = messages.getString("MainFrame_PrintLogo_WorkflowLabel");
                    title = workflowView.getActivePanel().getTitle();
                break;
                case MODE_ORGANIZATION:
                    if( orgTabs.getSelectedIndex() == 0 )
                    {
                        logoName = messages.getString("MainFrame_PrintLogo_OrganizationLabel");
                        title = orgView.getActivePanel().getTitle();
                    }
                    else
                    {
                        logoName = messages.getString("MainFrame_PrintLogo_EmployeeLabel");
                        title = "";
                    }
                break;
                case MODE_SCHEDULE:
                break;
                }

                String company = companyName;
                String employee = userName;
                // The day, abbreviated month and year are separated from the 24-hour time by two
                // spaces, with the month name taken from the default locale.
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy  HH:mm");
                String curDate = df.format( new Date()); 
                print_logo.setAuthorLabelText(messages.getString("MainFrame_PrintLogo_CreatedBy"));
                print_logo.setAuthor(employee);
                print_logo.setDateLabelText(messages.getString("MainFrame_PrintLogo_DateLabel"));
                print_logo.setCurDate(curDate);
                print_logo.setCompanyName(company);
                print_logo.setTitle(title);
                print_logo.setProjectLabel(logoName);
                print_logo.setProjectName(title);
                print_logo.setPageLabelText(messages.getString("MainFrame_PrintLogo_PageLabel"));
                print_logo.setPageNumber("");
                print_logo.RefreshTexts();
                
                // An ownerless, non-modal dialog the size of the screen is placed far off-screen
                // and shown, so the logo panel is laid out and realized without being seen before
                // it is handed to the print target.
                dialog = new JDialog((Frame)null, false);
                dialog.getContentPane().setLayout(new BorderLayout());
                dialog.getContentPane().add(print_logo, BorderLayout.NORTH);
                dialog.setSize(Toolkit.getDefaultToolkit().getScreenSize());
                dialog.validate();
                dialog.setLocation(-10000, -10000);
                dialog.show();
        
                printableObj.setLogo(print_logo);
                printableObj.resize( getPageSize() );
                putValue( "com.zenbetro.ui.BaseAction.target", printableObj );
                super.performAction( e );
                putValue( "com.zenbetro.ui.BaseAction.target", obj );
            }
           }
           catch( Exception ee ){
               LogFactory.getLog(getClass()).error( "Error printing", ee );
           }
           finally{

               // The off-screen dialog is always disposed, whether or not printing failed.
               if( dialog != null )
               {
                   dialog.dispose();
                   dialog = null;
                   System.gc();
               }

               try{
                UIManager.setLookAndFeel( oldLookAndFeel );
               }
               catch(Exception ex){}
           }
       }
   }

    /**
     * Saves an image only when the selected tab is a GraphicsManager, so the table tabs are
     * ignored. Bound to Ctrl+I.
     */
    class SaveImageAction extends BaseAction
    {
        SaveImageAction()
        {
            super("saveImg", "/images/photo.gif", messages.getString("MainFrameMenu_SaveImage"),
                KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK ));
        }
      
        protected void performAction( ActionEvent e )
        {
            Object obj = getCurrentPanel();
            if( obj instanceof GraphicsManager )
                ImageExporter.saveImage( (GraphicsManager)obj );
        }
    }

    class PreferencesAction
        extends BaseAction
    {
        PreferencesAction( String message )
        {
            super("openPrefs", "/images/Preferences16.gif", message,
                KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK ));
        }
        /**
         * The null test follows the selected tab, but the properties shown belong to
         * getCurrentView; in workflow mode that is always workflowView, even while the table tab
         * is showing.
         */
        protected void performAction( ActionEvent e )
        {
            ModelObject mo = getCurrentPanel();
            if( mo != null )
            {
                getCurrentView().showCurrentPanelProperties();
            }
        }
    }

    /*
    * SelectAll Action
    */
    class SelectAllAction extends BaseAction {
      /**
       * Ctrl+A calls activate on the selected tab's panel; nothing happens in schedule or
       * automation mode.
       */
      SelectAllAction() {
        super( "selectAll", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK ));
        }
      
        protected void performAction(ActionEvent e) {
            if( getCurrentPanel() != null )
                getCurrentPanel().activate();    
        }
    }
  

    class ExitAction extends BaseAction {
      ExitAction(){
        super( "exit", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.ALT_MASK ));
        }
      
        protected void performAction(ActionEvent e) {
            exitApplication();
        }
    }

    /**
     * The Delete key calls deactivate on the selected panel. The table and staff delete buttons
     * call the same method directly.
     */
    class DeleteAction extends BaseAction {
        DeleteAction(){
            super( "delete", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        }
      
        protected void performAction(ActionEvent e) {
            if( getCurrentPanel() != null )
                getCurrentPanel().deactivate();
        }
    }

    class HelpAboutAction extends BaseAction {
        HelpAboutAction(){
            super( "helpAbout", "/images/qmark.gif", 
            messages.getString("MainFrameMenu_About_Workflow"), KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK ));
        }
      
        protected void performAction(ActionEvent e) {
            showAbout();
        }
    }

    class HelpAction extends BaseAction {
        HelpAction(){
            super( "help", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        }
      
        protected void performAction(ActionEvent e) {
            openHelp();    
        }
    }

    /**
     * Undo managers are looked up by the view's type name, so the workflow and organization views
     * keep separate histories. Schedule and automation have no view and are skipped.
     */
    class UndoAction extends BaseAction {
      UndoAction(){
        super( "undo", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK ));
        }
      
      protected void performAction(ActionEvent e) {
        if( getCurrentView() == null )
            return;
        String modelName = getCurrentView().getTypeName();
            CadEnvironment.getInstance().getUndoManager(modelName).undo();
        }
    }

    class RedoAction extends BaseAction {
        RedoAction(){
            super( "redo", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK ));
        }
      
        protected void performAction(ActionEvent e) {
            if( getCurrentView() == null )
                return;
            String modelName = getCurrentView().getTypeName();
            CadEnvironment.getInstance().getUndoManager(modelName).redo();
        }
    }

    /**
     * Workflow mode gets a plain BrowserView; organization mode gets an organization browser plus
     * the employee pool. Each dock is created only when missing, so a fresh panel is left unused
     * when its dock already exists.
     */
    class ShowBrowserAction extends BaseAction {
      ShowBrowserAction(){
        super( "showBrowser", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK ));
        }
      
      protected void performAction(ActionEvent e) {
          if( mode == MODE_WORKFLOW )
          {
              BrowserView panel = new BrowserView();
              showBrowserDock(getCurrentView(), panel );
            }
          else if( mode == MODE_ORGANIZATION )
          {
              OrgBrowserView panel = new OrgBrowserView();
              showBrowserDock(getCurrentView(), panel );
              EmplPoolView panel2 = new EmplPoolView();
              showEmplPoolDock(getCurrentView(), panel2 );
          }
      }
  }
  
    /**
     * Ctrl+T opens the task tree only in workflow mode, built from the last validation result.
     */
    class ShowTaskAction extends BaseAction {
      ShowTaskAction(){
        super( "showTask", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK ));
        }
      
      protected void performAction(ActionEvent e) {
          if( mode == MODE_WORKFLOW )
          {
              showTaskTreeDock(workflowView, workflowValidator);
          }
      }
    }

    /**
     * Starts the create tool of the selected graphics panel for one object type.
     */
    class CadObjectAddAction
        extends BaseAction
    {
        String objectType;

        CadObjectAddAction( String objectType, ImageIcon icon, String descr, KeyStroke ks )
        {
            super( objectType, null, null, ks );
            this.objectType = objectType;
            putValue( "SmallIcon", icon );
            putValue( "ShortDescription", descr );
            // Takes the text after the first '#'. "Link.WFTransition" has none, so indexOf gives
            // -1, the start is 0 and the whole name is kept; "A#B" would give "B".
            putValue( "NEW_CAD_OBJECT", objectType.substring(objectType.indexOf("#")+1));
        }
        /**
         * In the table tab the current panel is not a GraphicsManager, so the create tool is not
         * started.
         */
        protected void performAction( ActionEvent e )
        {
            ModelObject modelObject = getCurrentPanel();
            if( modelObject instanceof GraphicsManager )
                ((GraphicsManager)modelObject).startCreateTool( objectType );
        }
    }

    /**
     * F3 cycles the tabs of the workflow or organization view and does nothing in the other modes.
     */
    class SwitchViewAction
        extends BaseAction
    {
        SwitchViewAction()
        {
            super( "switch", null, null, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0) );
        }

        /**
         * In organization mode this cycles the organization tabs.
         */
        protected void performAction( ActionEvent e )
        {
            if( mode == MODE_WORKFLOW || mode == MODE_ORGANIZATION )
                (mode == MODE_WORKFLOW ? diagramTabs : orgTabs).selectNextView();
        }
    }

    /**
     * After the save question is answered, the diagram is reset, and the task tree and any Gantt
     * window for the old workflow are closed. ganttWindow is cleared so a later open does not
     * dispose it again.
     */
    class NewWorkflowAction
        extends BaseAction
    {
        NewWorkflowAction(){
            super( "newWF", "/images/new16.gif",
                messages.getString("MainFrameMenu_Start_new_workflow"), KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
        }
      
        protected void performAction(ActionEvent e)
        {
            if( confirmWorkflowSave() )
            {
                workflowView.initContainer();
                viewHelper.reset();
                hideTaskTreeDock( workflowView );
                if( ganttWindow != null )
                {
                    ganttWindow.dispose();
                    ganttWindow = null;
                }
                refreshWorkflowDigLib();
            }
        }
  }

    /**
     * Import runs only if the save question was not cancelled; the follow-up check then validates
     * the imported workflow before the Gantt window is closed and the digital library refreshed.
     */
    class ImportXmlAction
        extends BaseAction
    {
        private AbstractAction followUpAction;
        ImportXmlAction(AbstractAction _followUpAction)
        {
            super( messages.getString("MainFrameMenu_XML"), null, messages.getString("MainFrameMenu_ImportXML_Description"), null );
            followUpAction = _followUpAction;
        }
      
        protected void performAction(ActionEvent e){
            if( confirmWorkflowSave() )
            {
                WorkflowDataModel wfm = (WorkflowDataModel)workflowView;
                wfm.importXml();
                viewHelper.reset();
                if(followUpAction!=null)
                    followUpAction.actionPerformed(e);
                if( ganttWindow != null )
                {
                    ganttWindow.dispose();
                    ganttWindow = null;
                }
                refreshWorkflowDigLib();
            }
        }
    }
  
    /**
     * The check runs first (its results are shown, not enforced), then the organization save is
     * offered with the workflow notice, then the workflow is exported.
     */
    class ExportXmlAction
        extends BaseAction
    {
        private AbstractAction followUpAction;
        ExportXmlAction(AbstractAction _followUpAction){
            super( messages.getString("MainFrameMenu_XML"), null, messages.getString("MainFrameMenu_ExportXML_Description"), null );
            followUpAction = _followUpAction;
        }
        protected void performAction(ActionEvent e)
        {
            if(followUpAction!=null)
                followUpAction.actionPerformed(e);
            confirmOrgSave(1);
            WorkflowDataModel wfm = (WorkflowDataModel)workflowView;
            wfm.exportXml();
        }
    }

    /**
     * Same as the XML import except that the digital library is not refreshed afterwards.
     */
    class ImportXlsAction
        extends BaseAction
    {
        private AbstractAction followUpAction;
        ImportXlsAction(AbstractAction _followUpAction)
        {
            super( messages.getString("MainFrameMenu_XLS"), null, messages.getString("MainFrameMenu_ImportXLS_Description"), null );
            followUpAction = _followUpAction;
        }
      
        protected void performAction(ActionEvent e)
        {
            if( confirmWorkflowSave() )
            {
                WorkflowDataModel wfm = (WorkflowDataModel)workflowView;
                wfm.importXls();
                viewHelper.reset();
                if(followUpAction!=null)
                    followUpAction.actionPerformed(e);
                if( ganttWindow != null )
                {
                    ganttWindow.dispose();
                    ganttWindow = null;
                }
            }
        }
    }
    
    class ExportXlsAction
        extends BaseAction
    {
        private AbstractAction followUpAction;
        ExportXlsAction(AbstractAction _followUpAction){
            super( messages.getString("MainFrameMenu_XLS"), null, messages.getString("MainFrameMenu_ExportXLS_Description"), null );
            followUpAction = _followUpAction;
        }
      
        protected void performAction(ActionEvent e)
        {
            if(followUpAction!=null)
                followUpAction.actionPerformed(e);
            confirmOrgSave(1);
            WorkflowDataModel wfm = (WorkflowDataModel)workflowView;
            wfm.exportXls();
        }
    }

    class ImportMspAction
        extends BaseAction
    {
        private AbstractAction followUpAction;
        ImportMspAction(AbstractAction _followUpAction)
        {
            super( messages.getString("MainFrameMenu_MSP"), null, messages.getString("MainFrameMenu_ImportMSP_Description"), null );
            followUpAction = _followUpAction;
        }
      
        protected void performAction(ActionEvent e){
            if( confirmWorkflowSave() )
            {
                importMicrosoftProject();
                viewHelper.reset();
                if(followUpAction!=null)
                    followUpAction.actionPerformed(e);
                if( ganttWindow != null )
                {
                    ganttWindow.dispose();
                    ganttWindow = null;
                }
            }
        }
    }
  
    class ExportMspAction
        extends BaseAction
    {
        private AbstractAction followUpAction;
        ExportMspAction(AbstractAction _followUpAction){
            super( messages.getString("MainFrameMenu_MSP"), null, messages.getString("MainFrameMenu_ExportMSP_Description"), null );
            followUpAction = _followUpAction;
        }
        protected void performAction(ActionEvent e)
        {
            if(followUpAction!=null)
                followUpAction.actionPerformed(e);
            confirmOrgSave(1);
            onReady();
        }
    }

    /**
     * Ctrl+O. Nothing after the load happens unless openXmlData reports that a workflow was
     * opened.
     */
    class LoadWorkflowAction
        extends BaseAction
    {   
        private AbstractAction followUpAction;
        LoadWorkflowAction( AbstractAction action )
        {
            super( "loadWF", "/images/open.gif",
                messages.getString("MainFrameMenu_Load_Workflow_from_DB"), KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
            followUpAction = action;
        }
      
        protected void performAction(ActionEvent e)
        {
            if( confirmWorkflowSave() )
            {
                // On success the helper is reset, the workflow is checked, any Gantt window is
                // closed, and the library and automation view are refreshed against the new
                // workflow.
                if( workflowView.openXmlData((String)null) )
                {
                    viewHelper.reset();
                    if( followUpAction != null )
                        followUpAction.actionPerformed(e);
                    if( ganttWindow != null )
                    {
                        ganttWindow.dispose();
                        ganttWindow = null;
                    }
                    refreshWorkflowDigLib();
                    if(automationView != null)
                        automationView.refresh();
                }
            }
        }
    }

    /**
     * Ctrl+S. The workflow is checked, the organization save is offered, the workflow is saved,
     * and then the dependent views are refreshed.
     */
    class SaveWorkflowAction
        extends BaseAction
    {   
        private AbstractAction followUpAction;
        SaveWorkflowAction( AbstractAction action )
        {
            super("saveWF", "/images/save.gif",
                messages.getString("MainFrameMenu_Save_Workflow_in_DB"), KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
            followUpAction = action;
        }

        
        protected void performAction(ActionEvent e)
        {
            if( followUpAction != null )
                followUpAction.actionPerformed(e);
            confirmOrgSave( 1 );
            workflowView.saveXmlData(null);
            // The table is reloaded only when the save left no pending changes, so a failed or
            // declined save keeps the table's edits.
            if( !workflowView.hasChanges() )
                workflowTableView.reload();
            refreshWorkflowDigLib();
            if(automationView != null)
                automationView.refresh();
        }
    }

    /**
     * Ctrl+R. A project starts only when validation has no errors, the workflow is saved, the
     * organization is unmodified, and the workflow has a stored sub-workflow ID.
     */
    class StartWorkflowProjectAction
        extends BaseAction
    {   
        private AbstractAction followUpAction;
        StartWorkflowProjectAction( AbstractAction action)
        {
            super("startWFPrj", "/images/NewPrj.gif",
                messages.getString("MainFrameMenu_Start_Workflow_Project"), KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
            followUpAction = action;
        }
        protected void performAction( ActionEvent e )
        {
            Cursor busy = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            instance.setCursor(busy);
            if( followUpAction != null )
                followUpAction.actionPerformed( e );

            // result is read straight from the validator, so with a null follow-up it reflects the
            // last check that ran.
            if( workflowValidator.hasNoErrors( workflowValidator.result ) )
            {
                workflowView.resetTool();
                if( workflowView.isModified() )
                    new SaveWorkflowAction( null ).actionPerformed( e );

                // confirmOrgSave gives true only for an unmodified organization. A modified one is
                // prompted (and possibly saved), yet the project dialog still does not open on
                // that attempt.
                if( !workflowView.isModified() &&
                    confirmOrgSave( 0 ) )
                {
                    NameId nm = 
                        ((WFState)workflowView.getBasePanel().getContainer().getCadObject()).getSubWFID();
                    // Example: an ID of -1 or a missing ID means the workflow was never stored, so
                    // no dialog opens; any other value opens it for that ID and name.
                    if( nm != null && nm.getId() != null && nm.getId().intValue() != -1 )
                    {
                        SubWorkflowDialog wfProjectDialog = 
                          new SubWorkflowDialog(WorkflowDesignerFrame.this,messages.getString("MainFrameMenu_Start_Workflow_Project"), true);

                        SubWorkflowPanel subWFPanel = 
                            new SubWorkflowPanel( wfProjectDialog, nm.getName(), nm.getIdValue(), null );
                        wfProjectDialog.setPanel(subWFPanel);
                        if( subWFPanel.ready )
                        {
                            // The dialog is spread over 90% of the screen width and 80% of its
                            // height, then centred, and shown only if the panel reports ready.
                            InterfaceManager.spreadOnScreen(wfProjectDialog, 0.9,0.8);
                            InterfaceManager.centerFrameOnScreen(wfProjectDialog,  false);
                            wfProjectDialog.show();
                        }
                    }
                }
            }        
            else
            {
                JOptionPane.showMessageDialog(instance, messages.getString("ERR_StartWF_Project"),
                    messages.getString("MSG_CAP_Error"),JOptionPane.ERROR_MESSAGE);
            }
            Cursor normal = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            instance.setCursor(normal);    
    }
  }

    /**
     * Ctrl+D. A modified workflow must pass the save question first; Cancel aborts. Then the
     * library is opened if missing or refreshed if already open.
     */
    class OpenWorkflowDigLibAction
        extends BaseAction
    {   
        OpenWorkflowDigLibAction()
        {
            super("openWFDLib", "/images/dig_lib.gif",
                messages.getString("MainFrameMenu_Open_DigLib"),
                KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK));
        }
      
        protected void performAction(ActionEvent e)
        {
            workflowView.resetTool();
            if( workflowView.isModified() && !confirmWorkflowSave())
                return;
            if( !isWorkflowDigLibOpen() )
                openWorkflowDigLib();
            else
                refreshWorkflowDigLib();
        }
    }

    /**
     * F8. The two flags choose which dialogs appear; the task tree is opened on errors in every
     * case.
     */
    class CheckWorkflowAction
        extends BaseAction
    {   
        boolean showSuccessDialog;
        boolean showErrorDialog;
        CheckWorkflowAction(boolean _showSuccessDialog, boolean _showErrorDialog)
        {
            super("checkWF", "/images/checkstate.gif",
                messages.getString("MainFrameMenu_CheckWF"), KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
            showSuccessDialog = _showSuccessDialog;
            showErrorDialog = _showErrorDialog;
        }
        protected void performAction( ActionEvent e )
        {
            workflowView.resetTool();

            workflowValidator.check(WorkflowDesignerFrame.this);

            // Three outcomes: errors open the task tree and show the error dialog if enabled; a
            // clean result closes the tree and shows the success dialog if enabled; warnings only
            // show the warning dialog under the error flag, leaving the tree as it was.
            if( !workflowValidator.hasNoErrors(workflowValidator.result) )
            {
                showTaskTreeDock( workflowView, workflowValidator );
                if( showErrorDialog )
                    JOptionPane.showOptionDialog(WorkflowDesignerFrame.this,
                        messages.getString("MSG_Check_Workflow_Error"),
                        messages.getString("MSG_Check_Workflow_Title"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        new Object[]{messages.getString("Button_Yes_Label")},
                        messages.getString("Button_Yes_Label"));
            }
            else if( workflowValidator.hasNoWarnings(workflowValidator.result) )
            {
                // A clean result closes the task tree, since it would only list the previous
                // check's problems.
                hideTaskTreeDock( workflowView );
                if( showSuccessDialog )
                    JOptionPane.showOptionDialog(WorkflowDesignerFrame.this,
                        messages.getString("MSG_Check_Workflow_OK"),
                        messages.getString("MSG_Check_Workflow_Title"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.PLAIN_MESSAGE,
                        null,
                        new Object[]{messages.getString("Button_Yes_Label")},
                        messages.getString("Button_Yes_Label"));
            }
            else if( showErrorDialog )
                JOptionPane.showOptionDialog(WorkflowDesignerFrame.this,
                    messages.getString("MSG_Check_Workflow_Warning"),
                    messages.getString("MSG_Check_Workflow_Title"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    new Object[]{messages.getString("Button_Yes_Label")},
                    messages.getString("Button_Yes_Label"));
        }
    }

    /**
     * F10. The follow-up check runs without dialogs, but errors still open the task tree, and the
     * Gantt window opens only when that check found none.
     */
    class OpenGanttAction
        extends BaseAction
    {   
        private AbstractAction followUpAction;
        OpenGanttAction( AbstractAction action )
        {
            super("openGantt", "/images/gantt.gif",
                messages.getString("MainFrameMenu_GanttChart"), KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0));
            followUpAction = action;
        }
        protected void performAction(ActionEvent e)
        {
            if( followUpAction != null )
                followUpAction.actionPerformed(e);
            // A failed check shows a plain message instead of opening the chart.
            if( workflowValidator.hasNoErrors(workflowValidator.result) )
            {
                workflowView.resetTool();
                openGanttWindow();
            }
            else
            {
                JOptionPane.showMessageDialog(WorkflowDesignerFrame.this,
                      messages.getString("ERR_Gantt_Open_WFErrors"));
            }
        }
    }

    /**
     * F5 adds a workflow-state row; append and insert differ only in the boolean passed to addRow.
     */
    class WfTableAppendAction
        extends BaseAction
    {   
        public WfTableAppendAction()
        {
            super( "wfTableAppend", "/images/table-append.gif",
                messages.getString("Table_Append"), KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0) );
        }
        protected void performAction(ActionEvent e)
        {
            workflowTableView.addRow("Container.WFState", true );
        }
    }

    /**
     * F6, enabled by the selection listener only while exactly one row is selected.
     */
    class WfTableInsertAction
        extends BaseAction
    {   
        public WfTableInsertAction()
        {
            super( "wfTableInsert", "/images/table-insert.gif",
                messages.getString("Table_Insert"), KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0) );
        }
        protected void performAction(ActionEvent e)
        {
            workflowTableView.addRow("Container.WFState", false );
        }
    }

    /**
     * F7 deletes through deactivate, enabled while one or more rows are selected.
     */
    class WfTableDeleteAction
        extends BaseAction
    {   
        public WfTableDeleteAction()
        {
            super( "wfTableDelete", "/images/table-delete.gif",
                messages.getString("Table_Delete"), KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0) );

        }
        protected void performAction(ActionEvent e)
        {
            workflowTableView.deactivate();
        }
    }

    /**
     * Interlinks the table rows; it has no keystroke.
     */
    class WfTableLinkAction
        extends BaseAction
    {   
        public WfTableLinkAction()
        {
            super( "wfTableLink", "/images/table-link.gif",
                messages.getString("Table_Interlink"), null );

        }
        protected void performAction(ActionEvent e)
        {
            workflowTableView.interlink();
        }
    }
        
    class NewOrgAction
        extends BaseAction
    {   
        NewOrgAction()
        {
            super("newOrg", "/images/new16.gif",
                messages.getString("MainFrameMenu_Start_new_org"), KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
        }
        protected void performAction(ActionEvent e)
        {}
    }

    class LoadOrgAction
        extends BaseAction
    {   
        LoadOrgAction()
        {
            super("loadOrg", "/images/open16.gif",
                messages.getString("MainFrameMenu_Load_Organization"), KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
        }
        protected void performAction(ActionEvent e)
        {}
    }
    
    /**
     * Ctrl+S saves the organization view directly, without a confirmation dialog.
     */
    class SaveOrgAction
        extends BaseAction
    {   
        SaveOrgAction()
        {
            super("saveOrg", "/images/save16.gif",
                messages.getString("MainFrameMenu_Save_Organization"), KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        }
      
        protected void performAction(ActionEvent e)
        {
            orgView.saveXmlData(null); 
        }
    }
    
    /**
     * Adds an organization object under the selected node; the whole type string is stored as
     * NEW_CAD_OBJECT, with no '#' split.
     */
    class AddOrgObjectAction
        extends BaseAction
    {
        String objectType;

        AddOrgObjectAction( String objectType, ImageIcon icon, String descr, KeyStroke ks )
        {
            super( objectType, null, null, ks );
            this.objectType = objectType;
            putValue( "SmallIcon", icon );
            putValue( "ShortDescription", descr );
            putValue( "NEW_CAD_OBJECT", objectType);
        }

        protected void performAction(ActionEvent e)
        {
            String labelName = objectType;
            // Expects exactly one selected OrgNode. Filter oneOrgNodeSelected and the selection
            // listener enable this action only then.
            OrgNode node = (OrgNode)orgView.getSelection().get(0);
            // Dispatch by type: "Component.Org.B2B" adds a partner, "Component.Org.Employee" adds
            // an employee, and anything else, such as "Container.Org.Department", goes to
            // addObject with the type name.
            if( labelName.equals("Component.Org.B2B"))
                node.addPartner();
            else if( labelName.equals("Component.Org.Employee"))
                node.addEmployee();
            else
                node.addObject(labelName);    
        }    
    }

    /**
     * Ctrl+D in organization mode: opens the library or retargets it at the current single
     * selection.
     */
    class OpenOrgDigLibAction
        extends BaseAction
    {   
        OpenOrgDigLibAction()
        {
            super("openOrgDLib", "/images/bkopen.gif",
                messages.getString("MainFrameMenu_Open_DigLib"), KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK));
        }
      
        protected void performAction(ActionEvent e)
        {
            orgView.resetTool();
            // confirmOrgSave returns false for any modified organization, so with unsaved changes
            // this always returns after the prompt, and the library opens only once the
            // organization is unmodified.
            if( orgView.isModified() && !confirmOrgSave(0) )
                return;
            if( !isOrgDigLibOpen() )
                openOrgDigLib();
            else
            {
                SelectionModel sel = orgView.getSelection();
                if( sel.size() == 1 )
                    refreshOrgDigLib(sel.get(0));
                else
                    refreshOrgDigLib(null);
            }
        }
    }

    /**
     * F5 appends a staff row; the other staff buttons below have no keystroke.
     */
    class AppendStaffAction
        extends BaseAction
    {
        public AppendStaffAction()
        {
            super( "appendStaff", "/images/table-insert.gif",
                messages.getString("EmployeeTable_Add"), KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0) );
        }
        protected void performAction(ActionEvent e)
        {
            staffTable.appendRow();
        }
    }

    /**
     * Removes the selected staff rows through deactivate, enabled by the "selection" listener for
     * one or more rows.
     */
    class DeleteStaffAction
        extends BaseAction
    {
        public DeleteStaffAction()
        {
            super( "deleteStaff", "/images/table-delete.gif",
                messages.getString("EmployeeTable_Del"), null );
        }
        protected void performAction(ActionEvent e)
        {
            staffTable.deactivate();
        }
    }

    /**
     * Opens the role template editor, offered only while no session is logged in.
     */
    class EditStaffRoleAction
        extends BaseAction
    {
        public EditStaffRoleAction()
        {
            super( "editStaffRole", "/images/user-roles.gif",
                messages.getString("EmployeeTable_RolesTmplEd"), null );
        }
        protected void performAction(ActionEvent e)
        {
            staffTable.editRoleTemplates();
        }
    }

    class EditStaffPermAction
        extends BaseAction
    {
        public EditStaffPermAction()
        {
            super( "editStaffPerm", "/images/wf-rights.gif",
                messages.getString("EmployeeTable_PermsTmplEd"), null );
        }
        protected void performAction(ActionEvent e)
        {
            staffTable.editPermissionTemplates();
        }
    }

    /**
     * Imports staff rows from a spreadsheet, starting from the path restored from the settings.
     */
    class ImportStaffXlsAction
        extends BaseAction
    {
        public ImportStaffXlsAction()
        {
            super( "importStaffXLS", "/images/from-excel.gif",
                messages.getString("EmployeeTable_ImportXSL"), null);
        }
        protected void performAction(ActionEvent e)
        {
            staffTable.importXls();
        }
    }

    class ExportStaffXlsAction
        extends BaseAction
    {
        public ExportStaffXlsAction()
        {
            super( "exportStaffXLS", "/images/to-excel.gif",
                messages.getString("EmployeeTable_ExportXSL"), null);
        }
        protected void performAction(ActionEvent e)
        {
            staffTable.exportXls();
        }
    }

    /**
     * Shares Ctrl+O with the organization load action. After the import the view helper is reset
     * and the library is retargeted to the single selection, or to nothing.
     */
    class ImportStaffXmlAction
        extends BaseAction
    {   
        ImportStaffXmlAction()
        {
            super( "importStaffXML", "/images/file_import.gif",
                messages.getString("MainFrameMenu_ImportXML_Description"), KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK ));
        }
     
        protected void performAction(ActionEvent e)
        {
            ((EventType)orgView).importStaff();
            orgViewHelper.reset();

            SelectionModel selModel = orgView.getSelection();
            if( selModel.size() == 1 )
                refreshOrgDigLib(selModel.get(0));
            else
                refreshOrgDigLib(null);
         }
    }

    /**
     * Shares Ctrl+S with the organization save action and exports the staff through the
     * organization view.
     */
    class ExportStaffXmlAction
        extends BaseAction
    {
        ExportStaffXmlAction(){
            super( "exportStaffXML", "/images/file_export.gif",
                messages.getString("MainFrameMenu_ExportXML_Description"), KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK ));
        }
     
        protected void performAction(ActionEvent e)
        {
            ((EventType)orgView).exportStaff();
        }
    }


    /**
     * Creates a new schedule without asking to save the current one.
     */
    class NewScheduleAction
        extends BaseAction
    {   
        NewScheduleAction(){
            super("newSchedule", "/images/new16.gif",
                messages.getString("MainFrameMenu_Start_new_Schedule"), KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
        }
        protected void performAction(ActionEvent e){
            scheduleView.createNew();
        }
    }

    class LoadScheduleAction
        extends BaseAction
    {   
        LoadScheduleAction(){ 
            super("loadSchedule", "/images/open16.gif",
                messages.getString("MainFrameMenu_Load_Schedule"), KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
        }
        protected void performAction(ActionEvent e){
            // The load runs only after a confirmed or unneeded save, and confirmScheduleSave also
            // blocks it when no schedule view exists.
            if( confirmScheduleSave() )
            {
                scheduleView.load(null);
            }
        }
    }
    
    class SaveScheduleAction
        extends BaseAction
    {   
        SaveScheduleAction(){
            super("saveSchedule", "/images/save16.gif",
                messages.getString("MainFrameMenu_Save_Schedule"), KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        }
      
        /**
         * Both views are created together, so automationView exists whenever this schedule action
         * does; it is refreshed after the schedule is saved.
         */
        protected void performAction(ActionEvent e){
            scheduleView.save(null); 
            automationView.refresh();
        }
    }
    
    /**
     * The automation actions mirror the schedule ones, including their message keys and
     * keystrokes.
     */
    class NewAutomationAction
        extends BaseAction
    {   
        NewAutomationAction(){
            super("newAutom", "/images/new16.gif",
                messages.getString("MainFrameMenu_Start_new_Schedule"), KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
        }
        protected void performAction(ActionEvent e){
            automationView.createNew();
        }
    }

    class LoadAutomationAction
        extends BaseAction
    {   
        LoadAutomationAction(){ 
            super("loadAutom", "/images/open16.gif",
                messages.getString("MainFrameMenu_Load_Schedule"), KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
        }
        protected void performAction(ActionEvent e){
            if( confirmAutomationSave() )
            {
                automationView.load(null);
            }
        }
    }
    
    class SaveAutomationAction
        extends BaseAction
    {   
        SaveAutomationAction(){
            super("saveAutom", "/images/save16.gif",
                messages.getString("MainFrameMenu_Save_Schedule"), KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        }
      
        protected void performAction(ActionEvent e){
            automationView.save(null); 
        }
    }

    /**
     * Ignores its argument and always answers with the fixed value it was built with.
     */
    class AcceptFilter implements ObjectFilter {

      private boolean accepted;

      AcceptFilter(boolean value) {
          accepted = value;
      }

      public boolean accept(Object o) {
            return( accepted );
      }
    }

    public void onReady()
    {
    }

    /**
     * Adds three reflective properties bound to the public getter and setter pairs below. If any
     * method lookup fails, the error is logged and the settings group is not added.
     */
    public void addSettingsProperties( ParamsList plist ){
        try{
            ParamsProperty prop = new WrapIntrospectProperty( "OpenBrowser", messages.getString("Dock_Browser"),
                    "", this, getClass().getMethod("getBrowserOpen"), 
                    getClass().getMethod("setBrowserOpen", new Class[]{boolean.class}),
                    true, true, true );
            // Each property is marked with setSave(false) after creation.
            prop.setSave(false);

            ParamsProperty prop2 = new WrapIntrospectProperty( "OpenEmplPool", messages.getString("Dock_Browser"),
                    "", this, getClass().getMethod("getEmplPoolOpen"), 
                    getClass().getMethod("setEmplPoolOpen", new Class[]{boolean.class}),
                    true, true, true );
            prop2.setSave(false);

            ParamsProperty prop3 = new WrapIntrospectProperty( "OpenTasks", messages.getString("Task_Browser"),
                    "", this, getClass().getMethod("getTasksOpen"), 
                    getClass().getMethod("setTasksOpen", new Class[]{boolean.class}),
                    true, true, true );
            prop3.setSave(false);

            plist.addGroup( SETTINGS_GROUP, messages.getString("MainFrameSettings_Settings"));
            plist.addProperty( prop, SETTINGS_GROUP );
            plist.addProperty( prop2, SETTINGS_GROUP );
            plist.addProperty( prop3, SETTINGS_GROUP );
        }
        catch( NoSuchMethodException ne ){
            log.error( "Error initialising MainFrame Settings propList", ne );
        }
    }

    public final static String SETTINGS_GROUP = "Settings_group";
    /**
     * Offers only the settings that fit the current mode: workflow shows the browser and task
     * tree, organization shows the browser and employee pool, and the other modes show none.
     */
    public ListInfo getSettingsInfo( ParamsList plist ){
        addSettingsProperties( plist );
        ListInfo listInfo = new ListInfo( plist );
        Group group = plist.getGroup(SETTINGS_GROUP);
        GroupInfo ginfo = new GroupInfo( SETTINGS_GROUP, null, GroupViews.SETTINGS );

        listInfo.addGroupInfo( ginfo );

        // A property is listed only if it exists in the group and reports canEdit.
        switch( mode )
        {
            case MODE_WORKFLOW:
            {
                ParamsProperty prop = null;
                prop = group.get("OpenBrowser");
                if( prop != null && prop.canEdit() )
                    ginfo.addParamInfo( new ParamInfo(prop.getName()) );
                prop = group.get("OpenTasks");
                if( prop != null && prop.canEdit() )
                    ginfo.addParamInfo( new ParamInfo(prop.getName()) );
            }
            break;
            case MODE_ORGANIZATION:
            {
                ParamsProperty prop = null;
                prop = group.get("OpenBrowser");
                if( prop != null && prop.canEdit() )
                    ginfo.addParamInfo( new ParamInfo(prop.getName()) );
                prop = group.get("OpenEmplPool");
                if( prop != null && prop.canEdit() )
                    ginfo.addParamInfo( new ParamInfo(prop.getName()) );
            }
            break;
            case MODE_AUTOMATION:
            break;
        }
        return( listInfo );
    }

    public final static String OPEN_BROWSER_PROPERTY = "OpenBrowser";
    /**
     * Needs workflow or organization mode; true exactly when the current view has a dock under
     * BROWSER_DOCK_KEY.
     */
    public boolean getBrowserOpen(){
        DockWindow dw = null;
        if( (dw = getCurrentView().getDockManager().getDock(BROWSER_DOCK_KEY)) == null )
            return( false );
        return(true);
    }
    /**
     * Any mode other than workflow gets an organization browser panel; showBrowserDock does
     * nothing if a browser dock already exists.
     */
    public void setBrowserOpen(boolean value){
        if( value ){
            BrowserView panel = null;
            if( mode == MODE_WORKFLOW ){
                panel = new BrowserView();
            }
            else{
                panel = new OrgBrowserView();
            }
            showBrowserDock( getCurrentView(), panel );
          }
        else
            hideBrowserDock( getCurrentView() );
     }

    public final static String OPEN_EMPL_POOL_PROPERTY = "OpenEmplPool";
    public boolean getEmplPoolOpen(){
        DockWindow dw = null;
        if( (dw = getCurrentView().getDockManager().getDock(EMPL_POOL_DOCK_KEY)) == null )
            return( false );
        return(true);
    }
    /**
     * Showing works only in organization mode, while hiding applies to whatever view is current.
     */
    public void setEmplPoolOpen(boolean value){
        if( value ){
            if( mode == MODE_ORGANIZATION ){
              EmplPoolView panel2 = new EmplPoolView();
              showEmplPoolDock( getCurrentView(), panel2 );
            }
        }
        else
            hideEmplPoolDock( getCurrentView() );
     }

    public final static String OPEN_TASKS_PROPERTY = "OpenTasks";
    public boolean getTasksOpen(){
        DockWindow dw = null;
        if( (dw = getCurrentView().getDockManager().getDock(TASK_TREE_KEY)) == null )
            return( false );
        return(true);
    }
    /**
     * showTaskTreeDock still requires workflowView to be visible, so switching this on in
     * organization mode does nothing.
     */
    public void setTasksOpen(boolean value){
        if( value ){
            showTaskTreeDock( getCurrentView(), workflowValidator );
        }
        else
            hideTaskTreeDock( getCurrentView() );
     }

    /**
     * Synchronized on the class together with loadSettings. Each key is copied into the
     * preferences node, and a key whose value is null is removed.
     */
    public static synchronized void saveSettings(Properties props) 
    {
        PreferencesManager pm = PreferencesManager.getPreferences(PROPERTIES_PREFS_KEY);
        
        for (Iterator i = props.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            String value = props.getProperty(key);
            if (value != null) {
                pm.put(key, value);
            }
            else {
                pm.remove(key);
            }
        }
    }

    /**
     * Reads the settings stored by saveSettings()
     */
    public static synchronized Properties loadSettings() 
    {
        Properties props = new Properties();
        PreferencesManager pm = PreferencesManager.getPreferences(PROPERTIES_PREFS_KEY);
        String[] keys;
        try {
            keys = pm.getKeys();
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                String value = pm.get(key, null);
                if (value != null) {
                    props.put(key, value);
                }
            }
        }
        catch (PreferencesException e1) {
            e1.printStackTrace();
        }
        return props;
    }

    /**
     * Both operands are compile-time constants, so the key is a constant too and is usable by the
     * static methods declared above it.
     */
    private static final String PROPERTIES_PREFS_KEY = APP_KEY + ".Properties";
    
    /**
     * Opens a database connection through MspImporter, lets the user pick a project, and imports
     * it into the workflow model and organization. A failed import shows an error dialog; any
     * exception is logged.
     */
    public void importMicrosoftProject(){
        JFrame frame = this;
        Cursor busy = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        frame.setCursor(busy);
        this.setCursor(busy);
        Connection dbConnection = null;
        try{
            dbConnection = MspImporter.openConnection(this);
            // A null connection is turned into an exception so that the catch block logs it and
            // the finally block still runs.
            if( dbConnection == null )
                throw new Exception("Failed to create connection!");

            NameId nm = MspImporter.selectProject(dbConnection, true, frame);
            if( nm != null )
            {
                MspImporter importer = new MspImporter((WorkflowDataModel)workflowView, (EventType)orgView);
                Object args[] = new Object[]{dbConnection, nm};
                if( !importer.importData(args) )
                {
                    JOptionPane.showOptionDialog(frame,
                    "Error import from Microsoft Project",
                    "Error Import",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null,
                    new Object[]{WorkflowGraphBuilder.messages.getString("Button_OK_Label")},
                    WorkflowGraphBuilder.messages.getString("Button_OK_Label"));
                }
            }
        }
        catch( Exception e )
        {
            log.error("Error import workflow from MicrosoftProject", e );
        }
        finally
        {
            // The connection is closed whatever happened, close errors are ignored, and the cursor
            // is restored afterwards.
            if( dbConnection != null )
            {
                try{
                    dbConnection.close();
                }
                catch( Exception ce ){}
            }
        }
        Cursor normal = Cursor.getDefaultCursor();
        this.setCursor(normal);
        frame.setCursor(normal);
    }
}
