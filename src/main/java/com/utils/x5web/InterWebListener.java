/*
 * Callbacks into which the X5 clients push page progress, completion, load errors and titles.
 */
package com.utils.x5web;

public interface InterWebListener {
    void startProgress(int newProgress);

    void hindProgressBar();

    void showErrorView(int type);

    void showTitle(String title);
}
