package listeners;

/** A listener kept in an {@code ObjectHolder}'s listener set (type 26). */
public interface ListenerRef {
}
