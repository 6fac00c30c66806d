/*
 * Maps property names to arrays of UI component controllers, so one property can drive several
 * components. The putComponent overloads wrap Swing widgets, numbers or arbitrary objects in
 * controllers and pass them to put, which either replaces a key's array or appends to it. getSaver
 * reads only a key's first controller, while getFiller returns all of them. The table registers
 * itself as a change listener on each EvoFieldControllerInterface it stores and forwards their
 * change events to its own listeners. fill, save, clear and setEnabled hand this table to
 * ComponentController.
 */
package com.renratra.utils.dataui;

import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.wrappers.DummyController;
import com.renratra.utils.dataui.wrappers.IntegerFillerSaver;
import com.renratra.utils.dataui.wrappers.JButtonController;
import com.renratra.utils.dataui.wrappers.JCalendarController;
import com.renratra.utils.dataui.wrappers.JCheckBoxController;
import com.renratra.utils.dataui.wrappers.JComboBoxController;
import com.renratra.utils.dataui.wrappers.JLabelController;
import com.renratra.utils.dataui.wrappers.JRadioButtonController;
import com.renratra.utils.dataui.wrappers.JSpinnerControllable;
import com.renratra.utils.dataui.wrappers.JTableFillerSaver;
import com.renratra.utils.dataui.wrappers.JTextController;
import com.renratra.utils.dataui.wrappers.JToggleButtonFillerSaver;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.tables.SimpleTableWrapper;
import com.toedter.calendar.JCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Ez hozza létre a Hashtable-t, egy propertyName is lehet több komponenshez is.
 */

public class ComponentsHashtable implements ControllableComponent<Map<String, Object>>, EvoFieldChangedListener {

    /**
     * The first element of each array is the one getSaver returns; later elements are added after
     * it by put.
     */
    private final Map<String, ControllableComponent<?>[]> hash = new HashMap<String, ControllableComponent<?>[]>();
    /**
     * Read and changed only while holding its own lock, so registration cannot overlap the loop in
     * fieldDataChanged.
     */
    private final List<EvoFieldChangedListener> controllerListeners = new LinkedList<EvoFieldChangedListener>();

    public ComponentsHashtable() {
    }

    private ControllableComponent<?> putSingleComponent(String key, ControllableComponent<?> controller) {
        put(key, new ControllableComponent[] { controller });
        return controller;
    }

    public ControllableComponent<?> tryAndPutComponent(String key, Object component) {
        // Identical to putComponent(key, component): useBooleans is false.
        return putComponent(key, component, false);
    }
    
    public ControllableComponent<?> putComponent(String key, Object component) {
        return putComponent(key, component, false);
    }
    
    public ControllableComponent<?> putComponent(String key, Object component, boolean useBooleans) {
        ControllableComponent<?> result = null;
    	// A null key or component stores nothing and returns null.
    	if (key != null && component != null) {
            // An object that is already a controller is used as it is; anything else goes through
            // the wrapper factory.
            result = ((component instanceof ControllableComponent) ? (ControllableComponent<?>)component : ControllableComponentWrapperFactory.getInstance().createControllableComponent(component,useBooleans));
            // result's static type picks the single-controller overload, so the value goes through
            // put's merge rules.
            putComponent(key, result);
        }
        return result;
    }

    /**
     * @param key
     *            A kulcs
     * @param wrapper
     *            A Hashtable-ba helyezendo komponens
     * @return siker esetén a maga a komponens
     */
    @SuppressWarnings("unchecked")
    public ControllableComponent<?> putComponent(String key, ControllableComponent<?> wrapper) {
        put(key, new ControllableComponent[] { wrapper });
        return wrapper;
    }

    /**
     * @param key
     *            A kulcs
     * @param wrapper
     *            A Hashtable-ba helyezendo komponens
     * @return siker esetén a maga a komponens
     */
    public ControllableComponent<?>[] putComponent(String key, ControllableComponent<?>[] wrapper) {
    	put(key, wrapper);
    	return wrapper;
    }

    public ControllableComponent<?> putComponent(String key, JTextComponent value) {
        return putSingleComponent(key, new JTextController(value));
    }

    public void putComponent(String key, JLabel value) {
        // Unlike the other widget overloads, this one does not return the controller it creates.
        put(key, new ControllableComponent[] { new JLabelController(value) });
    }

    public ControllableComponent<?> putComponent(String key, JCheckBox value) {
        return putSingleComponent(key, new JCheckBoxController(value));
    }

    public ControllableComponent<?> putComponent(String key, SimpleTableWrapper<? extends IDObject> value) {
        return putSingleComponent(key, new JTableFillerSaver(value));
    }

