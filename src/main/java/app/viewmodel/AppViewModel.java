package app.viewmodel;

import registry.RegistryEntry;

/**
 * Marker interface for entries that can be looked up through {@link ViewModelLocator}.
 */
public interface AppViewModel extends RegistryEntry {
}
