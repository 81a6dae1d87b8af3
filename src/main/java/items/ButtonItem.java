package items;

/** One entry of the button list a DialogBuilder can hold (DialogBuilder's ButtonItem constructors). */
public final class ButtonItem {
}
