/*
 * Runnable that reports a returned ad: onAdReturned goes to the view's listener, guarded so its
 * exceptions are only logged, then requestSucceeded goes to the request's listener.
 */
package com.millennialmedia.android;

final class GetAdSucceededTask implements Runnable {
    final MMAdView view;
    final AdRequest request;

    GetAdSucceededTask(final MMAdView view, final AdRequest request)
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
                view.listener.onAdReturned(view);
            }
            catch (Exception e)
            {
                Logger.error("Exception raised in your MMAdListener: ", e);
            }
        }

        // request itself must be non-null; only its listener is optional.
        if (request.listener != null)
        {
            request.listener.requestSucceeded(view);
        }
    }
}
