/*
 * Builds the default entry list, adding PrimaryFactory then SecondaryFactory, each only if its
 * isAvailable check passes, so the list may be empty.
 */
package app.viewmodel;

import java.util.ArrayList;
import java.util.List;

import registry.RegistryEntry;

public class ViewModelFactories {

  static List<RegistryEntry> createDefaultFactories() {
    List<RegistryEntry> factories = new ArrayList<>();
    if (PrimaryFactory.isAvailable()) {
      factories.add(new PrimaryFactory());
    }

    if (SecondaryFactory.isAvailable()) {
      factories.add(new SecondaryFactory());
    }

    return factories;
  }
}
