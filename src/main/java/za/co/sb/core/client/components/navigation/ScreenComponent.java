/*
 * Describes the callbacks of one screen: only initializeAndLayoutComponents,
 * fetchInitializationData, setInitializationDataOnScreen and the inherited notifyAction must be
 * written, and every other method has a default that lets the flow run unchanged. The fetch and
 * set pairs split the work so that server calls stay off the event thread and component updates
 * stay on it.
 */
package za.co.sb.core.client.components.navigation;

import java.util.List;

import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * A screen run by the flow controller. On entry the controller lays the screen out once, calls
 * initializeScreen, runs fetchInitializationData off the event thread and hands its result to
 * setInitializationDataOnScreen on the event thread. An action calls validateScreen, notifyAction,
 * and then does the action: a CRUD request through the action's model, a return to the previous
 * screen, or a move to another screen.
 */
public interface ScreenComponent extends ScreenNotifier {

    /** Builds the screen's components, once, after the screen has been added to its window. */
    void initializeAndLayoutComponents();

    /** Called each time the screen is entered, before the fetch. */
    default void initializeScreen() {
    }

    /**
     * Runs off the event thread and may call the server.
     *
     * @return the data for setInitializationDataOnScreen
     */
    Object fetchInitializationData();

    /**
     * Runs on the event thread.
     *
     * @param dataFromFetch what fetchInitializationData returned
     */
    void setInitializationDataOnScreen(Object dataFromFetch);

    /**
     * @param actionKey the action about to run
     * @return false to stop the action
     */
    default boolean validateScreen(String actionKey) {
        // By default every action goes ahead.
        return true;
    }

    /**
     * @return the request for a CRUD action, taken after notifyAction
     */
    default AbstractCRUDTO getCRUDTO() {
        // Null by default, for screens that send no CRUD request.
        return null;
    }

    /**
     * @param crudTO the transfer object the CRUD request returned, or null when it failed
     */
    default void setCRUDTO(TransferObject crudTO) {
    }

    /**
     * Lets the screen change the issues of a CRUD request in place before they are shown.
     *
     * @param actionKey the CRUD action
     * @param issues the issues, which the screen may edit
     * @return true when the screen has dealt with the issues and none are to be shown
     */
    default boolean overrideIssues(String actionKey, List<IssueTO> issues) {
        // False by default, so the issues are shown as the request returned them.
        return false;
    }

    /** Called when an action has completed. */
    default void notifyActionDone(String actionKey) {
    }

    /**
     * Called on this screen when the screen opened from it returns.
     *
     * @param returningKey the action the returning screen closed with
     */
    default void notifyReturn(String returningKey) {
    }

    /** Runs off the event thread after notifyReturn. */
    default Object fetchNotifyReturnData(String returningKey) {
        // With this default, setNotifyReturnDataOnScreen receives null.
        return null;
    }

    /** Runs on the event thread with what fetchNotifyReturnData returned. */
    default void setNotifyReturnDataOnScreen(String returningKey, Object dataFromFetch) {
    }

    /**
     * @return true to keep the screen open after a close or back action
     */
    default boolean abortBackEvent() {
        // By default a close or back action closes the screen.
        return false;
    }

    /** Clears the error marks of the fields. */
    default void removeErrors() {
    }

    /**
     * @return the status of the last validation, "Valid" or "Invalid"
     */
    default String getScreenStatus() {
        // Null by default, which is neither of the two statuses.
        return null;
    }

    /**
     * Ignored by default, so getScreenStatus keeps returning null unless both methods are
     * overridden.
     */
    default void setScreenStatus(String screenStatus) {
    }
}
