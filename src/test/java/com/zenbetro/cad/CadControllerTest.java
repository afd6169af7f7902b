/*
 * Exercises the CAD controller through the process-wide CadEnvironment singleton, so every test
 * uses its own document name to keep registrations apart. The helper registers one model factory
 * and two documents over it, which then share a controller and an undo history. Objects are made
 * by create commands added to that history inside begin/commit chains, so each chain is one undo
 * step. The tests check generated names and sequence ids, linking through connectors, undoable
 * deletion, refusal of unknown types and of documents with no factory, and the rule that an input
 * joins only another object's output.
 */
package com.zenbetro.cad;

import static org.junit.Assert.*;

import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.OperationHistory;

import java.util.List;

import org.junit.Test;

public class CadControllerTest {

    /** A document of its own, sharing its model with a second document, as the main window does. */
    private CadController controller(String doc) {
        CadEnvironment env = CadEnvironment.getInstance();
        env.register(doc + "Model", new CadObjectFactory(doc + "Model"));
        // A document is bound to its model factory and its graphics factory by name; registering a
        // second document on the same model is what makes the two share one controller and one
        // history, as the first test asserts.
        env.register(doc, doc + "Model", doc + "Graph");
        env.register(doc + "Table", doc + "Model", doc + "TableGraph");
        return env.getController(doc);
    }

    private CadObject create(CadController ctrl, String type) {
        // createCommand builds the object under the given parent id and returns null for a type it
        // does not know, as refusesUnknownTypesAndUnregisteredDocuments shows.
        ComponentCreateOp op = ctrl.createCommand(type, ctrl.getRootNode().getId());
        // add only succeeds inside an open chain, since OperationHistory refuses add before begin;
        // callers must call history.begin() first.
        assertTrue(CadEnvironment.getInstance().getHistory(ctrl.getDocumentName()).add(op));
        // The operation's object is the controller node; the returned value is the model behind
        // it.
        return op.getObject().getModel();
    }

    @Test
    public void createsConnectsAndDeletesObjectsWithUndoAndRedo() {
        CadController ctrl = controller("JobDoc");
        CadEnvironment env = CadEnvironment.getInstance();
        assertSame(ctrl, env.getController("JobDocTable"));
        OperationHistory history = env.getUndoManager("JobDoc");
        assertSame(history, env.getHistory("JobDocTable"));

        // All five creations go into one chain, so the single undo further down removes all five
        // at once and the root's child count falls from 5 to 0.
        history.begin();
        CadObject a = create(ctrl, "Component.2-1");
        CadObject b = create(ctrl, "Component.2-1");
        Link2 link = (Link2)create(ctrl, "Link");
        CadObject label = create(ctrl, "CADLabel");
        CadObject box = create(ctrl, "Container");
        history.commit();

        // The root is itself a container named "Container 1", so the next container becomes
        // "Container 2"; a CADLabel is numbered under "Label", separately from the components.
        assertEquals("Container 1", ctrl.getRootNode().getModel().getName());
        assertEquals("Component 1", a.getName());
        assertEquals("Component 2", b.getName());
        assertEquals("Link 1", link.getName());
        assertEquals("Label 1", label.getName());
        assertEquals("Container 2", box.getName());
        assertEquals("CADLabel", label.getType());
        // The root takes sequence id 1, so ids run a=2, b=3, link=4, label=5, box=6.
        assertEquals(2, a.getSequenceId());
        assertEquals(6, box.getSequenceId());
        assertTrue(ctrl.getNode(box.getSequenceId()) instanceof ControlGroup);

        // Each end of the link is attached to a fresh child connector of its object; a on the
        // first end then lists b as its input and b lists a as its output.
        link.getFirstConnector().connect(a.createChild());
        link.getSecondConnector().connect(b.createChild());
        // The lookup is handed b's id before a's and still finds the link.
        assertSame(link, ctrl.findLink(b.getSequenceId(), a.getSequenceId()));
        assertSame(link, a.findLinkTo(b));
        assertEquals(List.of(b), a.getInputObjects());
        assertEquals(List.of(a), b.getOutputObjects());
        // A link already joined to a is no longer compatible with it.
        assertFalse(a.isLinkCompatible(link));

        history.begin();
        // commitNewObject on an existing node removes it, and its own chain makes the removal a
        // separate undo step, leaving 4 of the 5 root children.
        assertTrue(ctrl.commitNewObject(ctrl.getNode(a.getSequenceId())));
        history.commit();
        assertNull(ctrl.getNode(a.getSequenceId()));
        assertEquals(4, ctrl.getRootNode().getChildCount());

        // The first undo reverses the removal and restores the same model instance; the second
        // reverses the whole creation chain.
        assertTrue(history.undo());
        assertSame(a, ctrl.getNode(a.getSequenceId()).getModel());
        assertTrue(history.undo());
        assertEquals(0, ctrl.getRootNode().getChildCount());
        assertTrue(history.redo());
        assertEquals(5, ctrl.getRootNode().getChildCount());
        assertTrue(history.redo());
        assertNull(ctrl.getNode(a.getSequenceId()));
    }

