package com.renratra.swing.spinner;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.utils.documents.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Nullable integer spinner component, which support null as a valid value
 * 
 */
public class EvoNullableIntegerSpinner extends JSpinner {

	private static final long serialVersionUID = 1L;
    private final EvoNullableIntegerSpinnerModel model;
    private final JTextField editor;

	public EvoNullableIntegerSpinner( Integer min, Integer max, Integer step ) {
        model = new EvoNullableIntegerSpinnerModel( min, max, step );
        setModel( model );

        // Column count is the length of the longer of min and max as text, sign included: 0 to 18
        // gives 2 columns, -10 to 0 gives 3. min and max must be non-null.
        int maxColumns = Math.max( min.toString().length(), max.toString().length() );
        editor = new JTextField( new IntegerDocument(maxColumns, min.intValue()<0), "", maxColumns );
        setEditor( editor );

        // Listener to assign value from model to editor
        model.addChangeListener( new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				// A null model value is shown as an empty editor.
				editor.setText( model.getValue()==null ? "" : model.getValue().toString() );
			}
		} );
        
        // Listener to commit valid editor text to the model, and to restore the model value when the editor text is invalid
        editor.addCaretListener( new CaretListener() {
			public void caretUpdate(CaretEvent event) {
				// Invalid text is reverted later on the event queue, because Swing forbids
				// changing a document while its own change notification is still running.
				if( !model.isValid(editor.getText()) ) {
		            SwingUtilities.invokeLater(new Runnable() {
		                public void run() {
		                    editor.setText( model.getValue()==null?null : model.getValue().toString() );
		                }
		            });
				} else {
					// Valid text goes to the model later on the event queue, for the same reason.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String text = editor.getText();
							if( model.isValid(text) ) {
								model.setValue( text.isEmpty() ? null : Integer.valueOf(text) );
							}
						}
					});
				}
			}
		} );
        
        // The spinner starts empty (null), not at min.
        setValue( null );
	}

    /**
     * The editor is also made non-editable, so no text can be typed while the spinner is disabled.
     */
    public void setEnabled( boolean enabled ) {
    	super.setEnabled(enabled);
    	editor.setEnabled( enabled );
    	editor.setEditable( enabled );
    }

	// Test
    public static void main( String[] arg ) throws Exception {
    	new EvoSoberPlafInitializer().doInit();
    	EvoFrame frame = new EvoFrame();
    	
    	frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    	frame.setLayout( new BorderLayout() );
    	
    	final EvoNullableIntegerSpinner spinner = new EvoNullableIntegerSpinner(0, 18, 1);
    	JButton button = new JButton( "Click Me !" );
    	button.addActionListener( new ActionListener() {
			
			public void actionPerformed( ActionEvent e ) {
				System.out.println( spinner.getValue() );
			}
		} );
    	
    	frame.add( spinner, BorderLayout.NORTH );
    	frame.add( button, BorderLayout.CENTER );
    	
    	frame.packAndCenterLater();
    	frame.setVisible( true );
    }

}
