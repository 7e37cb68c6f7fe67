/*
 * Observers are added and removed one at a time; the Observer type itself declares no methods.
 */
package za.co.sb.core.client.components.pattern.observer;

/**
 * Something that observers can watch.
 */
public interface Subject {

    void addObserver(Observer observer);

    void removeObserver(Observer observer);
}
