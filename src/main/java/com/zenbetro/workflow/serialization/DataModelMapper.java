/*
 * Adds a short name and a database id to the map form of a CAD data model. toMap and fromMap both
 * resolve their keys through keyNamesForVersion with getVersion(), so a map must be read with the
 * version it was written with. The active flag and related ids are held in memory only.
 */
package com.zenbetro.workflow.serialization;

import com.zenbetro.model.data.CadDataModel;

import java.util.Map;

public class DataModelMapper extends CadDataModel {
    private String shortName = "";
    private int dbId = 0;
    private boolean active = false;
	private long[] relatedIds;

    protected static final String DB_ID_KEY = "DB_ID";
    protected static final String SHORT_NAME_KEY = "shortName";

    @SuppressWarnings("unchecked")
	@Override
    public Map toMap() {
        Map map = super.toMap();
        Map keyNames = keyNamesForVersion(getVersion());

        map.put(keyNames.get(SHORT_NAME_KEY), shortName);
        map.put(keyNames.get(DB_ID_KEY), new Integer(dbId));

        return map;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void fromMap(Map map) {
        super.fromMap(map);
        Map keyNames = keyNamesForVersion(getVersion());

        try {
            Object obj;
            obj = map.get(keyNames.get(DB_ID_KEY));
            // When the DB id key is absent, the value under the key name that the version map
            // gives for "CADID" is used instead.
            if(obj == null) obj = map.get(keyNames.get("CADID"));
            String shortName = (String) map.get(keyNames.get(SHORT_NAME_KEY));

            if (shortName != null) {
                setShortName(shortName);
            }

            // The short name is set before parsing, so a non-numeric id still keeps the new short
            // name; the error is logged and dbId is left unchanged.
            setDbId(Integer.parseInt(obj.toString()));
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

    public boolean isActive() {
        return active;
    }

    public long[] getRelatedIds() {
        return relatedIds;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRelatedIds(long[] relatedIds) {
        this.relatedIds = relatedIds;
    }

    @SuppressWarnings("unchecked")
	public static Map keyNamesForVersion(String version) {
        Map m = CadDataModel.keyNamesForVersion(version);
        // For version "2.0Pro", the id is stored under "dbID" and the short name under "sN"; any
        // other version uses the constant names themselves. The version must not be null.
        if (version.equals("2.0Pro")) {
            m.put(DB_ID_KEY, "dbID");
            m.put(SHORT_NAME_KEY, "sN");
        } else {
            m.put(DB_ID_KEY, DB_ID_KEY);
            m.put(SHORT_NAME_KEY,SHORT_NAME_KEY);
        }

        return m;
    }
}
