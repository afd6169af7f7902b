/*
 * A modal Swing dialog that lets the user pick a language from a combo box and returns it as a
 * Locale. LanguageManager creates it, calls executeDialog with language codes and a preselected
 * locale, and disposes it afterwards. executeDialog fills the model and blocks in show() until
 * Select or Cancel hides the dialog, then reads selectButtonPressed, which the button listeners
 * set. Every constructor runs init, which builds, sizes and centers the dialog.
 */
package com.zenbetro.utils.language;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

class LanguageSelectionDialog extends JDialog
{
    private JPanel contentPane;
    private GridBagLayout layout = new GridBagLayout();
    private JLabel label = new JLabel();
    private JComboBox languageSelector = new JComboBox();
    private DefaultComboBoxModel languageModelObj = new DefaultComboBoxModel();
    private JPanel buttonPanel = new JPanel();
    private GridLayout buttonLayout = new GridLayout();
    private JButton buttonSelect = new JButton();
    private JButton buttonCancel = new JButton();
    /**
     * Set true only by Select and reset at the start of each executeDialog. It is read after show
     * returns to tell a selection from a cancel or a window close.
     */
    private boolean selectButtonPressed = false;
    
    /**
     * Default constructor.
     */
    public LanguageSelectionDialog()
    {
        super();
        init();
    }

    public LanguageSelectionDialog( Frame owner )
    {
        super( owner );
        init();
    }
    
    public LanguageSelectionDialog( Frame owner, boolean modal )
    {
        super( owner, modal );
        init();
    }
    
    public LanguageSelectionDialog( Frame owner, String title )
    {
        super( owner, title );
        init();
    }

    public LanguageSelectionDialog( Frame owner, String title, boolean modal )
    {
        super( owner, title, modal );
        init();
    }

    public LanguageSelectionDialog( Dialog owner )
    {
        super( owner );
        init();
    }
    
    public LanguageSelectionDialog( Dialog owner, boolean modal )
    {
        super( owner, modal );
        init();
    }
    
    public LanguageSelectionDialog( Dialog owner, String title )
    {
        super( owner, title );
        init();
    }
    
    public LanguageSelectionDialog( Dialog owner, String title, boolean modal )
    {
        super( owner, title, modal );
        init();
    }

    private void init()
    {
        // The component locale is set to English to match the fixed English texts. Exceptions
        // while building components are swallowed, leaving whatever was built.
        setLocale( Locale.ENGLISH );
        try
        {
            initComponents();
        }
        catch( Exception e){}
        // pack must come before centerOnParent, which needs the final size to center the dialog.
        pack();
        centerOnParent();
    }

