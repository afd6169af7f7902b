/*
 * Component with exactly two inputs and one output, all created and named in the constructor. The
 * public add and remove methods for connectors are overridden to refuse every change, so the
 * constructor reaches BasicComponent through super to build them. The connectInput and
 * connectOutput methods rewire existing connectors instead of adding new ones.
 */
package com.zenbetro.cad;

public class Component21 extends BasicComponent {

    public static final String COMPONENT_TYPE = "Component.2-1";
    
    private int level;

    protected Component21(boolean inner) {
        super(inner);
    }

    /**
     * @param docName
     */
    public Component21(String docName) {
        super(docName);
        type = COMPONENT_TYPE;
        if (getClass().equals(CadConfig.getInstance().componentClass)) {
            namePrefix = resourceBundle.getString("component_Component");
            this.setName(null);
        }  
        // super is needed because addInput and addOutput in this class always refuse.
        super.addInput(new CadConnector(this, getDocumentName(), true, false));
        super.addInput(new CadConnector(this, getDocumentName(), true, false));
        super.addOutput(new CadConnector(this, getDocumentName(), false, true));
        // Connector names are the component name, a dot, the bundle's input or output label, and
        // #1 or #2.
        getInput(0).setName(name + "." + resourceBundle.getString ("connector_Input") + "#1" );
        getInput(1).setName(name + "." + resourceBundle.getString ("connector_Input") + "#2" );
        getOutput(0).setName(name + "." + resourceBundle.getString ("connector_Output") + "#1");
    }

    @Override
    public boolean addInput(CadConnector con) {
        return false;
    }

    @Override
    public boolean addOutput(CadConnector con) {
        return false;
    }

    @Override
    public boolean removeInput(CadConnector con) {
        return false;
    }

    @Override
    public boolean removeOutput(CadConnector con) {
        return false;
    }

    // Connector volunteer
    public void connectInput1(CadConnector con) {
        // Drops any existing connection first; exceptions are swallowed, so the caller gets no
        // failure signal.
        try {
            getInput(0).disconnect();
            getInput(0).connect(con);
        } catch (Exception e) {
        }
    }

    public void connectInput2(CadConnector con) {
        try {
            getInput(1).disconnect();
            getInput(1).connect(con);
        } catch (Exception e) {
        }
    }

    public void connectOutput(CadConnector con) {
        try {
            getOutput(0).disconnect();
            getOutput(0).connect(con);
        } catch (Exception e) {
        }
    }
    

    /**
     * @return Returns the level.
     */
    public int getLevel() {
        return level;
    }
    /**
     * @param level The level to set.
     */
    public void setLevel(int level) {
        this.level = level;
    }
}
