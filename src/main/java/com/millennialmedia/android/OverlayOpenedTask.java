/*
 * Runnable that tells a view's listener that an overlay launched; it does nothing when the view or
 * its listener is null and logs any exception the listener throws.
 */
package com.millennialmedia.android;

final class OverlayOpenedTask implements Runnable {
    final MMAdView view;

    OverlayOpenedTask(final MMAdView view)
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
                view.listener.onOverlayLaunched(view);
            }
            catch (Exception e)
            {
                Logger.error("Exception raised in your MMAdListener: ", e);
            }
        }
    }
}
