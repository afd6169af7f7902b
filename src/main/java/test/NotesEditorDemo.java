/*
 * Builds and shows a window with a button strip stacked above an editor panel, and hands the
 * editor panel to an EditControler in HTML mode. The constructor does all the work and reuses one
 * GridBagConstraints object for both panels.
 */
package test;

import com.zenbetro.swing.editcomponent.EditControler;
import com.zenbetro.swing.editcomponent.Finals;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class NotesEditorDemo {

	private JButton savebtn = new JButton("Save");
	
	private ActionListener act = new ActionListener(){
		public void actionPerformed(ActionEvent e){
		}
	};
	
	private JPanel editorPanel;	
	private JPanel btnPanel;
	
	private EditControler editCtrl;	
	
	public NotesEditorDemo(){
		
		JFrame mainWindow = new JFrame();
		Container cp = mainWindow.getContentPane();
		GridBagConstraints c = new GridBagConstraints();		
		editorPanel = new JPanel();
		btnPanel = new JPanel();		
				
		editCtrl = new EditControler(editorPanel, Finals.EDIT_TYPE_HTML);
		
		cp.setLayout(new GridBagLayout());
		
		c.gridheight = 1;
		c.gridwidth = 1;
		// The button strip stretches horizontally but gets no vertical weight, so any extra height
		// goes to the editor.
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;	
		c.anchor = GridBagConstraints.NORTHEAST;
		cp.add(btnPanel, c);
		
		// gridx starts as RELATIVE (-1), so incrementing it gives column 0, which puts the editor
		// in the same column beneath the button strip.
		c.gridx++;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		cp.add(editorPanel, c);
		
		mainWindow.pack();
		mainWindow.setVisible(true);		
		
	}
	
	public static void main(String[] args){
		new NotesEditorDemo();				
	}
}
