/*
 * Holds one EntryRegistry built from the default factories when the class initializes, and
 * forwards each typed lookup to it.
 */
package app.viewmodel;

import registry.EntryRegistry;
import registry.RegistryEntry;

public class ViewModelLocator {

  private static final EntryRegistry factory =
      new EntryRegistry(ViewModelFactories.createDefaultFactories());

  public static <T extends RegistryEntry> T get(Class<T> type) {
    return factory.get(type);
  }
}
