/*
 * Holds the application's single flow controller, built on the first getInstance call from the
 * flow configuration read off the classpath.
 */
package za.co.sb.core.client.components.navigation;

/**
 * The entry point to the navigation framework: loads the flow configuration and makes the flow
 * controller.
 */
public class FlowFactory {

    private static FlowFactory instance;

    private final FlowController flowController;

    private FlowFactory() {
        flowController = new FlowController(FlowConfiguration.load(
                FlowFactory.class.getResourceAsStream("/flowConfiguration.xml")));
    }

    /**
     * Synchronized so that two first calls at the same time still build one controller and load
     * the configuration once.
     */
    public static synchronized FlowFactory getInstance() {
        if (instance == null) {
            instance = new FlowFactory();
        }
        return instance;
    }

    public FlowController getFlowController() {
        return flowController;
    }
}
