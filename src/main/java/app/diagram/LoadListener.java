/*
 * Receives LoadTask's result on completion, which is null when building failed.
 */
package app.diagram;

public interface LoadListener
{
    void onLoaded(LoadResult result);
}