    public ControllableComponent<?> putComponent(String key, JToggleButton value) {
        return putSingleComponent(key, new JToggleButtonFillerSaver(value));
    }

    public ControllableComponent<?> putComponent(String key, JRadioButton value) {
        return putSingleComponent(key, new JRadioButtonController(value));
    }

    public ControllableComponent<?> putComponent(String key, JCheckBox value, boolean useBooleans) {
        return putSingleComponent(key, new JCheckBoxController(value, useBooleans));
    }

    public ControllableComponent<?> putComponent(String key, JCalendar value) {
        return putSingleComponent(key, new JCalendarController(value));
    }

    public ControllableComponent<?> putComponent(String key, JCalendar value, boolean useBooleans) {
        return putSingleComponent(key, new JCalendarController(value, useBooleans));
    }

    public ControllableComponent<?> putComponent(String key, JComboBox value) {
        return putSingleComponent(key, new JComboBoxController(value));
    }

    public ControllableComponent<?> putComponent(String key, JComboBox value, boolean useBooleans) {
        return putSingleComponent(key, new JComboBoxController(value, useBooleans));
    }
    
    public ControllableComponent<?> putComponent(String key, JSpinner value) {
    	return putSingleComponent(key, new JSpinnerControllable(value));
    }

    public ControllableComponent<?> putComponent(String key, Integer value) {
        return putSingleComponent(key, new IntegerFillerSaver(value));
    }

    public ControllableComponent<?> putComponent(String key, JButton value) {
        return putSingleComponent(key, new JButtonController(value));
    }

    /**
     * 
     * @param key
     *            A kulcs
     * @return Egy 'dummy' komponens (ami nem csinál semmit)
     * @deprecated
     */
    @Deprecated
    public ControllableComponent<?> putDummy(String key) {
        // A dummy at the front of a key's array is replaced wholesale by the next put for that
        // key.
        return putSingleComponent(key, new DummyController(null));
    }

    public ControllableComponent<?> getController(String key) {
        // Same as getSaver: only the first controller of the key.
        return getSaver(key);
    }

    @SuppressWarnings("unchecked")
    public ControllableComponent<?>[] getFiller(String key) {
        // Returns the stored array itself, or null for an unknown key; writing into its elements
        // changes what the table holds.
        return hash.get(key);
    }
    
    /**
     * A missing key is logged with the table contents and then throws. An array emptied by
     * removeValue or removeValues throws ArrayIndexOutOfBoundsException at controllers[0].
     */
    public ControllableComponent<?> getSaver(String key) {
        ControllableComponent<?>[] controllers = hash.get(key);
        if(controllers == null){
            ErrorLogger.logException(new RuntimeException("NULL saver for key: " + key));
            ErrorLogger.log("NULL saver: contents: " + toString());
            throw new RuntimeException("NULL saver for key: " + key);
        }
        return controllers[0];
    }

    /**
     * The array is stored as given on the first put, when the key's array has been emptied or when
     * the current first entry is a dummy. Otherwise the new components are appended after the old
     * ones.
     */
    private void put(String key, ControllableComponent<?>[] value) {
        ControllableComponent<?>[] old = hash.get(key);
        // For example, old [dummy] and value [text] store [text]; the dummy and any entries after
        // it are dropped.
        if (old == null || old.length == 0 || (old[0] instanceof DummyController)) {
            hash.put(key, value);
            registerChangeListener(value);
        } 
        // Appends the new components unless all of them are already registered
        else if(oldArrayContainsNew(old, value) == false) {
        	// For example, old [a, b] and value [c] become [a, b, c]; if only some of the new
        	// components were present, the whole new array is still appended after the old one.
        	ControllableComponent<?>[] merged = new ControllableComponent[old.length + value.length];
        	System.arraycopy(old, 0, merged, 0, old.length);
        	System.arraycopy(value, 0, merged, old.length, value.length);
        	hash.put(key, merged);
            registerChangeListener(merged);
        }
    }

    /**
     * Returns true only if every new component is identical (==) to one already stored; equals is
     * not used. An empty new array returns true, so put stores nothing.
     */
    private static boolean oldArrayContainsNew(ControllableComponent<?>[] oldArray, ControllableComponent<?>[] newArray){
    	boolean containsAll = true;
    	
    	for (ControllableComponent<?> newComp : newArray) {
			boolean containsThis = false;
			for (ControllableComponent<?> oldComp : oldArray) {
				if(newComp == oldComp){
					containsThis = true;
					// Logs each duplicate it finds but does not stop the check.
					ErrorLogger.logException(new Exception("Duplicate component on ComponentsHashtable: " + newComp));
					break;
				}
			}
			containsAll &= containsThis; // Even if any of them is false, the result is false.
		}
    	return containsAll;
    }
    
