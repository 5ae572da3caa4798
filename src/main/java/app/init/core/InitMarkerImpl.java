/*
 * An empty implementation of InitManager's marker interface that adds no behavior.
 */
package app.init.core;

public class InitMarkerImpl implements InitManager.InitMarker {
}
