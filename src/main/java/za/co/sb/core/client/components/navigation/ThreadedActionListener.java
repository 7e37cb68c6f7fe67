/*
 * Splits one action into a set-up step, a worker step and a screen update, linked by a context
 * object made anew for each event; subclasses override the three hooks, whose defaults do nothing.
 */
package za.co.sb.core.client.components.navigation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that does its work off the event thread behind the glass pane:
 * setupForBackgroundTask on the event thread (false cancels), performBackgroundTask on a worker
 * thread, then updateScreen on the event thread with the result in the context. An error of the
 * background task goes to the flow controller.
 */
public class ThreadedActionListener implements ActionListener {

    /**
     * The state of one run of the action.
     */
    public static class ThreadedActionContext {

        private Object resultOfBackgroundTask;

        public Object getResultOfBackgroundTask() {
            return resultOfBackgroundTask;
        }

        public void setResultOfBackgroundTask(Object resultOfBackgroundTask) {
            this.resultOfBackgroundTask = resultOfBackgroundTask;
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A fresh context per event keeps the results of overlapping runs apart.
        final ThreadedActionContext context = new ThreadedActionContext();
        if (!setupForBackgroundTask(context)) {
            return;
        }
        FlowFactory.getInstance().getFlowController().runInBackground(() -> performBackgroundTask(context), result -> {
            // The result is stored before updateScreen is called, so updateScreen reads it from
            // the context.
            context.setResultOfBackgroundTask(result);
            updateScreen(context);
        });
    }

    /**
     * Runs on the event thread before the background task.
     *
     * @return false to cancel the action
     */
    public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
        // By default the action always goes ahead.
        return true;
    }

    /**
     * Runs off the event thread.
     *
     * @return the result, kept in the context for updateScreen
     */
    public Object performBackgroundTask(ThreadedActionContext actionContext) {
        // The default result is null, which updateScreen then finds in the context.
        return null;
    }

    /** Runs on the event thread after the background task. */
    public void updateScreen(ThreadedActionContext actionContext) {
    }
}