    /**
     * @param key
     *            Kulcs.
     * @param values
     *            A hashtable-bol ramutatendo komponensek
     */
    public void removeValues(String key, List<? extends ControllableComponent<?>> values) {
        ControllableComponent<?>[] old = hash.get(key);
        if (old != null) {
            List<ControllableComponent<?>> currentList = new ArrayList<ControllableComponent<?>>(Arrays.asList(old));
            // removeAll uses equals, so it removes every matching entry; the key stays even if its
            // array ends up empty.
            currentList.removeAll(values);
            hash.put(key, currentList.toArray(new ControllableComponent[currentList.size()]));
            if (values != null) {
            	unregisterChangeListener(values.toArray());
            }
        }
    }

    /**
     * Remove the key
     * 
     * @param key
     *            Kulcs
     */
    public void removeKey(String key) {
        // An unknown key gives null here, which unregisterChangeListener ignores.
        unregisterChangeListener(hash.remove(key));
    }

    /**
     * Only controllers that implement EvoFieldControllerInterface get this table as a listener;
     * others are skipped. Object[] lets it take both stored arrays and List.toArray results.
     */
    private void registerChangeListener(Object[] controllers) {
    	if (controllers != null) {
	    	for (Object controller : controllers) {
	    		if (controller instanceof EvoFieldControllerInterface<?>) {
	    			((EvoFieldControllerInterface<?>)controller).registerControllerListener(this);
	    		}
	    	}
    	}
    }
    
    private void unregisterChangeListener(Object[] controllers) {
    	if (controllers != null) {
	    	for (Object controller : controllers) {
	    		if (controller instanceof EvoFieldControllerInterface<?>) {
	    			((EvoFieldControllerInterface<?>)controller).unregisterControllerListener(this);
	    		}
	    	}
    	}
    }
    
    /**
     * @param key
     * @param value
     */
    public void removeValue(String key, ControllableComponent<?> value) {
        ControllableComponent<?>[] old = hash.get(key);
        if (old != null) {
            List<ControllableComponent<?>> currentList = new ArrayList<ControllableComponent<?>>(Arrays.asList(old));
            // Removes only the first entry equal to value; the listener is dropped from value even
            // when it was not in the array.
            currentList.remove(value);
            hash.put(key, currentList.toArray(new ControllableComponent[currentList.size()]));
            unregisterChangeListener(new Object[] { value });
        }
    }

    /**
     * Registers a dummy component for every field that has no component yet.
     * 
     * @param fields
     */
    public void addMissingFieldsAsDummy(String[] fields) {
        for (String field : fields) {
            // A key whose array was emptied still counts as present, so it gets no dummy.
            if (!hash.containsKey(field)) {
                putDummy(field);
            }
        }
    }

    /**
     * @return Kulcsok Set-je
     */
    public Set<String> keySet() {
        // A live view backed by the map, not a copy.
        return hash.keySet();
    }

    public Collection<ControllableComponent<?>[]> getComponents() {
        return hash.values();
    }

    /**
     * @return A Hashtable merete
     */
    public int size() {
        return hash.size();
    }

    /**
     * A kulcsokat adja vissza
     * 
     * @return A kulcsok
     */
    public String[] getPropertyNames() {
        // A snapshot of the keys in the map's iteration order.
        return this.keySet().toArray(new String[this.size()]);
    }

	/**
	 * Alaphelyzetbe állítja a komponenseket a ComponentController belső működése alapján értelmezve
	 */
	@Override
	public void clear() {
		// Each of these four operations passes this table to ComponentController, which sees every
		// key and its components.
		ComponentController.clearAll(this);
	}

	@Override
	public void fill(Map<String, Object> values) {
		ComponentController.fill(values, this);
	}

	@Override
	public Map<String, Object> save() {
		return ComponentController.save(this);
	}

	@Override
	public void setEnabled(boolean enable) {
		ComponentController.setEnabled(enable, this);
	}

	public void registerControllerListener(EvoFieldChangedListener listener) {
		synchronized (controllerListeners) {		
			controllerListeners.add(listener);
		}
	}
	
	public void unregisterControllerListener(EvoFieldChangedListener listener) {
		synchronized (controllerListeners) {		
			controllerListeners.remove(listener);
		}
	}
	
	@Override
	public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
		// Listeners run while the lock is held; on the same thread the lock is reentrant, so a
		// listener that registers or unregisters during the callback changes the list while it is
		// being iterated and raises ConcurrentModificationException.
		synchronized (controllerListeners) {
			for (EvoFieldChangedListener listener: controllerListeners) {
				listener.fieldDataChanged(sourceController);
			}
		}
	}
}
