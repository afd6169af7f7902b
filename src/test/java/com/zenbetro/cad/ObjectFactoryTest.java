/*
 * Registers a graphics factory under its own name next to a model factory and binds a document to
 * both, so getFactory on the document returns the graphics factory. createObject builds a graphics
 * object from a model using the class findClass gives for the model's type; applyChange joins the
 * object to its node, which records it and hands back the controller, and revertChange undoes
 * both. A type whose class is not a usable graphics object makes createObject throw
 * CadTypeException.
 */
package com.zenbetro.cad;

import static org.junit.Assert.*;

import com.zenbetro.model.graphic.ShapeGraphic;

import org.junit.Test;

public class ObjectFactoryTest {

    /** The smallest graphics object: built from its model, as the factories build them. */
    public static class Shape implements CadEvent {
        final CadObject model;
        ComponentController controller;

        public Shape(CadObject model) { this.model = model; }
        public CadObject getModel() { return model; }
        public CadObject getSource() { return model; }
        public void setController(ComponentController c) { controller = c; }
        public String getTypeName() { return model.getType(); }
        public void setEnabled(boolean enabled) { }
        public ModelObject getView() { return null; }
        public ComponentController getNode() { return controller; }
        public String getDisplayName() { return model.getName(); }
        public void setOwner(ModelObject view) { }
        public void execute() { }
    }

    /**
     * Maps every type to Shape except "Link", which gets String, the case createObject is expected
     * to reject with CadTypeException.
     */
    static class Builder extends AbstractObjectFactory {
        public Class findClass(String type) throws CadTypeException {
            if (type.equals("Link"))
                return String.class;
            return Shape.class;
        }
        public ShapeGraphic lookupType(String type) { return null; }
    }

    @Test
    public void graphBuilderMakesGraphicsObjectsThatJoinTheirNode() throws Exception {
        CadEnvironment env = CadEnvironment.getInstance();
        env.register("ShapeModel", new CadObjectFactory("ShapeModel"));
        env.register("ShapeGraph", new Builder());
        env.register("ShapeDoc", "ShapeModel", "ShapeGraph");
        CadController ctrl = env.getController("ShapeDoc");
        ComponentController node = ctrl.createCommand("Component.Basic",
            ctrl.getRootNode().getId()).getObject();

        // The document's factory is the graphics one, so it returns a Shape built from the node's
        // model.
        Shape shape = (Shape)env.getFactory("ShapeDoc").createObject(node.getModel());
        assertTrue(ctrl.applyChange(shape));
        // Joining sets the shape's controller to the node and puts the shape first among the
        // node's objects; reverting empties the node and clears the controller again.
        assertSame(node, shape.controller);
        assertSame(shape, node.getObject(0));
        assertTrue(ctrl.revertChange(shape));
        assertEquals(0, node.getObjectCount());
        assertNull(shape.controller);

        try {
            env.getFactory("ShapeDoc").createObject(new Link2("ShapeModel"));
            fail();
        } catch (CadTypeException e) {
        }
    }
}
