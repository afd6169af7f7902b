/*
 * Adds an outgoing group name, an incoming group key, a description, a term and a link type to the
 * map form of a link data model. toMap writes all five values. fromMap reads them back, changing a
 * field only when its value is present.
 */
package com.zenbetro.workflow.serialization;

import com.zenbetro.model.data.LinkDataModel;

import java.util.Map;

/**
 * Link data model that adds transition fields to the base map form. Stored key names depend on the
 * version returned by getVersion().
 */
public class TransitionMapper extends LinkDataModel {
    private static final String OUT_GROUP_NAME_KEY = "outGrName";
    private static final String IN_GROUP_KEY_KEY = "inGrKey";
    private static final String DESCR_KEY = "descr";
    private static final String TERM_KEY = "term";
    private static final String LINK_TYPE_KEY = "linkType";

    private String outGroupName;
    /**
     * Written to the map as text, so 5 is stored as "5", and read back with Integer.parseInt.
     */
    private int inGroupKey;
    private String descr = "";
    /**
     * Unlike descr, term starts as null, and toMap writes that null when no term was set.
     */
    private String term;
    private String linkType = "";

    @Override
    public Map toMap() {
        Map map = super.toMap();
        Map keyNames = keyNamesForVersion(getVersion());

        map.put(keyNames.get(OUT_GROUP_NAME_KEY), outGroupName);
        map.put(keyNames.get(IN_GROUP_KEY_KEY), inGroupKey + "");

        map.put(keyNames.get(DESCR_KEY), getDescr());
        map.put(keyNames.get(TERM_KEY), getTerm());
        map.put(keyNames.get(LINK_TYPE_KEY), getLinkType());

        return map;
    }

    @Override
    public void fromMap(Map map) {
        super.fromMap(map);
        Map keys = keyNamesForVersion(getVersion());

        // The group name and key are cast to String, since toMap stores the key as text.
        String outGroupName = (String) map.get(keys.get(OUT_GROUP_NAME_KEY));
        String inGroupKey = (String) map.get(keys.get(IN_GROUP_KEY_KEY));
        Object descr = map.get(keys.get(DESCR_KEY));
        Object term = map.get(keys.get(TERM_KEY));
        Object linkType = map.get(keys.get(LINK_TYPE_KEY));

        if ( outGroupName != null )
            this.outGroupName = outGroupName;

        try {
            // The link type is applied only inside this block, so it is read only when the
            // in-group key is present and numeric. A bad key is ignored silently and leaves both
            // the key and the link type unchanged.
            if ( inGroupKey != null ) {
                this.inGroupKey = Integer.parseInt(inGroupKey);
                if ( linkType != null )
                    setLinkType( linkType.toString() );

            }
        } catch( NumberFormatException e2 ) {}

        if ( descr != null )
            setDescr( descr.toString() );

        if ( term != null )
            setTerm( term.toString() );
    }

    public String getOutGroupName() {
        return outGroupName;
    }

    public int getInGroupKey() {
        return inGroupKey;
    }

    public String getDescr() {
        return descr;
    }

    public String getTerm() {
        return term;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setOutGroupName(String outGroupName) {
        this.outGroupName = outGroupName;
    }

    public void setInGroupKey(int inGroupKey) {
        this.inGroupKey = inGroupKey;
    }

    public void setDescr(String descr) {
        this.descr = descr;

    }

    public void setTerm(String term) {
        this.term = term;

    }

    public void setLinkType(String linkType ) {
        this.linkType = linkType;
    }
    
    public static Map keyNamesForVersion(String version) {
        // Extends the base link key names. Version "2.0Pro" uses abbreviations such as "iGK" for
        // the in-group key, and other versions use the constant names.
        Map m = LinkDataModel.keyNamesForVersion(version);
        if (version.equals("2.0Pro")) {
            m.put(OUT_GROUP_NAME_KEY, "oGN");
            m.put(IN_GROUP_KEY_KEY, "iGK");
            m.put(DESCR_KEY, "des");
            m.put(TERM_KEY, "t");
            m.put(LINK_TYPE_KEY, "lTy");
        } else {
            m.put(OUT_GROUP_NAME_KEY, OUT_GROUP_NAME_KEY);
            m.put(IN_GROUP_KEY_KEY,IN_GROUP_KEY_KEY);
            m.put(DESCR_KEY, DESCR_KEY);
            m.put(TERM_KEY, TERM_KEY);
            m.put(LINK_TYPE_KEY, LINK_TYPE_KEY);
        }

        return m;
    }
}
