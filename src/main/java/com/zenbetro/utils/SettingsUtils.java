/*
 * Saves and restores a JTable's column widths and column order in a Properties object, under keys
 * "column.<i>.size" and "column.<i>.position", where i is the model index and each key is prefixed
 * by head. loadColumnModel reads what saveColumnModel wrote: it applies the widths first, then
 * moves columns to their stored view positions.
 */
package com.zenbetro.utils;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SettingsUtils
{
	private SettingsUtils() {		
	}
	
	public static void saveColumnModel( JTable table, String head, Properties props ) {
		if( head == null )
			head = "";
		TableColumnModel model = table.getColumnModel();
		for( int i=0; i<model.getColumnCount(); i++ ) {
			// Column model indices are view positions, so converting model index i to its view
			// index picks the column that shows model column i.
			int w = model.getColumn( table.convertColumnIndexToView( i ) ).getWidth();
			props.setProperty( head + "column." + i + ".size", String.valueOf( w ) );
			props.setProperty( head + "column." + i + ".position", String.valueOf( table.convertColumnIndexToView( i ) ) );
		}
	}

	public static void loadColumnModel( JTable table, String head, Properties props ) {
		if( head == null )
			head = "";
		TableColumnModel model = table.getColumnModel();
		// Keyed by target view position, so the moves run in ascending position order; missing or
		// unparsable entries are skipped silently.
		TreeMap orderer = new TreeMap();
		for( int i=0; i<model.getColumnCount(); i++ ) {
			TableColumn column = model.getColumn( table.convertColumnIndexToView( i ) );
			try {
				column.setPreferredWidth( Integer.parseInt( props.getProperty( head + "column." + i + ".size" ) ) );
			}
			catch( Exception e ) {
			}
			try {
				Integer viewC = new Integer( Integer.parseInt( props.getProperty( head + "column." + i + ".position" ) ) );
				orderer.put( viewC, new Integer( i ) );
			}
			catch( Exception e ) {
			}
		}
		Iterator iter = orderer.keySet().iterator();
		while( iter.hasNext() ) {
			Integer viewC = (Integer)iter.next();
			Integer modlC = (Integer)orderer.get( viewC );
			for( int i=0; i<model.getColumnCount(); i++) {
				TableColumn column = model.getColumn( i );
				if( column.getModelIndex() == modlC.intValue() )
					table.moveColumn( i, viewC.intValue() );
			}
		}
	}
}
