package menu;

/** An item of a cascading menu. */
public class MenuPosition {
}
