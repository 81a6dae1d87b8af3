package app.events;

/** What an action menu view hands its item clicks to. */
public interface MenuViewHolder {
}
