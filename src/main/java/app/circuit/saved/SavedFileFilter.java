/*
 * Accepts names by a case-sensitive suffix test alone; accept ignores both the directory and kind.
 */
package app.circuit.saved;

import java.io.File;
import java.io.FilenameFilter;

/** Lists the saved circuits (".cssav" files) of the app's folder; kind is kept for its callers. */
public final class SavedFileFilter implements FilenameFilter {
    public final int kind;

    public SavedFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".cssav");
    }
}
