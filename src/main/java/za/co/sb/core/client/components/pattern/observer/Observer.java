package za.co.sb.core.client.components.pattern.observer;

/**
 * Is told when the subject it observes changes.
 */
public interface Observer {
}
