package com.renratra.swing.table;

import com.renratra.ui.icon.EvoIcon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Represents an action for evo table.
 * Every action is enabled according to its own enable policy, independantly of the others.
 *
 */
public class EvoTableAction<ROW_CLASS> {
    /**
     * Policy that is defining when the action is enabled
     */
    public static enum ENABLE_POLICY {
        /**
         * always enabled
         */
        ALWAYS, 
        /**
         * enabled when there is any row selected
         */
        SELECTED, 
        /**
         * enabled only when there is only one single row selected
         */
        ONLY_ONE_SELECTED_ROW, 
        /**
         * enabled only when there are more that one rows selected
         */
        MORE_THAN_ONE_SELECTED_ROWS, 
        /**
         * Enabled when there is no selected rows
         */
        UNSELECTED, 
        /**
         * always disabled
         */
        NEVER
    }

    // List of action changed listeners
    private final List<EvoTableActionChangedListener<ROW_CLASS>> actionChangedListeners = new LinkedList<>();

    // Default table listener
    private final EvoTableListener<ROW_CLASS> DEFAULT_TABLE_LISTENER = new EvoTableAdapter<ROW_CLASS>() {
        // Any policy starts from disabled. A null policy or a null selection list always disables
        // the action.
        @Override
        public void selectionChanged(List<ROW_CLASS> selected) {
            boolean enable = false;

            if (currentEnablePolicy != null && selected != null) {
                switch (currentEnablePolicy) {
                case ALWAYS:
                    enable = true;
                    break;
                case SELECTED:
                    enable = !selected.isEmpty();
                    break;
                case ONLY_ONE_SELECTED_ROW:
                    enable = selected.size() == 1;
                    break;
                case MORE_THAN_ONE_SELECTED_ROWS:
                    enable = selected.size() > 1;
                    break;
                case UNSELECTED:
                    enable = selected.isEmpty();
                    break;
                case NEVER:
                    enable = false;
                    break;
                }
            }

            // A null action is tolerated here, but every other method dereferences it.
            if (action != null)
                action.setEnabled(enable);
        }
    };

    // In context menu flag (See method isInContextMenu())
    private boolean isInContextMenu = true;
    // In actions panel flag (See method isInActionsPanel())
    private boolean isInActionsPanel = true;

    // Underlying action
    private final Action action;

    // Current enable policy
    private ENABLE_POLICY currentEnablePolicy = ENABLE_POLICY.ALWAYS;
    // Current table listener
    private EvoTableListener<ROW_CLASS> tableListener = DEFAULT_TABLE_LISTENER;

    private Component actionContainer;

    /**
     * Creates the {@link EvoTableAction} with given name, icon and action listener.
     *
     * @param name - A name of the action
     * @param icon - An icon ({@link EvoIconSize}
     * @param actionListener - ActionListener
     */
    public EvoTableAction(String name, EvoIcon icon, ActionListener actionListener) {
        // Defaults to the small icon size.
        this(name, icon, EvoIcon.EvoIconSize.SMALL, actionListener);
    }