    @Test
    public void deletedNameIsReusedButItsIdIsNot() {
        // Inside one chain, deleting "Component 1" frees that name for the next component, while
        // sequence ids keep counting up from the second one.
        CadController ctrl = controller("ReuseDoc");
        OperationHistory history = CadEnvironment.getInstance().getHistory("ReuseDoc");
        history.begin();
        CadObject first = create(ctrl, "Component.Basic");
        CadObject second = create(ctrl, "Component.Basic");
        assertTrue(ctrl.commitNewObject(ctrl.getNode(first.getSequenceId())));
        CadObject third = create(ctrl, "Component.Basic");
        history.commit();

        assertEquals("Component 1", third.getName());
        assertEquals(second.getSequenceId() + 1, third.getSequenceId());
    }

    @Test
    public void refusesUnknownTypesAndUnregisteredDocuments() {
        // An unknown type yields no command and leaves the root empty.
        CadController ctrl = controller("UnknownDoc");
        assertNull(ctrl.createCommand("Nothing", ctrl.getRootNode().getId()));
        assertEquals(0, ctrl.getRootNode().getChildCount());

        // A document that was never registered still gets a controller with a root container, but
        // creating anything in it throws, with the message checked below.
        CadController bare = CadEnvironment.getInstance().getController("NoRegistryDoc");
        assertEquals("Container", bare.getRootNode().getModel().getType());
        try {
            bare.createCommand("Link", bare.getRootNode().getId());
            fail();
        } catch (RuntimeException e) {
            assertEquals("Factory Manager Not INITIALIZED!", e.getMessage());
        }
    }

    @Test
    public void connectorsJoinInputToOutputOnly() {
        // Only registers the PortDoc factory; the objects below are constructed directly with that
        // document name.
        controller("PortDoc");
        Component21 gate = new Component21("PortDoc");
        Component21 other = new Component21("PortDoc");
        Link2 first = new Link2("PortDoc");
        Link2 second = new Link2("PortDoc");

        // A connector prints as its owner's name, its kind and its 1-based index, so index 1 reads
        // "Input#2".
        assertEquals("Component 1.Input#2", gate.getInput(1).toString());
        // A Component21 refuses an extra input.
        assertFalse(gate.addInput(new CadConnector(gate, "PortDoc")));
        // Two inputs cannot join, nor can an object's input join its own output; an input joins
        // another object's output.
        assertFalse(gate.getInput(0).canConnectTo(other.getInput(0)));
        assertFalse(gate.getInput(0).canConnectTo(gate.getOutput(0)));
        assertTrue(gate.getInput(0).canConnectTo(other.getOutput(0)));

        // Connecting an input to a second partner releases the first, whose connector then reports
        // null.
        gate.connectInput1(first.getSecondConnector());
        assertSame(gate.getInput(0), first.getSecondConnector().getConnected());
        gate.connectInput1(second.getSecondConnector());
        assertNull(first.getSecondConnector().getConnected());
        assertSame(second.getSecondConnector(), gate.getInput(0).getConnected());
        // an input that cannot take the partner stays free
        gate.connectInput2(other.getInput(0));
        assertFalse(gate.getInput(1).isConnected());
    }
}
