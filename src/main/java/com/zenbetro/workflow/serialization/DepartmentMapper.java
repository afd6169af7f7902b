/*
 * Serialises a department's short name, database id, root flag, sub-department ids and employee
 * ids to and from the map form of a CAD data model. List values are flattened into numbered keys.
 * Every key name is resolved through keyNamesForVersion for the model's version, so writing and
 * reading must use the same version.
 */
package com.zenbetro.workflow.serialization;

import com.zenbetro.model.data.CadDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepartmentMapper extends CadDataModel {
    private String shortName = "";
    private int dbId = 0;
    private boolean rootDep = false;
    private long[] subDepIds;
    private List empIds = new ArrayList();

    protected static final String DB_ID_KEY = "DB_ID";
    protected static final String SHORT_NAME_KEY = "shortName";
    protected static final String ROOT_DEP_KEY = "rootDep";
    protected static final String SUB_DEP_ID_KEY = "subDepID";
    protected static final String EMP_ID_KEY = "empID";

    public DepartmentMapper() {
        // Starts with an empty array so toMap can loop over sub-department ids before any are set.
        subDepIds = new long[0];
    }

    @SuppressWarnings("unchecked")
	@Override
    public Map toMap() {
        Map map = super.toMap();
        Map keyNames = keyNamesForVersion( getVersion() );

        map.put(keyNames.get( SHORT_NAME_KEY), shortName );
        map.put(keyNames.get( DB_ID_KEY), new Integer( dbId ) );

        // The root flag is written as the mere presence of its key, with an empty string value,
        // and is omitted when false.
        if ( rootDep ) {
            map.put(keyNames.get( ROOT_DEP_KEY), "" );
        }
        // Each id is stored under the base key plus its index. With the default key names, ids 7
        // and 9 become "subDepID0" = 7 and "subDepID1" = 9.
        for ( int i = 0; i < subDepIds.length; i++ ) {
            map.put( keyNames.get(SUB_DEP_ID_KEY).toString() + i , new Long( subDepIds[i]) );
        }

        for ( int i = 0; i < empIds.size(); i++ ) {
            map.put( keyNames.get(EMP_ID_KEY).toString() + i , empIds.get(i) );
        }

        return map;
    }

    @Override
    public void fromMap(Map map) {
        super.fromMap(map);
        Map keyNames = keyNamesForVersion(getVersion());

        try {
            Object obj;
            obj = map.get(keyNames.get(DB_ID_KEY));
            if(obj == null) obj = map.get(keyNames.get("CADID"));
            
            
            // Only a present root key changes the flag, so reading a map without it leaves an
            // earlier true value in place.
            if(map.get(keyNames.get(ROOT_DEP_KEY)) != null ) {
                setRootDep(true);
            }
            
            String shortName = (String) map.get(keyNames.get(SHORT_NAME_KEY));

            if (shortName != null) {
                setShortName(shortName);
            }

            // A non-numeric id jumps to the catch below. The sub-department and employee ids of
            // such a map are then not read and keep their previous values.
            setDbId(Integer.parseInt(obj.toString()));

            ArrayList al = new ArrayList();
            // Reading stops at the first missing index, so a gap drops all later entries. An entry
            // that will not parse is printed and skipped, and the next index is still read.
            for ( int i = 0; (obj = map.get( keyNames.get(SUB_DEP_ID_KEY).toString() + i) ) != null; i++ ) {
                try {
                    al.add( new Long( obj.toString() ) );
                } catch( Exception e ) {
                    e.printStackTrace();
                }
            }
            subDepIds = new long[al.size()];
            for ( int i = 0; i < subDepIds.length; i++ ) {
                subDepIds[i] = ( (Long) al.get(i) ).longValue();
            }

            empIds = new ArrayList();
            for ( int i = 0; (obj = map.get( keyNames.get(EMP_ID_KEY).toString() + i) ) != null; i++ ) {
                try {
                    empIds.add( new Long( obj.toString() ) );
                } catch( Exception e ) {
                    e.printStackTrace();
                }
            }
        } catch (NumberFormatException e) {
            log.error("Error loading orgintf.datamodel from map", e);
        }
    }

    public String getShortName() {
        return shortName;
    }

    public int getDbId() {
        return dbId;
    }

    public boolean isRootDep() {
        return rootDep;
    }

    public long[] getSubDepIds() {
        return subDepIds;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setRootDep(boolean rootDep) {
        this.rootDep = rootDep;
    }

    public void setSubDepIds(long[] subDepIds) {
        this.subDepIds = subDepIds;
    }

    public List getEmpIds() {
        return empIds;
    }

    public void setEmpIds(List empIds ) {
        this.empIds = empIds;
    }

    @SuppressWarnings("unchecked")
	public static Map keyNamesForVersion(String version) {
        Map m = CadDataModel.keyNamesForVersion(version);
        // Version "2.0Pro" abbreviates most keys but keeps "empID"; other versions use the
        // constant names.
        if (version.equals("2.0Pro") ) {
            m.put(DB_ID_KEY, "dbID");
            m.put(SHORT_NAME_KEY, "sN");
            m.put(ROOT_DEP_KEY, "rD");
            m.put(SUB_DEP_ID_KEY, "subID");
            m.put(EMP_ID_KEY, "empID");
        } else {
            m.put(DB_ID_KEY, DB_ID_KEY);
            m.put(SHORT_NAME_KEY,SHORT_NAME_KEY);
            m.put(ROOT_DEP_KEY, ROOT_DEP_KEY);
            m.put(SUB_DEP_ID_KEY, SUB_DEP_ID_KEY);
            m.put(EMP_ID_KEY, EMP_ID_KEY);
        }

        return m;
    }
}
