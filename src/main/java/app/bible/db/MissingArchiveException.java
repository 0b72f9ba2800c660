package app.bible.db;

import java.io.IOException;

/**
 * Thrown while the bundled database is copied when one of its zipped asset parts holds no entry.
 * It is an IOException, so ensureDatabase's catch turns it into the copy error.
 */
public class MissingArchiveException extends IOException {

    public MissingArchiveException(String message) {
        super(message);
    }
}
