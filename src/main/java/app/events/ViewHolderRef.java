/*
 * Each instance has its own helper. Its provider list is copy-on-write, so it can be iterated
 * while providers are added or removed.
 */
package app.events;

import java.util.concurrent.CopyOnWriteArrayList;

/** A bar that hosts a menu: its helper keeps the menu's providers. */
public class ViewHolderRef {
    public final MenuHostHelper menuHostHelper = new MenuHostHelper();

    /** Keeps the providers that add items to the menu. */
    public static final class MenuHostHelper {
        public final CopyOnWriteArrayList<Object> providers = new CopyOnWriteArrayList<>();
    }
}
