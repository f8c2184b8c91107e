/*
 * Runnable that tells a view's listener, when both exist, that caching has started; any exception
 * the listener throws is logged rather than propagated.
 */
package com.millennialmedia.android;

final class FetchStartedTask implements Runnable {
    final MMAdView view;

    FetchStartedTask(final MMAdView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        if (view != null && view.listener != null)
        {
            try
            {
                view.listener.onCachingStarted(view);
            }
            catch (Exception e)
            {
                Logger.error("Exception raised in your MMAdListener: ", e);
            }
        }
    }
}
