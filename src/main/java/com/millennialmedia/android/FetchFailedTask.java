/*
 * Runnable that reports a failed caching fetch: the view's listener hears caching completed with
 * false, then the request's listener gets requestFailed with the stored error. request must be
 * non-null.
 */
package com.millennialmedia.android;

final class FetchFailedTask implements Runnable {
    final MMAdView view;
    final AdRequest request;
    final ErrorCode error;

    FetchFailedTask(final MMAdView view, final AdRequest request, final ErrorCode error)
    {
        this.view = view;
        this.request = request;
        this.error = error;
    }

    @Override
    public void run()
    {
        if (view != null && view.listener != null)
        {
            try
            {
                view.listener.onCachingCompleted(view, false);
            }
            catch (Exception e)
            {
                // Logging instead of rethrowing lets the request listener below still run.
                Logger.error("Exception raised in your MMAdListener: ", e);
            }
        }

        if (request.listener != null)
        {
            request.listener.requestFailed(view, error);
        }
    }
}
