/*
 * Swaps the inherited remove action for one that asks for confirmation before deleting. It keeps
 * the old action's name and icon, lists the selected names in a dialog, and calls the controller's
 * deleteRequested for each pair only if the first ("yes") button is chosen. An empty or null
 * selection returns at once. Names are shortened so the list stays small.
 */
package com.zenbetro.teamatwork.scheduler.ui.mvc;

import com.zenbetro.mvc.common.NameIdPair;
import com.zenbetro.mvc.common.NameIdPairController;
import com.zenbetro.mvc.common.swing.EditableJTreeNodeNameIdPairView;
import com.zenbetro.teamatwork.scheduler.ui.LanguageData;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTree;

public class TeamWorkNameIdPairView extends EditableJTreeNodeNameIdPairView {
    public TeamWorkNameIdPairView(JTree targetTree, NameIdPairController controller){
	super(targetTree, controller);

	String name = (String)removeAction.getValue(Action.NAME);
	Icon icon = (Icon)removeAction.getValue(Action.SMALL_ICON);

	removeAction = new AbstractAction(name, icon){ 
	    public void actionPerformed(ActionEvent e){
		NameIdPair[] pairs = TeamWorkNameIdPairView.this.getSelectedPairs();
		if (pairs == null || pairs.length <= 0)
		    return;

		// Each name longer than 13 characters is cut to 10 plus "...", e.g. "Weekly planning"
		// becomes "Weekly pla...". Once the text exceeds 40 characters and more pairs remain, ",
		// ..." is added and the loop stops.
		String pairString = "";
		for (int i = 0; i < pairs.length; i++) {
		    NameIdPair pair = pairs[i];
		    String pname = (String)pair.getName();
		    if (pname.length() > 13) {
			pname = pname.substring(0, 10) + "...";
		    } 
		    if (i == 0) {
			pairString += "\"" + pname + "\"";
		    } else {
			pairString += ", \"" + pname + "\"";
		    }
		    if (pairString.length() > 40 && i < pairs.length - 1) {
			pairString += ", ...";
			break;
		    }
		}
		
		// Walks up to the outermost visible ancestor of the tree so the dialog centers on the
		// window, not the tree.
		Component centerOnComponent = TeamWorkNameIdPairView.this.targetTree;
		for (Component c = centerOnComponent.getParent(); c != null; c = c.getParent()) {
		    if (c.isVisible())
			centerOnComponent = c;
		}

		int result = JOptionPane.showOptionDialog(
					     centerOnComponent,
					     new Object[]{
						 LanguageData.getString("text.question.delete"), 
						 pairString 
					     },
					     LanguageData.getString("text.title.delete"),
					     JOptionPane.DEFAULT_OPTION,
					     JOptionPane.QUESTION_MESSAGE,
					     null,
					     new Object[] { LanguageData.getString("text.button.yes"), 
							    LanguageData.getString("text.button.no") },
					     LanguageData.getString("text.button.no"));

		// YES_OPTION is index 0, the "yes" button; "no", closing the dialog or any other result
		// leaves everything untouched.
		if (result != JOptionPane.YES_OPTION) return;

		for (int i = 0; i < pairs.length; i++) {
		    NameIdPair pair = pairs[i];
		    TeamWorkNameIdPairView.this.controller.deleteRequested(pair);
		}
	    }
	};
	
	initMenu();
    }
}
