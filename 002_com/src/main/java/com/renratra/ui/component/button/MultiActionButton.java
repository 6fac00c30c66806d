/*
 * Panel showing a button labelled with the default action name and a narrow expand button to its
 * right. Pressing the expand button shows or hides a popup listing every action name, placed to
 * the left of that button. The popup field doubles as the open or closed state shared by
 * successive clicks.
 */
package com.renratra.ui.component.button;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class MultiActionButton extends JPanel{
	private static final long serialVersionUID = -8667585817415836298L;
	String[] actions;
	int defaultPos;
	JButton defaultButton;
	JButton expandButton;
	JButton[] actionButtons;
	JPanel menu;
	Popup popup;
	
	public static void main(String[] args) throws Exception {
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new GridLayout(1,1));
		frame.getContentPane().add(new MultiActionButton(new String[]{"Med1", "Med2", "Med3", "Med4", "Med5", "Med6", "Med7", "Med8", "Med9", "Med10"}, 0));
		frame.setSize(1280, 900);
		frame.setVisible(true);
	}
	
	public MultiActionButton(String[] actions, int defaultPos) {
		this.actions=actions;
		this.defaultPos=defaultPos;
		
		setupComponents();
	}

	private void setupComponents(){
		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		
		// defaultPos must be a valid index into actions, or this throws
		// ArrayIndexOutOfBoundsException.
		defaultButton = new JButton(actions[defaultPos]);

		
		expandButton = new JButton("<");
		Insets insets = expandButton.getInsets();
		// Halves the top and bottom insets and drops the side margins, so the arrow button stays
		// narrow.
		expandButton.setMargin(new Insets(insets.top/2, 0, insets.bottom/2, 0));
		
		actionButtons = new JButton[actions.length];
		menu = new JPanel();
		JList list = new JList(actions);
		menu.setLayout(new GridLayout(1,1));
		// The popup's x offset of 250 below matches this width, so the list ends at the expand
		// button's left edge.
		menu.setPreferredSize(new Dimension(250, 250));
		menu.add(new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));

		add(defaultButton);
		add(expandButton);

		// Toggles the popup with the list of actions
		expandButton.addActionListener(
				new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						// A null popup means closed: open it at the button's screen position and
						// flip the arrow.
						if(popup == null){
							Point location = expandButton.getLocationOnScreen();
							popup = PopupFactory.getSharedInstance().getPopup(
									MultiActionButton.this, 
									menu, 
									(int)location.getX()-250, 
									(int)location.getY()
									);
							popup.show();
							expandButton.setText(">");
						}else{
							popup.hide();
							// The hidden popup is dropped and the next click asks the factory for
							// a new one.
							popup = null;
							expandButton.setText("<");
						}
					}
				}
				);

	}

}
