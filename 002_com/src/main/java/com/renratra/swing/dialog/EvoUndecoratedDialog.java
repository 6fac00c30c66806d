/*
 * Base for borderless dialogs that return a typed result through outcome(). The constructor sets
 * the title, icon, Escape-to-hide, modality and a watermark content pane, then runs the three
 * subclass hooks, adds drag-to-move, packs and centres on the parent. Because of this, the hooks
 * run before any subclass field initializer.
 */
package com.renratra.swing.dialog;

import com.renratra.swing.panel.EvoWatermarkPanel;
import com.renratra.utils.image.EvoImageLoader;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class EvoUndecoratedDialog<OBJECT> extends EvoDialog{

	private static final long serialVersionUID = 1L;
	private static final String iconFileName = "com/renratra/swing/images/renratra_logo_16.png";
	
	private Point dragPoint = null;
	private Point location = null;
	
	public EvoUndecoratedDialog(String title, Window parent) {
		this(title, parent, Dialog.ModalityType.DOCUMENT_MODAL);
	}
	
    public EvoUndecoratedDialog(String title, Window parent, Dialog.ModalityType modalityType) {
    	super(parent);
    	
    	setTitle(title);
    	setIconImage(EvoImageLoader.loadImage(iconFileName));
    	setUndecorated(true);
    	// Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape hides the dialog whichever
    	// child has focus.
    	getRootPane().registerKeyboardAction(new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent e) {
    			close();
    		}
    	}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        
    	setModalityType(modalityType);
        
        setUndecorated(true);
        setContentPane(new EvoWatermarkPanel());
        
        startupComponents();
        setupLayout();
        setupListeners();
        setupDialogMove();
        
        pack();
        setLocationRelativeTo(parent);
    }
    
    
    protected abstract void startupComponents();
    
    protected abstract void setupLayout();
    
    protected abstract void setupListeners();
   
    /**
     * Cancel hides the dialog, and OK becomes the default button so Enter fires it; null arguments
     * are skipped.
     */
    protected void setupDefaultButtons(JButton defaultOK, JButton defaultCancel) {
    	if(defaultCancel!=null) {
    		defaultCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					close();
				}
			});
		}
		
    	if(defaultOK!=null) {
    		getRootPane().setDefaultButton(defaultOK);
    	}
    }

    /**
     * A press stores the pointer offset inside the dialog; each drag moves the dialog to the
     * screen pointer minus that offset, so the grabbed spot stays under the cursor. Example: press
     * at (10, 5), drag to screen (300, 200), and the dialog moves to (290, 195).
     */
    private void setupDialogMove() {
		addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if(dragPoint!=null) {
					location = e.getLocationOnScreen();
					setLocation(location.x-dragPoint.x, location.y-dragPoint.y);
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragPoint = e.getPoint();
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				dragPoint = null;
			}
		});
	}


	public abstract OBJECT outcome();
    
    public void go() {
    	// For a modal dialog this blocks until the dialog is hidden, so outcome() can be read once
    	// go() returns.
    	setVisible(true);
    }
    
    public void close() {
    	setVisible(false);
    }
}
