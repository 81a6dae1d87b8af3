package app.text;

/** A screen that MessageHandler answers on the main thread. */
public interface ActivityHost {
}
