/*
 * Round-trips CAD objects through their data models: writeState(null) produces a model, toMap and
 * fromMap carry it through a plain map, and readState fills a fresh object of the same document.
 * Link state refers to its ends by sequence id, so reading it reattaches the link to objects that
 * already exist in the document, and it returns false and stays unattached when an id has no
 * object. Each document is registered with its factory under its own name.
 */
package com.zenbetro.cad;

import static org.junit.Assert.*;

import com.zenbetro.model.data.CadDataModel;
import com.zenbetro.model.data.LinkDataModel;
import com.zenbetro.model.data.TextModel;

import java.util.Map;

import org.junit.Test;

public class CadObjectStateTest {

    private CadController controller(String doc) {
        CadEnvironment.getInstance().register(doc, new CadObjectFactory(doc));
        return CadEnvironment.getInstance().getController(doc);
    }

    private CadObject add(CadController ctrl, String type) {
        // The command is never added to a history, yet the object can still be found by its id, as
        // the link read-back below relies on.
        return ctrl.createCommand(type, ctrl.getRootNode().getId()).getObject().getModel();
    }

    @Test
    public void writesStateToDataModelsAndReadsItBack() {
        CadController ctrl = controller("StateDoc");
        CadObject a = add(ctrl, "Component.2-1");
        CadObject b = add(ctrl, "Component.Basic");
        Link2 link = (Link2)add(ctrl, "Link");
        CadLabel label = (CadLabel)add(ctrl, "CADLabel");
        link.getFirstConnector().connect(a.createChild());
        link.getSecondConnector().connect(b.createChild());
        label.setText("note");

        CadDataModel saved = (CadDataModel)a.writeState(null);
        // The written model and the fresh one are given the same version before the map round
        // trip.
        saved.setVersion("2.0Pro");
        Map map = saved.toMap();
        // The name is stored under the map key "N".
        assertEquals("Component 1", map.get("N"));
        CadDataModel loaded = new CadDataModel();
        loaded.setVersion("2.0Pro");
        loaded.fromMap(map);
        CadObject copy = new Component21("StateDoc");
        assertTrue(copy.readState(loaded));
        assertEquals("Component 1", copy.getName());
        // readState restores the sequence id and the parent id as well as the name.
        assertEquals(a.getSequenceId(), copy.getSequenceId());
        assertEquals(ctrl.getRootNode().getId(), copy.getParentId());

        LinkDataModel linkData = (LinkDataModel)link.writeState(null);
        // The link stores the sequence id of the object on each end: a on the first, b on the
        // second.
        assertEquals(a.getSequenceId(), linkData.getConnectObjId1());
        assertEquals(b.getSequenceId(), linkData.getConnectObjId2());
        Link2 relinked = new Link2("StateDoc");
        assertTrue(relinked.readState(linkData));
        // Reading the ids back connects the new link to the very same objects, not to copies.
        assertSame(a, relinked.getFirstConnector().getConnected().getOwner());
        assertSame(b, relinked.getSecondConnector().getConnected().getOwner());

        TextModel text = (TextModel)label.writeState(null);
        TextModel textCopy = new TextModel();
        textCopy.fromMap(text.toMap());
        CadLabel labelCopy = new CadLabel("StateDoc");
        assertTrue(labelCopy.readState(textCopy));
        assertEquals("note", labelCopy.getText());
        assertEquals("Label 1", labelCopy.getName());
    }

    @Test
    public void linkToMissingObjectIsNotAttachedAndRestoredIdIsNotReused() {
        CadController ctrl = controller("MissingDoc");
        CadObject a = add(ctrl, "Component.Basic");
        LinkDataModel data = new LinkDataModel();
        // Id 40 is taken from the data; 99 names no object, so readState returns false and neither
        // end is attached, leaving a without a child connector.
        data.setCadId(40);
        data.setConnectObjId1(a.getSequenceId());
        data.setConnectObjId2(99);
        Link2 link = new Link2("MissingDoc");
        assertFalse(link.readState(data));
        assertNull(link.getFirstConnector().getConnected());
        assertEquals(0, a.getChildCount());

        // Restoring id 40 raises the id counter, so the next new object gets 41 instead of reusing
        // a lower number.
        assertEquals(41, new BasicComponent("MissingDoc").getSequenceId());
    }

    @Test
    public void textModelWithoutTextReadsBack() {
        TextModel text = new TextModel();
        // A null text survives the map round trip as null.
        text.setText(null);
        TextModel copy = new TextModel();
        copy.fromMap(text.toMap());
        assertNull(copy.getText());
    }
}
