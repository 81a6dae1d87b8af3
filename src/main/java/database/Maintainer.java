package database;

/** Looks after the download database's records (made by {@link SessionCallback#createMaintainer()}). */
public interface Maintainer {
}
