/*
 * Builds a JavaFX DatePickerSkin by reflection, because that class is in the public package from
 * Java 9 on and in an internal com.sun package on 1.8. The constructor creates the skin at once,
 * so an unsupported version fails at construction. getPopupContent then calls the skin's method of
 * the same name.
 */
package za.co.sb.core.client.dashboard.javafx.dialogs;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javafx.scene.Node;
import javafx.scene.control.DatePicker;

public class DatePickerSkinFacade {
	private Object instance;

	public DatePickerSkinFacade(DatePicker datePicker) throws NoSuchMethodException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
		instance = createInstance(datePicker);
	}
	
	/**
	 * Example: "11.0.2" splits into "11" and parses to 11, which is at least 9, so the public
	 * class is used. "1.8.0_202" takes the second branch. "1.7.0" matches neither branch and
	 * returns null.
	 */
	private Class<?> getDatePickerSkinClass(final String version) throws ClassNotFoundException {
		Class<?> clazz = null;
		/** Check if java version is 9+ (only the major part is compared) **/
		if (!version.startsWith("1.") && (Double.parseDouble(version.split("[.\\-+]")[0]) >= 9)) {
			clazz = Class.forName("javafx.scene.control.skin.DatePickerSkin");
		} else if (version.startsWith("1.8")) {
			clazz = Class.forName("com.sun.javafx.scene.control.skin.DatePickerSkin");
		}
		
		return clazz;
	}

	private Object createInstance(final DatePicker control) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {
		final String version = System.getProperty("java.version");
		final Class<?> clazz = getDatePickerSkinClass(version);
		
		Constructor ctor = null;
		if (clazz != null) {
			// getConstructor throws NoSuchMethodException if the skin has no public constructor
			// that takes a DatePicker.
			ctor = clazz.getConstructor(DatePicker.class);
		}

		if (ctor != null) {
			return ctor.newInstance(control);
		}
		
		// Reached when the version matched neither branch.
		throw new UnsupportedOperationException("Java version: " + version + " is not supported for the DatePickerSkinFacade class");
	}
	
	public Node getPopupContent() throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		if (instance == null) {
			throw new IllegalStateException("DatePickerSkin not instanciated.");
		}
		// The method is looked up by name on the skin's runtime class at each call, and its result
		// is cast to Node.
		return (Node) instance.getClass().getMethod("getPopupContent").invoke(instance);
	}

}
