/*
 * Empty onRefreshComplete lets subclasses skip it; any remaining listener methods stay abstract.
 */
package me.dkzwm.smoothrefreshlayout;

public abstract class RefreshingListenerAdapter implements SmoothRefreshLayout.OnRefreshListener {
    @Override
    public void onRefreshComplete(boolean isSuccessful) {
    }
}
