/*
 * Runnable that reports a successful caching fetch: the view's listener gets onCachingCompleted
 * with true, then the request's listener gets requestSucceeded. view may be null; request may not.
 */
package com.millennialmedia.android;

final class FetchFinishedTask implements Runnable {
    final MMAdView view;
    final AdRequest request;

    FetchFinishedTask(final MMAdView view, final AdRequest request)
    {
        this.view = view;
        this.request = request;
    }

    @Override
    public void run()
    {
        if (view != null && view.listener != null)
        {
            try
            {
                view.listener.onCachingCompleted(view, true);
            }
            catch (Exception e)
            {
                Logger.error("Exception raised in your MMAdListener: ", e);
            }
        }

        // This call is not inside a try, so any exception it throws propagates out of run.
        if (request.listener != null)
        {
            request.listener.requestSucceeded(view);
        }
    }
}
