/*
 * Shows a vertically scrolling stack of item components, one per row, in a single stretched
 * column. addItem gives each item the panel's shared ListPanelActions callback, so an item can
 * remove itself by calling removeComponent, which routes to removeItem. The items list and the
 * inner panel's children are kept in step by addItem, removeItem and removeAll. Each resize of the
 * panel asks every item to update its layout and UI.
 */
package com.renratra.utils.ui.list;

import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class PanelListPanel<CLAZZ extends ListPanelInterface<CLAZZ>> extends JPanel {
	private static final long serialVersionUID = -1311827157179569350L;

	private final JPanel innerPanel = new JPanel();
	private final JScrollPane scroll = new JScrollPane(innerPanel);
	private final List<CLAZZ> items = new LinkedList<CLAZZ>(); 
	private ListPanelActions<CLAZZ> actionListener;
	
	public PanelListPanel() {
		setupComponents();
		setupListeners();
	}
	
	private void setupListeners() {
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updateLayout();
			}
		});
		// Shared by all items: an item's removeComponent call becomes removeItem on this panel.
		actionListener = new ListPanelActions<CLAZZ>() {
			@Override
			public void removeComponent(CLAZZ item) {
				removeItem(item);
			}
		};
	}
	
	public void updateLayout() {
		for (CLAZZ item : items) {
			item.updateLayout();			
			item.getComponent().updateUI();
		}
	}

	private void setupComponents() {
		// "wrap" with one column constraint gives one component per row, each filling and growing
		// to the panel width.
		innerPanel.setLayout(new MigLayout("wrap", "[fill, grow]", ""));
		
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.getVerticalScrollBar().setUnitIncrement(20);
		setLayout(new GridLayout(1, 1));
		add(scroll);
	}
	
	public void addItem(CLAZZ item) {
		item.addActionsListener(actionListener);
		
		items.add(item);
		innerPanel.add(item.getComponent(), "growx 100, wrap");
		// Refreshes the inner panel, then revalidates the scroll pane so the scrollable height
		// follows the new item count.
		innerPanel.updateUI();
		scroll.revalidate();
	}
	
	public void removeItem(CLAZZ item) {
		items.remove(item);
		innerPanel.remove(item.getComponent());
		innerPanel.updateUI();
		scroll.revalidate();
	}
	
	@Override
	public void removeAll() {
		items.clear();
		// A fresh MigLayout is installed before removing the children.
		innerPanel.setLayout(new MigLayout("wrap", "[fill, grow]", ""));
		innerPanel.removeAll();
		innerPanel.updateUI();
		scroll.revalidate();
	}
	
	/**
	 * Returns the live list, so changes made through it bypass the inner panel.
	 */
	public List<CLAZZ> getItens(){
		return items;
	}
}
