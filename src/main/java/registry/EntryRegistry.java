/*
 * A typed lookup over a fixed list of RegistryEntry objects, using a linear scan and the first
 * match.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds entries in the order given and hands out the first one of a requested type.
 */
public class EntryRegistry {

  private final List<RegistryEntry> entries;

  public EntryRegistry(List<RegistryEntry> entries) {
    // Copied, so later changes to the caller's list don't change what this registry finds.
    this.entries = new ArrayList<>(entries);
  }

  /** The first entry that is a {@code type}, or null when none is. */
  public <T extends RegistryEntry> T get(Class<T> type) {
    for (RegistryEntry entry : entries) {
      // isInstance also matches subclasses and implementers. If entries A and then B both extend
      // the requested type, A is returned.
      if (type.isInstance(entry)) {
        return type.cast(entry);
      }
    }
    return null;
  }
}
