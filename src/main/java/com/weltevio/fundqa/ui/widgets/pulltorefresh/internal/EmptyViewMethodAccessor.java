package com.weltevio.fundqa.ui.widgets.pulltorefresh.internal;

import android.view.View;

/**
 * Gives the pull-to-refresh base two routes to the wrapped AdapterView's empty view: the plain
 * setter, or the base's own handling through setEmptyViewInternal.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the {@link android.widget.AdapterView#setEmptyView(View)} method on the {@link android.widget.AdapterView} instance
     * associated with this object.
     * 
     * 
     * @param newEmptyView - Empty View to set
     */
    public void setEmptyView(View newEmptyView);
    
    /**
     * Calls the {@link android.widget.AdapterView#setEmptyView(View)} method on the {@link android.widget.AdapterView} instance
     * associated with this object, but with PullToRefreshBase's impl. This is used as
     * a hook for certain EmptyView Helper methods.
     *   
     * @param newEmptyView - Empty View to set
     */
    public void setEmptyViewInternal(View newEmptyView);
}
