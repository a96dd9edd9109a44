/*
 * Builds a tree diagram off the UI thread: doInBackground passes the first parameter, as a String,
 * with the render options to TreeDiagram.buildTreeBitmap. onPostExecute hands its result, or null
 * after any exception, to the listener.
 */
package app.diagram;

import render.CircuitRenderOptions;

import android.os.AsyncTask;

public final class LoadTask extends AsyncTask
{
    public final LoadListener listener;
    public final CircuitRenderOptions source;
    public LoadTask(LoadListener listener, CircuitRenderOptions source)
    {
        this.listener = listener;
        this.source = source;
    }
    @Override
    public final Object doInBackground(Object[] params)
    {
        String[] path = java.util.Arrays.copyOf(params, params.length, String[].class);
        try
        {
            return TreeDiagram.buildTreeBitmap(path[0], source);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    @Override
    public final void onPostExecute(Object result)
    {
        LoadResult value = (LoadResult)result;
        listener.onLoaded(value);
    }
}