    private void initComponents()
    {
        contentPane = (JPanel)getContentPane();
        contentPane.setLayout( layout );
        
        label.setText( "Select language:" );
        // With setLabelFor, the label's mnemonic moves focus to the combo box.
        label.setDisplayedMnemonic( 'l' );
        label.setLabelFor( languageSelector );
        
        languageSelector.setModel( languageModelObj );
        languageSelector.setRenderer( new LocaleCellRenderer() );
        languageSelector.setMaximumRowCount( 3 );
        
        buttonSelect.setText( "Select" );
        buttonSelect.setMnemonic( 'S' );
        
        buttonSelect.addActionListener( new  ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                selectButtonPressed = true;
                setVisible( false );
            }
        } );
        
        buttonCancel.setText( "Cancel" );
        buttonCancel.setMnemonic( 'C' );
        buttonCancel.addActionListener( new  ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                selectButtonPressed = false;
                setVisible( false );
            }
        } );
        
        getRootPane().setDefaultButton( buttonSelect );
        
        // Escape and Enter are left to the combo box while its popup is open, so they close the
        // popup or accept the item there. Otherwise they click Cancel or Select and the event is
        // consumed. The listener goes on the combo box and both buttons, the parts that can hold
        // focus.
        KeyListener kl = new KeyAdapter()
        {
            public void keyPressed( KeyEvent ev )
            {
                if( ev.getKeyCode() == KeyEvent.VK_ESCAPE )
                {
                    if( languageSelector.isPopupVisible() )
                        return;
                    
                    buttonCancel.doClick();
                    ev.consume();
                    return;
                }
                
                if( ev.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    if( languageSelector.isPopupVisible() )
                        return;
                    
                    buttonSelect.doClick();
                    ev.consume();
                    return;
                }
            }
        };
        
        languageSelector.addKeyListener( kl );
        buttonCancel.addKeyListener( kl );
        buttonSelect.addKeyListener( kl );
        
        // Each button's preferred width is doubled; the GridLayout panel then places both in one
        // row of equal cells.
        Dimension dm = buttonSelect.getPreferredSize();
        dm.width *= 2;
        buttonSelect.setPreferredSize( dm );
        
        Dimension dm1 = buttonCancel.getPreferredSize();
        dm1.width *= 2;
        buttonCancel.setPreferredSize( dm1 );
        
        // A single GridBag column holds the label in row 0, the combo box in row 1 and the button
        // panel in row 2, each stretched horizontally with 3-pixel insets.
        contentPane.add( label, new GridBagConstraints( 0,0,1,1,1.0,0.0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3,3,3,3),0,0) );
        contentPane.add( languageSelector, new GridBagConstraints( 0,1,1,1,1.0,0.0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3,3,3,3),0,0) );
        
        buttonPanel.setLayout( buttonLayout );
        buttonPanel.add( buttonSelect, null );
        buttonPanel.add( buttonCancel, null );
        
        contentPane.add( buttonPanel, new GridBagConstraints( 0,2,1,1,1.0,0.0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3,3,3,3),0,0) );
    }

    public void centerOnParent()
    {
        Window window = getOwner();
                
        Dimension dialogSize = getSize();
        Point position;
        
        // Centers on the owner when it is showing, else on the screen. For example, an owner at
        // (100, 100) sized 400 by 300 and a dialog of 200 by 100 give the center (300, 250) and
        // the location (200, 200).
        if( window != null && window.isShowing() )
        {
            Dimension parentSize = window.getSize();
            position = window.getLocationOnScreen();
            position.x += ( parentSize.width  / 2 );
            position.y += ( parentSize.height  / 2 );
        }
        else
        {
            Dimension parentSize = getToolkit().getScreenSize();
            position = new Point( parentSize.width  / 2, parentSize.height  / 2 );
        }
        
        position.x -= dialogSize.width / 2;
        position.y -= dialogSize.height / 2;
        
        setLocation( position );
    }

    public void setAvailableLanguages( Locale[] locales )
    {
        // Replaces the model contents in the given order, so index 0 holds the first locale
        // passed.
        languageModelObj.removeAllElements();
        for( int i = 0; i < locales.length; i ++ )
        {
            Locale locale = locales[ i ];
            languageModelObj.addElement( locale );
        }
    }
    
    public Locale executeDialog( String[] languages, Locale defaultLocale )
    {
        // Modality is set again so that show() blocks even if the dialog was built non-modal.
        setModal( true );
        selectButtonPressed = false;
        
        ArrayList locales = new ArrayList();
        int selectedIndex = 0;
        
        // Index 0 is the empty locale, rendered as "<default language>", and language codes follow
        // with duplicates skipped. selectedIndex points at the entry matching defaultLocale's
        // language, or stays 0 when none matches.
        locales.add( new Locale( "", "", "") );
        
        for( int i = 0; i < languages.length; i ++ )
        {
            String string = languages[i];
            Locale locale = new Locale( string, "", "" );
            if( locales.contains( locale ) )
                continue;
            
            locales.add( locale );
            if( defaultLocale.getLanguage().equalsIgnoreCase( string ) )
                selectedIndex = i + 1;
        }
        
        setAvailableLanguages( (Locale[])locales.toArray( new Locale[ locales.size() ] ) );
        
        // The range check keeps setSelectedIndex from being called with an index outside the
        // model.
        if( selectedIndex >= 0 && selectedIndex < languageModelObj.getSize() )
            languageSelector.setSelectedIndex( selectedIndex );
        
        show();
        
        // The chosen locale is returned only after Select with a Locale selected. Cancel, closing
        // the window or an empty selection return defaultLocale, and choosing the first entry
        // returns the empty locale.
        if( selectButtonPressed )
        {
            Object obj = languageSelector.getSelectedItem();
            if( obj instanceof Locale )
            {
                return( ( Locale )obj );
            }
        }
        
        return( defaultLocale );
    }

    
    /**
     * Shows a locale as its language name in that language, followed by the language code.
     */
    private class LocaleCellRenderer extends DefaultListCellRenderer 
    {
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            // A locale with an empty display language, such as the empty locale, shows "<default
            // language>". Others show the language name in that language plus the code, for
            // example "Deutsch - de" for German. Non-Locale values reach the default renderer
            // unchanged.
            if( value instanceof Locale )
            {
                Locale locale = ( Locale )value;
                if( locale.getDisplayLanguage() == null || locale.getDisplayLanguage().trim().length() <= 0 )
                    value = "<default language>";
                else
                    value = new StringBuilder().append( locale.getDisplayLanguage( locale ) ).append( " - " ).append( locale.getLanguage() ).toString();
            }
            return( super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus ) ); 
        }
    }

}
