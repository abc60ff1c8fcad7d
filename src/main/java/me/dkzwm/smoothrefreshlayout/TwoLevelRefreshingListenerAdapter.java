/*
 * Gives the two-level listener an empty onRefreshComplete; subclasses implement any remaining
 * listener methods.
 */
package me.dkzwm.smoothrefreshlayout;

public abstract class TwoLevelRefreshingListenerAdapter implements TwoLevelSmoothRefreshLayout.OnRefreshListener {
    @Override
    public void onRefreshComplete(boolean isSuccessful) {
    }
}