    /**
     * Creates the {@link EvoTableAction} with given name, icon, icon size and action listener.
     *
     * @param name - A name of the action
     * @param icon - An icon ({@link EvoIconSize}
     * @param size - Size of the icon
     * @param actionListener - ActionListener
     */
    public EvoTableAction(String name, EvoIcon icon, EvoIcon.EvoIconSize size, ActionListener actionListener) {
        // A null icon gives an action with no icon. actionListener is only called on activation,
        // so a null one fails at click time, not here.
        this(new AbstractAction(name, icon == null ? null : icon.getIcon(size)) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                actionListener.actionPerformed(e);
            }
        });
    }

    /**
     * Creates the {@link EvoTableAction} with given underlying action
     *
     * @param action - The underlying action
     */
    public EvoTableAction(Action action) {
        // Keeping the default listener leaves the action enabled. No change listeners can be
        // registered yet, so the fire inside notifies no one.
        this.action = action;
        setTableListener(tableListener);
    }

    public Action getAction() {
        return action;
    }

    /**
     * Sets the table listener
     *
     * @param tableListener new listener
     */
    public void setTableListener(EvoTableListener<ROW_CLASS> tableListener) {
        // Any non-default listener disables the action, matched by equals. That listener then has
        // to enable the action itself.
        if (!DEFAULT_TABLE_LISTENER.equals(tableListener)) {
            // the new table listener changed, let's disable by default
            setEnabled(false);
        }

        this.tableListener = tableListener;

        // Listeners are notified after the field is set, so getTableListener() already returns the
        // new listener.
        fireActionChanged();
    }

    /**
     * Returns the table listener
     *
     * @return Table listener
     */
    public EvoTableListener<ROW_CLASS> getTableListener() {
        return tableListener;
    }

    /**
     * Registers the given action change listener
     *
     * @param listener EvoTableActionChangedListener
     */
    protected void registerChangeListener(EvoTableActionChangedListener<ROW_CLASS> listener) {
        actionChangedListeners.add(listener);
    }

    /**
     * Removes the given action change listener
     *
     * @param listener EvoTableActionChangedListener
     */
    protected void removeChangeListener(EvoTableActionChangedListener<ROW_CLASS> listener) {
        actionChangedListeners.remove(listener);
    }

    /**
     * Fires the action-change event to all registered listeners.
     */
    private void fireActionChanged() {
        // Registering or removing a listener from inside actionChanged throws
        // ConcurrentModificationException on this LinkedList.
        for (EvoTableActionChangedListener<ROW_CLASS> listener : actionChangedListeners) {
            listener.actionChanged(this);
        }
    }

    /**
     * Sets the enable policy
     *
     * @param enablePolicy - The enablePolicy to set. If null is passed, selection changes disable the action
     */
    public void setEnablePolicy(ENABLE_POLICY enablePolicy) {
        // ALWAYS leaves the current enabled state unchanged and does not re-enable the action.
        // Null also leaves it unchanged until the next selection change disables it.
        this.currentEnablePolicy = enablePolicy;

        if (enablePolicy != null && !ENABLE_POLICY.ALWAYS.equals(enablePolicy)) {
            // disabled until the next selection change
            setEnabled(false);
        }
    }

    /**
     * Sets enabled flag
     *
     * @param enabled - The flag
     */
    public void setEnabled(boolean enabled) {
        // Delegates to the underlying Action, so every component bound to it follows this state.
        action.setEnabled(enabled);
    }

    /**
     * Returns the flag if the action is enabled
     *
     * @return Enabled flag
     */
    public boolean isEnabled() {
        return action.isEnabled();
    }

    /**
     * Sets a tool tip text
     *
     * @param text - A tool tip text
     */
    public void setToolTip(String text) {
        action.putValue(Action.SHORT_DESCRIPTION, text);
    }

    /**
     * Sets a flag if the action must be in action panel
     *
     * @param isInActionsPanel - A flag if it is in action panel
     */
    public void setInActionsPanel(boolean isInActionsPanel) {
        this.isInActionsPanel = isInActionsPanel;
    }

    /**
     * Sets a flag if the action must be in menu
     *
     * @param isInContextMenu - A flag if it is in menu
     */
    public void setInContextMenu(boolean isInContextMenu) {
        this.isInContextMenu = isInContextMenu;
    }

    /**
     * Returns a flag if the action must be in action panel
     *
     * @return ActionsPanel flag
     */
    public boolean isInActionsPanel() {
        return isInActionsPanel;
    }

    /**
     * Returns a flag if the action must be in menu
     *
     * @return Menu flag
     */
    public boolean isInContextMenu() {
        return isInContextMenu;
    }

    /**
     * Sets a action container component.
     *
     * @param actionContainer - Action container
     */
    public void setActionContainer(Component actionContainer) {
        this.actionContainer = actionContainer;
    }

    /**
     * Returns the action container
     *
     * @return Action container
     */
    public Component getActionContainer() {
        return actionContainer;
    }
}
