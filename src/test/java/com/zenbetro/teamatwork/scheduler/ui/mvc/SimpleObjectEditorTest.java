/*
 * Checks that the simple object editor keeps one tab per object id in a content pane. A second
 * modify for the same id replaces that tab's title and views where it stands, remove closes the
 * tab, and an id whose first open gave no views can still open later. The view manager builds one
 * labelled view per target, so titles and labels show which target a tab holds.
 */
package com.zenbetro.teamatwork.scheduler.ui.mvc;

import static org.junit.Assert.*;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.Test;

import com.zenbetro.mvc.common.ObjectController;
import com.zenbetro.mvc.common.ObjectEditor;
import com.zenbetro.ui.ContentPane;
import com.zenbetro.ui.ViewHolder;
import com.zenbetro.ui.ViewManager;

public class SimpleObjectEditorTest {

    /**
     * Finishing an edit returns the id, and cancelling does nothing; the tests only open and close
     * tabs.
     */
    private static final ObjectController CONTROLLER = new ObjectController() {
        public Object editingFinished(Object data, Object id) {
            return id;
        }

        public void editingCanceled(ObjectEditor editor, Object id) {
        }
    };

    @Test
    public void opensOneTabPerIdReplacesItInPlaceAndClosesIt() {
        ContentPane place = new ContentPane(new ViewManager() {
            public ViewHolder[] getViews(Object target, int mode) {
                ViewHolder view = new ViewHolder();
                view.name = "view";
                // The label shows the target, so the test can see which data the views were built
                // from.
                view.component = new JLabel(String.valueOf(target));
                return new ViewHolder[] {view};
            }
        }, 1);
        SimpleObjectEditor editor = new SimpleObjectEditor(CONTROLLER, place);
        JTabbedPane tabs = place.getTabbedPane();

        editor.modifyObject(CONTROLLER, "a", "first");
        editor.modifyObject(CONTROLLER, "b", "second");
        // Two distinct ids give two tabs.
        assertEquals(2, tabs.getTabCount());

        editor.modifyObject(CONTROLLER, "a", "first, edited");
        assertEquals(2, tabs.getTabCount());
        // The same id again keeps the count at two and updates the tab at index 0 in place,
        // instead of appending a new one.
        assertEquals("first, edited", tabs.getTitleAt(0));
        assertEquals("second", tabs.getTitleAt(1));
        // Each tab holds a tabbed pane of its views; the label shows the new target, so the views
        // were rebuilt.
        JTabbedPane views = (JTabbedPane) tabs.getComponentAt(0);
        assertEquals("first, edited", ((JLabel) views.getComponentAt(0)).getText());

        editor.removeObject(CONTROLLER, "a", null);
        // Removing "a" leaves only "b", which is now at index 0.
        assertEquals(1, tabs.getTabCount());
        assertEquals("second", tabs.getTitleAt(0));
    }

    @Test
    public void anIdWhoseFirstTabDidNotOpenOpensLater() {
        ContentPane place = new ContentPane(new ViewManager() {
            public ViewHolder[] getViews(Object target, int mode) {
                // A null target yields no views.
                if (target == null)
                    return null;
                ViewHolder view = new ViewHolder();
                view.name = "view";
                view.component = new JLabel(String.valueOf(target));
                return new ViewHolder[] {view};
            }
        }, 1);
        SimpleObjectEditor editor = new SimpleObjectEditor(CONTROLLER, place);
        JTabbedPane tabs = place.getTabbedPane();

        editor.modifyObject(CONTROLLER, "a", null);
        // Without any views, no tab opens.
        assertEquals(0, tabs.getTabCount());
        editor.modifyObject(CONTROLLER, "a", "first");
        // The id was not kept as open after the failed attempt, so this call opens its tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("first", tabs.getTitleAt(0));
    }
}
