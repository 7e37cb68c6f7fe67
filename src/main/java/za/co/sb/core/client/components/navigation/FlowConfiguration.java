/*
 * Parses an XML stream with DOM into a home screen key, a map of model settings and a map of
 * screen settings, each screen carrying its actions and dashboard providers. load is the only
 * place the maps are filled; the fields stay package-visible and mutable so the controller reads
 * them directly. Linked maps keep document order, which the menu later follows. Optional
 * attributes become null when absent, while required ones read as empty strings. Any parse failure
 * is wrapped in one IllegalStateException.
 */
package za.co.sb.core.client.components.navigation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The flow configuration (flowConfiguration.xml at the class-path root): the models by key, the
 * screens by key with their actions and dashboard providers, and the home screen. Screens that have
 * a menu key are listed in the main window's menu.
 */
class FlowConfiguration {

    /** A model: its class and the server function it reaches. */
    static class ModelConfig {
        /**
         * Becomes the model's map key; read with getAttribute, so a missing key is stored under
         * the empty string.
         */
        String key;
        String className;
        String module;
        String function;
        /**
         * Null when absent; together with refresh it decides which model constructor is used.
         */
        String method;
        /**
         * Kept as text and parsed to a long only when the model is created.
         */
        String refresh;
        /**
         * False unless the attribute is "true" in any letter case; a missing attribute reads as
         * false.
         */
        boolean cacheable;
        boolean remote;
    }

    /** A screen: its class, whether it opens in a dialog, its actions and providers. */
    static class ScreenConfig {
        String key;
        String className;
        boolean dialog;
        /**
         * Null when absent, which keeps the screen out of the menu.
         */
        String menuKey;
        /**
         * Null when absent; the screen's dialog then ignores its close button.
         */
        String closeAction;
        /**
         * Keyed by action key in document order; a later action with the same key replaces the
         * earlier one.
         */
        final Map<String, ActionConfig> actions = new LinkedHashMap<String, ActionConfig>();
        /**
         * A list, so providers keep their order and duplicate ids are all kept.
         */
        final List<ProviderConfig> providers = new ArrayList<ProviderConfig>();
    }

    /**
     * An action of a screen: "crud" through a model, "back" to the previous screen, "popupAdd" (the
     * selected rows to the screen's processPopupAddResult), or "navigate".
     */
    static class ActionConfig {
        String key;
        String type;
        String model;
        String target;
        boolean backOnSuccess;
    }

    /** A dashboard item provider of a screen. */
    static class ProviderConfig {
        String id;
        String module;
        String function;
        String method;
        String group;
        String labelKey;
        String actionKey;
    }

    /**
     * Empty string when the root has no home attribute.
     */
    String home;
    final Map<String, ModelConfig> models = new LinkedHashMap<String, ModelConfig>();
    final Map<String, ScreenConfig> screens = new LinkedHashMap<String, ScreenConfig>();

    static FlowConfiguration load(InputStream in) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            Element root = document.getDocumentElement();
            FlowConfiguration configuration = new FlowConfiguration();
            configuration.home = root.getAttribute("home");
            // getElementsByTagName returns descendants at any depth, not only direct children of
            // the root.
            NodeList modelNodes = root.getElementsByTagName("model");
            for (int i = 0; i < modelNodes.getLength(); i++) {
                Element element = (Element) modelNodes.item(i);
                ModelConfig model = new ModelConfig();
                model.key = element.getAttribute("key");
                model.className = element.getAttribute("class");
                model.module = element.getAttribute("module");
                model.function = element.getAttribute("function");
                // The attribute helper gives null, not an empty string, for an absent attribute.
                model.method = attribute(element, "method");
                model.refresh = attribute(element, "refresh");
                model.cacheable = Boolean.parseBoolean(element.getAttribute("cacheable"));
                model.remote = Boolean.parseBoolean(element.getAttribute("remote"));
                // A repeated key replaces the earlier model but keeps its first position in the
                // linked map.
                configuration.models.put(model.key, model);
            }
            NodeList screenNodes = root.getElementsByTagName("screen");
            for (int i = 0; i < screenNodes.getLength(); i++) {
                Element element = (Element) screenNodes.item(i);
                ScreenConfig screen = new ScreenConfig();
                screen.key = element.getAttribute("key");
                screen.className = element.getAttribute("class");
                screen.dialog = Boolean.parseBoolean(element.getAttribute("dialog"));
                screen.menuKey = attribute(element, "menu");
                screen.closeAction = attribute(element, "closeAction");
                // Collects every action element beneath this screen element, at any depth.
                NodeList actionNodes = element.getElementsByTagName("action");
                for (int j = 0; j < actionNodes.getLength(); j++) {
                    Element actionElement = (Element) actionNodes.item(j);
                    ActionConfig action = new ActionConfig();
                    action.key = actionElement.getAttribute("key");
                    action.type = actionElement.getAttribute("type");
                    action.model = attribute(actionElement, "model");
                    action.target = attribute(actionElement, "target");
                    action.backOnSuccess = Boolean.parseBoolean(actionElement.getAttribute("backOnSuccess"));
                    screen.actions.put(action.key, action);
                }
                NodeList providerNodes = element.getElementsByTagName("provider");
                for (int j = 0; j < providerNodes.getLength(); j++) {
                    Element providerElement = (Element) providerNodes.item(j);
                    ProviderConfig provider = new ProviderConfig();
                    provider.id = providerElement.getAttribute("id");
                    provider.module = providerElement.getAttribute("module");
                    provider.function = providerElement.getAttribute("function");
                    // Read with getAttribute, so a missing method becomes an empty string here,
                    // unlike a model's method, which becomes null.
                    provider.method = providerElement.getAttribute("method");
                    provider.group = attribute(providerElement, "group");
                    provider.labelKey = attribute(providerElement, "label");
                    provider.actionKey = attribute(providerElement, "action");
                    screen.providers.add(provider);
                }
                // A repeated screen key replaces the earlier screen in place.
                configuration.screens.put(screen.key, screen);
            }
            return configuration;
        } catch (Exception e) {
            // Parser configuration, I/O and parse errors all end up here with the cause kept.
            throw new IllegalStateException("Cannot read the flow configuration", e);
        }
    }

    /**
     * Separates an absent attribute (null) from one present but empty (empty string).
     */
    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
