/*
 * An editing panel that stacks a toolbar and a content area in one TableLayout column. It shows
 * the first added panel directly and switches to a JTabbedPane once a second panel is added.
 * Components are registered under field names into four tables (fill, save, clear, enable) plus a
 * map of mandatory flags, and setEnabled, clear, fill and save each hand the matching table to
 * EditableComponentController. save first checks the mandatory text fields and combo boxes, gives
 * empty ones a red border, and throws IncompletePersistentObjectException if any fail. setup
 * rebuilds the layout from scratch and runs again after every toolbar, location or tab change.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataedition.logic.EditableComponent;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataedition.uimanagement.EditableComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.toolbar.ToolbarPanel;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.JTextComponent;

public class SimpleEditionTabbedPanel<OBJECT_CLASS extends Persistent<?>>
		extends AbstractEditionPanel<OBJECT_CLASS> 
		implements EditableComponent<OBJECT_CLASS> {

	private static final long serialVersionUID = 1L;

	public static final int TOOLBAR_PLACEMENT_NORTH = 0;
	public static final int TOOLBAR_PLACEMENT_SOUTH = 1;
	private int location = TOOLBAR_PLACEMENT_NORTH;
	private ToolbarPanel toolbar;
	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Holds the first panel added, shown without tabs, until a second panel arrives.
	 */
	private JPanel singleTab = null;
	private String singleTabName = "";
	/**
	 * Counts every addTab call. This count, not the JTabbedPane's tab count, decides whether the
	 * next panel becomes singleTab.
	 */
	private int tabCount = 0;

	// Mapa de componentes para salvar os dados
	private final ComponentsHashtable saveComponents = new ComponentsHashtable();
	// Mapa de componentes para habilitar/desabilitar os dados
	private final ComponentsHashtable enableComponents = new ComponentsHashtable();
	// Mapa de componentes para limpar os dados
	private final ComponentsHashtable clearComponents = new ComponentsHashtable();
	// Mapa de componentes para preencher os dados
	private final ComponentsHashtable fillComponents = new ComponentsHashtable();

	// Mapa de campos obrigatorios
	private final Map<Object, Boolean> mandatoryFields = new HashMap<Object, Boolean>();

	private JFrame rootFrame;

	private static final Color mandatoryColor = Color.RED;

	/**
	 * Borders taken once from fresh components when the class loads. resetBorders puts them back
	 * after a failed mandatory check has marked a field red.
	 */
	private static final Border originalBorderTextField = (new JTextField())
			.getBorder();
	private static final Border errorBorderTextField = BorderFactory
			.createLineBorder(mandatoryColor);

	private static final Border originalBorderComboBox = (new JComboBox())
			.getBorder();
	private static final Border errorBorderComboBox = BorderFactory
			.createLineBorder(mandatoryColor);

	public SimpleEditionTabbedPanel() {
		this(null);
	}

	public SimpleEditionTabbedPanel(UIActionGroup actionGroup) {
		super();
		LookAndFeel lf = UIManager.getLookAndFeel();
		if (lf.getID().equals("Nimbus")) {
			toolbar = new ToolbarPanel(actionGroup, 1, 1, new Insets(0, -7, 0,
					-7));
		} else {
			toolbar = new ToolbarPanel(actionGroup);
		}
		setup();
	}

	private void setup() {
		// setup runs again on every change, so the old toolbar and content must be removed first,
		// or they would be added twice.
		removeAll();
		// One column: the toolbar row takes its minimum height and the content row fills the
		// rest. SOUTH puts the toolbar in row 1.
		TableLayout layout = new TableLayout(new double[] { TableLayout.FILL },
				location == TOOLBAR_PLACEMENT_SOUTH ? new double[] { TableLayout.FILL, TableLayout.MINIMUM }
						: new double[] { TableLayout.MINIMUM, TableLayout.FILL });
		super.setLayout(layout);

		if (toolbar != null) {
			// SOUTH puts the toolbar in row 1. Any other location puts it in row 0.
			add(toolbar, new TableLayoutConstraints(0, location == TOOLBAR_PLACEMENT_SOUTH ? 1 : 0));
		}

		addPanel();
	}

	private void addPanel() {
		// The content goes into whichever row the toolbar does not use.
		add(singleTab != null ? singleTab
				: (tabbedPane != null ? tabbedPane : new JPanel()),
				new TableLayoutConstraints(0, location == TOOLBAR_PLACEMENT_SOUTH ? 0 : 1));
	}

	/**
	 * Trace: with the first panel A, tabCount is 0 and A becomes singleTab. With a second panel B,
	 * A is moved into tabbedPane under its saved name, B is added after it, and singleTab becomes
	 * null. From the third panel on, panels go straight into tabbedPane.
	 */
	public void addTab(JPanel panel, String name) {
		addLoadListener(panel);
		if (singleTab == null) {
			if (tabCount == 0) {
				singleTab = panel;
				singleTabName = name;
			} else {
				tabbedPane.addTab(name, panel);
			}
		} else {
			tabbedPane.add(this.singleTab, this.singleTabName);
			tabbedPane.addTab(name, panel);
			singleTab = null;
		}
		tabCount++;
		setup();
	}

	private void addLoadListener(final JPanel panel) {

		panel.addAncestorListener(new AncestorListener() {

			public void ancestorRemoved(AncestorEvent event) {
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorAdded(AncestorEvent event) {
				// Fires whenever this panel, or one of its ancestors, is added to the hierarchy or
				// made visible, so listeners on this edition panel can react when a tab is shown.
				firePropertyChange("EVENT_FOCUS", false, true);
			}
		});
	}

	/**
	 * Setar posição da Toolbar
	 */
	public void setToolbarLocation(int location) {
		// Any value other than TOOLBAR_PLACEMENT_SOUTH falls back to NORTH.
		int value = TOOLBAR_PLACEMENT_NORTH;
		switch (location) {
		case TOOLBAR_PLACEMENT_SOUTH:
			value = TOOLBAR_PLACEMENT_SOUTH;
			break;
		}
		this.location = value;
		setup();
	}

	public void setToolbar(ToolbarPanel toolbar) {
		this.toolbar = toolbar;
		setup();
	}

	public ToolbarPanel getToolbar() {
		return toolbar;
	}

	public void registerComponent(String fieldName, Object component) {
		// By default a field is optional and goes into all four tables.
		registerComponent(fieldName, component, false, true, true, true, true);
	}

	public void registerComponent(String fieldName, Object component,
			boolean mandatory) {
		registerComponent(fieldName, component, mandatory, true, true, true,
				true);
	}

	public void registerTransientComponent(Object component) {
		// Transient components are stored under the empty field name "" and only cleared and
		// enabled: fill and save never touch them.
		registerComponent("", component, false, false, false, true, true);
	}

	public void unRegisterTransientComponent(
			ControllableComponent<?> controllableComponent) {
		// Undoes a transient registration: the mandatory flag and the "" entries in the clear and
		// enable tables.
		mandatoryFields.remove(controllableComponent);
		clearComponents.removeValue("", controllableComponent);
		enableComponents.removeValue("", controllableComponent);
	}

	public void unRegisterTransientComponentList(
			List<? extends ControllableComponent<?>> controllableComponentList) {
		for (Object object : controllableComponentList) {
			mandatoryFields.remove(object);
		}
		clearComponents.removeValues("", controllableComponentList);
		enableComponents.removeValues("", controllableComponentList);
	}

	public void registerTransientComponent(Object component, boolean mandatory) {
		registerComponent("", component, mandatory, false, false, true, true);
	}

	public void registerTransientComponent(Object component,
			boolean mandatory, boolean clear, boolean enable) {
		registerComponent("", component, mandatory, false, false, clear, enable);
	}

	protected void registerComponent(String fieldName, Object component,
			boolean mandatory, boolean fill, boolean save, boolean clear,
			boolean enable) {

		// Every component gets a mandatory flag, even one that matches none of the type branches
		// below, so it still takes part in resetBorders and verifyMandatoryFields.
		mandatoryFields.put(component, mandatory);

		if (component instanceof JTextComponent) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, false, fill, save, clear, enable);
			}
		} else if (component instanceof JCheckBox) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, true, fill, save, clear, enable);
			}
		} else if (component instanceof JRadioButton) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, false, fill, save, clear, enable);
			}
		} else if (component instanceof JComboBox) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, true, fill, save, clear, enable);
			}
		} else if (component instanceof JToggleButton) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, false, fill, save, clear, enable);
			}
		} else if (component instanceof JSpinner) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, false, fill, save, clear, enable);
			}
		} else if (component instanceof JButton) {
			if (enable) {
				enableComponents.putComponent(fieldName, (JButton) component);
			}
		}
		// A separate if-chain: a component matching both chains, such as a Swing field that also
		// implements ControllableComponent, is put once by each chain.
		if (component instanceof Integer) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, false, fill, save, clear, enable);
			}
		} else if (component instanceof ControllableComponent) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, false, fill, save, clear, enable);
			}
		} else if (component instanceof ControllableComponent[]) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, false, fill, save, clear, enable);
			}
		} else if (component instanceof SimpleTableWrapper) {
			if (fill || save || clear || enable) {
				putComponent(fieldName, component, false, fill, save, clear, enable);
			}
		}
	}

	/**
	 * Puts the component into each table whose flag is set.
	 */
	private void putComponent(String fieldName, Object component, boolean useBooleans,
			boolean fill, boolean save, boolean clear, boolean enable) {
		// flags[i] goes with tables[i], so both arrays must keep the order fill, save, clear,
		// enable.
		boolean[] flags = { fill, save, clear, enable };
		ComponentsHashtable[] tables = { fillComponents, saveComponents,
				clearComponents, enableComponents };
		for (int i = 0; i < tables.length; i++) {
			// Component arrays use the array overload of putComponent, which takes no useBooleans
			// argument.
			if (flags[i] && component instanceof ControllableComponent[]) {
				tables[i].putComponent(fieldName, (ControllableComponent<?>[]) component);
			} else if (flags[i]) {
				tables[i].putComponent(fieldName, component, useBooleans);
			}
		}
	}

	/**
	 * Habilita ou desabilita os campos
	 */
	public void setEnabled(boolean enabled) {
		// Leaving the edit state also removes any red mandatory borders.
		resetBorders();
		EditableComponentController.setEnabledAll(enabled, enableComponents);
	}

	/**
	 * Limpa todos os campos
	 */
	public void clear() {
		resetBorders();
		EditableComponentController.clearAll(clearComponents);
	}

	/**
	 * Preenche os campos com os dados do objeto
	 *
	 * @param value
	 */
	public void fill(OBJECT_CLASS value) {
		resetBorders();
		// Only the fields registered for fill are set, from the object's hash-data map.
		EditableComponentController.fillAll(value.getHashData(),
				fillComponents);
	}

	/**
	 * Salva o estado dos campos
	 */
	public OBJECT_CLASS save(OBJECT_CLASS object)
			throws IncompletePersistentObjectException {
		// Verification runs before resetBorders, so on failure the red borders stay visible. They
		// are removed only after a successful check.
		if (verifyMandatoryFields()) {
			resetBorders();
			Map<String, Object> data = object.getHashData();
			// saveAll returns the map to use, which is then written back into the object with
			// setHashData.
			data = EditableComponentController.saveAll(data, saveComponents);
			System.out.println(data.get("super_id"));
			object.setHashData(data);
			return object;
		} else {
			throw new IncompletePersistentObjectException();
		}
	}

	/**
	 * Restores the border of every registered text component and combo box, whether or not it is
	 * mandatory.
	 */
	private void resetBorders() {
		Set<Object> fields = mandatoryFields.keySet();
		for (Object object : fields) {
			if (object instanceof JTextComponent) {
				((JTextComponent) object).setBorder(originalBorderTextField);
			} else if (object instanceof JComboBox) {
				((JComboBox) object).setBorder(originalBorderComboBox);
			}
		}
	}

	/**
	 * Verifica os campos obrigatórios. É chamado antes do save.
	 *
	 * @return
	 */
	protected boolean verifyMandatoryFields() {
		Set<Object> fields = mandatoryFields.keySet();
		boolean result = true;
		for (Object object : fields) {
			// The flag is never null, because registerComponent always stores one, so unboxing it
			// is fine.
			if (mandatoryFields.get(object)) {
				if (object instanceof JTextComponent) {
					JTextComponent textField = (JTextComponent) object;
					if ((textField.getText() == null)
							|| (textField.getText().length() == 0)) {
						result = false;
						textField.setBorder(errorBorderTextField);
					}
				} else if (object instanceof JComboBox) {
					JComboBox box = (JComboBox) object;
					Object item = box.getSelectedItem();
					if (item == null) {
						result = false;
						box.setBorder(errorBorderComboBox);
					} else if (item instanceof IDObject) {
						IDObject ido = (IDObject) item;
						if (ido.getID() == null) {
							result = false;
							box.setBorder(errorBorderComboBox);
						}
					}
				}
			}
		}
		// Does not stop at the first failure, so every empty mandatory field is marked in one
		// pass.
		return result;
	}

	public int getTabCount() {
		return tabCount;
	}

	public JFrame getRootFrame() {
		return rootFrame;
	}

	public void setRootFrame(JFrame rootFrame) {
		this.rootFrame = rootFrame;
	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public OBJECT_CLASS save() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
