/*
 * Callback contract: implementers receive a SmoothRefreshLayout instance to create its footer and
 * header.
 */
package me.dkzwm.smoothrefreshlayout;

public interface IRefreshViewCreator {
    void createFooter(SmoothRefreshLayout smoothRefreshLayout);

    void createHeader(SmoothRefreshLayout smoothRefreshLayout);
}
