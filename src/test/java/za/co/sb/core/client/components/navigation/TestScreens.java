/*
 * Reaches into the running FlowController's private configuration by reflection and merges in the
 * screens read from another configuration file, doing the work on the event dispatch thread.
 */
package za.co.sb.core.client.components.navigation;

import java.lang.reflect.Field;

import za.co.sb.core.client.launcher.RunningProgram;

/**
 * Test helper: adds the screens of a flow configuration file on the test class path to the running
 * program's flow controller, read as FlowFactory reads flowConfiguration.xml. It is for screens only
 * a test supplies, such as a pick list subclass, which the program's own file must not name.
 */
public final class TestScreens {

    private TestScreens() {
    }

    /**
     * @param resource the flow configuration file, e.g. "/pickListScreens.xml"
     */
    public static void add(String resource) throws Exception {
        // The merge runs on the event dispatch thread, the same thread as the program's UI work.
        RunningProgram.onEdt(() -> {
            // The field is private, so setAccessible is needed; renaming it in FlowController
            // makes this fail at run time with NoSuchFieldException.
            Field field = FlowController.class.getDeclaredField("configuration");
            field.setAccessible(true);
            FlowConfiguration running = (FlowConfiguration) field.get(RunningProgram.flow());
            // putAll replaces any screen whose id is already present; getResourceAsStream returns
            // null for a missing resource.
            running.screens.putAll(FlowConfiguration.load(TestScreens.class.getResourceAsStream(resource)).screens);
            return null;
        });
    }
}
