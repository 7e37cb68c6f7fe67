/*
 * Turns a Data tree into a transfer object by reflection. translate creates the named class
 * through its no-argument constructor, then sets each plain value through a one-argument setter
 * that findSetter locates, after convert turns the string into that setter's parameter type. Child
 * records are handled after all plain values, recursing for nested objects and collecting
 * translated elements for lists. Reflective failures become an IllegalArgumentException naming the
 * Data.
 */
package za.co.sb.core.translator;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObject;

/**
 * Builds transfer objects from Data trees. The Data names its transfer object class under the key
 * "class". Every other value is set through the setter of the same name, converted to the setter's
 * type. A child record with a "class" value becomes a nested transfer object; a child without one is
 * a list, whose own children are translated into its elements.
 */
public final class DataTranslator {

    /** The key under which a Data names the class of its transfer object. */
    public static final String CLASS_KEY = "class";

    private DataTranslator() {
    }

    /**
     * Builds the transfer object that the Data describes.
     *
     * @param data the Data tree
     * @return the transfer object, or null when data is null
     */
    public static TransferObject populateTransferObjectWith(Data data) {
        // The cast applies only to the top-level result; it throws ClassCastException when the
        // named class is not a TransferObject, while nested objects are set without such a cast.
        return (TransferObject) translate(data);
    }

    private static Object translate(Data data) {
        if (data == null) {
            return null;
        }
        try {
            // Every Data reaching here must carry a "class" value naming a class whose no-argument
            // constructor is accessible; a private one ends in IllegalAccessException, which is
            // wrapped below.
            Object target = Class.forName(data.getValue(CLASS_KEY)).getDeclaredConstructor().newInstance();
            for (String key : data.getKeys()) {
                // The class key names the type itself, so it is skipped rather than looked up as a
                // property.
                if (!CLASS_KEY.equals(key)) {
                    Method setter = findSetter(target.getClass(), key);
                    // Values are strings; for example "42" given to a setCount(int) becomes
                    // Integer 42 in convert, which invoke then unboxes.
                    setter.invoke(target, convert(data.getValue(key), setter.getParameterTypes()[0]));
                }
            }
            for (Data child : data.getChildrenList()) {
                // The child's name is the property name: a child named "items" is passed to
                // setItems.
                Method setter = findSetter(target.getClass(), child.getName());
                // Whether the child has its own class value is the only test that decides between
                // nested object and list.
                if (child.getValue(CLASS_KEY) != null) {
                    setter.invoke(target, translate(child));
                } else {
                    // Each element of a list child must be a full Data with its own class value; a
                    // child with no children gives an empty list to the setter.
                    List<Object> elements = new ArrayList<Object>();
                    for (Data element : child.getChildrenList()) {
                        elements.add(translate(element));
                    }
                    setter.invoke(target, elements);
                }
            }
            return target;
        } catch (ReflectiveOperationException e) {
            // Exceptions thrown inside a setter arrive as InvocationTargetException and are
            // wrapped here too, but failures in convert such as NumberFormatException are not
            // caught and propagate as they are.
            throw new IllegalArgumentException("Cannot translate data " + data.getName() + ": " + e, e);
        }
    }

    private static Method findSetter(Class<?> type, String property) throws NoSuchMethodException {
        // Builds the bean-style name, e.g. "bic" gives "setBic"; an empty property throws
        // StringIndexOutOfBoundsException from charAt.
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : type.getMethods()) {
            // Only name and parameter count are compared, over all public methods including
            // inherited ones; with several overloads the first one getMethods lists wins, and that
            // order is unspecified.
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static Object convert(String value, Class<?> type) {
        // A null value is returned unconverted whatever the target type.
        if (value == null || type == String.class) {
            return value;
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(value);
        }
        if (type == Date.class) {
            // Dates travel as milliseconds since the epoch, e.g. "0" gives the start of 1970 UTC.
            return new Date(Long.parseLong(value));
        }
        if (type == Locale.class) {
            // "en_ZA" gives language "en" and country "ZA"; a value without an underscore gives a
            // language only, and parts after the second are dropped.
            String[] parts = value.split("_");
            return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
        }
        // Any other type, including enums and number types such as double, is rejected here.
        throw new IllegalArgumentException("No conversion to " + type.getName());
    }
}
