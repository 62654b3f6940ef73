package registry;

/**
 * An entry that an {@link EntryRegistry} holds and hands out by type.
 */
public interface RegistryEntry {
}
